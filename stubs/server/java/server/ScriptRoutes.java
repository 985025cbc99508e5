/*
 * Part of the backend stand-in (see StubServer): the apps of the script list and the update list, the app's own
 * version, and the recommender's QR code of an app, which a user may fetch once the share delay set by the
 * operator has run out. seed.json's "software" holds the apps, "softwareCategories" their categories,
 * "appVersion" the app's own newest version and "shareExp" the share setting (status "1" when open, delay
 * in seconds).
 */
package server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class ScriptRoutes {
    private ScriptRoutes() {
    }

    static void add(Map<String, Route> routes) {
        routes.put("/apparatus/software/list/query", ScriptRoutes::list);
        routes.put("/apparatus/software/get/id/userid", ScriptRoutes::get);
        routes.put("/apparatus/software/cagegory/list/app", req -> req.state().rows("softwareCategories"));
        routes.put("/user/ljwAppDownUrl/down", ScriptRoutes::version);
        routes.put("/apparatus/softwareShare/exp/get", ScriptRoutes::shareSetting);
        routes.put("/apparatus/software/share/sendSoftwareShareDelayMessage", ScriptRoutes::startShareDelay);
        routes.put("/apparatus/softwareShareExp/record/query", ScriptRoutes::shareDelay);
    }

    /** When each user's share delay of each app runs out, keyed "userId softwareId". */
    static final class ShareDelays {
        final Map<String, LocalDateTime> endTimes = new HashMap<>();
    }

    /** Params page, size: the apps (appName, appIntroduce, iconUrl, id, preShareUrl, appVersion...). */
    static Object list(Req req) throws Fail {
        req.user();
        return req.page(req.state().rows("software"));
    }

    /** Param id: that app, with its projectIntroduce. */
    static Object get(Req req) throws Fail {
        req.user();
        for (JsonObject app : req.where(req.state().rows("software"), "id")) {
            return app;
        }
        throw new Fail("软件不存在");
    }

    /** The app's own newest version: name, versionAndroid, downloadAndroidUrl. */
    static Object version(Req req) throws Fail {
        req.user();
        return req.state().seed.get("appVersion");
    }

    static Object shareSetting(Req req) throws Fail {
        req.user();
        return req.state().seed.get("shareExp");
    }

    /** Param softwareId: starts the user's share delay of that app, unless one is running or done. */
    static Object startShareDelay(Req req) throws Fail {
        String key = req.user().id + " " + app(req).get("id").getAsString();
        long seconds = req.state().seed.getAsJsonObject("shareExp").get("delaySeconds").getAsLong();
        delays(req).endTimes.putIfAbsent(key, LocalDateTime.now().withNano(0).plusSeconds(seconds));
        return null;
    }

    /** Param softwareId: the user's share delay of that app as {softwareId, endTime}, none when not started. */
    static Object shareDelay(Req req) throws Fail {
        String softwareId = app(req).get("id").getAsString();
        LocalDateTime endTime = delays(req).endTimes.get(req.user().id + " " + softwareId);
        if (endTime == null) {
            return null;
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("softwareId", softwareId);
        record.put("endTime", endTime.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        return record;
    }

    private static JsonObject app(Req req) throws Fail {
        for (JsonObject app : req.state().rows("software")) {
            if (app.get("id").getAsString().equals(req.param("softwareId"))) {
                return app;
            }
        }
        throw new Fail("软件不存在");
    }

    private static ShareDelays delays(Req req) {
        return req.state().area(ShareDelays.class, ShareDelays::new);
    }
}
