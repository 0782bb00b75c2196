// Stand-in for the app-update server (updates.example:8000): the version check and the APK download.
// It offers the APK described by data/update/app.properties when its versioncode is higher than
// the app's; md5, appsize and url are computed from the APK file.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;

class UpdateServer implements HttpHandler {
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/app/api/checkupdate")) {
            send(ex, StandInServers.query(ex));
        } else if (path.startsWith("/app/") && path.endsWith(".apk")) {
            StandInServers.sendFile(ex, StandInServers.file("update", path.substring("/app/".length())),
                    "application/vnd.android.package-archive");
        } else {
            StandInServers.send(ex, 404, "text/plain", "not found");
        }
    }

    private void send(HttpExchange ex, Map<String, String> q) throws IOException {
        Properties app = StandInServers.props("update/app.properties");
        int asked = Integer.parseInt(q.getOrDefault("versionCode", "0").trim());
        if (!app.getProperty("packagename").equals(q.get("packageName"))
                || Integer.parseInt(app.getProperty("versioncode").trim()) <= asked) {
            StandInServers.send(ex, 200, "application/json", "{\"status\":0}");
            return;
        }
        File apk = StandInServers.file("update", app.getProperty("file"));
        StringBuilder sb = new StringBuilder("{\"status\":1");
        for (String k : new String[] {"description", "icon", "img", "name", "packagename", "updatecontent", "versionname"})
            sb.append(",\"").append(k).append("\":").append(StandInServers.json(app.getProperty(k, "")));
        sb.append(",\"minsdk\":").append(Integer.parseInt(app.getProperty("minsdk", "1").trim()))
          .append(",\"versioncode\":").append(Integer.parseInt(app.getProperty("versioncode").trim()))
          .append(",\"appsize\":").append(StandInServers.json(String.valueOf(apk.length())))
          .append(",\"md5\":").append(StandInServers.json(StandInServers.md5(Files.readAllBytes(apk.toPath()))))
          .append(",\"url\":").append(StandInServers.json("http://updates.example:8000/app/" + apk.getName()))
          .append('}');
        StandInServers.send(ex, 200, "application/json", sb.toString());
    }
}
