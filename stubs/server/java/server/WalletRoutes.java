/*
 * Part of the backend stand-in (see StubServer): the wallet. Recharge and member-upgrade orders, which stay unpaid
 * (payment is not rebuilt: the cashier's answer only starts a pay app or page); withdrawals from the user's assets
 * with the pay password; bank cards. seed.json holds the grades, the pay types, the withdraw settings, the banks
 * known by a card number's first digits ("cardBins") and the cards the seeded users start with ("bankCards").
 */
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class WalletRoutes {
    private WalletRoutes() {
    }

    static void add(Map<String, Route> routes) {
        routes.put("/user/account/findByUserIdSumAmount", WalletRoutes::sumAmount);
        routes.put("/orderpay/payOrder/recharge/create", WalletRoutes::createRecharge);
        routes.put("/orderpay/payOrder/vip/create", WalletRoutes::createVip);
        routes.put("/orderpay/order/findByOrderCode", req -> order(req, "orderCode"));
        routes.put("/orderpay/order/selectRechargeLog", WalletRoutes::rechargeLog);
        routes.put("/orderpay/pay/choosePayType", WalletRoutes::choosePayType);
        routes.put("/orderpay/pay/confirmPay", WalletRoutes::confirmPay);
        routes.put("/user/thirdLevelDistribution/selectHyProductInfo", req -> {
            req.user();
            return req.state().rows("grades");
        });
        routes.put("/user/withdraw/config/list/status", req -> {
            req.user();
            return req.state().seed.get("withdrawConfig");
        });
        routes.put("/user/withdraw/pay", WalletRoutes::withdraw);
        routes.put("/user/bankInfo/query/userId", WalletRoutes::cards);
        routes.put("/user/bankInfo/add", WalletRoutes::addCard);
        routes.put("/user/bankInfo/def/updateBankIsDef", WalletRoutes::setDefaultCard);
        routes.put("/user/bankInfo/def/delBankInfo", WalletRoutes::deleteCard);
    }

    /** Every user's orders (oldest first) and bank cards. */
    static final class Wallet {
        final List<JsonObject> orders = new ArrayList<>();
        final List<JsonObject> cards = new ArrayList<>();
    }

    static Wallet wallet(State state) {
        return state.area(Wallet.class, () -> {
            Wallet wallet = new Wallet();
            wallet.cards.addAll(state.rows("bankCards"));
            return wallet;
        });
    }

    /** The user's recharge total (balance records that add) and spend total (those that take away). */
    static Object sumAmount(Req req) throws Fail {
        String userId = String.valueOf(req.user().id);
        BigDecimal recharged = BigDecimal.ZERO.setScale(2);
        BigDecimal spent = BigDecimal.ZERO.setScale(2);
        for (JsonObject record : LedgerRoutes.book(req.state()).records) {
            if (record.get("userId").getAsString().equals(userId) && record.get("type").getAsString().equals("3")) {
                BigDecimal change = record.get("changeVal").getAsBigDecimal();
                if (record.get("operationType").getAsString().equals("1")) {
                    spent = spent.add(change);
                } else {
                    recharged = recharged.add(change);
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("addRechargeBalance", recharged);
        data.put("addConsumeBalance", spent);
        return data;
    }

    /** Param amount: an unpaid recharge order (orderType 4) of that amount. */
    static Object createRecharge(Req req) throws Fail {
        return newOrder(req, "4", amount(req));
    }

    /** Param gradeId: an unpaid upgrade order (orderType 2) at the grade's price. */
    static Object createVip(Req req) throws Fail {
        for (JsonObject grade : req.state().rows("grades")) {
            if (grade.get("id").getAsString().equals(req.param("gradeId"))) {
                JsonObject order = newOrder(req, "2", grade.get("money").getAsBigDecimal().setScale(2));
                order.addProperty("gradeId", grade.get("id").getAsString());
                return order;
            }
        }
        throw new Fail("请选择会员等级");
    }

    private static JsonObject newOrder(Req req, String orderType, BigDecimal amount) throws Fail {
        User user = req.user();
        List<JsonObject> orders = wallet(req.state()).orders;
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("orderId", String.valueOf(orders.size() + 1));
        order.addProperty("orderCode", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now))
                + String.format("%04d", orders.size() + 1));
        order.addProperty("orderType", orderType);
        order.addProperty("userId", String.valueOf(user.id));
        order.addProperty("realPrice", amount.toPlainString());
        order.addProperty("payStatus", "0");
        order.addProperty("createTime", State.time(now));
        order.addProperty("updateTime", State.time(now));
        orders.add(order);
        return order;
    }

    /** The user's order whose field of that name equals the param of that name. */
    private static JsonObject order(Req req, String key) throws Fail {
        String userId = String.valueOf(req.user().id);
        for (JsonObject order : wallet(req.state()).orders) {
            if (order.get("userId").getAsString().equals(userId) && order.get(key).getAsString().equals(req.param(key))) {
                return order;
            }
        }
        throw new Fail("订单不存在");
    }

    /** Params page, size: the user's recharge orders, newest first. */
    static Object rechargeLog(Req req) throws Fail {
        String userId = String.valueOf(req.user().id);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : wallet(req.state()).orders) {
            if (order.get("userId").getAsString().equals(userId) && order.get("orderType").getAsString().equals("4")) {
                mine.add(0, order);
            }
        }
        return req.page(mine);
    }

    /** Param orderCode: the order's id and amount, and the pay types it may be paid with. */
    static Object choosePayType(Req req) throws Fail {
        JsonObject order = order(req, "orderCode");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", order.get("orderId"));
        data.put("orderAmount", order.get("realPrice"));
        data.put("supportPayType", req.state().rows("payTypes"));
        return data;
    }

    /**
     * Params orderId, payType: what the pay type needs to start (WeChat's request fields for 2, Alipay's order
     * string for 4, a page with the pay form for 1). Nothing pays the order: it stays unpaid.
     */
    static Object confirmPay(Req req) throws Fail {
        JsonObject order = order(req, "orderId");
        String payType = req.param("payType");
        if (payType.isEmpty() || req.where(req.state().rows("payTypes"), "payType").isEmpty()) {
            throw new Fail("不支持的支付方式");
        }
        if (order.get("payStatus").getAsString().equals("1")) {
            throw new Fail("订单已支付");
        }
        order.addProperty("payType", payType);
        String code = order.get("orderCode").getAsString();
        String amount = order.get("realPrice").getAsString();
        Map<String, Object> data = new LinkedHashMap<>();
        if (payType.equals("2")) {
            data.put("appId", "YOUR_WECHAT_APP_ID");
            data.put("partnerid", "stand-in");
            data.put("prepayid", "wx" + code);
            data.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            data.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        } else if (payType.equals("4")) {
            data.put("form", "out_trade_no=" + code + "&total_amount=" + amount);
        } else {
            data.put("form", "<form method=\"post\"><input type=\"hidden\" name=\"out_trade_no\" value=\"" + code
                    + "\"><input type=\"submit\" value=\"支付 " + amount + " 元\"></form>");
        }
        return data;
    }

    /**
     * Params amount, type, payPassword: takes the amount off the asset the type names (1 balance, 2 earnings,
     * 3 points, 4 ad package) when the pay password is right and the asset covers it, with a ledger record where
     * the ledger keeps that asset.
     */
    static Object withdraw(Req req) throws Fail {
        User user = req.user();
        if (!user.payPassword.equals(req.param("payPassword"))) {
            throw new Fail("支付密码错误");
        }
        BigDecimal amount = amount(req);
        switch (req.param("type")) {
            case "1":
                user.balance = takeOff(user.balance, amount);
                LedgerRoutes.record(req.state(), user, "3", "提现", amount.negate());
                break;
            case "2":
                user.rebate = takeOff(user.rebate, amount);
                break;
            case "3":
                user.goldCoin = takeOff(user.goldCoin, amount);
                LedgerRoutes.record(req.state(), user, "1", "积分提现", amount.negate());
                break;
            case "4":
                user.luckyValue = takeOff(user.luckyValue, amount);
                break;
            default:
                throw new Fail("不支持的提现方式");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("form", "提现申请已提交");
        data.put("withdrawType", req.param("type"));
        return data;
    }

    private static BigDecimal takeOff(BigDecimal asset, BigDecimal amount) throws Fail {
        if (asset.compareTo(amount) < 0) {
            throw new Fail("可提现金额不足");
        }
        return asset.subtract(amount);
    }

    /** The param amount, refused unless it is a positive number. */
    private static BigDecimal amount(Req req) throws Fail {
        try {
            BigDecimal amount = new BigDecimal(req.param("amount").trim()).setScale(2, RoundingMode.HALF_UP);
            if (amount.signum() > 0) {
                return amount;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Fail("请输入正确的金额");
    }

    /** The user's cards. */
    static List<JsonObject> cards(Req req) throws Fail {
        long userId = req.user().id;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject card : wallet(req.state()).cards) {
            if (card.get("userId").getAsLong() == userId) {
                mine.add(card);
            }
        }
        return mine;
    }

    private static JsonObject card(Req req) throws Fail {
        for (JsonObject card : cards(req)) {
            if (card.get("cardNo").getAsString().equals(req.param("cardNo"))) {
                return card;
            }
        }
        throw new Fail("银行卡不存在");
    }

    /**
     * Params bankCard, userName, idCard, phone, smsCode (type 4), defSettle: a new card, named after the bank its
     * first digits give; it is the default when it is the user's first card or defSettle is 1.
     */
    static Object addCard(Req req) throws Fail {
        List<JsonObject> mine = cards(req);
        String cardNo = req.param("bankCard");
        if (!req.state().smsMatches(req.param("phone"), "4", req.param("smsCode"))) {
            throw new Fail("验证码错误");
        }
        if (!cardNo.matches("\\d{12,19}")) {
            throw new Fail("请输入正确的银行卡号");
        }
        for (JsonObject card : mine) {
            if (card.get("cardNo").getAsString().equals(cardNo)) {
                throw new Fail("该银行卡已绑定");
            }
        }
        int id = 1;
        for (JsonObject card : wallet(req.state()).cards) {
            id = Math.max(id, card.get("id").getAsInt() + 1);
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", id);
        card.addProperty("userId", req.user().id);
        card.addProperty("bankName", "银行卡");
        for (JsonObject bin : req.state().rows("cardBins")) {
            if (cardNo.startsWith(bin.get("bin").getAsString())) {
                card.add("bankName", bin.get("bankName"));
                card.add("cardType", bin.get("cardType"));
            }
        }
        card.addProperty("cardNo", cardNo);
        card.addProperty("userName", req.param("userName"));
        card.addProperty("idCard", req.param("idCard"));
        card.addProperty("phone", req.param("phone"));
        card.addProperty("isDef", "0");
        card.addProperty("createTime", State.time(System.currentTimeMillis()));
        wallet(req.state()).cards.add(card);
        if (mine.isEmpty() || req.param("defSettle").equals("1")) {
            makeDefault(mine, card);
        }
        return null;
    }

    /** Param cardNo: that card becomes the user's default. */
    static Object setDefaultCard(Req req) throws Fail {
        makeDefault(cards(req), card(req));
        return null;
    }

    private static void makeDefault(List<JsonObject> cards, JsonObject card) {
        for (JsonObject other : cards) {
            other.addProperty("isDef", "0");
        }
        card.addProperty("isDef", "1");
    }

    /** Param cardNo: removes that card of the user. */
    static Object deleteCard(Req req) throws Fail {
        wallet(req.state()).cards.remove(card(req));
        return null;
    }
}
