/*
 * Stand-in for the radio API server, which can't be had here. It serves on 127.0.0.1 the two calls
 * that the app makes, computed on each request from a JSON data file ({"categories": [...],
 * "radios": [...]}, each radio with the cid of its category):
 *   services/api.php?get_category_index           the categories, as a JSON array
 *   services/api.php?get_category_detail&id=<cid>  the radios of that category, as a JSON array
 * Anything else is answered 404.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class RadioApiStub {

    /** Starts the server on 127.0.0.1:port (0 takes a free port). */
    public static HttpServer start(final String dataFile, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            if (!exchange.getRequestURI().getPath().equals("/services/api.php") || query == null) {
                send(exchange, 404, "[]");
                return;
            }
            List<String> params = Arrays.asList(query.split("&"));
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
            if (params.contains("get_category_index")) {
                send(exchange, 200, data.get("categories").toString());
            } else if (params.contains("get_category_detail")) {
                JsonArray radios = new JsonArray();
                for (JsonElement radio : data.getAsJsonArray("radios")) {
                    if (params.contains("id=" + radio.getAsJsonObject().get("cid").getAsString())) {
                        radios.add(radio);
                    }
                }
                send(exchange, 200, radios.toString());
            } else {
                send(exchange, 404, "[]");
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
