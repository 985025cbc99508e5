/* Part of the backend stand-in (see StubServer): the account calls (SMS codes, log-in, the user's info). */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void add(Map<String, Route> routes) {
        routes.put("/user/sms/sendSmsCode", AccountRoutes::sendSmsCode);
        routes.put("/user/user/userLogin", AccountRoutes::logIn);
        routes.put("/user/user/selectInfo", AccountRoutes::selectInfo);
    }

    /** Params phone, type: type 1 (register) needs a new phone, the others (2 password, 3 log-in, 4 card) a registered one. */
    static Object sendSmsCode(Req req) throws Fail {
        String phone = req.param("phone");
        String type = req.param("type");
        boolean registered = req.state().userByPhone(phone) != null;
        if (type.equals("1") && registered) {
            throw new Fail("该手机号已注册");
        }
        if (!type.equals("1") && !registered) {
            throw new Fail("该手机号尚未注册");
        }
        req.state().sendSms(phone, type);
        return null;
    }

    /** Params phone, password: a new token for the user they name. */
    static Object logIn(Req req) throws Fail {
        User user = req.state().userByPhone(req.param("phone"));
        if (user == null) {
            throw new Fail("该手机号尚未注册");
        }
        if (!user.password.equals(req.param("password"))) {
            throw new Fail("密码错误");
        }
        State.Session session = req.state().logIn(user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", session.token);
        data.put("accountNumber", user.accountNumber);
        data.put("authorizationStatus", user.authorizationStatus);
        data.put("failureTime", State.time(session.until));
        return data;
    }

    static Object selectInfo(Req req) throws Fail {
        return req.user().info();
    }
}
