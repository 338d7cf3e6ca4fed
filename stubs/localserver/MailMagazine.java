package localserver;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the gateway's mail-magazine subscription: POST
 * /point-partner/mail-magazine/subscriptions/v1 subscribes the signed-in user of the bearer token
 * (which must carry the point_partner_mail_magazine scope; else 401) and answers 200 with no body.
 */
public final class MailMagazine implements LocalServer.Area {

    public static final String PATH = "/point-partner/mail-magazine/subscriptions/v1";

    private static final Set<String> SUBSCRIBED = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger REQUESTS = new AtomicInteger();

    @Override
    public void install(LocalServer server) {
        server.route("POST", PATH, MailMagazine::subscribe);
    }

    /** Whether the user (the token's subject) is subscribed. */
    public static boolean isSubscribed(String subject) {
        return SUBSCRIBED.contains(subject);
    }

    /** The subscription requests received so far, refused ones included. */
    public static int requests() {
        return REQUESTS.get();
    }

    private static LocalServer.Reply subscribe(LocalServer.Request request) {
        REQUESTS.incrementAndGet();
        SignIn.Token token = SignIn.check(request);
        if (token == null || token.scope == null || !token.scope.contains("point_partner_mail_magazine")) {
            return LocalServer.Reply.unauthorized();
        }
        SUBSCRIBED.add(token.subject);
        System.out.println("localserver: mail magazine subscribed " + token.subject);
        return new LocalServer.Reply(200, null, "");
    }
}
