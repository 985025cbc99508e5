/*
 * Part of the backend stand-in (see StubServer): the ledgers, the record lists, the daily sign-in and the ad
 * package. Every change of a user's balance or asset is a record of a type (1 points, 3 balance, 5 activity,
 * 6 vouchers, 7 personal reserve, 8 team reserve, 9 contribution). seed.json holds what the seeded users start
 * with: "ledger" (records), "signs" (sign-ins), "lucky" (ad packages), "userAwards" (group-buy wins, a tenth of a
 * package each), "accountRecords" (beans from other users) and "signActiveValue" (the activity value of a
 * sign-in).
 */
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LedgerRoutes {
    private LedgerRoutes() {
    }

    static void add(Map<String, Route> routes) {
        routes.put("/user/accountLog/findTypeAndUserId", LedgerRoutes::findTypeAndUserId);
        routes.put("/user/accountLog/selectUserBalAndSjd", LedgerRoutes::selectUserBalAndSjd);
        routes.put("/user/account/record/query", req -> req.page(mine(req.state().rows("accountRecords"), req.user())));
        routes.put("/user/signDetail/findByUserId", LedgerRoutes::findSign);
        routes.put("/user/signDetail/doSign", LedgerRoutes::doSign);
        routes.put("/user/signDetail/signLog", req -> req.page(mine(book(req.state()).signs, req.user())).get("records"));
        routes.put("/user/account/findLuckyValueByUserId", req -> req.user().luckyValue);
        routes.put("/market/userAward/query/app", LedgerRoutes::userAwards);
        routes.put("/market/lucky/list/query", req -> mine(book(req.state()).lucky, req.user()));
        routes.put("/market/lucky/applyRecycle", LedgerRoutes::applyRecycle);
    }

    /** Each list oldest first: the ledger's records (createTime, operationType, sourceDesc, changeVal), the sign-ins
     * (signDate, count, activeValue) and the ad packages (createTime, status 0 kept / 1 buy-back asked / 2 bought
     * back, recyclePrice). */
    static final class Book {
        final List<JsonObject> records = new ArrayList<>();
        final List<JsonObject> signs = new ArrayList<>();
        final List<JsonObject> lucky = new ArrayList<>();
    }

    static Book book(State state) {
        return state.area(Book.class, () -> {
            Book book = new Book();
            book.records.addAll(state.rows("ledger"));
            book.signs.addAll(state.rows("signs"));
            book.lucky.addAll(state.rows("lucky"));
            return book;
        });
    }

    /** Writes a record of a change: a positive amount adds (operationType "0"), a negative one takes away ("1"). */
    static void record(State state, User user, String type, String sourceDesc, BigDecimal change) {
        JsonObject record = new JsonObject();
        record.addProperty("userId", String.valueOf(user.id));
        record.addProperty("type", type);
        record.addProperty("createTime", State.time(System.currentTimeMillis()));
        record.addProperty("operationType", change.signum() < 0 ? "1" : "0");
        record.addProperty("sourceDesc", sourceDesc);
        record.addProperty("changeVal", change.abs().toPlainString());
        book(state).records.add(record);
    }

    /** The user's rows of a list kept oldest first, newest first. */
    private static List<JsonObject> mine(List<JsonObject> rows, User user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject row : rows) {
            if (row.get("userId").getAsString().equals(String.valueOf(user.id))) {
                mine.add(0, row);
            }
        }
        return mine;
    }

    /** Params page, size, type, userId: the user's records of that type, newest first. */
    static Object findTypeAndUserId(Req req) throws Fail {
        return req.page(req.where(mine(book(req.state()).records, req.user()), "type"));
    }

    /** Params type, page, size: type "1" pages the user's balance records, any other the points records. */
    static Object selectUserBalAndSjd(Req req) throws Fail {
        String type = req.param("type").equals("1") ? "3" : "1";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : mine(book(req.state()).records, req.user())) {
            if (record.get("type").getAsString().equals(type)) {
                rows.add(record);
            }
        }
        return req.page(rows);
    }

    /** The user's sign-ins since this week's Monday, oldest first. */
    private static List<JsonObject> signsThisWeek(State state, User user) {
        String monday = LocalDate.now().with(DayOfWeek.MONDAY).toString();
        List<JsonObject> week = new ArrayList<>();
        for (JsonObject sign : mine(book(state).signs, user)) {
            if (sign.get("signDate").getAsString().compareTo(monday) >= 0) {
                week.add(0, sign);
            }
        }
        return week;
    }

    private static boolean signedToday(List<JsonObject> week) {
        return !week.isEmpty()
                && week.get(week.size() - 1).get("signDate").getAsString().startsWith(LocalDate.now().toString());
    }

    /** This week's sign-ins when today is signed; else refuses with the number of this week's sign-ins as message. */
    static Object findSign(Req req) throws Fail {
        List<JsonObject> week = signsThisWeek(req.state(), req.user());
        if (!signedToday(week)) {
            throw new Fail(String.valueOf(week.size()));
        }
        return week;
    }

    /**
     * Signs today in, once a day (code 600008 when signed already): adds the sign-in's activity value to the
     * user's, with a ledger record. Its count is the week's sign-ins so far, complete at three.
     */
    static Object doSign(Req req) throws Fail {
        User user = req.user();
        List<JsonObject> week = signsThisWeek(req.state(), user);
        if (signedToday(week)) {
            throw new Fail("600008", "今日已签到");
        }
        BigDecimal value = req.state().seed.get("signActiveValue").getAsBigDecimal();
        JsonObject sign = new JsonObject();
        sign.addProperty("userId", String.valueOf(user.id));
        sign.addProperty("signDate", State.time(System.currentTimeMillis()));
        sign.addProperty("count", String.valueOf(Math.min(3, week.size() + 1)));
        sign.addProperty("activeValue", value.toPlainString());
        book(req.state()).signs.add(sign);
        user.activeValue = user.activeValue.add(value);
        record(req.state(), user, "5", "签到", value);
        return sign;
    }

    /** The user's group-buy wins and the ad packages they make, a tenth each. */
    static Object userAwards(Req req) throws Fail {
        List<JsonObject> awards = mine(req.state().rows("userAwards"), req.user());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("num", BigDecimal.valueOf(awards.size(), 1));
        data.put("userAwardVoList", awards);
        return data;
    }

    /** Asks the buy-back of the user's oldest kept ad package. */
    static Object applyRecycle(Req req) throws Fail {
        User user = req.user();
        for (JsonObject pack : book(req.state()).lucky) {
            if (pack.get("userId").getAsString().equals(String.valueOf(user.id))
                    && pack.get("status").getAsString().equals("0")) {
                pack.addProperty("status", "1");
                return pack;
            }
        }
        throw new Fail("暂无可回购的广告包");
    }
}
