package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import jp.co.valvilio.point.data.repository.remote.RetrofitRequestFactory;
import jp.co.valvilio.sdtd.analytics.AnalyticsManager;

/**
 * Stand-in for the partner SDK's servers (gateway, login and content hosts) and its analytics
 * collector, which cannot be had here: one small HTTP server on this machine's loopback address.
 * {@link #start()} starts it (once per process) and points the SDK's host settings at it.
 *
 * <p>Each area of the servers is a class in this package that implements {@link Area}; all are
 * found (in the build's class directory) and installed at start. An area adds its endpoints with
 * {@link #route} and reads its data from {@code <name>.json} beside it ({@link #data}); tokens
 * are checked with {@link SignIn#check}. Every request is printed.
 */
public final class LocalServer {

    /** One area of the servers: installs its endpoints. Needs a public no-argument constructor. */
    public interface Area {
        void install(LocalServer server) throws Exception;
    }

    /** Answers one request. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static LocalServer running;

    private final HttpServer http;
    private final String url;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();

    private LocalServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String address = http.getAddress().getAddress().getHostAddress();
        url = "http://" + (address.contains(":") ? "[" + address + "]" : address) + ":" + http.getAddress().getPort();
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "localserver");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::serve);
        List<String> areas = installAreas();
        http.start();
        System.out.println("localserver: listening at " + url + ", areas " + areas);
    }

    /**
     * Starts the server if it is not running (port: setting localserver.port, default any free
     * one) and points the gateway, login and content hosts and the collector URL at it.
     */
    public static synchronized LocalServer start() throws Exception {
        if (running == null) {
            running = new LocalServer(Integer.getInteger("localserver.port", 0));
        }
        System.setProperty(RetrofitRequestFactory.GATEWAY_HOST_SETTING, running.url);
        System.setProperty(RetrofitRequestFactory.LOGIN_HOST_SETTING, running.url);
        System.setProperty(RetrofitRequestFactory.CONTENT_HOST_SETTING, running.url);
        System.setProperty(AnalyticsManager.COLLECTOR_SETTING, running.url + AnalyticsCollector.PATH);
        return running;
    }

    /** The server's base URL (scheme://address:port). */
    public String url() {
        return url;
    }

    /** Adds an endpoint: METHOD and exact path. */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** The data file {@code <name>.json} of this package, or an empty object. */
    public static JsonObject data(String name) throws IOException {
        try (InputStream in = LocalServer.class.getResourceAsStream(name + ".json")) {
            return in == null ? new JsonObject()
                    : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static String[] areaNames() {
        URL self = LocalServer.class.getResource("LocalServer.class");
        String[] files = self != null && "file".equals(self.getProtocol())
                ? new File(self.getPath()).getParentFile().list((dir, name) -> name.endsWith(".class") && !name.contains("$"))
                : null;
        if (files == null) {
            return new String[0];
        }
        Arrays.sort(files);
        return files;
    }

    private List<String> installAreas() throws Exception {
        List<String> installed = new ArrayList<>();
        for (String file : areaNames()) {
            Class<?> type = Class.forName("localserver." + file.substring(0, file.length() - 6), true, LocalServer.class.getClassLoader());
            if (Area.class.isAssignableFrom(type) && !type.isInterface()) {
                ((Area) type.getDeclaredConstructor().newInstance()).install(this);
                installed.add(type.getSimpleName());
            }
        }
        return installed;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Handler handler = routes.get(request.method + " " + request.path);
        Reply reply;
        try {
            reply = handler == null ? Reply.json(404, error("not_found")) : handler.handle(request);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, error(e.toString()));
        }
        System.out.println("localserver: " + request.method + " " + request.path + " -> " + reply.status);
        reply.headers.forEach((name, value) -> exchange.getResponseHeaders().add(name, value));
        byte[] body = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        if (reply.contentType != null) {
            exchange.getResponseHeaders().add("Content-Type", reply.contentType);
        }
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** {"error": code}, the OAuth error shape. */
    public static Map<String, Object> error(String code) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("error", code);
        return map;
    }

    /** A request: method, path, query and form fields, headers, body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;
        public final Map<String, String> query;
        public final Map<String, String> form;
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            query = fields(exchange.getRequestURI().getRawQuery());
            String type = header("Content-Type");
            form = type != null && type.startsWith("application/x-www-form-urlencoded") ? fields(body) : new LinkedHashMap<>();
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A form field, else a query field, else null. */
        public String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        private static Map<String, String> fields(String encoded) {
            Map<String, String> map = new LinkedHashMap<>();
            if (encoded != null && !encoded.isEmpty()) {
                for (String pair : encoded.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    map.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return map;
        }
    }

    /** An answer: status, content type, body, extra headers. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final String body;
        public final Map<String, String> headers = new LinkedHashMap<>();
        /** Raw bytes (an image), sent in place of body when set. */
        public byte[] bytes;

        public Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8", new Gson().toJson(value));
        }

        public static Reply redirect(String location) {
            Reply reply = new Reply(302, null, "");
            reply.headers.put("Location", location);
            return reply;
        }

        /** 401: the request carried no token this server issued and still honours. */
        public static Reply unauthorized() {
            // No WWW-Authenticate header is added to this 401, unlike RFC 6750, under which a
            // protected resource must send one when the request lacks a usable access token.
            return json(401, error("invalid_token"));
        }
    }
}
