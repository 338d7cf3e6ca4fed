package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the sign-in server on the login host (data: signin.json). The user of the data
 * file is signed in at once: the authorization endpoint answers with a redirect carrying a code.
 * The token endpoint exchanges a code it issued (once, same client, same redirect URI, PKCE
 * verifier when a challenge was given) and refreshes with a refresh token it issued; a refresh
 * retires the old pair. Other endpoints check tokens with {@link #check}.
 *
 * <p>GET /sso/authorize, POST /sso/token (and sso/token), POST /sso/revoke, GET /sso/userinfo.
 */
public final class SignIn implements LocalServer.Area {

    /** A token pair this server issued. */
    public static final class Token {
        public final String accessToken;
        public final String refreshToken;
        public final String clientId;
        public final String scope;
        public final String subject;
        final long expiresAt;
        volatile boolean accessRetired;
        volatile boolean refreshRetired;

        Token(String clientId, String scope, String subject, long lifetimeSeconds) {
            this.accessToken = random();
            this.refreshToken = random();
            this.clientId = clientId;
            this.scope = scope;
            this.subject = subject;
            this.expiresAt = System.currentTimeMillis() + lifetimeSeconds * 1000;
        }
    }

    private static final class Code {
        final String clientId;
        final String redirectUri;
        final String scope;
        final String challenge;
        final String challengeMethod;
        final String nonce;
        final long expiresAt = System.currentTimeMillis() + 600_000;

        Code(LocalServer.Request request) {
            clientId = request.param("client_id");
            redirectUri = request.param("redirect_uri");
            scope = request.param("scope");
            challenge = request.param("code_challenge");
            challengeMethod = request.param("code_challenge_method");
            nonce = request.param("nonce");
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Code> CODES = new ConcurrentHashMap<>();
    private static final Map<String, Token> BY_ACCESS = new ConcurrentHashMap<>();
    private static final Map<String, Token> BY_REFRESH = new ConcurrentHashMap<>();

    private static JsonObject data;
    private static String issuer;

    @Override
    public void install(LocalServer server) throws Exception {
        data = LocalServer.data("signin");
        issuer = server.url();
        server.route("GET", "/sso/authorize", SignIn::authorize);
        server.route("POST", "/sso/token", SignIn::token);
        server.route("POST", "/sso/revoke", SignIn::revoke);
        server.route("GET", "/sso/userinfo", SignIn::userinfo);
    }

    /**
     * The token the request's Authorization header carries (bare, as the SDK sends it, or after
     * "Bearer "), if this server issued it and it is neither expired nor retired; else null
     * (answer {@link LocalServer.Reply#unauthorized()}).
     */
    public static Token check(LocalServer.Request request) {
        String header = request.header("Authorization");
        if (header == null) {
            return null;
        }
        Token token = BY_ACCESS.get(header.startsWith("Bearer ") ? header.substring(7) : header);
        return token == null || token.accessRetired || token.expiresAt < System.currentTimeMillis() ? null : token;
    }

    /**
     * What the browser and the user do: opens the authorization URL, the user is signed in, and
     * the page redirects. Returns the redirect's URL (with code and state, or error).
     */
    public static String userSignsIn(String authorizationUrl) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(authorizationUrl).openConnection();
        connection.setInstanceFollowRedirects(false);
        try {
            if (connection.getResponseCode() != 302) {
                throw new IllegalStateException("sign-in answered " + connection.getResponseCode());
            }
            return connection.getHeaderField("Location");
        } finally {
            connection.disconnect();
        }
    }

    private static LocalServer.Reply authorize(LocalServer.Request request) {
        String redirectUri = request.param("redirect_uri");
        if (!knownClient(request.param("client_id")) || redirectUri == null) {
            return LocalServer.Reply.json(400, LocalServer.error("invalid_request"));
        }
        String state = request.param("state");
        String separator = redirectUri.contains("?") ? "&" : "?";
        if (!"code".equals(request.param("response_type"))) {
            return LocalServer.Reply.redirect(redirectUri + separator + "error=unsupported_response_type" + stateParam(state));
        }
        String code = random();
        CODES.put(code, new Code(request));
        return LocalServer.Reply.redirect(redirectUri + separator + "code=" + code + stateParam(state));
    }

    private static LocalServer.Reply token(LocalServer.Request request) throws Exception {
        String clientId = request.param("client_id");
        if (!knownClient(clientId)) {
            return LocalServer.Reply.json(401, LocalServer.error("invalid_client"));
        }
        String grantType = request.param("grant_type");
        if ("authorization_code".equals(grantType)) {
            // A code is removed on its first use, even when the exchange below then fails, so a
            // second use gets invalid_grant; tokens already issued for that code stay valid,
            // whereas RFC 6749 says a server should revoke them when a code is used twice.
            Code code = CODES.remove(String.valueOf(request.param("code")));
            if (code == null || code.expiresAt < System.currentTimeMillis() || !clientId.equals(code.clientId)
                    || (code.redirectUri != null && !code.redirectUri.equals(request.param("redirect_uri")))
                    || !verifierMatches(code, request.param("code_verifier"))) {
                return LocalServer.Reply.json(400, LocalServer.error("invalid_grant"));
            }
            String scope = code.scope != null ? code.scope : data.get("scope").getAsString();
            return tokenReply(issue(clientId, scope), code.nonce);
        }
        if ("refresh_token".equals(grantType)) {
            Token old = BY_REFRESH.get(String.valueOf(request.param("refresh_token")));
            if (old == null || old.refreshRetired || !clientId.equals(old.clientId)) {
                return LocalServer.Reply.json(400, LocalServer.error("invalid_grant"));
            }
            old.accessRetired = true;
            old.refreshRetired = true;
            return tokenReply(issue(clientId, old.scope), null);
        }
        return LocalServer.Reply.json(400, LocalServer.error("unsupported_grant_type"));
    }

    private static LocalServer.Reply revoke(LocalServer.Request request) {
        // An access token alone, or a refresh token with its access token.
        String value = String.valueOf(request.param("token"));
        // The client_id is never read, so any caller may retire any token here, unlike RFC 7009,
        // under which the server checks that the token was issued to the requesting client.
        if (BY_ACCESS.containsKey(value)) {
            BY_ACCESS.get(value).accessRetired = true;
        } else if (BY_REFRESH.containsKey(value)) {
            BY_REFRESH.get(value).accessRetired = true;
            BY_REFRESH.get(value).refreshRetired = true;
        }
        return LocalServer.Reply.json(200, new LinkedHashMap<>());
    }

    private static LocalServer.Reply userinfo(LocalServer.Request request) {
        Token token = check(request);
        if (token == null) {
            return LocalServer.Reply.unauthorized();
        }
        return LocalServer.Reply.json(200, data.getAsJsonObject("user"));
    }

    private static Token issue(String clientId, String scope) {
        Token token = new Token(clientId, scope, data.getAsJsonObject("user").get("sub").getAsString(),
                data.get("expires_in").getAsLong());
        BY_ACCESS.put(token.accessToken, token);
        BY_REFRESH.put(token.refreshToken, token);
        return token;
    }

    private static LocalServer.Reply tokenReply(Token token, String nonce) throws Exception {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("access_token", token.accessToken);
        body.put("refresh_token", token.refreshToken);
        body.put("expires_in", data.get("expires_in").getAsLong());
        body.put("token_type", "Bearer");
        body.put("scope", token.scope);
        if (token.scope.contains("openid")) {
            body.put("id_token", idToken(token, nonce));
        }
        // No Cache-Control: no-store header is added to this token answer, unlike RFC 6749, which
        // requires it on every token response.
        return LocalServer.Reply.json(200, body);
    }

    /** An unsigned ID token (alg none) for the signed-in user. */
    private static String idToken(Token token, String nonce) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = data.getAsJsonObject("user").deepCopy();
        claims.addProperty("iss", issuer);
        claims.addProperty("aud", token.clientId);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + data.get("expires_in").getAsLong());
        if (nonce != null) {
            claims.addProperty("nonce", nonce);
        }
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }

    private static boolean verifierMatches(Code code, String verifier) throws Exception {
        if (code.challenge == null) {
            return true;
        }
        if (verifier == null) {
            return false;
        }
        if ("S256".equals(code.challengeMethod)) {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return code.challenge.equals(Base64.getUrlEncoder().withoutPadding().encodeToString(digest));
        }
        return code.challenge.equals(verifier);
    }

    private static boolean knownClient(String clientId) {
        Set<String> clients = new HashSet<>();
        for (JsonElement client : data.getAsJsonArray("clients")) {
            clients.add(client.getAsString());
        }
        return clientId != null && clients.contains(clientId);
    }

    private static String stateParam(String state) {
        return state == null ? "" : "&state=" + URLEncoder.encode(state, StandardCharsets.UTF_8);
    }

    private static String random() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
