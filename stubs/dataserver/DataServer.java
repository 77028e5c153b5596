// Stand-in for the app's data server (www.league-data.example and www.stats-feed.example), which
// these machines cannot reach: a small HTTP server on 127.0.0.1 that serves a data folder.
// A GET or POST of /DIR/NAME.php answers the JSON array in DIR/NAME.json; with the parameters
// stage and num it answers only that match's rows, from the file named without "_match".
// Any other path answers the file itself (logos, app icons); what the folder lacks answers 404.
// Start: DataServer DATA_FOLDER [PORT], port 80 unless told otherwise.
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class DataServer {

    public static HttpServer start(final File dir, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                try {
                    body = answer(dir, exchange.getRequestURI());
                } catch (Exception e) {
                    body = null;
                }
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    static byte[] answer(File dir, URI uri) throws Exception {
        String path = uri.getPath();
        if (!path.endsWith(".php")) {
            File file = new File(dir, path);
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        }
        Map<String, String> params = new HashMap<String, String>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String stage = params.get("stage");
        String num = params.get("num");
        String name = path.substring(0, path.length() - ".php".length());
        if (stage != null && num != null) {
            name = name.replace("_match", "");
        }
        File file = new File(dir, name + ".json");
        if (!file.isFile()) {
            return null;
        }
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        if (stage == null || num == null) {
            return text.getBytes("UTF-8");
        }
        JSONArray all = new JSONArray(text);
        JSONArray rows = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            if (stage.equals(row.optString("stage")) && num.equals(row.optString("num"))) {
                rows.put(row);
            }
        }
        return rows.toString().getBytes("UTF-8");
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 80);
    }
}
