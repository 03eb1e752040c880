/*
 * Part of the stand-in server (see ReplacementServer): the API host's games (/api/star/game/v1/index,
 * /more, /recent), the map host's map info (/miniw/map/ get_single_map_info, get_map_list_info) and
 * the joined communities (/miniw/app_comment query_attention_top, query_attention_more), kept in
 * memory. A community is a map's community (its id is the map's wid). The catalogue (maps, the
 * recommended games), a play (which the game engine reports) and joining a community (done in the
 * web pages) are not calls of the app: addMap, addGame, play and join do them. Likes are made in the
 * web pages too, and none are held. Users are taken from the MN-AUTH session (AccountService).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ReplacementServer.answer;
import static stubserver.ReplacementServer.obj;

public class GameService {
    static final int MORE_PAGE = 10, RECENT_PAGE = 10, TOP_COMMUNITIES = 5, COMMUNITY_PAGE = 12;

    static class MapInfo {
        final String wid, name, memo;
        long plays;
        final List<Long> members = new ArrayList<>();

        MapInfo(String wid, String name, String memo) {
            this.wid = wid;
            this.name = name;
            this.memo = memo;
        }
    }

    record Game(String id, String name, List<String> wids) {}

    private final AccountService accounts;
    private final Map<String, MapInfo> maps = new LinkedHashMap<>();
    private final Map<String, Game> games = new LinkedHashMap<>();
    private final Map<Long, List<String>> recent = new LinkedHashMap<>();  // latest first
    private final Map<Long, List<String>> joined = new LinkedHashMap<>();  // latest first

    public GameService(AccountService accounts) {
        this.accounts = accounts;
    }

    void register(ReplacementServer server) {
        for (String path : new String[]{"/api/star/game/v1/index", "/api/star/game/v1/more", "/api/star/game/v1/recent", "/miniw/map/"}) {
            server.route(path, this::handle);
        }
        server.route("/miniw/app_comment", this::community);
    }

    /** Adds a map (wid numeric) to the catalogue. */
    public synchronized void addMap(String wid, String name, String memo) {
        maps.put(wid, new MapInfo(wid, name, memo));
    }

    /** Adds or replaces a recommended game row with its maps; rows list in the order first added. */
    public synchronized void addGame(String id, String name, String... wids) {
        games.put(id, new Game(id, name, List.of(wids)));
    }

    /** The user played the map: it counts a play and comes first in the user's recent list. */
    public synchronized void play(long uin, String wid) {
        maps.get(wid).plays++;
        List<String> list = recent.computeIfAbsent(uin, k -> new ArrayList<>());
        list.remove(wid);
        list.add(0, wid);
    }

    /** The user joins the community of the map. */
    public synchronized void join(long uin, String wid) {
        List<String> list = joined.computeIfAbsent(uin, k -> new ArrayList<>());
        if (!list.contains(wid)) {
            list.add(0, wid);
            maps.get(wid).members.add(uin);
        }
    }

    private synchronized Object handle(ReplacementServer.Request r) {
        if (r.path.equals("/miniw/map/")) return map(r);
        AccountService.Account a = accounts.user(r);
        if (a == null) return answer(AccountService.BAD_TOKEN, "not logged in", null);
        switch (r.path) {
            case "/api/star/game/v1/index":
                return answer(0, "ok", gameData(new ArrayList<>(games.values()), payloadLang(r)));
            case "/api/star/game/v1/more": {
                Game game = games.get(r.query.getOrDefault("id", ""));
                if (game == null) return answer(-1, "no such module", null);
                List<String> page = after(game.wids(), r.query.get("wid"), MORE_PAGE);
                return answer(0, "ok", gameData(List.of(new Game(game.id(), game.name(), page)), r.query.getOrDefault("lang", "")));
            }
            case "/api/star/game/v1/recent": {
                List<String> list = recent.getOrDefault(a.uin, List.of());
                int offset = Math.min(Math.max(0, Integer.parseInt(r.query.getOrDefault("offset", "0"))), list.size());
                List<String> page = list.subList(offset, Math.min(list.size(), offset + RECENT_PAGE));
                JsonObject players = new JsonObject();
                for (String wid : page) players.addProperty(wid, maps.get(wid).plays);
                return answer(0, "ok", obj("wids", page, "players", players));
            }
            default: return answer(-1, "unknown path", null);
        }
    }

    /** The map host: answers the map info itself, not in the {code, msg, data} envelope. */
    private Object map(ReplacementServer.Request r) {
        String urlBase = r.base() + "/image/map/";
        switch (r.query.getOrDefault("act", "")) {
            case "get_single_map_info": {
                MapInfo map = maps.get(r.query.getOrDefault("fn", ""));
                if (map == null) return obj("ret", 1, "msg", "no such map");
                JsonObject detail = detail(map);
                detail.add("urls", ReplacementServer.GSON.toJsonTree(List.of(urlBase)));
                return detail;
            }
            case "get_map_list_info": {
                JsonObject all = obj("urls", List.of(urlBase));
                for (String wid : r.query.getOrDefault("fn_list", "").split("-")) {
                    if (maps.containsKey(wid)) all.add(wid, detail(maps.get(wid)));
                }
                return all;
            }
            default: return obj("ret", 1, "msg", "unknown act");
        }
    }

    /** The joined communities; other acts of this path pass on to the service routed before (null). */
    private synchronized Object community(ReplacementServer.Request r) {
        String act = r.query.getOrDefault("act", "");
        if (!act.equals("query_attention_top") && !act.equals("query_attention_more")) return null;
        AccountService.Account a = accounts.user(r);
        if (a == null) return answer(AccountService.BAD_TOKEN, "not logged in", null);
        List<String> list = joined.getOrDefault(a.uin, List.of());
        if (act.equals("query_attention_top")) return answer(0, "ok", communities(list.subList(0, Math.min(TOP_COMMUNITIES, list.size())), r));
        int from = Math.min(list.size(), Math.max(0, Integer.parseInt(r.query.getOrDefault("page", "0"))) * COMMUNITY_PAGE);
        List<String> page = list.subList(from, Math.min(list.size(), from + COMMUNITY_PAGE));
        return answer(0, "ok", obj("att_data", communities(page, r), "total_att", list.size()));
    }

    private List<JsonObject> communities(List<String> wids, ReplacementServer.Request r) {
        List<JsonObject> items = new ArrayList<>();
        for (String wid : wids) {
            MapInfo map = maps.get(wid);
            // total_att as a string of digits: the app reads it with toString().toLongOrNull()
            items.add(obj("id1", wid, "map_name", map.name, "thumb", r.base() + "/image/map/1/" + wid + "/thumb.png", "total_att", String.valueOf(map.members.size())));
        }
        return items;
    }

    private JsonObject gameData(List<Game> rows, String lang) {
        JsonObject players = new JsonObject();
        List<JsonObject> list = new ArrayList<>();
        for (Game g : rows) {
            list.add(obj("id", g.id(), "name", g.name(), "wids", g.wids()));
            for (String wid : g.wids()) {
                MapInfo map = maps.get(wid);
                players.addProperty(wid, map == null ? 0 : map.plays);
            }
        }
        return obj("games", list, "lang", lang, "players", players);
    }

    /** The map's info as the map host gives it; the thumbnail is urls[0] + node/dir/thumb_md5.png. */
    private static JsonObject detail(MapInfo map) {
        return obj("wid", Long.parseLong(map.wid),
                "normal", obj("name", map.name, "memo", map.memo, "node", 1, "dir", map.wid, "thumb_md5", "thumb"),
                "comment", obj("play_count", map.plays, "download_count", map.plays));
    }

    /** Up to size items of the list after the given one (from the start when it is null or absent). */
    private static List<String> after(List<String> list, String last, int size) {
        int from = last == null ? 0 : list.indexOf(last) + 1;
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static String payloadLang(ReplacementServer.Request r) {
        String payload = r.header("MN-PAYLOAD");
        for (String pair : payload == null ? new String[0] : payload.split("&")) {
            if (pair.startsWith("lang=")) return pair.substring(5);
        }
        return "";
    }
}
