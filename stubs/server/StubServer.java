package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the app's backend, which can't be had here: an HTTP server on 127.0.0.1 that
 * answers every NetworkInterface call from data.json beside this file. The records of a call are
 * the array under its name (or under the name its string points to); those whose same-named fields
 * equal all the query parameters are answered in the server's form.
 */
public class StubServer {
    private final HttpServer server;
    private final JsonObject data;

    /** Starts on the given port, or on a free one for 0. */
    public StubServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/data.json"))) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonElement records = data.get(path.substring(path.lastIndexOf('/') + 1));
        if (records != null && records.isJsonPrimitive()) {
            records = data.get(records.getAsString());
        }
        if (records == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Map<String, String> query = new TreeMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(URLDecoder.decode(nameValue[0], "UTF-8"),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        JsonArray matches = new JsonArray();
        for (JsonElement record : records.getAsJsonArray()) {
            boolean match = true;
            for (Map.Entry<String, String> filter : query.entrySet()) {
                JsonElement field = record.getAsJsonObject().get(filter.getKey());
                match &= field != null && field.getAsString().equals(filter.getValue());
            }
            if (match) {
                matches.add(record);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("responseStatus", matches.size() > 0 ? "1" : "0");
        body.addProperty("responseMessage", matches.size() > 0 ? "Success" : "No record found");
        body.add("data", matches);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
