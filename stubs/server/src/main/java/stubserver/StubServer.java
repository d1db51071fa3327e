package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for the app's server, which can't be had: answers every API path the app calls
 * (JSON or multipart POST, answered with the app's error_code/error_msg envelope) from its own
 * seed data and the records requests create, and serves the pictures it hands out under files/.
 * Listens on 127.0.0.1 only.
 */
public final class StubServer {

    /** One API path. */
    interface Route {
        JsonObject handle(Req r);
    }

    static JsonObject ok(String message) {
        return reply("success", message);
    }

    /** The envelope every answer carries: error_code ("success" or an error) and error_msg. */
    static JsonObject reply(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_msg", message);
        return o;
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();

    private StubServer(int port) throws IOException {
        new Catalogue(store).addTo(routes);
        new Accounts(store).addTo(routes);
        new Social(store).addTo(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(executor);
    }

    /** Starts a server on the loopback port given (0 picks a free one). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    /** "http://127.0.0.1:port/": the base URL the app's server setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.baseUrl());
    }

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("files/")) {
                byte[] data;
                synchronized (store) {
                    data = store.file(path.substring(6));
                }
                send(ex, data == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", data == null ? new byte[0] : data);
                return;
            }
            if (!path.endsWith("/")) path += "/";
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort()) + "/";
            Route route = routes.get(path);
            JsonObject answer;
            int status = 200;
            if (route == null || !"POST".equals(ex.getRequestMethod())) {
                status = 404;
                answer = reply("not_found", "Unknown path " + path);
            } else {
                try {
                    Req req = new Req(base, ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
                    synchronized (store) {
                        answer = route.handle(req);
                    }
                } catch (Req.Fail f) {
                    answer = reply(f.code, f.getMessage());
                } catch (RuntimeException e) {
                    answer = reply("param_error", "Bad request: " + e.getMessage());
                }
            }
            send(ex, status, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
