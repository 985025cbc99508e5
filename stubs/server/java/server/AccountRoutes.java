/*
 * Part of the backend stand-in (see StubServer): the account calls (SMS codes, register, log-in by password or
 * SMS code, forgotten passwords, the user's info, real-name verification).
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void add(Map<String, Route> routes) {
        routes.put("/user/sms/sendSmsCode", AccountRoutes::sendSmsCode);
        routes.put("/user/user/userRegister", AccountRoutes::register);
        routes.put("/user/user/userLogin", AccountRoutes::logIn);
        routes.put("/user/user/userAuthCodeLogin", AccountRoutes::smsLogIn);
        routes.put("/user/user/userForgetPassword", AccountRoutes::forgetPassword);
        routes.put("/user/realName/auth/realName", AccountRoutes::realName);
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

    /** Params prePhone (a registered inviter), phone (new), password, smsCode (type 1): a new user. */
    static Object register(Req req) throws Fail {
        State state = req.state();
        String phone = req.param("phone");
        if (state.userByPhone(req.param("prePhone")) == null) {
            throw new Fail("邀请人不存在");
        }
        if (state.userByPhone(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        checkCode(req, phone, "1");
        User user = new User();
        for (User other : state.users) {
            user.id = Math.max(user.id, other.id);
        }
        user.id++;
        user.phone = phone;
        user.password = req.param("password");
        user.prePhone = req.param("prePhone");
        user.accountNumber = String.valueOf(10000000 + user.id);
        user.createTime = State.time(System.currentTimeMillis());
        state.users.add(user);
        return null;
    }

    /** Params phone, password: a new token for the user they name. */
    static Object logIn(Req req) throws Fail {
        User user = registered(req);
        if (!user.password.equals(req.param("password"))) {
            throw new Fail("密码错误");
        }
        return session(req, user);
    }

    /** Params phone, smsCode (type 3): a new token for the user they name. */
    static Object smsLogIn(Req req) throws Fail {
        User user = registered(req);
        checkCode(req, user.phone, "3");
        return session(req, user);
    }

    /** Params phone, smsCode (type 2), password, passwordType: "0" the log-in password, "1" the pay password. */
    static Object forgetPassword(Req req) throws Fail {
        User user = registered(req);
        checkCode(req, user.phone, "2");
        if (req.param("passwordType").equals("0")) {
            user.password = req.param("password");
        } else if (req.param("passwordType").equals("1")) {
            user.payPassword = req.param("password");
        } else {
            throw new Fail("密码类型错误");
        }
        return null;
    }

    /**
     * Params userName, idCard, type: type "1" is the upload after face capture (multipart, the user named by the
     * param phone, with the files idCardImage and personImage), the others the form of the user of the token.
     */
    static Object realName(Req req) throws Fail {
        User user;
        if (req.param("type").equals("1")) {
            user = registered(req);
            if (req.file("idCardImage") == null || req.file("personImage") == null) {
                throw new Fail("请上传身份证和人脸照片");
            }
        } else {
            user = req.user();
        }
        if (req.param("userName").isEmpty() || req.param("idCard").isEmpty()) {
            throw new Fail("请输入姓名和身份证号");
        }
        user.realName = req.param("userName");
        user.idCard = req.param("idCard");
        user.realStatus = 1;
        return null;
    }

    private static User registered(Req req) throws Fail {
        User user = req.state().userByPhone(req.param("phone"));
        if (user == null) {
            throw new Fail("该手机号尚未注册");
        }
        return user;
    }

    private static void checkCode(Req req, String phone, String type) throws Fail {
        if (!req.state().smsMatches(phone, type, req.param("smsCode"))) {
            throw new Fail("验证码错误");
        }
    }

    private static Map<String, Object> session(Req req, User user) {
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
