// Stand-in for the game's online server (player registration, password check, score upload and
// the online ranking page). It runs on this machine's loopback address only and keeps everything
// in memory.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests (form-encoded POST body, UTF-8; the answer is a plain-text number):
 * POST /register name, password: 0 registered, 1 name taken, 2 name or password missing.
 * POST /check name, password: 0 they match a registered player, 1 they do not.
 * POST /score name, level, moves, time: stores the score, 0 (2 when a value is missing).
 * GET /ranking: HTML page with the stored scores, per level, by moves then time.
 */
public class GameServer {

    private final HttpServer server;
    private final Map<String, String> players = new HashMap<>();
    private final List<String[]> scores = new ArrayList<>();

    private GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1 at the port (0: any free port). */
    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    public static void main(String[] args) throws IOException {
        GameServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8642);
        System.out.println("game server on http://127.0.0.1:" + s.getPort() + "/");
    }

    /** The port actually bound. */
    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Copies of the stored scores, in arrival order, each {name, level, moves, time}. */
    public synchronized List<String[]> scores() {
        List<String[]> copy = new ArrayList<>();
        for (String[] score : scores) {
            copy.add(score.clone());
        }
        return copy;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            try (InputStream in = exchange.getRequestBody()) {
                parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            }
            String answer;
            String type = "text/plain; charset=utf-8";
            int status = 200;
            synchronized (this) {
                switch (path) {
                    case "/register":
                        answer = register(params.get("name"), params.get("password"));
                        break;
                    case "/check":
                        answer = check(params.get("name"), params.get("password"));
                        break;
                    case "/score":
                        answer = score(params.get("name"), params.get("level"), params.get("moves"), params.get("time"));
                        break;
                    case "/ranking":
                        answer = ranking();
                        type = "text/html; charset=utf-8";
                        break;
                    default:
                        answer = "not found";
                        status = 404;
                }
            }
            Map<String, String> shown = new LinkedHashMap<>(params);
            shown.computeIfPresent("password", (k, v) -> "***");
            System.out.println(exchange.getRequestMethod() + " " + path + " " + shown + " -> " + status
                    + (type.startsWith("text/plain") ? " " + answer : ""));
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private String register(String name, String password) {
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            return "2";
        }
        if (players.containsKey(name)) {
            return "1";
        }
        players.put(name, password);
        return "0";
    }

    private String check(String name, String password) {
        return name != null && password != null && password.equals(players.get(name)) ? "0" : "1";
    }

    private String score(String name, String level, String moves, String time) {
        if (name == null || level == null || moves == null || time == null) {
            return "2";
        }
        scores.add(new String[] {name, level, moves, time});
        return "0";
    }

    private String ranking() {
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<title>Online ranking</title></head><body>\n<h1>Online ranking</h1>\n");
        if (scores.isEmpty()) {
            html.append("<p>No scores yet.</p>\n");
        }
        String[] levelNames = {"Level 0 (easy)", "Level 1 (normal)", "Level 2 (hard)"};
        for (int level = 0; level < levelNames.length; level++) {
            List<String[]> rows = new ArrayList<>();
            for (String[] score : scores) {
                if (score[1].equals(Integer.toString(level))) {
                    rows.add(score);
                }
            }
            rows.sort(Comparator.<String[]>comparingLong(s -> number(s[2])).thenComparingLong(s -> number(s[3])));
            html.append("<h2>").append(levelNames[level]).append("</h2>\n<table border=\"1\">\n")
                    .append("<tr><th>#</th><th>name</th><th>moves</th><th>time (ms)</th></tr>\n");
            int place = 1;
            for (String[] s : rows) {
                html.append("<tr><td>").append(place++).append("</td><td>").append(escape(s[0]))
                        .append("</td><td>").append(escape(s[2])).append("</td><td>").append(escape(s[3]))
                        .append("</td></tr>\n");
            }
            html.append("</table>\n");
        }
        return html.append("</body></html>\n").toString();
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
