// Stand-in for the heartbeat server (www.heartbeat-host.example:21004) and the link service
// (www.link-service.example:21006): each 0xE1 heartbeat "code|mac|value" gets
// [225, flags, sequence] + the serial of that code; a newer connection with the same code makes
// the older one get [227,0,0]; 0xE2 (offline) or a closed connection drops the code's connection.
package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HeartbeatServer {
    private static final Map<String, String> serials = new ConcurrentHashMap<>();
    /** Every stream key handed out; the content stand-in serves an .m3u8 only for one of these. */
    static final Set<String> keys = ConcurrentHashMap.newKeySet();
    private static volatile int flags = 1;
    private static volatile int sequence = 0;
    private static final SecureRandom random = new SecureRandom();
    private final Map<String, Socket> current = new ConcurrentHashMap<>();

    static void load() throws IOException {
        serials.clear();
        keys.clear();
        Properties p = StandInServers.props("heartbeat.properties");
        flags = Integer.parseInt(p.getProperty("flags", "1").trim());
        sequence = Integer.parseInt(p.getProperty("sequence", "0").trim());
    }

    /** 1: the key is the serial; 2: the key is md5 hex of the upper-cased serial. */
    public static void setFlags(int f) { flags = f; }

    /** The notice sequence number put in the next 225 packets (0 = no notice). */
    public static void setNoticeSequence(int seq) { sequence = seq; }

    /** The serial handed out to this activation code, or null before its first heartbeat. */
    public static String getSerial(String code) { return serials.get(code); }

    /** The ?key= value the app builds from this code's serial under the current flags. */
    public static String getStreamKey(String code) {
        String serial = serials.get(code);
        return serial == null ? null : key(serial, flags);
    }

    static String key(String serial, int f) {
        return f == 2 ? StandInServers.md5(serial.toUpperCase().getBytes(StandardCharsets.UTF_8)) : serial;
    }

    void serve(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        byte[] b = new byte[1024];
        String code = null;
        try {
            int n;
            while ((n = in.read(b)) > 0) {
                if (n < 4) continue;
                String[] parts = new String(b, 3, n - 3, StandardCharsets.UTF_8).split("\\|");
                code = parts[0];
                if ((b[0] & 0xff) == 0xE2) {
                    current.remove(code, s);
                    continue;
                }
                if ((b[0] & 0xff) != 0xE1) continue;
                Socket older = current.put(code, s);
                if (older != null && older != s) {
                    write(older, StandInServers.packet(227, 0, 0, ""));
                    older.close();
                }
                String serial = serials.computeIfAbsent(code, c -> newSerial());
                int f = flags;
                keys.add(key(serial, f));
                write(s, StandInServers.packet(225, f, sequence, serial));
            }
        } finally {
            if (code != null) current.remove(code, s);
        }
    }

    private static void write(Socket s, byte[] p) {
        try {
            synchronized (s) { s.getOutputStream().write(p); }
        } catch (IOException ignored) {
            // the other end is gone
        }
    }

    private static String newSerial() {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }
}
