/*
 * Serves three endpoints on the host and port of url: /config answers the appid's entry from
 * games.json or 404, /login registers an unseen account with its password and a new userId then
 * checks the password, and /pay answers 402 until paid is set.
 */
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the SDK server (game config, sign-in and billing) on the SDK's bf_server_url.
 * Forms come as POST bodies; a refusal is a 4xx status with a message.
 */
public class SdkServer {

    private final JsonObject games;
    /** account -> {password, userId}, registered at the first login. */
    private final Map<String, String[]> users = new HashMap<>();
    private final HttpServer http;
    /** Billing answers unpaid unless a test sets this. */
    public boolean paid;

    public SdkServer(String url) throws IOException {
        games = JsonParser.parseString(Files.readString(Paths.get("stubs/server/games.json"))).getAsJsonObject();
        URI uri = URI.create(url);
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        http.createContext("/config", exchange -> {
            JsonElement game = games.get(form(exchange).get("appid"));
            answer(exchange, game == null ? 404 : 200, game == null ? "unknown appid" : game.toString());
        });
        http.createContext("/login", exchange -> {
            Map<String, String> form = form(exchange);
            String[] user = users.computeIfAbsent(form.get("account"),
                    account -> new String[] {form.get("password"), String.valueOf(10000 + users.size())});
            if (user[0].equals(form.get("password"))) {
                answer(exchange, 200, new Gson().toJson(Map.of("userId", user[1], "token", UUID.randomUUID().toString())));
            } else {
                answer(exchange, 401, "wrong password");
            }
        });
        http.createContext("/pay", exchange -> answer(exchange, paid ? 200 : 402, paid ? "paid" : "unpaid"));
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            form.put(nameValue[0], URLDecoder.decode(nameValue[nameValue.length - 1], UTF_8));
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
