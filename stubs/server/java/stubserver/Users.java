// Stand-in for the app's backend: users, OAuth tokens, registration codes and the "me" calls.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.Server.*;

class Users {

    /** A user and everything the app stores for them. */
    static class User {
        String phone, password, nickname, userSn, userName;
        List<String> openIds = new ArrayList<>();
        int currentAsId;
        transient byte[] avatar;
        List<JsonObject> collections = new ArrayList<>();
        List<JsonObject> orders = new ArrayList<>();
        Map<String, JsonObject> invoices = new LinkedHashMap<>();
        List<JsonObject> feedback = new ArrayList<>();
        double balance;
        Double novice;
        boolean noviceTaken;
        Map<String, Double> packets = new HashMap<>();
        Set<String> opened = new HashSet<>();
        List<JsonObject> withdrawals = new ArrayList<>();
        List<JsonObject> records = new ArrayList<>();
        List<JsonObject> redemptions = new ArrayList<>();
        double coins;
        Set<String> signDays = new HashSet<>();
        Set<String> coinTasks = new HashSet<>();
        int remind;
        Set<Integer> msgRead = new HashSet<>();
        Set<Integer> msgDeleted = new HashSet<>();
        Set<String> pushDeleted = new HashSet<>();
        List<JsonObject> readLog = new ArrayList<>();
        Map<String, JsonObject> progress = new HashMap<>();
    }

    static final Map<String, User> USERS = new ConcurrentHashMap<>();
    static final Map<String, User> MSG_USERS = new ConcurrentHashMap<>();
    /** access token -> user; a client_credentials token maps to NOBODY. */
    static final Map<String, User> TOKENS = new ConcurrentHashMap<>();
    static final Map<String, User> REFRESH = new ConcurrentHashMap<>();
    static final Map<String, User> AUTH_CODES = new ConcurrentHashMap<>();
    static final Map<String, String> SMS = new ConcurrentHashMap<>();
    static final Map<String, JsonObject> PENDING = new ConcurrentHashMap<>();
    static final Set<String> REGISTER_TOKENS = ConcurrentHashMap.newKeySet();
    static final User NOBODY = new User();
    static final SecureRandom RND = new SecureRandom();
    private static User guest;

    static void load() {
        USERS.clear();
        TOKENS.clear();
        REFRESH.clear();
        AUTH_CODES.clear();
        MSG_USERS.clear();
        SMS.clear();
        for (JsonElement e : dataArr("users", "users")) {
            User u = GSON.fromJson(e, User.class);
            USERS.put(u.phone, u);
        }
        guest = new User();
        guest.nickname = "游客";
    }

    static User guest() {
        return guest;
    }

    /** Messages are kept per AppUserId when nobody is signed in. */
    static User forMessages(Req r) {
        if (r.user != null) {
            return r.user;
        }
        String id = r.p("AppUserId", "");
        return id.isEmpty() ? guest : MSG_USERS.computeIfAbsent(id, k -> new User());
    }

    static User byAuthorization(String header) {
        if (header == null) {
            return null;
        }
        String[] words = header.trim().split("\\s+");
        User u = TOKENS.get(words[words.length - 1]);
        return u == NOBODY ? null : u;
    }

    static String random(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String smsCode(String phone, String why) {
        String code = String.format("%06d", RND.nextInt(1000000));
        SMS.put(phone, code);
        // In this stub the code is only printed to standard output and kept in SMS for codeOk and
        // the registration routes to compare, while the backend it imitates sends the code to the
        // phone as a text or voice message.
        System.out.println("SMS to " + phone + " (" + why + "): 验证码 " + code);
        return code;
    }

    static boolean codeOk(String phone, String code) {
        return phone != null && code != null && code.equals(SMS.get(phone));
    }

    static User create(String phone, String password, String nick) {
        User u = new User();
        u.phone = phone;
        u.password = password;
        u.nickname = nick != null && !nick.isEmpty() ? nick : "用户" + phone.substring(phone.length() - 4);
        u.userName = u.nickname;
        u.userSn = String.valueOf(100000 + USERS.size() + RND.nextInt(900000));
        USERS.put(phone, u);
        return u;
    }

    static void routes() {
        route("auth", "POST", "/oauth/token", Users::token);
        route("auth", "GET", "/api/oauth", r -> obj("AuthCode", authCodeFor(find(r.p("appid"), r.p("openUserSn")))));
        route("auth", "POST", "/api/oauth", Users::bind);
        route("auth", "POST", "/api/Register", Users::sendCode);
        route("auth", "PUT", "/api/Register", Users::register);
        route("cookie", "POST", "/", r -> {
            String t = random(16);
            REGISTER_TOKENS.add(t);
            return new Resp(200, "text/plain", "ok".getBytes()).header("Set-Cookie", "registerToken=" + t + "; Path=/");
        });
        route("j1", "POST", "/Api/SendSMSForRegister.ashx", r -> {
            String phone = r.p("Phone", "");
            if (!REGISTER_TOKENS.contains(r.p("auth", "")) || !phone.matches("1\\d{10}")) {
                return obj("result", false, "msg", "请求无效");
            }
            if (r.p("stype", "").equals("1") && USERS.containsKey(phone)) {
                return obj("result", false, "msg", "该手机号已注册");
            }
            smsCode(phone, "stype " + r.p("stype"));
            return obj("result", true);
        });
        route("j1", "GET", "/api/Register.ashx", r -> {
            String phone = r.p("Phone", "");
            if (USERS.containsKey(phone)) {
                return obj("result", 0, "msg", "该手机号已注册");
            }
            if (!codeOk(phone, r.p("MsgCode")) || r.p("Password", "").isEmpty()) {
                return obj("result", 0, "msg", "验证码错误");
            }
            SMS.remove(phone);
            create(phone, r.p("Password"), null);
            return obj("result", 1);
        });
        route("jm", "POST", "/me/UserDetail", r -> r.user == null ? denied() : obj("NickName", r.user.nickname,
                "UserSn", r.user.userSn, "Mobile", r.user.phone, "UserName", r.user.userName));
        route("jm", "POST", "/me/HeaderImage", r -> {
            if (r.user == null) {
                return denied();
            }
            return r.user.avatar != null ? new Resp(200, "image/jpeg", r.user.avatar) : png("avatar" + r.user.userSn);
        });
        route("jm", "POST", "/me/UploadHeadImg", r -> {
            byte[] f = r.files.values().stream().findFirst().orElse(null);
            if (r.user == null || f == null || f.length == 0) {
                return obj("succeed", false, "msg", "上传失败");
            }
            r.u().avatar = f;
            return obj("succeed", true, "msg", "上传成功");
        });
        route("jm", "POST", "/me/ChangeNickName", r -> {
            String nick = r.p("nick", "").trim();
            if (r.user == null || nick.isEmpty()) {
                return obj("succeed", false, "msg", "昵称不能为空");
            }
            r.user.nickname = nick;
            return obj("succeed", true, "msg", "修改成功");
        });
        route("jm", "POST", "/me/SubmitPassword", r -> {
            if (r.user == null || r.user.password != null && !r.user.password.equals(r.p("oldPassword"))) {
                return obj("succeed", false, "msg", "原密码错误");
            }
            if (r.p("password", "").length() < 6) {
                return obj("succeed", false, "msg", "密码至少6位");
            }
            r.user.password = r.p("password");
            return obj("succeed", true, "msg", "修改成功");
        });
        route("jm", "POST", "/me/CheckMobile", r -> r.user != null && r.user.phone.equals(r.p("mobile"))
                && codeOk(r.p("mobile"), r.p("confirmCode")) ? obj("succeed", true, "msg", "验证成功")
                : obj("succeed", false, "msg", "验证码错误"));
        route("jm", "POST", "/me/ChangeMobile", r -> {
            String phone = r.p("mobile", "");
            if (r.user == null || !codeOk(phone, r.p("confirmCode"))) {
                return obj("succeed", false, "msg", "验证码错误");
            }
            if (USERS.containsKey(phone)) {
                return obj("succeed", false, "msg", "该手机号已被使用");
            }
            SMS.remove(phone);
            USERS.remove(r.user.phone);
            Accounting.SETS.stream().filter(s -> r.user.phone.equals(str(s, "owner"))).forEach(s -> s.addProperty("owner", phone));
            r.user.phone = phone;
            USERS.put(phone, r.user);
            return obj("succeed", true, "msg", "修改成功");
        });
        // the update's package (a stand-in: no Android package is built here)
        route("app", "GET", "/download/app.apk", r -> new Resp(200, "application/vnd.android.package-archive",
                "PK stand-in package of the newest version".getBytes()));
        route("apim", "POST", "/api/Common/FeedBack", r -> {
            JsonElement body = r.json();
            if (!body.isJsonObject() || str(body.getAsJsonObject(), "comment") == null) {
                return obj("code", 2000, "msg", "内容不能为空");
            }
            JsonObject fb = body.getAsJsonObject();
            fb.addProperty("createDate", now("yyyy-MM-dd HH:mm:ss"));
            r.u().feedback.add(fb);
            System.out.println("feedback from " + r.u().phone + ": " + str(fb, "comment"));
            return obj("code", 1000, "msg", "感谢您的反馈");
        });
    }

    static Resp denied() {
        return Resp.json(401, obj("Message", "Authorization has been denied for this request."));
    }

    static User find(String appid, String openUserSn) {
        String key = appid + ":" + openUserSn;
        return USERS.values().stream().filter(u -> u.openIds.contains(key)).findFirst().orElse(null);
    }

    static String authCodeFor(User u) {
        if (u == null) {
            return "";
        }
        String code = random(12);
        AUTH_CODES.put(code, u);
        return code;
    }

    static boolean clientOk(Req r) {
        for (JsonElement e : dataArr("users", "clients")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "id").equals(r.p("client_id")) && str(c, "secret").equals(r.p("client_secret"))) {
                return true;
            }
        }
        return false;
    }

    static boolean clientToken(Req r) {
        String h = r.header("Authorization");
        if (h == null) {
            return false;
        }
        String[] w = h.trim().split("\\s+");
        return TOKENS.containsKey(w[w.length - 1]);
    }

    static Object token(Req r) {
        if (!clientOk(r)) {
            return Resp.json(400, obj("error", "invalid_client"));
        }
        String grant = r.p("grant_type", "");
        User u;
        switch (grant) {
            case "client_credentials":
                u = NOBODY;
                break;
            case "password":
                u = USERS.get(r.p("username", ""));
                if (u == null || u.password == null || !u.password.equals(r.p("password"))) {
                    return Resp.json(400, obj("error", "invalid_grant", "error_description", "用户名或密码错误"));
                }
                break;
            case "authorization_code":
                u = AUTH_CODES.remove(r.p("code", ""));
                break;
            case "refresh_token":
                u = REFRESH.remove(r.p("refresh_token", ""));
                break;
            default:
                return Resp.json(400, obj("error", "unsupported_grant_type"));
        }
        if (u == null) {
            return Resp.json(400, obj("error", "invalid_grant"));
        }
        String access = random(24);
        TOKENS.put(access, u);
        // Tokens in this stub never lapse: expires_in reports 30 days (2592000 seconds), but no
        // expiry time is stored or checked anywhere. An OAuth 2.0 server stops accepting an access
        // token once that lifetime has passed.
        JsonObject o = obj("access_token", access, "token_type", "bearer", "expires_in", 2592000);
        if (u != NOBODY) {
            String refresh = random(24);
            REFRESH.put(refresh, u);
            o.addProperty("refresh_token", refresh);
        }
        return o;
    }

    static Object bind(Req r) {
        if (!clientToken(r)) {
            return denied();
        }
        String phone = r.p("Mobile", "");
        User u = USERS.get(phone);
        if (u == null) {
            if (!phone.matches("1\\d{10}") || r.p("Password", "").length() < 6) {
                return obj("AuthCode", "", "Msg", "手机号或密码格式不正确");
            }
            u = create(phone, r.p("Password"), r.p("NickName"));
        } else if (u.password == null || !u.password.equals(r.p("Password"))) {
            return obj("AuthCode", "", "Msg", "密码错误");
        }
        String key = r.p("appid") + ":" + r.p("openUserSn");
        if (!u.openIds.contains(key)) {
            u.openIds.add(key);
        }
        return obj("AuthCode", authCodeFor(u));
    }

    static Object sendCode(Req r) {
        if (!clientToken(r)) {
            return denied();
        }
        String phone = r.p("Mobile", "");
        if (!phone.matches("1\\d{10}")) {
            return obj("Result", false, "Msg", "手机号格式不正确");
        }
        if (USERS.containsKey(phone)) {
            return obj("Result", false, "Msg", "该手机号已注册");
        }
        String code = smsCode(phone, "true".equalsIgnoreCase(r.p("IsVms")) ? "voice" : "register");
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String stamp = random(8);
        PENDING.put(phone, obj("code", code, "Stamp", stamp, "TimeStamp", ts));
        return obj("Result", true, "Data", obj("Stamp", stamp, "TimeStamp", ts));
    }

    static Object register(Req r) {
        if (!clientToken(r)) {
            return denied();
        }
        String phone = r.p("Mobile", "");
        JsonObject p = PENDING.get(phone);
        if (p == null || !str(p, "code").equals(r.p("VerifyCode")) || !str(p, "Stamp").equals(r.p("Stamp"))
                || !str(p, "TimeStamp").equals(r.p("TimeStamp"))) {
            return obj("Result", false, "Msg", "验证码错误", "Message", "验证码错误");
        }
        if (System.currentTimeMillis() / 1000 - Long.parseLong(str(p, "TimeStamp")) > 600) {
            return obj("Result", false, "Msg", "验证码已过期", "Message", "验证码已过期");
        }
        PENDING.remove(phone);
        SMS.remove(phone);
        User u = USERS.containsKey(phone) ? USERS.get(phone) : create(phone, null, null);
        return obj("Result", true, "AuthCode", authCodeFor(u));
    }
}
