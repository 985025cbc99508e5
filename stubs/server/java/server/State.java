/*
 * Part of the backend stand-in (see StubServer): everything it knows, in memory. Made afresh from seed.json by
 * StubServer.start() and reset(); changed only by the routes (which StubServer runs one at a time).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Supplier;

public final class State {
    static final long TOKEN_LIFE = 7L * 24 * 3600 * 1000;

    /** Content that the backend's operators write: one key per collection or area, as in seed.json. */
    public final JsonObject seed;
    public final List<User> users;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Class<?>, Object> areas = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** A log-in: its token, its user, and when the token runs out (ms since the epoch). */
    public static final class Session {
        public final String token;
        public final User user;
        public final long until;

        Session(String token, User user, long until) {
            this.token = token;
            this.user = user;
            this.until = until;
        }
    }

    State() {
        try (InputStream in = State.class.getResourceAsStream("/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("stubs/server/resources/seed.json", e);
        }
        users = StubServer.GSON.fromJson(seed.remove("users"), new TypeToken<List<User>>() { }.getType());
        for (User user : users) {
            // a seeded createTime may begin "today" or "yesterday", so that seeded newcomers stay new
            user.createTime = user.createTime.replace("yesterday", day(-1)).replace("today", day(0));
        }
    }

    /** The objects of a seed collection (none when seed.json has no such key). */
    public List<JsonObject> rows(String key) {
        List<JsonObject> rows = new ArrayList<>();
        if (seed.has(key)) {
            for (JsonElement row : seed.getAsJsonArray(key)) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    public User userByPhone(String phone) {
        for (User user : users) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** A new token for the user. */
    public Session logIn(User user) {
        Session session = new Session(UUID.randomUUID().toString().replace("-", ""), user,
                System.currentTimeMillis() + TOKEN_LIFE);
        sessions.put(session.token, session);
        return session;
    }

    /** The user of a token, or null when the token is unknown or has run out. */
    public User user(String token) {
        Session session = token == null ? null : sessions.get(token);
        return session == null || session.until < System.currentTimeMillis() ? null : session.user;
    }

    /**
     * Makes a six-digit code for the phone and the code's type (1 register, 2 password, 3 log-in, 4 bank card);
     * the gateway is not rebuilt, so the code only goes to the log.
     */
    public String sendSms(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(type + " " + phone, code);
        System.out.println("SMS " + phone + " " + code);
        return code;
    }

    /** The last code of that type sent to the phone, or null. */
    public String smsCode(String phone, String type) {
        return smsCodes.get(type + " " + phone);
    }

    public boolean smsMatches(String phone, String type, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(type + " " + phone));
    }

    /** An area's own state (its ledgers, orders...), made on first use and afresh after reset(). */
    public <T> T area(Class<T> type, Supplier<T> make) {
        return type.cast(areas.computeIfAbsent(type, key -> make.get()));
    }

    /**
     * The date (yyyy-MM-dd) that many days from today, in UTC as the app names a day: TodayTaskActivity asks for
     * today in Time("GMT+8"), a name the time-zone database lacks, which Android reads as GMT.
     */
    public static String day(int offset) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** The backend's time format, "yyyy-MM-dd HH:mm:ss". */
    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
