// Stand-in for the app's backend (part of stubs/, not the real server): a JDK HttpServer on the
// loopback that routes on the path alone and answers in the app's {errorCode, errorInfo, result}
// envelope, from the state loaded from stubs/server/seed.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** One endpoint: returns the envelope's result (or a {@link Reply}), or throws {@link Fail}. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A refused request: answered as {"errorCode": code, "errorInfo": info, "errorDesc": info}. */
    public static final class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String info) {
            super(info);
            this.code = code;
        }
    }

    /** A raw answer (file bytes, or a JSON body with another HTTP status). */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A request: its path, its parameters from the query and the url-encoded body, its tokens. */
    public static final class Req {
        public final String method, path, rawQuery;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Values of the "token" header first, then of the "token" parameters. */
        public final List<String> tokens = new ArrayList<>();

        Req(String method, String path, String rawQuery) {
            this.method = method;
            this.path = path;
            this.rawQuery = rawQuery;
        }

        public String p(String name) {
            String v = params.get(name);
            return v == null ? null : v.trim();
        }

        /** The parameter, or a refusal (code 7) when it is missing or empty. */
        public String need(String name) {
            String v = p(name);
            if (v == null || v.isEmpty()) throw new Fail(Codes.BAD_REQUEST, "缺少参数 " + name);
            return v;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-http");
        t.setDaemon(true);
        return t;
    });
    private final State state;
    private final CommonEndpoints common;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    /** The last request to each path, as it came (method, query, parameters). */
    public final Map<String, Req> lastRequests = new ConcurrentHashMap<>();

    private StandInServer(int port, State state) throws IOException {
        this.state = state;
        this.common = new CommonEndpoints(state);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        state.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        prefix("/standin/files/", req -> file(req, "/standin/files/"));
        prefix("/img/", req -> file(req, "/img/"));
        new AuthEndpoints(state).register(this);
        new HomeEndpoints(state).register(this);
        new ReportEndpoints(state).register(this);
        new MarkingEndpoints(state).register(this);
        common.register(this);
    }

    /** Loads the seed (system property standin.seed, else stubs/server/seed.json) and starts. */
    public static StandInServer start(int port) {
        try {
            Path seed = Paths.get(System.getProperty("standin.seed", "stubs/server/seed.json"));
            StandInServer s = new StandInServer(port, new State(seed));
            s.server.start();
            log("listening at " + s.baseUrl() + ", seed " + seed.toAbsolutePath());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start: " + e, e);
        }
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    public String baseUrl() {
        return state.baseUrl();
    }

    public State state() {
        return state;
    }

    public CommonEndpoints common() {
        return common;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Registers the handler for exactly this path. */
    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** Registers the handler for every path that starts with this prefix. */
    public void prefix(String pathPrefix, Handler h) {
        prefixRoutes.put(pathPrefix, h);
    }

    static void log(String line) {
        System.out.println("[standin] " + line);
    }

    /** A served file, named by the rest of the path after its prefix. */
    private Object file(Req req, String pathPrefix) {
        byte[] bytes = state.fileBytes(req.path.substring(pathPrefix.length()));
        if (bytes == null) return envelope(404, 404, "没有这个文件", null);
        String type = req.path.endsWith(".png") ? "image/png"
                : req.path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        return new Reply(200, type, bytes);
    }

    private Handler find(String path) {
        Handler h = routes.get(path);
        if (h != null) return h;
        for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) if (path.startsWith(e.getKey())) return e.getValue();
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath();
            Req req = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery());
            log(req.method + " " + path);
            List<String> headerTokens = ex.getRequestHeaders().get("token");
            if (headerTokens != null) req.tokens.addAll(headerTokens);
            List<String> fieldTokens = new ArrayList<>();
            readForm(req.rawQuery, req.params, fieldTokens);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
                readForm(new String(body, StandardCharsets.UTF_8), req.params, fieldTokens);
            }
            req.tokens.addAll(fieldTokens);
            lastRequests.put(path, req);

            Handler h = find(path);
            Object out;
            if (h == null) {
                out = envelope(404, 404, "没有这个接口: " + path, null);
            } else {
                try {
                    Object result;
                    synchronized (state) {
                        result = h.handle(req);
                    }
                    out = result instanceof Reply ? result : envelope(200, Codes.OK, "", result);
                } catch (Fail f) {
                    out = envelope(200, f.code, f.getMessage(), null);
                } catch (Exception e) {
                    log("error in " + path + ": " + e);
                    out = envelope(500, Codes.BAD_REQUEST, "服务器错误: " + e, null);
                }
            }
            Reply r = (Reply) out;
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
            if (r.body.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(r.body);
                }
            }
        }
    }

    /** The JSON envelope; errors also carry errorDesc, which the app shows for some codes. */
    static Reply envelope(int httpStatus, int code, String info, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorInfo", info);
        if (code != Codes.OK) o.addProperty("errorDesc", info);
        o.add("result", GSON.toJsonTree(result));
        return new Reply(httpStatus, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** Adds the pairs of a url-encoded string; the first value of a name wins; tokens are collected. */
    private static void readForm(String s, Map<String, String> into, List<String> tokens) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (k.equals("token")) tokens.add(v);
            into.putIfAbsent(k, v);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
