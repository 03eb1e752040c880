/*
 * Part of the stand-in server (see ReplacementServer): the app's friend and chat service, kept in
 * memory. HTTP: the socket allocator /minilb/alloc and the friend host /server/friend (send_chat_msg,
 * attention_friend, query_friend_list, query_friend_apply_list, get_user_count). The gate: a
 * websocket server on this machine (Java-WebSocket), started on the first allocation, that the
 * allocator names; it speaks TLS (wss) with its own self-signed certificate (for 127.0.0.1 and
 * localhost; key pair and certificate made at start by the JDK's keytool into gateKeyStore, which a
 * client must trust: TestServer points javax.net.ssl.trustStore at it). It takes the app's frames
 * (JSON arrays, byte-scrambled as SocketDataHelper does), answers heartbeats and the buddysvr
 * queries (friend_check_newchat, chat_query, batch_friend_info), and pushes to connected users: a
 * sent chat to its receiver, a follow to the followed user, online and offline to friends. Users
 * are friends when each follows the other. Requests are taken as the user of their MN-AUTH session
 * (AccountService); other signatures are not checked.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static stubserver.ReplacementServer.answer;
import static stubserver.ReplacementServer.obj;

public class MessageService {
    // result codes as the app reads them (FriendServerHelper, MessageChatActivity)
    static final int NOT_FRIEND = 15, ALREADY_FOLLOWED = 16, NOT_FOLLOWED = 17;
    private static final int[] ENCKEY = {0, 0, 0, 0}; // the key SocketDataHelper uses
    /** The password of gateKeyStore. */
    public static final String GATE_STORE_PASS = "gatepass";

    record Chat(String msgId, long from, long to, long time, String content, int type, String ext) {}

    private final AccountService accounts;
    private final SecureRandom random = new SecureRandom();
    private final List<Chat> chats = new ArrayList<>();
    private final Map<Long, Set<Long>> follows = new HashMap<>();
    private final Map<String, Long> gateTokens = new HashMap<>();
    private final Map<Long, WebSocket> online = new HashMap<>();
    private Gate gate;
    private long nextMsgId = 1, nextSeq = 1;
    /** The gate's key store (PKCS12, in a temporary folder deleted at exit). */
    public final Path gateKeyStore;

    public MessageService(AccountService accounts) throws IOException {
        this.accounts = accounts;
        gateKeyStore = Files.createTempDirectory("gate").resolve("gate.p12");
        gateKeyStore.getParent().toFile().deleteOnExit();
        gateKeyStore.toFile().deleteOnExit();
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                "-keystore", gateKeyStore.toString(), "-storetype", "PKCS12", "-storepass", GATE_STORE_PASS, "-alias", "gate",
                "-keyalg", "EC", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost").redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.onExit().join().exitValue() != 0) throw new IOException("keytool: " + output);
    }

    void register(ReplacementServer server) {
        server.route("/minilb/alloc", this::alloc);
        server.route("/server/friend", this::friend);
    }

    /** The relation bits of a to b as the app reads them: 0x10 a follows b, 0x08 friends. */
    public synchronized int relation(long a, long b) {
        boolean ab = follows(a, b), ba = follows(b, a);
        return (ab ? 0x10 : 0) | (ab && ba ? 0x08 : 0);
    }

    private boolean follows(long a, long b) {
        return follows.getOrDefault(a, Set.of()).contains(b);
    }

    private synchronized Object alloc(ReplacementServer.Request r) throws Exception {
        AccountService.Account a = accounts.user(r);
        if (a == null || !String.valueOf(a.uin).equals(r.query.get("uid"))) return answer(AccountService.BAD_TOKEN, "not logged in", null);
        if (gate == null) startGate();
        String token = String.format("%016x", random.nextLong());
        gateTokens.values().removeIf(uin -> uin == a.uin); // a new allocation ends the user's earlier one
        gateTokens.put(token, a.uin);
        String host = r.header("Host");
        host = host.startsWith("[") ? host.substring(0, host.indexOf(']') + 1) : host.split(":")[0];
        return answer(0, "ok", obj("host", host + ":" + gate.getPort(), "token", token));
    }

    private void startGate() throws Exception {
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(gateKeyStore.toFile(), GATE_STORE_PASS.toCharArray()), GATE_STORE_PASS.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        // built and started on a daemon thread, so that its threads don't keep the JVM alive
        Thread starter = new Thread(() -> {
            gate = new Gate();
            // its TLS tasks too: Thread::new keeps the daemon state of the gate's thread that asks
            gate.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tls, Executors.newSingleThreadExecutor(Thread::new)));
            gate.setConnectionLostTimeout(0);
            gate.start();
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
        gate.started.await();
    }

    private synchronized Object friend(ReplacementServer.Request r) {
        String cmd = r.query.getOrDefault("cmd", "");
        long uin = number(r.query.get("uin"));
        if (cmd.equals("get_user_count")) {
            long who = r.query.containsKey("des_uin") ? number(r.query.get("des_uin")) : uin;
            long friends = 0, fans = 0;
            for (Map.Entry<Long, Set<Long>> e : follows.entrySet()) {
                if (e.getValue().contains(who)) {
                    fans++;
                    if (follows(who, e.getKey())) friends++;
                }
            }
            return obj("result", 0, "relation", obj("friends", friends, "fans", fans, "follows", follows.getOrDefault(who, Set.of()).size()));
        }
        AccountService.Account me = accounts.user(r);
        long src = cmd.equals("send_chat_msg") || cmd.equals("attention_friend") ? number(r.query.get("src_uin")) : uin;
        if (me == null || me.uin != src) return obj("result", AccountService.BAD_TOKEN);
        long des = number(r.query.get("des_uin"));
        switch (cmd) {
            case "send_chat_msg": {
                if (relation(src, des) != 0x18) return obj("result", NOT_FRIEND);
                Chat chat = new Chat(String.valueOf(nextMsgId++), src, des, now(), r.query.getOrDefault("msg", ""),
                        Integer.parseInt(r.query.getOrDefault("msgtype", "1")), r.query.getOrDefault("extend_data", ""));
                chats.add(chat);
                push(des, "friend.msg", obj("cmd", "chat_notify", "src_uin", src, "des_uin", des, "ts", chat.time(), "msgid", chat.msgId(),
                        "chat_msg", chat.content(), "extend_data", chat.ext(), "msgtype", chat.type(), "online", true));
                return obj("result", 0, "msgid", chat.msgId());
            }
            case "attention_friend": {
                if (accounts.byUin(des) == null || des == src) return obj("result", -1);
                boolean follow = "1".equals(r.query.get("op_type"));
                if (follow == follows(src, des)) return obj("result", follow ? ALREADY_FOLLOWED : NOT_FOLLOWED);
                if (follow) {
                    follows.computeIfAbsent(src, k -> new HashSet<>()).add(des);
                    // a follow back accepts the other's application; a first follow applies
                    if (follows(des, src)) push(des, "friend.msg", obj("cmd", "accepted_notify", "src_uin", src));
                    else push(des, "friend.msg", obj("cmd", "applyed_notify", "src_uin", src));
                } else {
                    follows.get(src).remove(des);
                }
                return obj("result", 0);
            }
            case "query_friend_list": {
                List<JsonObject> list = new ArrayList<>();
                for (long other : follows.getOrDefault(src, Set.of())) list.add(obj("uin", other, "relation", relation(src, other)));
                return obj("result", 0, "friend_list", list);
            }
            case "query_friend_apply_list": {
                List<JsonObject> list = new ArrayList<>();
                for (Map.Entry<Long, Set<Long>> e : follows.entrySet()) {
                    if (e.getValue().contains(src) && !follows(src, e.getKey())) list.add(obj("uin", e.getKey()));
                }
                return obj("result", 0, "beapply_list", list);
            }
            default: return obj("result", -1);
        }
    }

    // ---- the gate ----

    private class Gate extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Gate() {
            super(new InetSocketAddress("127.0.0.1", 0));
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            Map<String, String> query = new HashMap<>();
            String raw = URI.create(handshake.getResourceDescriptor()).getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            synchronized (MessageService.this) {
                Long uin = gateTokens.get(query.getOrDefault("token", ""));
                if (uin == null || !String.valueOf(uin).equals(query.get("uid"))) {
                    conn.close(1008, "bad token");
                    return;
                }
                conn.setAttachment(uin);
                online.put(uin, conn);
                notifyFriends(uin, "online");
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            Long uin = conn.getAttachment();
            synchronized (MessageService.this) {
                if (uin != null && online.get(uin) == conn) {
                    online.remove(uin);
                    notifyFriends(uin, "offline");
                }
            }
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            // the app sends binary frames only
        }

        @Override
        public void onMessage(WebSocket conn, ByteBuffer bytes) {
            byte[] data = new byte[bytes.remaining()];
            bytes.get(data);
            JsonArray frame = JsonParser.parseString(new String(scramble(data, false), StandardCharsets.UTF_8)).getAsJsonArray();
            if (frame.size() == 2) {
                // [0, 1] is the heartbeat; [11, seq] acknowledges a push
                if (frame.get(0).getAsInt() == 0 && frame.get(1).getAsInt() == 1) send(conn, "[1,1,0,null,null]");
                return;
            }
            Long uin = conn.getAttachment();
            if (uin == null) return;
            String method = frame.get(2).getAsString();
            JsonArray args = frame.get(5).isJsonArray() ? frame.get(5).getAsJsonArray() : new JsonArray();
            JsonElement result = buddy(uin, method, args);
            if (result == null) return;
            JsonArray reply = new JsonArray();
            reply.add(1);
            reply.add(frame.get(1));
            reply.add(method);
            reply.add(frame.get(3));
            reply.add(now());
            JsonArray codeAndResult = new JsonArray();
            codeAndResult.add(0);
            codeAndResult.add(result);
            reply.add(codeAndResult);
            send(conn, reply.toString());
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            ex.printStackTrace();
        }
    }

    /** The answer to a buddysvr request of the user, or null for an unknown method. */
    private synchronized JsonElement buddy(long uin, String method, JsonArray args) {
        switch (method) {
            case "friend_check_newchat": {
                // args: [[uin, time of the last message the app holds from it], ...]
                Map<Long, Long> since = new HashMap<>();
                for (JsonElement e : args) since.put(e.getAsJsonArray().get(0).getAsLong(), e.getAsJsonArray().get(1).getAsLong());
                Set<Long> senders = new HashSet<>();
                for (Chat c : chats) {
                    if (c.to() == uin && c.time() > since.getOrDefault(c.from(), 0L)) senders.add(c.from());
                }
                return ReplacementServer.GSON.toJsonTree(senders);
            }
            case "chat_query": {
                // args: [uin]; the messages it sent to the user: [from, time, msgid, content, msgtype, extend_data]
                long from = args.get(0).getAsLong();
                JsonArray list = new JsonArray();
                for (Chat c : chats) {
                    if (c.from() == from && c.to() == uin) {
                        list.add(ReplacementServer.GSON.toJsonTree(List.of(c.from(), c.time(), c.msgId(), c.content(), c.type(), c.ext())));
                    }
                }
                return list;
            }
            case "batch_friend_info": {
                // args: [[uin, ...], withStatus]
                JsonObject infos = new JsonObject();
                for (JsonElement e : args.get(0).getAsJsonArray()) {
                    boolean isOnline = online.containsKey(e.getAsLong()) && relation(uin, e.getAsLong()) == 0x18;
                    infos.add(e.getAsString(), obj("online", isOnline));
                }
                return infos;
            }
            default: return null;
        }
    }

    private void notifyFriends(long uin, String state) {
        JsonArray status = new JsonArray();
        status.add(ReplacementServer.GSON.toJsonTree(List.of(state)));
        for (long other : online.keySet()) {
            if (relation(uin, other) == 0x18) push(other, "friend.notify", String.valueOf(uin), status);
        }
    }

    /** Sends a push ([11, "client", "push", seq, ts, [kind, ...]]) to the user if connected. */
    private void push(long uin, String kind, Object... args) {
        WebSocket conn = online.get(uin);
        if (conn == null) return;
        JsonArray payload = new JsonArray();
        payload.add(kind);
        for (Object arg : args) payload.add(ReplacementServer.GSON.toJsonTree(arg));
        JsonArray frame = new JsonArray();
        frame.add(11);
        frame.add("client");
        frame.add("push");
        frame.add(nextSeq++);
        frame.add(now());
        frame.add(payload);
        send(conn, frame.toString());
    }

    private static void send(WebSocket conn, String text) {
        if (conn.isOpen()) conn.send(scramble(text.getBytes(StandardCharsets.UTF_8), true));
    }

    /** SocketDataHelper's scrambling: each byte rotated left 3 then XORed with the key, or back. */
    static byte[] scramble(byte[] in, boolean encrypt) {
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; i++) {
            int c = in[i] & 0xff;
            out[i] = (byte) (encrypt ? ((c << 3 | c >> 5) & 0xff) ^ ENCKEY[i % 4]
                    : (((c ^ ENCKEY[i % 4]) << 5) | ((c ^ ENCKEY[i % 4]) >> 3)) & 0xff);
        }
        return out;
    }

    private static long number(String s) {
        return s != null && s.matches("\\d+") ? Long.parseLong(s) : 0;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
