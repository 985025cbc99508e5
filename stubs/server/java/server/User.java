/* Part of the backend stand-in (see StubServer): a registered user, as seed.json lists them under "users". */
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

public final class User {
    public long id;
    public String phone = "";
    public String password = "";
    public String payPassword = "";
    /** The inviter's phone. */
    public String prePhone = "";
    public String accountNumber = "";
    public String realName = "";
    public String idCard = "";
    /** 0: not verified, 1: verified. */
    public int realStatus;
    public int authorizationStatus;
    public int grade;
    public BigDecimal balance = BigDecimal.ZERO;
    public BigDecimal activeValue = BigDecimal.ZERO;
    public BigDecimal contributionValue = BigDecimal.ZERO;
    public BigDecimal rebate = BigDecimal.ZERO;
    public BigDecimal shoppingCoin = BigDecimal.ZERO;
    public BigDecimal goldCoin = BigDecimal.ZERO;
    public BigDecimal personReserve = BigDecimal.ZERO;
    public BigDecimal groupReserve = BigDecimal.ZERO;
    /** What the ad packages bought back are worth, to withdraw. */
    public BigDecimal luckyValue = BigDecimal.ZERO;
    public String createTime = "";

    /** The fields that the screens read (no passwords). */
    public JsonObject info() {
        JsonObject info = StubServer.GSON.toJsonTree(this).getAsJsonObject();
        info.remove("password");
        info.remove("payPassword");
        return info;
    }
}
