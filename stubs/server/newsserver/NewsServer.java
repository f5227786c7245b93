// Stand-in for the news server, which can't be had here: on 127.0.0.1 it serves the list endpoint from
// data/news.json, and every other path as the file of that name under data/ (thumbnails, pages).
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class NewsServer {
    private static final Path DATA = Paths.get("stubs/server/data");
    public final HttpServer server;
    private final JsonArray news;

    public NewsServer() throws IOException {
        news = JsonParser.parseString(Files.readString(DATA.resolve("news.json"))).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/prod-api/api/work/life/list", this::list);
        server.createContext("/", exchange -> {
            Path file = DATA.resolve(exchange.getRequestURI().getPath().substring(1));
            if (Files.isRegularFile(file)) {
                send(exchange, 200, Files.readAllBytes(file));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The page pageNum (from 1) of pageSize rows among the items whose status is the status parameter.
     */
    private void list(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        JsonObject reply = new JsonObject();
        int pageNum;
        int pageSize;
        try {
            pageNum = Integer.parseInt(query.get("pageNum"));
            pageSize = Integer.parseInt(query.get("pageSize"));
        } catch (NumberFormatException e) {
            pageNum = pageSize = 0;
        }
        if (pageNum < 1 || pageSize < 1 || query.get("status") == null) {
            reply.addProperty("code", 400);
            reply.addProperty("msg", "参数错误：pageNum、pageSize须为正整数，status不能为空");
        } else {
            JsonArray kept = new JsonArray();
            news.forEach(item -> {
                if (item.getAsJsonObject().get("status").getAsString().equals(query.get("status"))) {
                    kept.add(item);
                }
            });
            JsonArray rows = new JsonArray();
            for (int i = (pageNum - 1) * pageSize; i < Math.min(kept.size(), pageNum * pageSize); i++) {
                rows.add(kept.get(i));
            }
            reply.addProperty("code", 200);
            reply.addProperty("msg", "查询成功");
            reply.addProperty("total", kept.size());
            reply.add("rows", rows);
        }
        send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
