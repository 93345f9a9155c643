// Stand-in for the app's backend: an HTTP server with a small router over the in-memory store in Api.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A request as the handlers see it: path groups, query, body and the signed-in user. */
    static class Req {
        String method;
        Matcher path;
        Map<String, String> query = new HashMap<>();
        String body;
        String token;
        Api.User user;

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
            throw new Fail(400, "ERROR_BAD_REQUEST");
        }

        String q(String name) {
            return query.get(name);
        }
    }

    /** A reply: status, JSON body (null for none) and the token for the login reply's Bearer header. */
    static class Resp {
        final int status;
        final JsonElement body;
        String bearer;

        Resp(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    /** Thrown by a handler to answer with a status and the app's error-code JSON. */
    static class Fail extends RuntimeException {
        final int status;
        final String code;

        Fail(int status, String code) {
            super(code);
            this.status = status;
            this.code = code;
        }
    }

    interface Handler {
        Resp handle(Req r);
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final boolean open;
        final Handler handler;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(pattern);
            this.open = open;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Api api;
    private HttpServer server;
    private ExecutorService executor;

    private StubServer(JsonObject seed) {
        api = new Api(seed);
        api.routes(this);
    }

    /** Adds a route; open routes are served without the Bearer token. */
    void route(String method, String pattern, boolean open, Handler handler) {
        routes.add(new Route(method, pattern, open, handler));
    }

    static Resp ok(JsonElement body) {
        return new Resp(200, body);
    }

    static Resp code(int status, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return new Resp(status, o);
    }

    /** Starts a server on 127.0.0.1 at the given port (0 = any free port) with the seed data loaded. */
    public static StubServer start(int port) throws IOException {
        String seedPath = System.getProperty("stubserver.seed", "stubs/server/seed.json");
        JsonObject seed;
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(seedPath)), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        StubServer s = new StubServer(seed);
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::exchange);
        s.executor = Executors.newCachedThreadPool();
        s.server.setExecutor(s.executor);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stubserver] listening on http://127.0.0.1:" + s.port());
    }

    private void exchange(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.body = read(ex.getRequestBody());
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) r.query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
            resp = dispatch(r, ex.getRequestURI().getPath(), ex.getRequestHeaders().getFirst("Bearer"));
        } catch (Fail f) {
            resp = code(f.status, f.code);
        } catch (NumberFormatException | IllegalStateException | UnsupportedOperationException | ClassCastException e) {
            resp = code(400, "ERROR_BAD_REQUEST");  // a value of the wrong JSON type or format
        } catch (RuntimeException e) {
            e.printStackTrace();
            resp = code(500, "ERROR_SERVER");
        }
        if (resp.bearer != null) ex.getResponseHeaders().add("Bearer", resp.bearer);
        if (resp.body == null) {
            ex.sendResponseHeaders(resp.status, -1);
        } else {
            byte[] bytes = GSON.toJson(resp.body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(resp.status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private Resp dispatch(Req r, String path, String token) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(r.method)) continue;
            r.path = m;
            r.token = token;
            synchronized (api) {
                if (!route.open) {
                    r.user = api.userForToken(token);
                    if (r.user == null) return code(401, "ERROR_UNAUTHORIZED");
                }
                return route.handler.handle(r);
            }
        }
        return pathKnown ? code(405, "ERROR_METHOD_NOT_ALLOWED") : code(404, "ERROR_NOT_FOUND");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }
}
