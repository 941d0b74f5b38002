// Stand-in for the SDK's order server: a small HTTP server on 127.0.0.1 that checks the signed form and keeps orders and events in memory.
package com.syverio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OrderServer {
    /** System property key (+ port) holding the bound HttpServer, shared by every class loader (Robolectric sandbox) in the JVM. */
    private static final String BOUND = OrderServer.class.getName() + ".port.";
    private static OrderServer running;

    private final int port;
    private HttpServer server;
    private String appId;
    private String appKey;
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> events = new ArrayList<>();

    private OrderServer(int port) { this.port = port; }

    /** Binds 127.0.0.1 on baseUrl's port, or reuses the running server there with the new app id and key and no state. */
    public static synchronized OrderServer start(String baseUrl, String appId, String appKey) {
        int port = URI.create(baseUrl).getPort();
        if (port < 0) port = 80;
        if (running != null && running.port != port) running.stop();
        if (running == null) running = new OrderServer(port);
        synchronized (running) {
            running.appId = appId;
            running.appKey = appKey;
            running.orders.clear();
            running.events.clear();
        }
        running.serve();
        return running;
    }

    /** Takes the server bound on the port (binding it if none is) and answers through this instance. */
    private void serve() {
        synchronized (System.getProperties()) {
            Object bound = System.getProperties().get(BOUND + port);
            if (bound instanceof HttpServer) {
                server = (HttpServer) bound;
                server.removeContext("/");
            } else {
                try {
                    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                } catch (IOException e) {
                    throw new UncheckedIOException("cannot bind 127.0.0.1:" + port, e);
                }
                server.start();
                System.getProperties().put(BOUND + port, server);
            }
            server.createContext("/", this::handle);
        }
    }

    public void stop() {
        synchronized (OrderServer.class) {
            if (running == this) running = null;
        }
        synchronized (System.getProperties()) {
            if (System.getProperties().get(BOUND + port) == server) System.getProperties().remove(BOUND + port);
        }
        server.stop(0);
    }

    public synchronized List<Map<String, String>> orders() {
        List<Map<String, String>> copy = new ArrayList<>();
        orders.values().forEach(order -> copy.add(new LinkedHashMap<>(order)));
        return copy;
    }

    public synchronized List<Map<String, String>> events() {
        List<Map<String, String>> copy = new ArrayList<>();
        events.forEach(event -> copy.add(new LinkedHashMap<>(event)));
        return copy;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean known = path.equals("/order/create") || path.equals("/event") || path.startsWith("/pay-notify/huawei/");
        if (!known || !"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] answer = answer(path, body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized String answer(String path, String body) {
        Map<String, String> params = verified(body);
        if (params == null) return fail("bad sign");
        if (path.equals("/order/create")) {
            if (!String.valueOf(appId).equals(params.get("appId"))) return fail("bad appId");
            String tradeNo = "XG" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
            params.put("tradeNo", tradeNo);
            params.put("paid", "false");
            orders.put(tradeNo, params);
            return "{\"result\":0,\"tradeNo\":\"" + tradeNo + "\"}";
        }
        if (path.equals("/event")) {
            events.add(params);
            return "{\"result\":0}";
        }
        if (!path.equals("/pay-notify/huawei/" + appId + "/v1")) return fail("bad appId");
        Map<String, String> order = orders.get(params.get("orderId"));
        if (order == null) return fail("unknown order");
        order.put("paid", "true");
        params.forEach(order::putIfAbsent);
        return "{\"result\":0}";
    }

    private static String fail(String msg) {
        return "{\"result\":1,\"msg\":\"" + msg + "\"}";
    }

    /** The form's parameters, URL-decoded, when the HmacSHA256 sign after the last "&sign=" matches; else null. */
    private Map<String, String> verified(String body) {
        int at = body.lastIndexOf("&sign=");
        if (at < 0 || appKey == null || appKey.isEmpty()) return null;
        String content = body.substring(0, at);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String expected = HexFormat.of().formatHex(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
            if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8),
                    body.substring(at + 6).getBytes(StandardCharsets.UTF_8))) return null;
        } catch (GeneralSecurityException e) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : content.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }
}
