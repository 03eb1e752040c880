/*
 * Part of the stand-in server (see ReplacementServer): the API host's image uploads, kept in memory.
 * /api/star/user/v1/image takes an avatar and answers its full image_url; /api/star/user/v1/cover
 * takes the session user's cover and answers its name, which /userinfo then gives back. Both take
 * the multipart "file" part. The image host (AppHelper.URL_IMAGE, /image/<name>) serves what was
 * uploaded, and the figures that /role/social_create_cfg lists, drawn here as plain coloured squares.
 * The community host's notice of a new name and avatar (/miniw/app_comment notify_name_update) is
 * taken for the session user: the stand-in's posts read names from the account itself.
 */
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static stubserver.ReplacementServer.answer;
import static stubserver.ReplacementServer.obj;

public class ImageService {
    private final AccountService accounts;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private long next = 1;

    public ImageService(AccountService accounts) {
        this.accounts = accounts;
    }

    void register(ReplacementServer server) throws IOException {
        Color[] colours = {Color.RED, Color.ORANGE, Color.GREEN, Color.BLUE, Color.MAGENTA};
        for (int i = 0; i < colours.length; i++) {
            BufferedImage figure = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int p = 0; p < 64 * 64; p++) figure.setRGB(p % 64, p / 64, colours[i].getRGB());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(figure, "png", png);
            images.put("figure/" + i + ".png", png.toByteArray());
        }
        server.route("/api/star/user/v1/image", r -> upload(r, false));
        server.route("/api/star/user/v1/cover", r -> upload(r, true));
        server.route("/miniw/app_comment", r -> !"notify_name_update".equals(r.query.get("act")) ? null
                : accounts.user(r) == null ? answer(AccountService.BAD_TOKEN, "not logged in", null) : answer(0, "ok", obj()));
        server.route("/image/*", r -> {
            byte[] image = images.get(r.path.substring("/image/".length()));
            return image != null ? image : answer(-1, "no such image", null);
        });
    }

    private Object upload(ReplacementServer.Request r, boolean cover) {
        AccountService.Account a = accounts.user(r);
        if (a == null) return answer(AccountService.BAD_TOKEN, "not logged in", null);
        byte[] file = filePart(r);
        if (file == null || file.length == 0) return answer(-1, "no file", null);
        String name;
        synchronized (this) {
            name = (cover ? "cover/" : "avatar/") + a.uin + "-" + next++ + ".png";
        }
        images.put(name, file);
        if (!cover) return answer(0, "ok", obj("image_url", r.base() + "/image/" + name));
        synchronized (accounts) {
            a.cover = name;
        }
        return answer(0, "ok", obj("cover", name));
    }

    /** The content of the multipart body's part named "file". */
    static byte[] filePart(ReplacementServer.Request r) {
        String type = r.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return null;
        byte[] boundary = ("\r\n--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body, headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // each part follows a boundary (the first one has no CRLF before it): headers, a blank line, content
        for (int start = find(body, boundary, 0, 2); start >= 0; ) {
            int head = find(body, headEnd, start, 0);
            int end = head < 0 ? -1 : find(body, boundary, head, 0);
            if (end < 0) return null;
            if (new String(body, start, head - start, StandardCharsets.UTF_8).contains("name=\"file\"")) {
                return java.util.Arrays.copyOfRange(body, head, end - boundary.length);
            }
            start = end;
        }
        return null;
    }

    /** The index just past the first match of needle (skipping its first skip bytes) from from, or -1. */
    private static int find(byte[] hay, byte[] needle, int from, int skip) {
        outer:
        for (int i = from; i + needle.length - skip <= hay.length; i++) {
            for (int j = skip; j < needle.length; j++) if (hay[i + j - skip] != needle[j]) continue outer;
            return i + needle.length - skip;
        }
        return -1;
    }
}
