package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the gateway's SMS authentication (data: smsauth.json): the status check (v3 JSON
 * and v1 XML), the request for a code and its verification. The data file names the users who
 * must authenticate by SMS, and those whose use is stopped (audit lock). A request generates a
 * code and logs the SMS this server would send ("localserver: SMS to ..."); verifying checks
 * it, locks the user after repeated wrong codes, and remembers the user as authenticated while
 * the server runs. Every call needs an access token the sign-in server issued (else 401).
 *
 * <p>POST /point-partner/checksmsauth/v3, /point-partner/checksmsauth/v1,
 * /point-partner/smsauth/requestsmsauthcode/v3, /point-partner/smsauth/verifysmsauthcode/v3.
 */
public final class SmsAuth implements LocalServer.Area {

    /** One user's progress. */
    private static final class State {
        String code;
        String telNo;
        long codeExpiresAt;
        int wrongCodes;
        long lockedUntil;
        boolean authenticated;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, State> STATES = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();

    private static JsonObject data;

    @Override
    public void install(LocalServer server) throws Exception {
        data = LocalServer.data("smsauth");
        server.route("POST", "/point-partner/checksmsauth/v3", request -> answer(request, false, SmsAuth::check));
        server.route("POST", "/point-partner/checksmsauth/v1", request -> answer(request, true, SmsAuth::check));
        server.route("POST", "/point-partner/smsauth/requestsmsauthcode/v3", request -> answer(request, false, SmsAuth::requestCode));
        server.route("POST", "/point-partner/smsauth/verifysmsauthcode/v3", request -> answer(request, false, SmsAuth::verify));
    }

    /**
     * What the phone and its user do: the code in the last SMS sent to this number, or null.
     */
    public static String userReadsSms(String telNo) {
        return SMS.get(telNo);
    }

    /** Forgets every user's codes, locks and authentication, as a freshly started server. */
    public static void reset() {
        STATES.clear();
        SMS.clear();
    }

    private interface Step {
        Map<String, Object> run(String user, State state, LocalServer.Request request);
    }

    private static LocalServer.Reply answer(LocalServer.Request request, boolean xml, Step step) {
        SignIn.Token token = SignIn.check(request);
        if (token == null) {
            return LocalServer.Reply.unauthorized();
        }
        Map<String, Object> body;
        if (data.has("maintenance") && data.get("maintenance").getAsBoolean()) {
            body = result("MAINTENANCE", null);
            body.put("result_detail", List.of("API_MAINTENANCE"));
        } else {
            State state = STATES.computeIfAbsent(token.subject, subject -> new State());
            synchronized (state) {
                body = step.run(token.subject, state, request);
            }
        }
        return xml ? new LocalServer.Reply(200, "application/xml; charset=utf-8", xml(body)) : LocalServer.Reply.json(200, body);
    }

    /** Where the user stands: nothing to do, locked, done, a code to enter, or a number to give. */
    private static Map<String, Object> check(String user, State state, LocalServer.Request request) {
        Map<String, Object> lock = lock(user, state);
        if (lock != null) {
            return lock;
        }
        if (!listed("users_needing_sms_auth", user)) {
            return result("SUCCESS", "NO_NEED_AUTHENTICATION");
        }
        if (state.authenticated) {
            return result("SUCCESS", "AUTHENTICATED");
        }
        return result("SUCCESS", codePending(state) ? "NEED_VERIFICATION" : "NEED_AUTHENTICATION");
    }

    /** Sends a new code by "SMS" to an 11-digit mobile number, unless one is still pending. */
    private static Map<String, Object> requestCode(String user, State state, LocalServer.Request request) {
        Map<String, Object> lock = lock(user, state);
        if (lock != null) {
            return lock;
        }
        if (!listed("users_needing_sms_auth", user)) {
            return result("SUCCESS", "AUTHENTICATION_OFF");
        }
        if (state.authenticated) {
            return result("SUCCESS", "AUTHENTICATED");
        }
        String telNo = request.param("tel_no");
        if (telNo == null || !telNo.matches("0[6789]0\\d{8}")) {
            return result("SUCCESS", "INVALID_PHONE_NUMBER");
        }
        if (codePending(state)) {
            return result("SUCCESS", "PREVIOUS_REQUEST_ONGOING");
        }
        int digits = data.get("code_digits").getAsInt();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(RANDOM.nextInt(10));
        }
        state.code = code.toString();
        state.telNo = telNo;
        state.codeExpiresAt = System.currentTimeMillis() + data.get("code_valid_seconds").getAsLong() * 1000;
        state.wrongCodes = 0;
        SMS.put(telNo, state.code);
        System.out.println("localserver: SMS to " + telNo + ": your authentication code is " + state.code);
        return result("SUCCESS", "NEED_VERIFICATION");
    }

    /** Checks the code: right, wrong (locking after too many), or none pending any more. */
    private static Map<String, Object> verify(String user, State state, LocalServer.Request request) {
        Map<String, Object> lock = lock(user, state);
        if (lock != null) {
            return lock;
        }
        if (state.authenticated) {
            return result("SUCCESS", "AUTHENTICATED");
        }
        if (!codePending(state)) {
            state.code = null;
            return result("SUCCESS", "NEED_AUTHENTICATION");
        }
        if (state.code.equals(request.param("code"))) {
            state.code = null;
            state.authenticated = true;
            System.out.println("localserver: " + user + " authenticated by SMS (" + state.telNo + ")");
            return result("SUCCESS", "VERIFIED");
        }
        state.wrongCodes++;
        int left = data.get("wrong_codes_before_lock").getAsInt() - state.wrongCodes;
        if (left <= 0) {
            state.code = null;
            state.lockedUntil = System.currentTimeMillis() + data.get("lock_seconds").getAsLong() * 1000;
            System.out.println("localserver: " + user + " locked after " + state.wrongCodes + " wrong codes");
            return lock(user, state);
        }
        Map<String, Object> body = result("SUCCESS", "WRONG_CODE");
        body.put("lock_countdown", left);
        return body;
    }

    /** LOCKED with its type while the user is audit-locked or SMS-locked; else null. */
    private static Map<String, Object> lock(String user, State state) {
        String type = listed("audit_locked_users", user) ? "AUDIT_LOCK"
                : state.lockedUntil > System.currentTimeMillis() ? "SMS_LOCK" : null;
        if (type == null) {
            return null;
        }
        Map<String, Object> body = result("SUCCESS", "LOCKED");
        body.put("lock_type", type);
        return body;
    }

    private static boolean codePending(State state) {
        return state.code != null && state.codeExpiresAt > System.currentTimeMillis();
    }

    private static boolean listed(String list, String user) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsString().equals(user)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> result(String resultStatus, String authStatus) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("result_status", resultStatus);
        body.put("result_detail", new ArrayList<String>());
        if (authStatus != null) {
            body.put("auth_status", authStatus);
        }
        return body;
    }

    /** The v1 form: the same fields as elements of {@code <root>}, one detail at most. */
    private static String xml(Map<String, Object> body) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>");
        element(xml, "result_status", body.get("result_status"));
        List<?> details = (List<?>) body.get("result_detail");
        element(xml, "result_detail", details.isEmpty() ? null : details.get(0));
        element(xml, "auth_status", body.get("auth_status"));
        element(xml, "lock_type", body.get("lock_type"));
        return xml.append("</root>").toString();
    }

    private static void element(StringBuilder xml, String name, Object value) {
        if (value != null) {
            xml.append('<').append(name).append('>').append(value).append("</").append(name).append('>');
        }
    }
}
