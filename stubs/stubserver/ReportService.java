/*
 * Part of the stand-in server (see ReplacementServer): the log host and the package host, kept in
 * memory. POST /logpost/v1 (ReportTrackingManager's uploads) takes raw text, one
 * social_client_log##<common fields>##<private fields> record a line, keeps the records, and answers
 * {"time": server seconds, "ip": the caller's address, "country": the country the records give}.
 * The package host (UpdatePkgs) serves /pkg/<version>/pkg.cfg, a JSON list of {name, md5}, and each
 * package listed there: one small zip, made here.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.ReplacementServer.obj;

public class ReportService {
    /** The records taken, and those refused while down, in the order they came. */
    public final List<String> records = new CopyOnWriteArrayList<>(), refused = new CopyOnWriteArrayList<>();
    /** The paths asked of the package host. */
    public final List<String> pkgRequests = new CopyOnWriteArrayList<>();
    /** The packages of the package host, by name. */
    public final Map<String, byte[]> packages = new TreeMap<>();
    /** While a test sets it, the log host fails every upload, as a host that is down does. */
    public volatile boolean down;

    void register(ReplacementServer server) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("base/main.lua"));
            out.write("print('base package')\n".getBytes(StandardCharsets.UTF_8));
        }
        packages.put("base.zip", zip.toByteArray());
        server.route("/logpost/v1", this::log).route("/pkg/*", this::pkg);
    }

    private Object log(ReplacementServer.Request r) {
        String[] lines = new String(r.body, StandardCharsets.UTF_8).split("\n");
        String country = "";
        for (String line : lines) {
            String[] parts = line.split("##", -1);
            if (parts.length != 3 || !parts[0].equals("social_client_log")) {
                throw new IllegalArgumentException("not a record: " + line);
            }
            country = parts[1].split("\\|", -1)[8];
        }
        if (down) {
            refused.addAll(List.of(lines));
            throw new IllegalStateException("log host down");
        }
        records.addAll(List.of(lines));
        return obj("time", System.currentTimeMillis() / 1000,
                "ip", r.exchange.getRemoteAddress().getAddress().getHostAddress(), "country", country);
    }

    private Object pkg(ReplacementServer.Request r) throws Exception {
        pkgRequests.add(r.path);
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (!name.equals("pkg.cfg")) {
            if (!packages.containsKey(name)) throw new FileNotFoundException(r.path);
            return packages.get(name);
        }
        List<Object> cfg = new ArrayList<>();
        for (Map.Entry<String, byte[]> p : packages.entrySet()) {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(p.getValue());
            cfg.add(obj("name", p.getKey(), "md5", String.format("%032x", new BigInteger(1, md5))));
        }
        return cfg;
    }
}
