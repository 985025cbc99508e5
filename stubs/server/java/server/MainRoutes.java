/*
 * Part of the backend stand-in (see StubServer): the main screen's content (banners, the video, the update log;
 * the articles are TeamRoutes' documents) and the share link and posters. The content is seed.json's "banners",
 * "video", "updateRecords", "shareImages" and "share".
 */
package server;

import java.util.Map;

final class MainRoutes {
    private MainRoutes() {
    }

    static void add(Map<String, Route> routes) {
        routes.put("/user/home/banner/selectListByType", MainRoutes::banners);
        routes.put("/user/video/videoVersionInformation/get", MainRoutes::video);
        routes.put("/user/app/update/record/list", MainRoutes::updateRecords);
        routes.put("/user/share/getShareUrl", MainRoutes::shareUrl);
        routes.put("/user/shareImg/all", MainRoutes::shareImages);
    }

    /** Params type, publishStatus: the banners of that type (all when empty) and publish status. */
    static Object banners(Req req) throws Fail {
        req.user();
        return req.where(req.state().rows("banners"), "type", "publishStatus");
    }

    /** The video the home page shows: {videoUrl}. */
    static Object video(Req req) throws Fail {
        req.user();
        return req.state().seed.get("video");
    }

    /** Params page, size, appName: a page of that app's update records. */
    static Object updateRecords(Req req) throws Fail {
        req.user();
        return req.page(req.where(req.state().rows("updateRecords"), "appName"));
    }

    /** The user's own invitation link: the share page with the user's phone as the inviter. */
    static Object shareUrl(Req req) throws Fail {
        return req.state().seed.getAsJsonObject("share").get("url").getAsString() + req.user().phone;
    }

    /** The posters: [{imgPath}]. */
    static Object shareImages(Req req) throws Fail {
        req.user();
        return req.state().rows("shareImages");
    }
}
