package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the analytics collector (data: analytics.json). POST /analytics takes a batch (a
 * JSON array of events), keeps its events and answers how many it accepted; GET /analytics
 * lists what it kept. It refuses (503) as many batches as the setting
 * localserver.collector.fail (default: the data file's "fail") or {@link #failNext} asks, so the
 * SDK's retry can be seen.
 */
public final class AnalyticsCollector implements LocalServer.Area {

    public static final String PATH = "/analytics";

    private static final List<JsonElement> RECEIVED = new ArrayList<>();
    private static final AtomicInteger FAILURES = new AtomicInteger();
    private static final AtomicInteger BATCHES = new AtomicInteger();

    @Override
    public void install(LocalServer server) throws Exception {
        FAILURES.set(Integer.getInteger("localserver.collector.fail", LocalServer.data("analytics").get("fail").getAsInt()));
        server.route("POST", PATH, AnalyticsCollector::collect);
        server.route("GET", PATH, request -> LocalServer.Reply.json(200, received()));
    }

    /** Refuses the next {@code count} batches. */
    public static void failNext(int count) {
        FAILURES.set(count);
    }

    /** The events accepted so far, oldest first. */
    public static synchronized List<JsonElement> received() {
        return new ArrayList<>(RECEIVED);
    }

    /** The batches posted so far, refused ones included. */
    public static int batches() {
        return BATCHES.get();
    }

    private static LocalServer.Reply collect(LocalServer.Request request) {
        BATCHES.incrementAndGet();
        if (FAILURES.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            System.out.println("collector: batch refused");
            return LocalServer.Reply.json(503, LocalServer.error("unavailable"));
        }
        JsonArray batch = JsonParser.parseString(request.body).getAsJsonArray();
        List<String> names = new ArrayList<>();
        synchronized (AnalyticsCollector.class) {
            for (JsonElement event : batch) {
                RECEIVED.add(event);
                names.add(event.getAsJsonObject().get("name").getAsString());
            }
        }
        System.out.println("collector: received " + names);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "OK");
        answer.put("accepted", batch.size());
        return LocalServer.Reply.json(200, answer);
    }
}
