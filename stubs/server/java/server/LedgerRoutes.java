/*
 * Part of the backend stand-in (see StubServer): the ledgers. Every change of a user's balance or asset is a
 * record of a type (1 points, 3 balance, 5 activity, 6 vouchers, 7 personal reserve, 8 team reserve,
 * 9 contribution); seed.json's "ledger" holds the records the seeded users start with.
 */
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LedgerRoutes {
    private LedgerRoutes() {
    }

    static void add(Map<String, Route> routes) {
        routes.put("/user/accountLog/findTypeAndUserId", LedgerRoutes::findTypeAndUserId);
    }

    /** The records, oldest first, as the app reads them (createTime, operationType, sourceDesc, changeVal). */
    static final class Book {
        final List<JsonObject> records = new ArrayList<>();
    }

    static Book book(State state) {
        return state.area(Book.class, () -> {
            Book book = new Book();
            book.records.addAll(state.rows("ledger"));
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

    /** Params page, size, type, userId: the user's records of that type, newest first. */
    static Object findTypeAndUserId(Req req) throws Fail {
        User user = req.user();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject record : book(req.state()).records) {
            if (record.get("userId").getAsString().equals(String.valueOf(user.id))) {
                mine.add(0, record);
            }
        }
        return req.page(req.where(mine, "type"));
    }
}
