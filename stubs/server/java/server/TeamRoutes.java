/*
 * Part of the backend stand-in (see StubServer): the team (the users below a user by their inviter's phone), the
 * grades, the rankings, the tasks with the records of their progress, and the operators' content of the team and
 * help screens (notices, articles, help documents, customer-service contacts) from seed.json.
 */
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class TeamRoutes {
    private TeamRoutes() {
    }

    static void add(Map<String, Route> routes) {
        routes.put("/user/user/user/team", TeamRoutes::team);
        routes.put("/user/user/user/downloadAppUsersysForDDSHNEW", TeamRoutes::todayAndYesterday);
        routes.put("/user/user/user/teamDetail", TeamRoutes::teamDetail);
        routes.put("/user/thirdLevelDistribution/condition/query", req -> req.page(req.state().rows("grades")));
        routes.put("/user/userActiveRank/get", TeamRoutes::activeRank);
        routes.put("/user/userGroupRank/get", TeamRoutes::groupRank);
        routes.put("/activity/task/list/user/page", TeamRoutes::tasks);
        routes.put("/activity/taskRecord/add", TeamRoutes::addTaskRecord);
        routes.put("/user/pastProfit/query/userId/queryByTime", TeamRoutes::taskDay);
        routes.put("/user/pastProfit/query/queryByTime", TeamRoutes::taskWeek);
        routes.put("/user/notice/list", req -> req.page(notices(req.state())));
        routes.put("/user/notice/last/get", req -> notices(req.state()).stream().findFirst().orElse(null));
        routes.put("/user/document/list", req -> req.page(req.state().rows("documents")));
        routes.put("/user/helpDocument/list", req -> req.page(req.state().rows("helpDocuments")));
        routes.put("/user/helpDocument/get/id", TeamRoutes::helpDocument);
        routes.put("/user/userService/queryUserService", TeamRoutes::userService);
    }

    /** The task records (userId, taskCategory, amount, createDate), in the order made. */
    static final class TaskRecords {
        final List<JsonObject> records = new ArrayList<>();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Everyone below the user: those the user invited, those they invited, and so on. */
    private static List<User> team(State state, User user) {
        List<User> team = new ArrayList<>();
        for (User other : state.users) {
            if (other.prePhone.equals(user.phone)) {
                team.add(other);
                team.addAll(team(state, other));
            }
        }
        return team;
    }

    /**
     * Of the user's team registered on the day (on any day for ""): {real-name verified (groupCount), everyone
     * (personCount), invited by the user directly (downUserCount)}.
     */
    private static int[] counts(State state, User user, String day) {
        int[] counts = new int[3];
        for (User member : team(state, user)) {
            if (member.createTime.startsWith(day)) {
                counts[0] += member.realStatus == 1 ? 1 : 0;
                counts[1]++;
                counts[2] += member.prePhone.equals(user.phone) ? 1 : 0;
            }
        }
        return counts;
    }

    static Object team(Req req) throws Fail {
        int[] all = counts(req.state(), req.user(), "");
        return map("groupCount", all[0], "personCount", all[1], "downUserCount", all[2]);
    }

    static Object todayAndYesterday(Req req) throws Fail {
        User user = req.user();
        int[] today = counts(req.state(), user, State.day(0));
        int[] yesterday = counts(req.state(), user, State.day(-1));
        return map("todayGroupCount", today[0], "todayPersonCount", today[1], "todayDownUserCount", today[2],
                "yesterdayGroupCount", yesterday[0], "yesterdayPersonCount", yesterday[1],
                "yesterdayDownUserCount", yesterday[2]);
    }

    /** Param grade (optional): the users the user invited, of that grade, each with the counts of their own team. */
    static Object teamDetail(Req req) throws Fail {
        User user = req.user();
        String grade = req.param("grade");
        List<Map<String, Object>> members = new ArrayList<>();
        for (User member : team(req.state(), user)) {
            if (member.prePhone.equals(user.phone) && (grade.isEmpty() || grade.equals(String.valueOf(member.grade)))) {
                int[] all = counts(req.state(), member, "");
                members.add(map("userInfo", map("realName", member.realName, "realStatus", member.realStatus,
                                "phone", member.phone, "createTime", member.createTime, "grade", member.grade),
                        "groupCount", all[0], "personCount", all[1], "downUserCount", all[2]));
            }
        }
        return members;
    }

    /** Every user by the value, highest first, as rows {level (the place), userName, value}. */
    private static List<Map<String, Object>> ranking(State state, Function<User, BigDecimal> value, String key) {
        List<User> users = new ArrayList<>(state.users);
        users.sort(Comparator.comparing(value).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User user : users) {
            rows.add(map("level", String.valueOf(rows.size() + 1), "userName", user.realName, key, value.apply(user)));
        }
        return rows;
    }

    static Object activeRank(Req req) throws Fail {
        User user = req.user();
        return map("active", user.activeValue,
                "userActiveRankList", ranking(req.state(), u -> u.activeValue, "activeValue"));
    }

    /** The group buys of seed.json's "groupBuys" (userId each) counted per user. */
    static Object groupRank(Req req) throws Fail {
        User user = req.user();
        Function<User, BigDecimal> groupBuys = u -> BigDecimal.valueOf(req.state().rows("groupBuys").stream()
                .filter(buy -> buy.get("userId").getAsLong() == u.id).count());
        return map("num", groupBuys.apply(user), "userGroupRankVos", ranking(req.state(), groupBuys, "num"));
    }

    private static List<JsonObject> records(State state) {
        return state.area(TaskRecords.class, TaskRecords::new).records;
    }

    /** How many records the user made of the category on the day (on any day for ""). */
    private static int done(State state, User user, String category, String day) {
        int done = 0;
        for (JsonObject record : records(state)) {
            if (record.get("userId").getAsLong() == user.id && record.get("taskCategory").getAsString().equals(category)
                    && record.get("createDate").getAsString().startsWith(day)) {
                done++;
            }
        }
        return done;
    }

    /**
     * Params taskType, page, size: the tasks of the type, each with the user's progress (taskCount, up to
     * taskTotalCount; completionStatus 1 when done). The daily tasks (type 1) count today's records, the others all.
     */
    static Object tasks(Req req) throws Fail {
        User user = req.user();
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonObject seeded : req.where(req.state().rows("tasks"), "taskType")) {
            JsonObject task = seeded.deepCopy();
            int total = task.get("taskTotalCount").getAsInt();
            int done = Math.min(total, done(req.state(), user, task.get("taskCategory").getAsString(),
                    task.get("taskType").getAsString().equals("1") ? State.day(0) : ""));
            task.addProperty("taskCount", done);
            task.addProperty("completionStatus", done == total ? 1 : 0);
            tasks.add(task);
        }
        return req.page(tasks);
    }

    /** Params taskCategory, amount: one more done of the tasks of that category, earning the amount, today. */
    static Object addTaskRecord(Req req) throws Fail {
        User user = req.user();
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.param("amount"));
        } catch (NumberFormatException e) {
            throw new Fail("金额有误");
        }
        if (req.param("taskCategory").isEmpty() || req.where(req.state().rows("tasks"), "taskCategory").isEmpty()) {
            throw new Fail("没有这个任务");
        }
        JsonObject record = new JsonObject();
        record.addProperty("userId", user.id);
        record.addProperty("taskCategory", req.param("taskCategory"));
        record.addProperty("amount", amount);
        record.addProperty("createDate", State.day(0));
        records(req.state()).add(record);
        return null;
    }

    /**
     * The user's daily tasks on the day: count (done, each task up to its total) of taskTotalCount, realProfit (the
     * amounts earned), state "1" when all are done.
     */
    private static Map<String, Object> taskDay(State state, User user, String day) {
        int count = 0;
        int total = 0;
        for (JsonObject task : state.rows("tasks")) {
            if (task.get("taskType").getAsString().equals("1")) {
                int taskTotal = task.get("taskTotalCount").getAsInt();
                count += Math.min(taskTotal, done(state, user, task.get("taskCategory").getAsString(), day));
                total += taskTotal;
            }
        }
        BigDecimal profit = BigDecimal.ZERO;
        for (JsonObject record : records(state)) {
            if (record.get("userId").getAsLong() == user.id && record.get("createDate").getAsString().equals(day)) {
                profit = profit.add(record.get("amount").getAsBigDecimal());
            }
        }
        return map("createDate", day, "state", total > 0 && count == total ? "1" : "0", "count", count,
                "realProfit", profit, "taskTotalCount", total);
    }

    /** Param createDate (year-month-day, zero-padded or not): that day of the user's daily tasks. */
    static Object taskDay(Req req) throws Fail {
        User user = req.user();
        String[] parts = req.param("createDate").split("-");
        try {
            return taskDay(req.state(), user, String.format("%04d-%02d-%02d",
                    Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
        } catch (RuntimeException e) {
            throw new Fail("日期有误");
        }
    }

    /** The last seven days of the user's daily tasks, oldest first. */
    static Object taskWeek(Req req) throws Fail {
        User user = req.user();
        List<Map<String, Object>> days = new ArrayList<>();
        for (int offset = -6; offset <= 0; offset++) {
            days.add(taskDay(req.state(), user, State.day(offset)));
        }
        return days;
    }

    /** seed.json's notices, newest first. */
    private static List<JsonObject> notices(State state) {
        List<JsonObject> notices = state.rows("notices");
        notices.sort(Comparator.comparing((JsonObject notice) -> notice.get("createTime").getAsString()).reversed());
        return notices;
    }

    /** Param id: the help document with its content. */
    static Object helpDocument(Req req) throws Fail {
        List<JsonObject> found = req.where(req.state().rows("helpDocuments"), "id");
        if (req.param("id").isEmpty() || found.isEmpty()) {
            throw new Fail("文档不存在");
        }
        return found.get(0);
    }

    /** The customer-service contacts of seed.json's "userService" and the phone of the user's inviter. */
    static Object userService(Req req) throws Fail {
        JsonObject service = req.state().seed.getAsJsonObject("userService").deepCopy();
        service.addProperty("inviterPhone", req.user().prePhone);
        return service;
    }
}
