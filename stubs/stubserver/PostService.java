/*
 * Part of the stand-in server (see ReplacementServer): the community posts and the trends, kept in
 * memory. /miniw/app_comment: get_tag_cfg, comment1 (a new post) and comment1_edit (the author's
 * edit); the tag configuration is not made by any call of the app: addTag makes it. /miniw/posting:
 * the feeds (get_hot_posting2: public trends; get_friend_posting: trends of the users one follows,
 * as far as their visibility lets one see them; get_posting_list: one's own), paged by time ("ct",
 * newest first), prize_posting, setPostingAuth, delete_posting, query_target_relation,
 * get_redpoint_notice_info (an @ in a trend is a notice of type 3 for the user named, a praise one
 * of type 2 for the author) and the trend pictures: /miniw/profile upload_pre_photo names an upload
 * URL on this server, which takes the file and answers its node, add_posting_pic keeps it under its
 * seq (delete_posting_pic drops it, and later seqs move up one), add_posting takes the kept pictures
 * of the seqs it names, and /miniw/pic/<node> serves them. Follows are MessageService's. Users are
 * taken from the MN-AUTH session (AccountService) and must match the uin sent; signatures are not
 * checked.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static stubserver.ReplacementServer.answer;
import static stubserver.ReplacementServer.obj;

public class PostService {
    static final int PAGE = 10;
    // prize_posting: praised already, or not praised
    static final int SAME_STATE = 1, NO_POST = 2, NOT_OWNER = 3;

    /** A community post as the app sent it (title and html decoded). */
    public static class CommunityPost {
        public String id2, id1, map, name, title, html, previewImgs, at;
        public int tag;
        public long uin;
    }

    static class Trend {
        String pid, content;
        long uin, time;
        int authSee;
        List<String> at = new ArrayList<>(), maps = new ArrayList<>();
        List<JsonObject> pics = new ArrayList<>();
        Set<Long> praisers = new HashSet<>();
    }

    private final AccountService accounts;
    private final MessageService messages;
    private final List<JsonObject> tags = new ArrayList<>();
    private final Map<String, CommunityPost> communityPosts = new LinkedHashMap<>();
    private final List<Trend> trends = new ArrayList<>();
    private final Map<Long, TreeMap<Integer, JsonObject>> pendingPics = new HashMap<>();
    private final Map<String, Long> uploadTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JsonObject> notices = new ArrayList<>();
    private long nextId = 1, lastTime;

    public PostService(AccountService accounts, MessageService messages) {
        this.accounts = accounts;
        this.messages = messages;
    }

    void register(ReplacementServer server) {
        server.route("/miniw/app_comment", this::community);
        server.route("/miniw/posting", this::posting);
        server.route("/miniw/profile", this::preUpload);
        server.route("/miniw/upload_pic", this::upload);
        server.route("/miniw/pic/*", r -> files.get(r.path.substring("/miniw/pic/".length())));
    }

    /** Adds a tag to the community tag configuration; returns its id. */
    public synchronized int addTag(String name, String color) {
        tags.add(obj("ID", tags.size() + 1, "default", name, "color", color));
        return tags.size();
    }

    public synchronized List<CommunityPost> communityPosts() {
        return new ArrayList<>(communityPosts.values());
    }

    private AccountService.Account user(ReplacementServer.Request r) {
        AccountService.Account a = accounts.user(r);
        return a != null && String.valueOf(a.uin).equals(r.query.get("uin")) ? a : null;
    }

    private synchronized Object community(ReplacementServer.Request r) {
        String act = r.query.getOrDefault("act", "");
        if (!act.equals("get_tag_cfg") && !act.startsWith("comment1")) return null;
        AccountService.Account a = user(r);
        if (a == null) return answer(AccountService.BAD_TOKEN, "not logged in", null);
        if (act.equals("get_tag_cfg")) return answer(0, "ok", obj("tags_cfg", tags));
        CommunityPost p;
        if (act.equals("comment1_edit")) {
            p = communityPosts.get(r.query.get("id2"));
            if (p == null) return answer(NO_POST, "no such post", null);
            if (p.uin != a.uin) return answer(NOT_OWNER, "not the author", null);
        } else {
            p = new CommunityPost();
            p.id2 = String.valueOf(nextId++);
            p.uin = a.uin;
            p.id1 = r.data("id1");
            p.map = decode(r.data("map"));
            p.name = decode(r.data("name"));
        }
        String title = decode(r.data("title")), text = r.data("text");
        if (title == null || title.isEmpty() || text == null || text.isEmpty()) return answer(-1, "no title or text", null);
        p.title = title;
        p.html = new String(Base64.getUrlDecoder().decode(text), StandardCharsets.UTF_8);
        p.previewImgs = r.data("preview_imgs");
        p.tag = Integer.parseInt(r.query.getOrDefault("tag", "0"));
        p.at = r.query.get("at");
        communityPosts.put(p.id2, p);
        return answer(0, "ok", obj("id2", p.id2));
    }

    private synchronized Object preUpload(ReplacementServer.Request r) {
        if (!"upload_pre_photo".equals(r.query.get("act"))) return null;
        AccountService.Account a = user(r);
        if (a == null) return "error not logged in";
        String token = Long.toHexString(Double.doubleToLongBits(Math.random())) + nextId++;
        uploadTokens.put(token, a.uin);
        return "ok " + r.base() + "/miniw/upload_pic?token=" + token;
    }

    private synchronized Object upload(ReplacementServer.Request r) {
        Long uin = uploadTokens.remove(r.query.getOrDefault("token", ""));
        byte[] file = ImageService.filePart(r);
        if (uin == null || file == null || file.length == 0) return "error no upload";
        String node = uin + "-" + nextId++ + "." + r.query.getOrDefault("ext", "jpg");
        files.put(node, file);
        return "ok node=" + node;
    }

    private synchronized Object posting(ReplacementServer.Request r) {
        AccountService.Account a = user(r);
        if (a == null) return obj("ret", AccountService.BAD_TOKEN, "msg", "not logged in");
        String act = r.query.getOrDefault("act", "");
        TreeMap<Integer, JsonObject> pending = pendingPics.computeIfAbsent(a.uin, k -> new TreeMap<>());
        switch (act) {
            case "get_hot_posting2":
            case "get_friend_posting":
            case "get_posting_list":
                return feed(a.uin, act, Long.parseLong(r.query.getOrDefault("ct", "0")));
            case "add_posting_pic": {
                String node = r.query.getOrDefault("node", "");
                if (!files.containsKey(node) || !node.startsWith(a.uin + "-")) return obj("ret", -1, "msg", "no such upload");
                int seq = Integer.parseInt(r.query.get("seq"));
                pending.put(seq, obj("dir", "", "ext", r.query.get("ext"), "md5", r.query.get("md5"), "node", node,
                        "state", "0", "url", r.base() + "/miniw/pic/" + node));
                return obj("ret", 0, "seq", seq);
            }
            case "delete_posting_pic": {
                int seq = Integer.parseInt(r.query.get("seq"));
                if (pending.remove(seq) == null) return obj("ret", -1, "msg", "no such picture");
                for (Integer later : new ArrayList<>(pending.tailMap(seq).keySet())) pending.put(later - 1, pending.remove(later));
                return obj("ret", 0);
            }
            case "add_posting": return publish(r, a.uin, pending);
            case "query_target_relation": {
                JsonObject relations = new JsonObject();
                for (String uin : r.query.getOrDefault("target_list", "").split(",")) {
                    if (uin.matches("\\d+")) relations.addProperty(uin, messages.relation(a.uin, Long.parseLong(uin)));
                }
                return obj("ret", 0, "data", relations);
            }
            case "get_redpoint_notice_info": {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject n : notices) if (n.get("to").getAsLong() == a.uin) mine.add(n);
                return obj("ret", 0, "data", obj("rep_list", mine));
            }
            default: break;
        }
        Trend t = null;
        for (Trend each : trends) if (each.pid.equals(r.query.get("pid"))) t = each;
        if (t == null || !visible(t, a.uin)) return obj("ret", NO_POST, "msg", "no such trend");
        switch (act) {
            case "prize_posting": {
                boolean praise = "1".equals(r.query.get("prize"));
                if (praise == t.praisers.contains(a.uin)) return obj("ret", SAME_STATE, "msg", "unchanged");
                if (praise) {
                    t.praisers.add(a.uin);
                    notice(t.uin, 2, a.uin, t.pid);
                } else {
                    t.praisers.remove(a.uin);
                }
                return obj("ret", 0, "data", obj("prize_count", t.praisers.size()));
            }
            case "setPostingAuth":
            case "delete_posting": {
                if (t.uin != a.uin) return obj("ret", NOT_OWNER, "msg", "not the author");
                if (act.equals("delete_posting")) trends.remove(t);
                else t.authSee = Integer.parseInt(r.query.get("pauth"));
                return obj("ret", 0);
            }
            default: return obj("ret", -1, "msg", "unknown act");
        }
    }

    private Object publish(ReplacementServer.Request r, long uin, TreeMap<Integer, JsonObject> pending) {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(r.body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
        }
        Trend t = new Trend();
        t.content = form.getOrDefault("content", "");
        if (t.content.trim().isEmpty()) return obj("ret", -1, "msg", "no content");
        t.uin = uin;
        t.time = lastTime = Math.max(System.currentTimeMillis() / 1000, lastTime + 1);
        t.pid = uin + "_" + t.time;
        t.authSee = Integer.parseInt(r.query.getOrDefault("auth_see", "0"));
        for (String seq : form.getOrDefault("seq", "").split(",")) {
            JsonObject pic = seq.matches("\\d+") ? pending.get(Integer.parseInt(seq)) : null;
            if (pic != null) t.pics.add(pic);
        }
        for (int i = 1; i <= 6; i++) {
            String web = form.get("web_pic" + i);
            if (web != null) t.pics.add(obj("dir", "", "ext", "", "md5", "", "node", "", "state", "0", "url", web));
        }
        pending.clear();
        for (String at : r.query.getOrDefault("notice_uins", "").split(",")) {
            if (at.matches("\\d+")) {
                t.at.add(at);
                notice(Long.parseLong(at), 3, uin, t.pid);
            }
        }
        for (String map : r.query.getOrDefault("map_list", "").split("_")) if (!map.isEmpty()) t.maps.add(map);
        trends.add(t);
        return obj("ret", 0, "data", obj("pid", t.pid));
    }

    private Object feed(long viewer, String act, long ct) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject roles = new JsonObject();
        long last = ct;
        for (int i = trends.size() - 1; i >= 0 && list.size() < PAGE; i--) {
            Trend t = trends.get(i);
            if (ct > 0 && t.time >= ct) continue;
            boolean wanted = switch (act) {
                case "get_hot_posting2" -> t.authSee == 0;
                case "get_friend_posting" -> (messages.relation(viewer, t.uin) & 0x10) != 0 && visible(t, viewer);
                default -> t.uin == viewer;
            };
            if (!wanted) continue;
            list.add(obj("auth_see", t.authSee, "comment_count", 0, "content", t.content, "at_uins", t.at, "pic_list", t.pics,
                    "map_list", t.maps, "pid", t.pid, "prize_count", t.praisers.size(), "share", 0));
            AccountService.Account author = accounts.byUin(t.uin);
            if (author != null) {
                roles.add(String.valueOf(t.uin), obj("NickName", author.nickname, "head_id", author.profileId, "uin", t.uin,
                        "RoleExtra", obj("iconurl", author.iconurl == null ? "" : author.iconurl, "profile_id", author.profileId, "sex", author.sex)));
            }
            last = t.time;
        }
        return obj("ret", 0, "data", obj("ct", last, "list", list, "role_info_list", roles));
    }

    /** 0 everyone, 1 friends and fans (those who follow the author), 2 friends, 3 the author alone. */
    private boolean visible(Trend t, long viewer) {
        if (t.uin == viewer || t.authSee == 0) return true;
        int relation = messages.relation(viewer, t.uin);
        return t.authSee == 1 ? (relation & 0x10) != 0 : t.authSee == 2 && (relation & 0x08) != 0;
    }

    private void notice(long to, int type, long from, String pid) {
        if (to != from) notices.add(obj("to", to, "type", type, "status", 0, "uin", from, "pid", pid, "time", System.currentTimeMillis() / 1000));
    }

    private static String decode(String s) {
        return s == null ? null : URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
