// Stand-in for the Braintree gateway (a billing service that can't be had here), on 127.0.0.1:
// issues client tokens whose configUrl points at it, serves the merchant's client configuration
// and the customer's vaulted payment methods. The vault is empty (nothing saved, nothing paid)
// until a test's or run's own call to vault() saves a method.
package com.braintreepayments.gateway;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public final class LocalGateway {
  private final HttpServer server;
  private final String base;
  private final Set<String> fingerprints = new CopyOnWriteArraySet<>();
  private final List<JSONObject> vault = new ArrayList<>();

  private LocalGateway(HttpServer server) {
    this.server = server;
    base = "http://127.0.0.1:" + server.getAddress().getPort() + "/merchants/local/client_api";
    server.createContext("/merchants/local/client_api", this::handle);
    server.start();
  }

  public static LocalGateway start() throws IOException {
    return new LocalGateway(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
  }

  public void stop() {
    server.stop(0);
  }

  /** A client token for the customer, as the merchant's server gets it from the gateway. */
  public String clientToken() throws Exception {
    String fingerprint = UUID.randomUUID().toString();
    fingerprints.add(fingerprint);
    JSONObject token = new JSONObject().put("version", 2).put("authorizationFingerprint", fingerprint)
        .put("configUrl", base + "/v1/configuration");
    return Base64.encodeToString(token.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
  }

  /** Saves a payment method (the gateway's JSON of it) in the customer's vault, as the newest. */
  public synchronized void vault(JSONObject paymentMethod) {
    vault.add(0, paymentMethod);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String query = exchange.getRequestURI().getQuery();
    String fingerprint = query == null ? "" : query.replaceAll(".*authorizationFingerprint=([^&]*).*", "$1");
    String path = exchange.getRequestURI().getPath().substring("/merchants/local/client_api".length());
    int status = 200;
    String body;
    try {
      if (!fingerprints.contains(fingerprint)) {
        status = 401;
        body = "{\"error\":{\"message\":\"Authorization fingerprint is invalid\"}}";
      } else if (path.equals("/v1/configuration")) {
        body = new JSONObject().put("clientApiUrl", base).put("environment", "sandbox").put("merchantId", "local")
            .put("challenges", new JSONArray()).put("androidPay", new JSONObject().put("enabled", true)
                .put("environment", "sandbox").put("googleAuthorizationFingerprint", fingerprint)
                .put("supportedNetworks", new JSONArray().put("visa").put("mastercard"))).toString();
      } else if (path.equals("/v1/payment_methods")) {
        synchronized (this) {
          body = new JSONObject().put("paymentMethods", new JSONArray(vault)).toString();
        }
      } else {
        status = 404;
        body = "{}";
      }
    } catch (Exception e) {
      status = 500;
      body = "{}";
    }
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
