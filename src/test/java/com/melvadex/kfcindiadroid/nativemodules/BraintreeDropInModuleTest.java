/*
 * Drives the Braintree drop-in native module through the running React app, against a LocalGateway
 * started for each test. Each test calls one module method with a recording promise. started and
 * settled then idle the main looper until the module opens a screen or settles, because the
 * gateway answers on other threads. dropInReturns and receiveResult hand back the screen's result,
 * as drop-in or Google Pay would.
 */
package com.melvadex.kfcindiadroid.nativemodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.util.Base64;

import androidx.test.core.app.ApplicationProvider;

import com.braintreepayments.api.BraintreeException;
import com.braintreepayments.api.BraintreeRequestCodes;
import com.braintreepayments.api.CardNonce;
import com.braintreepayments.api.DropInRequest;
import com.braintreepayments.api.DropInResult;
import com.braintreepayments.api.GooglePayCardNonce;
import com.braintreepayments.api.PaymentMethodNonce;
import com.braintreepayments.gateway.LocalGateway;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.melvadex.kfcindiadroid.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The JavaScript module as BraintreePackage registers it in the running app, against the local gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BraintreeDropInModuleTest {
  /**
   * CARD lacks its closing brace, so each test can append fields before closing it: CARD + "}" is
   * the plain card, and CARD + ",\"default\":true}" is a saved default card.
   */
  private static final String CARD = "{\"type\":\"CreditCard\",\"nonce\":\"card-nonce\",\"description\":\"ending in 11\","
      + "\"details\":{\"cardType\":\"Visa\",\"lastTwo\":\"11\",\"lastFour\":\"1111\"}";
  private LocalGateway gateway;
  private MainActivity activity;
  private BraintreeDropInModule module;
  /**
   * Text of every outcome so far, or null until the promise settles.
   */
  private String settled;

  @Before
  public void setUp() throws Exception {
    // Started first, because options reads the client token from it.
    gateway = LocalGateway.start();
    // What the system does at process start: the manifest's providers (WorkManager's start-up) are created.
    Context app = ApplicationProvider.getApplicationContext();
    // Creates each provider in the manifest by class name, as the system does before any activity
    // runs.
    for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
      Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
    }
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The instance React Native registered, so the tests go through the app's own wiring.
    module = (BraintreeDropInModule) ((ReactApplication) activity.getApplication()).getReactNativeHost()
        .getReactInstanceManager().getNativeModules().get("KFCBraintreeDropIn");
  }

  @After
  public void tearDown() {
    gateway.stop();
    // A static switch, turned off again so that a test which sets it does not affect the next.
    PaymentsClient.setCardInGooglePay(false);
  }

  private final Promise promise = new Promise() {
    @Override public void resolve(Object value) {
      // A second settlement is appended, so "resolved x and rejected y" shows that a promise
      // settled twice.
      settled = settled == null ? "resolved " + value : settled + " and resolved " + value;
    }

    @Override public void reject(String code, String message) {
      settled = settled == null ? "rejected " + code : settled + " and rejected " + code;
    }
  };

  /**
   * Always adds clientToken, then takes key and value pairs, so the arguments must come in pairs.
   * Booleans use putBoolean, JavaOnlyMaps use putMap, and anything else is cast to String.
   * Example: options("googlePay", true, "orderTotal", "12.50") gives clientToken, googlePay=true
   * and orderTotal="12.50".
   */
  private JavaOnlyMap options(Object... keysAndValues) throws Exception {
    JavaOnlyMap map = new JavaOnlyMap();
    map.putString("clientToken", gateway.clientToken());
    for (int i = 0; i < keysAndValues.length; i += 2) {
      Object value = keysAndValues[i + 1];
      if (value instanceof Boolean) {
        map.putBoolean((String) keysAndValues[i], (Boolean) value);
      } else if (value instanceof JavaOnlyMap) {
        map.putMap((String) keysAndValues[i], (JavaOnlyMap) value);
      } else {
        map.putString((String) keysAndValues[i], (String) value);
      }
    }
    return map;
  }

  /** Idles the app until the promise is settled (the gateway answers on another thread), plus a little. */
  private String settled() throws InterruptedException {
    // Up to 300 rounds of 10 ms, about 3 s. Once settled, it idles on until the round number is a
    // multiple of 30 to catch a second settlement: if settled in round 42, it stops at round 60,
    // and if settled before the call, it stops at once.
    for (int i = 0; i < 300 && (settled == null || i % 30 != 0); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    return settled;
  }

  private ShadowActivity.IntentForResult started() throws InterruptedException {
    // peek does not consume, so this loop only waits, and getNext below takes the start off the
    // list. Returns null if nothing started within about 3 s.
    for (int i = 0; i < 300 && shadowOf(activity).peekNextStartedActivityForResult() == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    return shadowOf(activity).getNextStartedActivityForResult();
  }

  /** Drop-in's screen finishing: the person's card, as the gateway tokenized it, in a DropInResult. */
  private DropInRequest dropInReturns(int resultCode, String nonceJson) throws Exception {
    Intent data = new Intent();
    // Three shapes of result. A nonce gives a DropInResult holding a CardNonce parsed from the
    // JSON, RESULT_FIRST_USER without a nonce carries a BraintreeException, and a cancel gets an
    // empty intent.
    if (nonceJson != null) {
      PaymentMethodNonce nonce = ReflectionHelpers.callStaticMethod(CardNonce.class, "fromJSON",
          ClassParameter.from(JSONObject.class, new JSONObject(nonceJson)));
      DropInResult result = ReflectionHelpers.callConstructor(DropInResult.class);
      ReflectionHelpers.callInstanceMethod(result, "setPaymentMethodNonce", ClassParameter.from(PaymentMethodNonce.class, nonce));
      data.putExtra(DropInResult.EXTRA_DROP_IN_RESULT, result);
    } else if (resultCode == Activity.RESULT_FIRST_USER) {
      data.putExtra(DropInResult.EXTRA_ERROR, new BraintreeException("Card declined"));
    }
    ShadowActivity.IntentForResult started = started();
    // Confirms that the module opened drop-in rather than another screen.
    assertEquals(BraintreeDropInModule.DROP_IN_REQUEST_CODE, started.requestCode);
    shadowOf(activity).receiveResult(started.intent, resultCode, data);
    // The DropInRequest the module built, read back from the started intent, so tests can check
    // how the options were turned into it.
    return started.intent.getBundleExtra("com.braintreepayments.api.EXTRA_CHECKOUT_REQUEST_BUNDLE")
        .getParcelable("com.braintreepayments.api.EXTRA_CHECKOUT_REQUEST");
  }

  @Test
  public void showResolvesTheCardChosenInDropIn() throws Exception {
    module.show(options("vaultManager", true, "payPal", false, "googlePay", true, "orderTotal", "12.50", "currencyCode", "INR"), promise);
    DropInRequest request = dropInReturns(Activity.RESULT_OK, CARD + "}");
    // payPal false turns into PayPal disabled, Venmo is disabled without any option, and
    // orderTotal becomes Google Pay's total price.
    assertEquals("true true true 12.50", request.isVaultManagerEnabled() + " " + request.isPayPalDisabled() + " "
        + request.isVenmoDisabled() + " " + request.getGooglePayRequest().getTransactionInfo().getTotalPrice());
    String settled = settled();
    // type VISA comes from cardType "Visa" and the description from lastFour. deviceData is
    // matched by pattern because the test does not fix its correlation_id.
    assertTrue(settled, settled.matches("resolved \\{nonce=card-nonce, type=VISA, description=1111, isDefault=false, "
        + "deviceData=\\{\"correlation_id\":\"\\w+\"}}"));
  }

  @Test
  public void showRejectsWithoutClientToken() {
    module.show(new JavaOnlyMap(), promise);
    // Rejected before any screen opens, so no polling is needed.
    assertEquals("rejected CLIENT_TOKEN_REQUIRED", settled);
  }

  @Test
  public void showRejectsWhenThePersonCancelsOrDropInFails() throws Exception {
    module.show(options(), promise);
    dropInReturns(Activity.RESULT_CANCELED, null);
    assertEquals("rejected USER_CANCELLED", settled());
    // Cleared so that the second run's outcome is not appended to the first.
    settled = null;
    module.show(options(), promise);
    dropInReturns(Activity.RESULT_FIRST_USER, null);
    // The BraintreeException's message becomes the rejection code.
    assertEquals("rejected Card declined", settled());
  }

  @Test
  public void showRejectsWhen3DSecureLiabilityWasNotShifted() throws Exception {
    JavaOnlyMap threeDSecure = new JavaOnlyMap();
    threeDSecure.putString("amount", "12.50");
    module.show(options("threeDSecure", threeDSecure), promise);
    // A liability shift that was possible but did not happen rejects the promise, even though a
    // card was chosen.
    dropInReturns(Activity.RESULT_OK, CARD + ",\"threeDSecureInfo\":{\"liabilityShiftPossible\":true,\"liabilityShifted\":false}}");
    assertEquals("rejected 3DSECURE_LIABILITY_NOT_SHIFTED", settled());
  }

  @Test
  public void fetchMostRecentPaymentMethodResolvesTheNewestSavedCard() throws Exception {
    // The default flag in the vaulted card comes back as isDefault=true.
    gateway.vault(new JSONObject(CARD + ",\"default\":true}"));
    module.fetchMostRecentPaymentMethod(options(), promise);
    String settled = settled();
    assertTrue(settled, settled.startsWith("resolved {nonce=card-nonce, type=VISA, description=1111, isDefault=true, deviceData={"));
  }

  @Test
  public void fetchMostRecentPaymentMethodRejectsWhenNothingIsSavedOrTheGatewayRefuses() throws Exception {
    module.fetchMostRecentPaymentMethod(options(), promise);
    // Nothing has been vaulted yet in this test.
    assertEquals("rejected NO_SAVED_PAYMENT_METHODS", settled());
    settled = null;
    JavaOnlyMap options = options();
    // The client token is decoded from Base64, its Fingerprint value is replaced with "unknown",
    // and it is encoded again without line breaks. The gateway then refuses the configuration
    // request, and that error message becomes the rejection code.
    String token = new String(Base64.decode(options.getString("clientToken"), Base64.DEFAULT)).replaceAll("Fingerprint\":\"[^\"]*", "Fingerprint\":\"unknown");
    options.putString("clientToken", Base64.encodeToString(token.getBytes(), Base64.NO_WRAP));
    module.fetchMostRecentPaymentMethod(options, promise);
    assertEquals("rejected Request for configuration has failed: Retry limit has been exceeded. Try again later.", settled());
  }

  @Test
  public void payWithGooglePayResolvesTheNonceOfGooglePaysAnswer() throws Exception {
    module.payWithGooglePay(options("orderTotal", "12.50", "currencyCode", "INR"), promise);
    ShadowActivity.IntentForResult started = started();
    assertEquals(BraintreeRequestCodes.GOOGLE_PAY, started.requestCode);
    JSONObject request = new JSONObject(((PaymentDataRequest) started.intent
        .getParcelableExtra("com.braintreepayments.api.EXTRA_PAYMENT_DATA_REQUEST")).toJson());
    // orderTotal and currencyCode reach the transactionInfo of the Google Pay request.
    assertEquals("12.50 INR", request.getJSONObject("transactionInfo").getString("totalPrice") + " "
        + request.getJSONObject("transactionInfo").getString("currencyCode"));
    Intent data = new Intent();
    // Puts PaymentData into the result intent, as Google Pay's sheet returns it.
    PaymentData.fromJson(googlePayAnswer().toString()).putIntoIntent(data);
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
    // The nonce is the one inside the tokenization token of googlePayAnswer.
    assertEquals("resolved google-pay-nonce", settled());
  }

  @Test
  public void payWithGooglePayRejectsWithTheMessageOfGooglePaysError() throws Exception {
    module.payWithGooglePay(options("orderTotal", "12.50", "currencyCode", "INR"), promise);
    ShadowActivity.IntentForResult started = started();
    Intent data = new Intent();
    AutoResolveHelper.putStatusIntoIntent(data, new Status(CommonStatusCodes.INTERNAL_ERROR, "Internal error"));
    // Result code 1 with a Status in the intent. The rejection carries the library's Google Pay
    // error message, not the status text "Internal error".
    shadowOf(activity).receiveResult(started.intent, 1, data);
    assertEquals("rejected An error was encountered during the Google Pay flow. See the status object in this exception for more details.", settled());
  }

  @Test
  public void fetchMostRecentPaymentMethodResolvesGooglePayWhenDropInLastUsedItAndItIsReady() throws Exception {
    gateway.vault(new JSONObject(CARD + "}"));
    // What drop-in's screen records when it finishes with a Google Pay result.
    Object preferences = ReflectionHelpers.callStaticMethod(Class.forName("com.braintreepayments.api.DropInSharedPreferences"),
        "getInstance", ClassParameter.from(Context.class, activity));
    // Records a Google Pay nonce as drop-in's last used payment method.
    ReflectionHelpers.callInstanceMethod(preferences, "setLastUsedPaymentMethod", ClassParameter.from(PaymentMethodNonce.class,
        ReflectionHelpers.callStaticMethod(GooglePayCardNonce.class, "fromJSON", ClassParameter.from(JSONObject.class, googlePayAnswer()))));
    // Google Pay reports a ready card, so the last used Google Pay choice wins over the vaulted
    // card.
    PaymentsClient.setCardInGooglePay(true);
    module.fetchMostRecentPaymentMethod(options(), promise);
    // The result carries an empty nonce and null fields, not the vaulted card's values.
    assertEquals("resolved {nonce=, type=null, description=null, isDefault=false, deviceData=null}", settled());
  }

  /** Google Pay's answer (its PaymentData JSON) with the nonce that the gateway tokenized. */
  private static JSONObject googlePayAnswer() throws Exception {
    // The tokenized card is JSON text nested as a string inside tokenizationData, as the gateway
    // returns it for Google Pay.
    String token = "{\"androidPayCards\":[{\"type\":\"AndroidPayCard\",\"nonce\":\"google-pay-nonce\",\"description\":\"Android Pay\","
        + "\"details\":{\"bin\":\"411111\",\"cardType\":\"Visa\",\"lastTwo\":\"11\",\"lastFour\":\"1111\"}}]}";
    return new JSONObject().put("paymentMethodData", new JSONObject()
        .put("info", new JSONObject().put("cardNetwork", "VISA"))
        .put("tokenizationData", new JSONObject().put("type", "PAYMENT_GATEWAY").put("token", token)));
  }
}
