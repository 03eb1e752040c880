/*
 * Part of the stand-in server (see ReplacementServer): the app's account service (/auth/*, /msg/*,
 * /role/*, /check/only, /batch/userinfo, /app/query/coin/) and the API host's user record
 * (/api/star/user/v1/uin and /userinfo), kept in memory. Accounts are made by /auth/reg or by a
 * Google/Facebook login (their tokens are taken as they come), log in only with their password, and
 * a session is named by the mini_auth that login returns, which the app sends back as MN-AUTH.
 * Codes are "sent" by keeping them: lastCode() gives a test the last one for a phone or mail.
 * Request signatures are not checked (the app signs with placeholder keys).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ReplacementServer.answer;
import static stubserver.ReplacementServer.obj;

public class AccountService {
    // error codes as CodeHelper shows them
    static final int NO_ACCOUNT = 1012, WRONG_PASSWORD = 7002, BAD_TOKEN = 7013, IN_USE = 1053,
            CODE_EXPIRED = 12000, WRONG_CODE = 12003, NOT_CREATED = -5;
    static final int APIID = 110020100;
    static final long CODE_SECONDS = 300;

    /** One account; public so that other services can read it. */
    public static class Account {
        public long uin, created, bindTime, lastLogin, coins, lastIp;
        public String mode, uname, passwd, phone, email, googleId, fbId, fbName;
        public String nickname = "", iconurl, cover;
        public int sex, profileId = -1;
        public boolean apiCreated;
    }

    record Session(String miniAuth, long uin, String token, String sign) {}
    record Code(String code, long until) {}
    record Ticket(String event, String target) {}

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Account> byUin = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();      // event + "|" + target
    private final Map<String, String> lastCodes = new HashMap<>(); // phone number or mail
    private final Map<String, Ticket> tickets = new HashMap<>();
    private long nextUin = 1000001;

    void register(ReplacementServer server) {
        String[] paths = {"/auth/login", "/auth/reg", "/auth/userinfo", "/auth/send", "/auth/bind",
                "/auth/ticket/email_reset_pwd", "/auth/ticket/phone_reset_pwd", "/msg/verify", "/msg/bind",
                "/role/nickname", "/role/avatar", "/role/social_create_cfg", "/check/only", "/batch/userinfo",
                "/app/query/coin/", "/api/star/user/v1/uin", "/api/star/user/v1/userinfo"};
        for (String path : paths) server.route(path, this::handle);
    }

    /** The last code "sent" to a phone number (as typed, without area code) or a mail address. */
    public synchronized String lastCode(String phoneOrMail) {
        return lastCodes.get(phoneOrMail);
    }

    /** The account of the session named by the request's MN-AUTH header, or null. */
    public synchronized Account user(ReplacementServer.Request r) {
        Session s = r.header("MN-AUTH") == null ? null : sessions.get(r.header("MN-AUTH"));
        return s == null ? null : byUin.get(s.uin());
    }

    public synchronized Account byUin(long uin) {
        return byUin.get(uin);
    }

    private synchronized Object handle(ReplacementServer.Request r) {
        String mode = r.json.has("mode") ? r.json.get("mode").getAsString() : "";
        switch (r.path) {
            case "/auth/login": return login(r, mode);
            case "/auth/reg": return reg(r, mode);
            case "/auth/send": return send(r, mode);
            case "/msg/verify": return verify(r);
            case "/auth/ticket/email_reset_pwd":
            case "/auth/ticket/phone_reset_pwd": return resetPassword(r, r.path.substring(r.path.lastIndexOf('/') + 1));
            case "/role/social_create_cfg": {
                List<JsonObject> figures = new ArrayList<>();
                for (int i = 0; i < 5; i++) figures.add(obj("ids", String.valueOf(i), "type", 0, "url", r.base() + "/image/figure/" + i + ".png"));
                return answer(0, "ok", figures);
            }
            case "/check/only": {
                String value = r.data(mode);
                return answer(0, "ok", obj("exists", find(mode, value) != null));
            }
            case "/batch/userinfo": {
                JsonObject users = new JsonObject();
                for (String uin : r.query.getOrDefault("uins", "").split(",")) {
                    Account a = uin.matches("\\d+") ? byUin.get(Long.parseLong(uin)) : null;
                    if (a != null) users.add(uin, userInfo(a, "role,bind"));
                }
                return answer(0, "ok", users);
            }
            case "/app/query/coin/": {
                Account a = byUin.get(Long.parseLong(r.query.getOrDefault("Uin", "0")));
                return a == null ? answer(NO_ACCOUNT, "no such account", null) : answer(0, "ok", obj("result", a.coins));
            }
            case "/api/star/user/v1/userinfo": {
                Account a = byUin.get(Long.parseLong(r.query.getOrDefault("uin", "0")));
                return a == null || !a.apiCreated ? answer(NOT_CREATED, "user not created", null) : answer(0, "ok", obj("cover", a.cover));
            }
            default: break;
        }
        Account a = user(r);
        if (a == null) return answer(BAD_TOKEN, "not logged in", null);
        switch (r.path) {
            case "/auth/userinfo": return answer(0, "ok", userInfo(a, r.query.getOrDefault("module", "")));
            case "/msg/bind": {
                String event = r.data("event"), target = target(r);
                Account owner = find(mode, target);
                if (owner != null && owner != a) return answer(IN_USE, "already in use", null);
                int failed = useCode(event, target, r.data("code"));
                if (failed != 0) return answer(failed, "code not valid", null);
                if ("phone".equals(mode)) a.phone = target; else a.email = target;
                a.bindTime = now();
                return answer(0, "ok", new JsonObject());
            }
            case "/auth/bind": {
                String id = "google".equals(mode) ? r.data("id_token") : r.data("user_id");
                Account owner = find(mode, id);
                if (owner != null && owner != a) return answer(IN_USE, "already in use", null);
                if ("google".equals(mode)) a.googleId = id; else { a.fbId = id; a.fbName = r.data("nickname"); }
                a.bindTime = now();
                return answer(0, "ok", new JsonObject());
            }
            case "/role/nickname":
                a.nickname = r.data("nickname");
                if (r.data("iconurl") != null) a.iconurl = r.data("iconurl");
                return answer(0, "ok", new JsonObject());
            case "/role/avatar":
                a.sex = Integer.parseInt(r.data("sex"));
                a.profileId = Integer.parseInt(r.data("profile_id"));
                return answer(0, "ok", new JsonObject());
            case "/api/star/user/v1/uin":
                a.apiCreated = true;
                return answer(0, "ok", new JsonObject());
            default: return answer(-1, "unknown path", null);
        }
    }

    private Object login(ReplacementServer.Request r, String mode) {
        Account a;
        Session session = null;
        boolean isNew = false;
        switch (mode) {
            case "quick":
                session = sessions.get(r.data("mini_auth"));
                if (session == null) return answer(BAD_TOKEN, "session expired", null);
                a = byUin.get(session.uin());
                break;
            case "google":
            case "facebook":
                String id = "google".equals(mode) ? r.data("id_token") : r.data("user_id");
                if (id == null || id.isEmpty()) return answer(BAD_TOKEN, "no token", null);
                a = find(mode, id);
                if (a == null) {
                    isNew = true;
                    a = newAccount(mode);
                    if ("google".equals(mode)) a.googleId = id; else { a.fbId = id; a.fbName = r.data("nickname"); }
                }
                break;
            default:
                a = find(mode, "phone".equals(mode) ? target(r) : r.data(mode));
                if (a == null) return answer(NO_ACCOUNT, "no such account", null);
                if (a.passwd == null || !a.passwd.equals(r.data("passwd"))) return answer(WRONG_PASSWORD, "wrong password", null);
        }
        return loginAnswer(r, a, mode, session, isNew);
    }

    private Object reg(ReplacementServer.Request r, String mode) {
        String name = "phone".equals(mode) ? target(r) : r.data("uname");
        String passwd = r.data("passwd");
        if (name == null || name.isEmpty() || passwd == null || passwd.isEmpty()) return answer(-1, "missing account or password", null);
        if (find(mode, name) != null) return answer(IN_USE, "already in use", null);
        if ("phone".equals(mode)) {
            int failed = useCode("phone_register", name, r.data("code"));
            if (failed != 0) return answer(failed, "code not valid", null);
        }
        Account a = newAccount(mode);
        if ("phone".equals(mode)) a.phone = name; else a.uname = name;
        a.passwd = passwd;
        return loginAnswer(r, a, mode, null, true);
    }

    private Object send(ReplacementServer.Request r, String mode) {
        String event = r.data("event"), target = target(r);
        if (event == null || target == null) return answer(-1, "missing event or address", null);
        Account owner = find(mode, target);
        if (event.endsWith("_reset_pwd") && owner == null) return answer(NO_ACCOUNT, "no such account", null);
        if ((event.endsWith("_register") || event.endsWith("_bind")) && owner != null) return answer(IN_USE, "already in use", null);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(event + "|" + target, new Code(code, now() + CODE_SECONDS));
        lastCodes.put("phone".equals(mode) ? r.data("phone") : target, code);
        return answer(0, "ok", obj("duration", CODE_SECONDS));
    }

    private Object verify(ReplacementServer.Request r) {
        String event = r.data("event"), target = target(r);
        int failed = useCode(event, target, r.data("code"));
        if (failed != 0) return answer(failed, "code not valid", null);
        String ticket = token();
        tickets.put(ticket, new Ticket(event, target));
        return answer(0, "ok", obj("ticket", ticket));
    }

    private Object resetPassword(ReplacementServer.Request r, String event) {
        Ticket ticket = tickets.get(r.data("ticket"));
        String target = target(r);
        if (ticket == null || !ticket.event().equals(event) || !ticket.target().equals(target)) return answer(CODE_EXPIRED, "ticket not valid", null);
        Account a = find(event.startsWith("phone") ? "phone" : "email", target);
        if (a == null) return answer(NO_ACCOUNT, "no such account", null);
        tickets.remove(r.data("ticket"));
        a.passwd = r.data("passwd");
        sessions.values().removeIf(s -> s.uin() == a.uin);
        return answer(0, "ok", new JsonObject());
    }

    /** Checks and uses up the code sent for the event to the target: 0, or the error code. */
    private int useCode(String event, String target, String given) {
        Code code = codes.get(event + "|" + target);
        if (code == null || now() > code.until()) return CODE_EXPIRED;
        if (!code.code().equals(given)) return WRONG_CODE;
        codes.remove(event + "|" + target);
        return 0;
    }

    /** The phone (as area code + "+" + number, the form the app keeps) or the mail of a request. */
    private static String target(ReplacementServer.Request r) {
        if (r.data("phone") != null) return r.data("area_code") + "+" + r.data("phone");
        return r.data("email");
    }

    private Account find(String mode, String value) {
        if (value == null) return null;
        for (Account a : byUin.values()) {
            String key = switch (mode) {
                case "uname" -> a.uname;
                case "phone" -> a.phone;
                case "email" -> a.email;
                case "uin" -> String.valueOf(a.uin);
                case "google" -> a.googleId;
                case "facebook" -> a.fbId;
                default -> null;
            };
            if (value.equals(key)) return a;
        }
        return null;
    }

    private Account newAccount(String mode) {
        Account a = new Account();
        a.uin = nextUin++;
        a.mode = mode;
        a.created = now();
        byUin.put(a.uin, a);
        return a;
    }

    private JsonObject loginAnswer(ReplacementServer.Request r, Account a, String mode, Session session, boolean isNew) {
        if (session == null) {
            session = new Session(token(), a.uin, token(), token() + "_" + token());
            sessions.put(session.miniAuth(), session);
        }
        a.lastLogin = now();
        byte[] ip = r.exchange.getRemoteAddress().getAddress().getAddress();
        a.lastIp = ip.length == 4 ? ((ip[0] & 0xffL) << 24) | ((ip[1] & 0xff) << 16) | ((ip[2] & 0xff) << 8) | (ip[3] & 0xff) : 0;
        JsonObject attach = r.json.has("attach") ? r.json.getAsJsonObject("attach") : new JsonObject();
        String channel = attach.has("channel") ? attach.get("channel").getAsString() : String.valueOf(APIID);
        String version = attach.has("app_version") ? attach.get("app_version").getAsString() : "0";
        String name = a.uname != null ? a.uname : a.phone != null ? a.phone : a.email != null ? a.email : String.valueOf(a.uin);
        JsonObject authinfo = obj("Uin", a.uin, "country", "", "isnewuser", isNew, "reg_apiid", APIID,
                "reg_time", a.created, "sign", session.sign(), "token", session.token());
        JsonObject baseinfo = obj("AccountBindTime", a.bindTime, "CreateTime", a.created, "Email", nz(a.email),
                "LastLoginIP", a.lastIp, "LastLoginTime", a.lastLogin, "MiniCoinTotal", a.coins, "Phone", nz(a.phone),
                "RoleInfo", roleInfo(a), "Uin", a.uin, "UinFlag", 0, "apiid", APIID, "auth_pwd", "",
                "bind_country", "", "cltversion", Integer.parseInt(version), "idcard_authed", false,
                "isdeveloper", false, "isfreeze", false, "isloginsafeverify", false, "level", 0, "minibean", 0,
                "minicoin", a.coins, "pkg", new ArrayList<String>(), "production_channelid", Integer.parseInt(channel),
                "production_id", 0, "question", new ArrayList<List<String>>(), "bind", bind(a));
        JsonObject miniToken = obj("apiid", APIID, "app_version", version, "auth_ip", r.exchange.getRemoteAddress().getAddress().getHostAddress(),
                "auth_mode", mode, "auth_pwd", "", "auth_sign", session.sign(), "auth_ts", (int) now(), "bind_mark", "",
                "channel", channel, "client_type", attach.has("client_type") ? attach.get("client_type").getAsString() : "android",
                "cltversion", Integer.parseInt(version), "country", "", "country_os", "", "device_apn", "",
                "device_id", attach.has("device_id") ? attach.get("device_id").getAsString() : "", "device_plat", 2,
                "device_ts", "", "env", attach.has("env") ? attach.get("env").getAsInt() : 10, "lang", "",
                "name", name, "nick", a.nickname, "uin", a.uin, "uin_ts", (int) a.created, "utc_offset", 0, "zone", "");
        return answer(0, "ok", obj("authinfo", authinfo, "baseinfo", baseinfo, "mini_auth", session.miniAuth(), "mini_token", miniToken));
    }

    /** The UserAccountBean shape; module names the parts wanted ("role", "bind"). */
    private static JsonObject userInfo(Account a, String module) {
        JsonObject info = obj("CreateTime", a.created, "RoleInfo", roleInfo(a), "Uin", a.uin);
        if (module.contains("role")) info.add("role", obj("iconurl", a.iconurl, "sex", a.sex, "profile_id", a.profileId, "uin_mode", a.mode));
        if (module.contains("bind")) info.add("bind", bind(a));
        return info;
    }

    private static JsonObject roleInfo(Account a) {
        return obj("Model", 0, "NickName", a.nickname, "SkinID", 0, "SkinIDTime", 0);
    }

    private static JsonObject bind(Account a) {
        return obj("uname", a.uname, "email", a.email, "phone", a.phone,
                "facebook", a.fbId == null ? null : obj("id", a.fbId, "nickname", nz(a.fbName)),
                "google", a.googleId == null ? null : obj("id", a.googleId, "isBind", true));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private String token() {
        return String.format("%016x%016x", random.nextLong(), random.nextLong());
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
