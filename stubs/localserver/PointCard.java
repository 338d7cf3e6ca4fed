package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stand-in for the point card's servers (data: pointcard.json; the setting localserver.pointcard
 * may hold a JSON object whose keys replace the file's, and {@link #data()} is the live data):
 * <ul>
 * <li>POST /point-partner/nonlogin/compatibility/android/v1: the device's model on the black or
 * gray list gives compatible 1 or 2 with the list's message, else 0.</li>
 * <li>POST /point-partner/onetimebarcode/v4_1: for a token the sign-in stand-in issued, a fresh
 * barcode number and renew time each time, with the user's points-usable flag; 400 with
 * INVALID_CLIENT (app id and key not the data's), CLIENT_CLOCK (client clock off by more than the
 * tolerance) or PERSONA_NON_GRATA (user on that list).</li>
 * <li>POST /pointapi/v4simpleget-atg/pointpartnersdk/simpleget.phtml: the user's points as CSV
 * (fixed,unfixed,term,cash).</li>
 * <li>POST /point-partner/web/tt/get/v3: the banner JSON as list content for a known content id.</li>
 * <li>GET the banner JSON and the beginner-limit JSON at their production paths, and GET
 * /images/ID.png, a banner's image (a plain colour).</li>
 * </ul>
 * Inside the maintenance period the compatibility and barcode calls answer MAINTENANCE
 * (API_MAINTENANCE), or 503 when its mode is "hard", and the banner JSON carries the notice. A
 * user without a record gets 500.
 */
public final class PointCard implements LocalServer.Area {

    public static final String BANNER_PATH = "/sp/inc/app_sdk/banner/psdk_banner.json";
    public static final String BEGINNER_LIMIT_PATH = "/sp/inc/app_sdk/beginner_limit/psdk_beginner_limit.json";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicInteger REQUESTS = new AtomicInteger();
    private static JsonObject data;
    private static String url;

    @Override
    public void install(LocalServer server) throws Exception {
        reset();
        url = server.url();
        server.route("POST", "/point-partner/nonlogin/compatibility/android/v1", PointCard::compatibility);
        server.route("POST", "/point-partner/onetimebarcode/v4_1", PointCard::barcode);
        server.route("POST", "/pointapi/v4simpleget-atg/pointpartnersdk/simpleget.phtml", PointCard::points);
        server.route("POST", "/point-partner/web/tt/get/v3", PointCard::listContent);
        server.route("GET", BANNER_PATH, request -> LocalServer.Reply.json(200, bannerJson()));
        server.route("GET", BEGINNER_LIMIT_PATH, request -> LocalServer.Reply.json(200, data.get("beginner_limit")));
        for (JsonElement banner : data.getAsJsonArray("banners")) {
            String id = banner.getAsJsonObject().get("id").getAsString();
            server.route("GET", "/images/" + id + ".png", request -> image(id));
        }
    }

    /** The live data: a test may change it. */
    public static JsonObject data() {
        return data;
    }

    /** Back to the data file (with the setting's keys), and no barcode request counted. */
    public static void reset() throws Exception {
        data = LocalServer.data("pointcard");
        String overrides = System.getProperty("localserver.pointcard");
        if (overrides != null) {
            JsonParser.parseString(overrides).getAsJsonObject().entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
        }
        REQUESTS.set(0);
    }

    /** How many barcode requests came in. */
    public static int barcodeRequests() {
        return REQUESTS.get();
    }

    private static LocalServer.Reply compatibility(LocalServer.Request request) {
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        if (!body.has("app_id") || !body.has("device_model_info")) {
            return LocalServer.Reply.json(400, result("INPUT_ERROR", "INVALID_PARAMETER"));
        }
        LocalServer.Reply maintenance = maintenance();
        if (maintenance != null) {
            return maintenance;
        }
        String model = body.getAsJsonObject("device_model_info").get("model").getAsString();
        int compatible = 0;
        String message = "";
        JsonObject devices = data.getAsJsonObject("devices");
        for (String list : new String[] {"gray", "black"}) {
            for (JsonElement device : devices.getAsJsonArray(list)) {
                if (device.getAsJsonObject().get("model").getAsString().equals(model)) {
                    compatible = list.equals("black") ? 1 : 2;
                    message = device.getAsJsonObject().get("message").getAsString();
                }
            }
        }
        Map<String, Object> reply = result("SUCCESS", null);
        Map<String, Object> side = new LinkedHashMap<>();
        side.put("compatible", compatible);
        side.put("message", message);
        reply.put("portrait", side);
        reply.put("landscape", side);
        return LocalServer.Reply.json(200, reply);
    }

    private static LocalServer.Reply barcode(LocalServer.Request request) {
        REQUESTS.incrementAndGet();
        SignIn.Token token = SignIn.check(request);
        if (token == null) {
            return LocalServer.Reply.unauthorized();
        }
        LocalServer.Reply maintenance = maintenance();
        if (maintenance != null) {
            return maintenance;
        }
        JsonObject app = data.getAsJsonObject("app");
        if (!app.get("id").getAsString().equals(request.param("app_id")) || !app.get("key").getAsString().equals(request.param("app_key"))) {
            return LocalServer.Reply.json(400, result("BUSINESS_ERROR", "INVALID_CLIENT"));
        }
        JsonObject barcode = data.getAsJsonObject("barcode");
        Long clock = time(request.param("client_clock"));
        if (clock == null) {
            return LocalServer.Reply.json(400, result("INPUT_ERROR", "INVALID_PARAMETER"));
        }
        if (Math.abs(clock - System.currentTimeMillis()) > barcode.get("clock_tolerance_seconds").getAsLong() * 1000) {
            return LocalServer.Reply.json(400, result("BUSINESS_ERROR", "CLIENT_CLOCK"));
        }
        if (data.getAsJsonArray("persona_non_grata").contains(new Gson().toJsonTree(token.subject))) {
            return LocalServer.Reply.json(400, result("BUSINESS_ERROR", "PERSONA_NON_GRATA"));
        }
        JsonObject user = user(token);
        if (user == null) {
            return LocalServer.Reply.json(500, result("SYSTEM_ERROR", "NO_MEMBER"));
        }
        StringBuilder number = new StringBuilder(barcode.get("prefix").getAsString());
        while (number.length() < barcode.get("digits").getAsInt()) {
            number.append(RANDOM.nextInt(10));
        }
        Map<String, Object> reply = result("SUCCESS", null);
        reply.put("barcode_number", number.toString());
        reply.put("renew_after", format(System.currentTimeMillis() + barcode.get("renew_seconds").getAsLong() * 1000));
        reply.put("points_usable", user.get("points_usable").getAsInt());
        return LocalServer.Reply.json(200, reply);
    }

    private static LocalServer.Reply points(LocalServer.Request request) {
        SignIn.Token token = SignIn.check(request);
        if (token == null) {
            return LocalServer.Reply.unauthorized();
        }
        JsonObject user = user(token);
        if (user == null) {
            return csv(500, "");
        }
        JsonObject points = user.getAsJsonObject("points");
        return csv(200, points.get("fixed") + "," + points.get("unfixed") + ","
                + points.get("term") + "," + points.get("cash") + "\n");
    }

    private static LocalServer.Reply csv(int status, String body) {
        return new LocalServer.Reply(status, "text/plain; charset=utf-8", body);
    }

    private static LocalServer.Reply listContent(LocalServer.Request request) {
        if (SignIn.check(request) == null) {
            return LocalServer.Reply.unauthorized();
        }
        if (!data.getAsJsonArray("content_ids").contains(new Gson().toJsonTree(request.param("content_id")))) {
            return LocalServer.Reply.json(404, result("BUSINESS_ERROR", "NO_CONTENT"));
        }
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("json", new Gson().toJson(bannerJson()));
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("psdk_banner", banner);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("content_data", content);
        reply.put("status", 200);
        return LocalServer.Reply.json(200, reply);
    }

    /** The banner JSON: the banners with their images here, the maintenance notice, the partners. */
    private static Map<String, Object> bannerJson() {
        Map<String, Object> banners = new LinkedHashMap<>();
        for (JsonElement element : data.getAsJsonArray("banners")) {
            JsonObject banner = element.getAsJsonObject();
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("image", url + "/images/" + banner.get("id").getAsString() + ".png");
            entry.put("start_datetime", banner.get("start").getAsString());
            entry.put("end_datetime", banner.get("end").getAsString());
            entry.put("link", banner.get("link").getAsString());
            banners.put(banner.get("id").getAsString(), entry);
        }
        JsonObject period = data.getAsJsonObject("maintenance");
        Map<String, Object> maintenance = new LinkedHashMap<>();
        maintenance.put("text", period.get("text").getAsString());
        maintenance.put("start_datetime", period.get("start").getAsString());
        maintenance.put("end_datetime", period.get("end").getAsString());
        maintenance.put("link", period.get("link").getAsString());
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("banners", banners);
        json.put("maintenance", maintenance);
        json.put("partners", data.get("partners"));
        return json;
    }

    private static LocalServer.Reply image(String id) throws Exception {
        for (JsonElement banner : data.getAsJsonArray("banners")) {
            if (banner.getAsJsonObject().get("id").getAsString().equals(id)) {
                BufferedImage image = new BufferedImage(640, 123, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D graphics = image.createGraphics();
                graphics.setColor(Color.decode(banner.getAsJsonObject().get("color").getAsString()));
                graphics.fillRect(0, 0, 640, 123);
                graphics.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                LocalServer.Reply reply = new LocalServer.Reply(200, "image/png", "");
                reply.bytes = png.toByteArray();
                return reply;
            }
        }
        return LocalServer.Reply.json(404, LocalServer.error("not_found"));
    }

    /** Inside the maintenance period: MAINTENANCE, or 503 in hard mode; else null. */
    private static LocalServer.Reply maintenance() {
        JsonObject period = data.getAsJsonObject("maintenance");
        Long start = time(period.get("start").getAsString());
        Long end = time(period.get("end").getAsString());
        long now = System.currentTimeMillis();
        if (start == null || end == null || now < start || now >= end) {
            return null;
        }
        return LocalServer.Reply.json("hard".equals(period.get("mode").getAsString()) ? 503 : 200,
                result("MAINTENANCE", "API_MAINTENANCE"));
    }

    private static JsonObject user(SignIn.Token token) {
        JsonElement user = data.getAsJsonObject("users").get(token.subject);
        return user == null ? null : user.getAsJsonObject();
    }

    private static Map<String, Object> result(String status, String detail) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("result_status", status);
        map.put("result_detail", detail == null ? List.of() : List.of(detail));
        return map;
    }

    /** Times as the SDK writes them: 2024-05-01T10:15:00+09:00. */
    private static SimpleDateFormat timeFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        return format;
    }

    private static String format(long time) {
        return timeFormat().format(new Date(time));
    }

    private static Long time(String text) {
        try {
            return text == null ? null : timeFormat().parse(text).getTime();
        } catch (ParseException e) {
            return null;
        }
    }
}
