// Stand-in for the app's outside servers, all on 127.0.0.1: the licence service (21009, 21101),
// the notice service (21010) and the movie-image host (8090) live here; the update, content,
// heartbeat/link-service and local P2P engine stand-ins are the other classes of this package.
// Our own code written from the app's callers; data comes from the data directory.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServers {
    static File data;
    private static final List<Closeable> open = new ArrayList<>();
    private static final List<HttpServer> https = new ArrayList<>();
    private static ExecutorService pool;

    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "stubs/server/data"));
        System.out.println("stand-in servers running on 127.0.0.1 with data " + data);
        Thread.currentThread().join();
    }

    public static synchronized void start(File dataDir) {
        if (pool != null) return;
        data = dataDir.getAbsoluteFile();
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in"); t.setDaemon(true); return t; });
        try {
            tcp(21009, StandInServers::refuseLogin);
            tcp(21101, StandInServers::refuseLogin);
            tcp(21010, StandInServers::notices);
            HeartbeatServer.load();
            tcp(21004, new HeartbeatServer()::serve);
            tcp(21006, new HeartbeatServer()::serve);
            http(8000, new UpdateServer());
            http(8088, new ContentServer());
            http(9908, new EngineServer());
            http(8090, ex -> {
                String path = ex.getRequestURI().getPath();
                if (path.startsWith("/res/")) sendFile(ex, file("img", path.substring("/res/".length())), "image/png");
                else send(ex, 404, "text/plain", "not found");
            });
        } catch (IOException e) {
            stop();
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        for (HttpServer s : https) s.stop(0);
        https.clear();
        for (Closeable c : open) { try { c.close(); } catch (IOException ignored) { } }
        open.clear();
        if (pool != null) pool.shutdownNow();
        pool = null;
    }

    /** Licence: reads the login packet and always refuses with "e|2" (wrong code or MAC). */
    static void refuseLogin(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        if (in.read(new byte[1024]) <= 0) return;
        s.getOutputStream().write(packet(0xF3, 0, 0, "e|2"));
        while (in.read(new byte[256]) > 0) { }
    }

    /** Notices: request [code,0,0,seq] -> [code,0,seq] + that sequence's notice text. */
    static void notices(Socket s) throws IOException {
        byte[] b = new byte[64];
        int n;
        while ((n = s.getInputStream().read(b)) > 0) {
            if (n < 4) continue;
            String text = props("notices.properties").getProperty(String.valueOf(b[3] & 0xff), "");
            s.getOutputStream().write(packet(b[0] & 0xff, 0, b[3], text));
        }
    }

    static byte[] packet(int type, int flags, int seq, String text) {
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        byte[] p = new byte[3 + t.length];
        p[0] = (byte) type; p[1] = (byte) flags; p[2] = (byte) seq;
        System.arraycopy(t, 0, p, 3, t.length);
        return p;
    }

    interface Conn { void handle(Socket s) throws IOException; }

    static synchronized void tcp(int port, Conn conn) throws IOException {
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        open.add(ss);
        pool.execute(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket s = ss.accept();
                    synchronized (StandInServers.class) { open.add(s); }
                    pool.execute(() -> {
                        try (Socket c = s) { conn.handle(c); } catch (IOException ignored) { }
                        synchronized (StandInServers.class) { open.remove(s); }
                    });
                } catch (IOException e) { return; }
            }
        });
    }

    static void http(int port, HttpHandler h) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        s.createContext("/", ex -> { try { h.handle(ex); } finally { ex.close(); } });
        s.setExecutor(pool);
        s.start();
        https.add(s);
    }

    static File file(String... parts) {
        File f = data;
        for (String p : parts) f = new File(f, p);
        return f;
    }

    static Properties props(String name) throws IOException {
        Properties p = new Properties();
        try (InputStreamReader r = new InputStreamReader(new FileInputStream(file(name)), StandardCharsets.UTF_8)) { p.load(r); }
        return p;
    }

    static List<String[]> rows(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String l : Files.readAllLines(file(name).toPath(), StandardCharsets.UTF_8))
            if (!l.isBlank() && !l.startsWith("#")) rows.add(l.split("\\|"));
        return rows;
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    /** Serves a data file with its Content-Length; 404 when it is not a file inside the data dir. */
    static long sendFile(HttpExchange ex, File f, String type) throws IOException {
        if (!f.isFile() || !f.getCanonicalPath().startsWith(data.getCanonicalPath() + File.separator)) {
            send(ex, 404, "text/plain", "not found");
            return 0;
        }
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
        return f.length();
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String json(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }
}
