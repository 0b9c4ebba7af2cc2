/*
 * Stand-in for the game's online score server, which is not rebuilt: an HTTP server on 127.0.0.1
 * that keeps the scores it is sent in memory. It runs in its own process, outside the MIDlet:
 *   java stubs/scoreserver/ScoreServer.java [port]      (port 8765 by default)
 * SubmitScore.asp?name=N&score=S records N and S; ShowScore.asp?top=T answers the best T of them,
 * highest first, as "name~~score~~name~~score".
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScoreServer {

    private static final List<Object[]> scores = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wapsite/SubmitScore.asp", exchange -> {
            Map<String, String> query = query(exchange);
            synchronized (scores) {
                scores.add(new Object[] { query.get("name"), Integer.valueOf(query.get("score")) });
            }
            answer(exchange, "OK");
        });
        server.createContext("/wapsite/ShowScore.asp", exchange -> {
            int top = Integer.parseInt(query(exchange).getOrDefault("top", "10"));
            StringBuilder body = new StringBuilder();
            synchronized (scores) {
                scores.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
                for (int i = 0; i < Math.min(top, scores.size()); i++) {
                    body.append(i == 0 ? "" : "~~").append(scores.get(i)[0]).append("~~").append(scores.get(i)[1]);
                }
            }
            answer(exchange, body.toString());
        });
        server.start();
        System.out.println("score server on http://127.0.0.1:" + port);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
