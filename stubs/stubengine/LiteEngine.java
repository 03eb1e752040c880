/*
 * Stand-in for the mini-game engine (its native libraries and the lite/lua side behind
 * AppPlayNatives and AppPlayer's natives), which is native code that isn't rebuilt. Plain: it draws
 * nothing. It answers the lite messages as the engine does, through ClientMethodCommonApi.msgToNative:
 * a player that has started reports lite loaded ("running"), an enter with a scene reports the
 * map's loading done and one without a scene fails, and back leaves lite. AppPlayer.nativeResume and
 * AppPlayNatives.msgToLite / nativeOnBackPressed call it; under Robolectric the player's other
 * natives and library loads do nothing (robolectric.properties instruments com.zentelio.player).
 */
package stubengine;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.syvirex.lib.ClientMethodCommonApi;

public final class LiteEngine {
    private static final Gson GSON = new Gson();
    private static final List<String> sReceived = new CopyOnWriteArrayList<>();
    private static Object sStarted;
    private static int sSeq;

    private LiteEngine() {
    }

    /** The player resumed; the first resume of a player starts lite, which then reports loaded. */
    public static synchronized void onResume(Object player) {
        if (sStarted != player) {
            sStarted = player;
            send("lua-miniwLoadedOK", null);
        }
    }

    /** A message from the app: {from, to, type, seq, needAnswer, data}. */
    public static void msgToLite(String message) {
        sReceived.add(message);
        JsonObject msg = JsonParser.parseString(message).getAsJsonObject();
        if (!"native-enterLite".equals(msg.get("type").getAsString())) {
            return;
        }
        JsonObject data = msg.getAsJsonObject("data");
        if (data == null || !data.has("sceneInfo") || data.getAsJsonObject("sceneInfo").size() == 0) {
            send("lua-mapLoadedFail", Map.of("type", 2, "msg", "no scene to enter"));
        } else {
            send("lua-loading-process", Map.of("process", 100));
            send("lua-loading-close", null);
        }
    }

    public static void onBackPressed() {
        send("lua-liteExited", null);
    }

    /** Every message the app has sent to lite, oldest first. */
    public static List<String> received() {
        return sReceived;
    }

    private static synchronized void send(String type, Map<String, Object> data) {
        JsonObject msg = new JsonObject();
        msg.addProperty("from", "lua");
        msg.addProperty("to", "native");
        msg.addProperty("type", type);
        msg.addProperty("seq", ++sSeq);
        if (data != null) {
            msg.add("data", GSON.toJsonTree(data));
        }
        ClientMethodCommonApi.msgToNative(msg.toString());
    }
}
