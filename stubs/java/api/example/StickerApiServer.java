package api.example;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the sticker API server (not rebuilt), on 127.0.0.1:8080, which the hosts file
 * stubs/hosts names api.example. GET /v2/{category}/{countryCode} answers the entries of
 * catalogue.json with that category and country; GET /files/{name} serves files/{name}.
 */
public class StickerApiServer {
    private static final String STARTED = "stickerApiServer.started";

    /**
     * Starts the server once per JVM, whichever class loader asks.
     */
    public static synchronized void start(final File root) throws IOException {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/v2/", exchange -> {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            JsonArray answer = new JsonArray();
            try (Reader reader = Files.newBufferedReader(new File(root, "catalogue.json").toPath(), StandardCharsets.UTF_8)) {
                for (JsonElement element : new JsonParser().parse(reader).getAsJsonArray()) {
                    JsonObject entry = element.getAsJsonObject();
                    if (parts.length == 4 && entry.get("category").getAsString().equals(parts[2])
                            && entry.get("country").getAsString().equals(parts[3])) {
                        answer.add(entry);
                    }
                }
            }
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/files/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/files/".length());
            File file = new File(root, "files/" + name);
            if (name.contains("/") || !file.isFile()) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            }
        });
        server.start();
        System.setProperty(STARTED, "true");
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
