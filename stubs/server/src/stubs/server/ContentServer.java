// Stand-in for the content server (madata url:port, 127.0.0.1:8088, paths under /Tarast/):
// the playback login that issues a username and token per device, the category and channel XML,
// the DES-encrypted P2P link, images, HLS playlists guarded by the heartbeat's stream key, and
// the Special screens' package and channel JSON with their streams.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ContentServer implements HttpHandler {
    private static final String XML = "text/xml; charset=utf-8";
    private static final String JSON = "application/json; charset=utf-8";
    /** mac -> {username, token}; username -> token. */
    private static final Map<String, String[]> byMac = new ConcurrentHashMap<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final AtomicInteger issued = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();

    /** The token issued to this username, or null if it was never issued. */
    public static String getToken(String username) { return tokens.get(username); }

    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = StandInServers.query(ex);
        if (path.equals("/Tarast/login") && ex.getRequestMethod().equals("POST")) {
            login(ex);
        } else if (path.startsWith("/Tarast/img/")) {
            StandInServers.sendFile(ex, StandInServers.file("img", path.substring("/Tarast/img/".length())), "image/png");
        } else if (path.startsWith("/Tarast/hls/")) {
            hls(ex, path.substring("/Tarast/hls/".length()), q.get("key"));
        } else if (path.startsWith("/Tarast/special/")) {
            special(ex, path.substring("/Tarast/special/".length()), q.get("pid"));
        } else if (path.equals("/Tarast/epg") || path.startsWith("/Tarast/channel/") || path.equals("/Tarast/p2plink")) {
            String token = tokens.get(q.getOrDefault("username", ""));
            if (token == null) {
                StandInServers.send(ex, 403, "text/plain", "unknown user");
            } else if (path.equals("/Tarast/epg")) {
                StandInServers.sendFile(ex, StandInServers.file("content", "epg.xml"), XML);
            } else if (path.equals("/Tarast/p2plink")) {
                String link = "p2p://p2p.media.example:9906/live/" + q.get("username");
                StandInServers.send(ex, 200, XML, "<root><link>" + des(token, link) + "</link></root>");
            } else {
                StandInServers.sendFile(ex, StandInServers.file("content", path.substring("/Tarast/".length()) + ".xml"), XML);
            }
        } else {
            StandInServers.send(ex, 404, "text/plain", "not found");
        }
    }

    /** Form mac, sn, username, type, key: the same device always gets the same username and token. */
    private void login(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) form.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        String[] user = byMac.computeIfAbsent(form.getOrDefault("mac", ""), m -> {
            String[] u = {"user" + issued.incrementAndGet(), String.format("%016x", random.nextLong())};
            tokens.put(u[0], u[1]);
            return u;
        });
        StandInServers.send(ex, 200, XML, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><success>1</success><username>"
                + StandInServers.xml(user[0]) + "</username><message>ok</message><token>" + user[1] + "</token></root>");
    }

    /** DES/ECB/PKCS5Padding, key = UTF-8 bytes of the token zero-padded or cut to 8; upper-case hex. */
    static String des(String key, String text) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
            StringBuilder sb = new StringBuilder();
            for (byte b : c.doFinal(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** name.m3u8 only with a key the heartbeat handed out; its segments name_N.ts are the stream file. */
    private void hls(HttpExchange ex, String name, String key) throws IOException {
        if (name.endsWith(".ts")) {
            StandInServers.sendFile(ex, StandInServers.file("stream.ts"), "video/mp2t");
        } else if (!name.endsWith(".m3u8") || key == null || !HeartbeatServer.keys.contains(key)) {
            StandInServers.send(ex, 403, "text/plain", "bad key");
        } else {
            String base = name.substring(0, name.length() - ".m3u8".length());
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int i = 0; i < 3; i++) sb.append("#EXTINF:2.0,\n").append(base).append('_').append(i).append(".ts\n");
            StandInServers.send(ex, 200, "application/vnd.apple.mpegurl", sb.toString());
        }
    }

    private void special(HttpExchange ex, String what, String pid) throws IOException {
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/Tarast/";
        List<String[]> channels = StandInServers.rows("special/channels.txt");
        if (what.equals("init")) {
            StandInServers.send(ex, 200, "text/plain", "ok");
        } else if (what.equals("packages")) {
            StringJoiner sj = new StringJoiner(",", "{", "}");
            for (String[] p : StandInServers.rows("special/packages.txt"))
                sj.add(StandInServers.json(p[0]) + ":" + StandInServers.json(p[1]));
            StandInServers.send(ex, 200, JSON, sj.toString());
        } else if (what.startsWith("img/")) {
            StandInServers.sendFile(ex, StandInServers.file("img", "pkg_" + what.substring("img/".length())), "image/png");
        } else if (what.equals("channels")) {
            StringJoiner sj = new StringJoiner(",", "{\"tv_channel\":[", "]}");
            for (String[] c : channels) {
                if (!c[0].equals(pid)) continue;
                StringBuilder sb = new StringBuilder("{\"caption\":").append(StandInServers.json(c[3]))
                  .append(",\"icon_url\":").append(StandInServers.json(base + "img/special_channel.png"))
                  .append(",\"id\":").append(StandInServers.json(c[1]))
                  .append(",\"num_future_epg_days\":\"0\",\"num_past_epg_days\":\"7\"")
                  .append(",\"number\":").append(StandInServers.json(c[2]))
                  .append(",\"streaming_url\":").append(StandInServers.json(base + "special/stream/" + c[1] + ".ts"))
                  .append(",\"tv_categories\":[{\"tv_category_id\":").append(StandInServers.json(c[4])).append("}]}");
                sj.add(sb);
            }
            StandInServers.send(ex, 200, JSON, sj.toString());
        } else if (what.startsWith("stream/") && what.endsWith(".ts")
                && channels.stream().anyMatch(c -> what.equals("stream/" + c[1] + ".ts"))) {
            StandInServers.sendFile(ex, StandInServers.file("stream.ts"), "video/mp2t");
        } else {
            StandInServers.send(ex, 404, "text/plain", "not found");
        }
    }
}
