// Stand-in for the local ForceTV P2P engine's HTTP API (127.0.0.1:9908): switch_chan remembers
// the channel, the api calls answer, and /<id>.ts streams the stream file for the switched
// channel only; the reported download rate is what it has streamed since the switch.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

public class EngineServer implements HttpHandler {
    private static volatile String switched;
    private static volatile long switchedAt;
    private static volatile long served;

    /** The channel id of the last switch_chan, or null when none or stopped. */
    public static String getSwitchedChannel() { return switched; }

    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = StandInServers.query(ex);
        String id = q.getOrDefault("id", "");
        String text;
        if (path.equals("/cmd.xml") && "switch_chan".equals(q.get("cmd"))) {
            switched = id;
            switchedAt = System.currentTimeMillis();
            served = 0;
            text = "<result cmd=\"switch_chan\" id=\"" + StandInServers.xml(id) + "\" ret=\"0\"/>";
        } else if (path.equals("/api") && "query_chan_data_info".equals(q.get("func"))) {
            text = "<chan id=\"" + StandInServers.xml(id) + "\" state=\"" + (id.equals(switched) ? "playing" : "idle") + "\"/>";
        } else if (path.equals("/api") && "query_chan_p2p_info".equals(q.get("func"))) {
            String ch = switched;
            long secs = Math.max(1, (System.currentTimeMillis() - switchedAt) / 1000);
            text = ch == null ? "<chan id=\"\"/>" : "<chan id=\"" + StandInServers.xml(ch) + "\">\n<node ip=\"127.0.0.1\" port=\"9906\"/>\n"
                    + "<download flowkbps=\"" + (served * 8 / 1000 / secs) + "\"/>\n<upload flowkbps=\"0\"/>\n</chan>";
        } else if (path.equals("/api") && "stop_chan".equals(q.get("func"))) {
            if (id.equals(switched)) switched = null;
            text = "<result func=\"stop_chan\" ret=\"0\"/>";
        } else if (path.equals("/api") && "stop_all_chan".equals(q.get("func"))) {
            switched = null;
            text = "<result func=\"stop_all_chan\" ret=\"0\"/>";
        } else if (path.equals("/api") && "set_up_flow".equals(q.get("func"))) {
            text = "<result func=\"set_up_flow\" id=\"" + StandInServers.xml(id) + "\" max=\"" + StandInServers.xml(q.getOrDefault("max", ""))
                    + "\" avg=\"" + StandInServers.xml(q.getOrDefault("avg", "")) + "\" ret=\"0\"/>";
        } else if (path.endsWith(".ts") && path.substring(1, path.length() - 3).equals(switched)) {
            served += StandInServers.sendFile(ex, StandInServers.file("stream.ts"), "video/mp2t");
            return;
        } else {
            StandInServers.send(ex, 404, "text/plain", "not found");
            return;
        }
        StandInServers.send(ex, 200, "text/xml", text);
    }
}
