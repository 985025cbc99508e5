/*
 * Stand-in for the app's backend, which cannot be had: a small HTTP server (JDK com.sun.net.httpserver + gson)
 * keeping its state in memory (State), loaded from resources/seed.json. Compiled with the tests.
 *
 * start() starts one server per class loader on a free port of 127.0.0.1 and points the JVM at it:
 * dorteto.server (YunRequest swaps scheme, host and port for it, also for Retrofit's base URL), http.proxyHost and
 * http.proxyPort (Glide and Picasso reach it as a proxy; absolute targets "GET http://x.example/y" are routed by path).
 * Robolectric may load this class in several sandboxes: each start() points the properties at its own server.
 * reset() reloads the seed. Tests read the state in-process through state().
 *
 * Route API
 * - An area is a class of this package with a static add(Map<String, Route> routes) that puts its paths,
 *       routes.put("/user/user/selectInfo", AccountRoutes::selectInfo);
 *   and one line in AREAS below.
 * - A Route gets a Req and returns the reply's data (a Map, List, JsonElement, User, String..., or null);
 *   the envelope {"success":true,"code":"200000","message":"操作成功","data":...} is added here.
 *   To refuse it throws new Fail("why") (code "400000") or new Fail(code, "why").
 * - req.param("phone") reads a parameter whatever the encoding (query string, form, JSON, multipart), "" when
 *   absent; req.file("idCardImage") the bytes of a multipart file; req.user() the user of the "token" header,
 *   or Fail code "400001" when the token is unknown or expired; req.state() the state, where an area keeps its
 *   own records through req.state().area(LedgerRoutes.Book.class, LedgerRoutes.Book::new).
 * - Seed content: req.state().rows("notices") lists a collection of seed.json; req.where(rows, "type") keeps
 *   the rows whose fields equal the non-empty params of those names; req.page(rows) answers the page asked by
 *   the params page and size as {records, total, size, current, pages}.
 * - A path that names a file and has no route (.../x.png, .../app.apk) answers the bytes of resources/files/x.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public final class StubServer {
    /** The areas, each adding its routes. */
    private static final List<Consumer<Map<String, Route>>> AREAS = Arrays.asList(
            AccountRoutes::add,
            LedgerRoutes::add,
            ScriptRoutes::add,
            TeamRoutes::add,
            MainRoutes::add,
            WalletRoutes::add);

    /** Writes money as strings ("1000.00"), as the screens show it. */
    static final Gson GSON = new GsonBuilder().registerTypeAdapter(BigDecimal.class,
            (JsonSerializer<BigDecimal>) (value, type, context) -> new JsonPrimitive(value.toPlainString())).create();

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static HttpServer server;
    private static State state;

    private StubServer() {
    }

    public static synchronized void start() {
        if (server == null) {
            AREAS.forEach(area -> area.accept(ROUTES));
            state = new State();
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(job -> {
                Thread thread = new Thread(job, "StubServer");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
        String port = String.valueOf(server.getAddress().getPort());
        System.setProperty("dorteto.server", "http://127.0.0.1:" + port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    /** Reloads the seed: every user, token, code and record made since is gone. */
    public static synchronized void reset() {
        state = new State();
    }

    /** The state, as the last request left it. */
    public static synchronized State state() {
        return state;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Route route = ROUTES.get(path);
            if (route == null) {
                serveFile(exchange, path);
                return;
            }
            Req req = new Req(exchange);
            JsonObject reply = new JsonObject();
            synchronized (StubServer.class) {
                req.state = state;
                try {
                    Object data = route.answer(req);
                    reply.addProperty("success", true);
                    reply.addProperty("code", "200000");
                    reply.addProperty("message", "操作成功");
                    reply.add("data", GSON.toJsonTree(data));
                } catch (Fail fail) {
                    reply = failure(fail.code, fail.getMessage());
                }
            }
            send(exchange, 200, "application/json;charset=UTF-8", GSON.toJson(reply));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json;charset=UTF-8", GSON.toJson(failure("500000", e.toString())));
        } finally {
            exchange.close();
        }
    }

    private static void serveFile(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        InputStream in = name.contains(".") ? StubServer.class.getResourceAsStream("/files/" + name) : null;
        if (in == null) {
            System.out.println("StubServer: no route " + exchange.getRequestMethod() + " " + path);
            send(exchange, 404, "application/json;charset=UTF-8", GSON.toJson(failure("404000", "no route " + path)));
            return;
        }
        try (InputStream file = in) {
            String type = URLConnection.guessContentTypeFromName(name);
            send(exchange, 200, type == null ? "application/octet-stream" : type, Req.readAll(file));
        }
    }

    private static JsonObject failure(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
