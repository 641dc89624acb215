// Stand-in for the app's REST server: an in-process HTTP server on 127.0.0.1 that serves the
// endpoints of Api.java (and the Qiniu form upload) from in-memory data seeded from /seed.json.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** One endpoint: gets the request, returns what to send back. */
    public interface Handler {
        Reply handle(Ctx c) throws Exception;
    }

    /** A registered route: method, path pattern split in segments, whether a token is needed. */
    private static class Route {
        String method;
        String[] segments;
        boolean open;
        Handler handler;
    }

    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;

    public StubServer(Store store) {
        this.store = store;
        AuthRoutes.register(this);
        UserRoutes.register(this);
        TeamRoutes.register(this);
        ExamRoutes.register(this);
        UploadRoutes.register(this);
        EventRoutes.register(this);
        PerformanceRoutes.register(this);
        MentorRoutes.register(this);
        PeopleRoutes.register(this);
        TargetRoutes.register(this);
    }

    /** Starts a server with the seed data on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        StubServer server = new StubServer(Store.fromSeed());
        server.listen(port);
        return server;
    }

    /** Start from the command line: port from args[0] (default 8080); runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("Stand-in server at " + server.baseUrl());
        Thread.currentThread().join();
    }

    /**
     * Adds an endpoint that needs "Authorization: Bearer <token>". The path has no leading slash;
     * a segment "{name}" matches one path segment, a last segment "{name*}" matches the rest.
     */
    public void route(String method, String path, Handler handler) {
        add(method, path, false, handler);
    }

    /** Adds an endpoint that anyone may call (no token). */
    public void open(String method, String path, Handler handler) {
        add(method, path, true, handler);
    }

    private void add(String method, String path, boolean open, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.segments = path.isEmpty() ? new String[0] : path.split("/");
        r.open = open;
        r.handler = handler;
        routes.add(r);
    }

    public Store store() {
        return store;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to this phone (null if none or already used). */
    public String smsCode(String phone) {
        return store.smsCode(phone);
    }

    /** Size in bytes of the upload stored under key, as text, or null if there is none. */
    public String uploaded(String key) {
        byte[] data = file(key);
        return data == null ? null : String.valueOf(data.length);
    }

    /** The bytes of the upload stored under key, or null. */
    public byte[] file(String key) {
        Store.StoredFile f = store.file(key);
        return f == null ? null : f.data;
    }

    private void listen(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Handles one exchange: find the route, check the token, run the handler, send the reply. */
    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, Reply.br(500, String.valueOf(e), null));
        }
        send(ex, reply);
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        String[] segments = path.isEmpty() ? new String[0] : path.split("/");
        for (Route r : routes) {
            if (!r.method.equals(ex.getRequestMethod())) {
                continue;
            }
            Map<String, String> params = match(r.segments, segments);
            if (params == null) {
                continue;
            }
            Ctx c = new Ctx(ex, store, params, readAll(ex.getRequestBody()));
            // The store's lock covers the whole handler, so handlers can use plain code.
            synchronized (store) {
                if (!r.open) {
                    Store.User user = store.userByToken(c.bearer());
                    if (user == null) {
                        return Reply.error(401, Reply.status("401", "请重新登录"));
                    }
                    c.user = user;
                }
                return r.handler.handle(c);
            }
        }
        System.err.println("stub server: no route for " + ex.getRequestMethod() + " " + path);
        return Reply.error(404, Reply.status("404", "no route " + ex.getRequestMethod() + " " + path));
    }

    /** Matches path segments against a pattern; returns the "{name}" values, or null. */
    private static Map<String, String> match(String[] pattern, String[] path) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.startsWith("{") && p.endsWith("*}")) {
                if (i >= path.length) {
                    return null;
                }
                String rest = String.join("/", Arrays.copyOfRange(path, i, path.length));
                params.put(p.substring(1, p.length() - 2), Ctx.decodePath(rest));
                return params;
            }
            if (i >= path.length) {
                return null;
            }
            if (p.startsWith("{") && p.endsWith("}")) {
                params.put(p.substring(1, p.length() - 1), Ctx.decodePath(path[i]));
            } else if (!p.equals(path[i])) {
                return null;
            }
        }
        return pattern.length == path.length ? params : null;
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        byte[] body = reply.body;
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head || body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            return is.readAllBytes();
        }
    }
}
