/**
 * Stand-in for the app's promo-code / paid-user server (the real one cannot be had): a small HTTP
 * server on this machine's loopback address, started by the code or test that needs it, with
 * ServerClient's setting "server_base_url" pointed at baseUrl(). It refuses every promo code
 * ({"valid":false,"code":40000}) and every paid-user post ({"result":"fail"}); a request without
 * its fields gets 400. Nothing it answers marks the app paid.
 */
package app.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class LocalPromoServer {
    public static final int CODE_NOT_VALID = 40000;

    private final HttpServer server;

    public LocalPromoServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/checkPromoCode.php", exchange -> {
            Map<String, String> form = readForm(exchange);
            if (!form.containsKey("promoCode")) {
                send(exchange, 400, "{\"error\":\"promoCode missing\"}");
            } else {
                send(exchange, 200, "{\"valid\":false,\"code\":" + CODE_NOT_VALID + "}");
            }
        });
        server.createContext("/addPaidUser.php", exchange -> {
            Map<String, String> form = readForm(exchange);
            if (!form.containsKey("purchaseType") || !form.containsKey("deviceId")) {
                send(exchange, 400, "{\"error\":\"fields missing\"}");
            } else {
                send(exchange, 200, "{\"result\":\"fail\"}");
            }
        });
    }

    public String start() {
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        String body = out.toString("UTF-8");
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
