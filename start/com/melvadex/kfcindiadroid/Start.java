/*
 * Runs the app under Robolectric as one JUnit test driven by system properties. start() creates
 * the manifest's content providers and sends a sticky connectivity broadcast, then starts the
 * first activity. It then passes each step to run(), turns the main looper for 300 ms and lets
 * returnResults() hand finished activities' results back. The shown activity lives in activity and
 * controller; next() pushes the covered one on callers and the intent it launched on started, and
 * returnResults() pops both together, so the two stacks must stay the same height. A gateway
 * started by a step lives until start() stops it after the final show().
 */
package com.melvadex.kfcindiadroid;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.braintreepayments.api.BraintreeException;
import com.braintreepayments.api.CardNonce;
import com.braintreepayments.api.DropInResult;
import com.braintreepayments.api.GooglePayCardNonce;
import com.braintreepayments.api.PaymentMethodNonce;
import com.braintreepayments.gateway.LocalGateway;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.ReactContext;
import com.mparticle.AttributionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentsClient;
import com.mparticle.MParticle;

import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl;

import keystore.AndroidKeyStoreStandIn;
import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric: the real MainApplication, then the activity named by
 * -Dactivity (MainActivity by default; "none" for no activity), with string extras from
 * -Dextras=key=value;key=value. Then runs -Dsteps (separated by ";"), and prints the texts on
 * the screen and writes target/start.png. Steps:
 * start:ACTIVITY | click:ID | type:ID=TEXT | back | wait:MS | show
 * | call:MODULE.METHOD[:JSON]   a React method as JavaScript calls it; its promise is printed
 * | broadcast:ACTION[:JSON]      JSON objects become bundles
 * | attribution:PROVIDER:JSON    an mParticle attribution result
 * | result:CODE[:JSON]           returns a result to the activity's last startActivityForResult
 * | next                         runs the activity that the shown one started; when it finishes,
 *                                its result goes back to the one that started it
 * | browser                      a browser is installed (before the activity that looks for it)
 * | signin                       the person signs in at the sign-in page the shown activity opened
 * | page:URL | loaded | loaderror the shown web page navigates to URL (a tapped link), loads, fails
 * | gateway                      starts the Braintree gateway stand-in; CLIENT_TOKEN in later steps is a client token of it
 * | vault:JSON                   saves a payment method (the gateway's JSON of it) in the stand-in's vault
 * | dropin:CODE[:JSON|MESSAGE]   drop-in's screen returns: -1 with the card nonce (gateway JSON) or Google Pay's
 *                                PaymentData JSON in a DropInResult, recorded as the last used method; 0; or 1 with an error
 * | googlepay:CODE[:JSON]        Google Pay's sheet returns: -1 with its PaymentData JSON, or 1 with the error's status {"code":N,"message":"..."}
 * | googlepaycard                the person has a card in Google Pay: Google Pay answers that it is ready
 * | token:signin|refresh|revoke|use|logout   the partner SDK's tokens against the local server
 * | onboarded                    the SDK's onboarding is done (signed in, terms, SMS, set-up)
 * | pointcalls                   the point card's public calls: total points (cached, uncached), barcode without UI
 * | event:NAME[:JSON]            an external analytics event
 * | analytics                    the events stored for upload and those the collector received
 * | smsauth                      the SDK's SMS-auth status check, then SmsAuthActivity with its result
 * | smscode:ID=TELNO             types the code of the last SMS the local server sent to TELNO
 * An ID of another package names it in full: click:android:id/button1 is a dialog's OK button.
 * A broadcast ACTION of *SUFFIX is the registered action ending in SUFFIX.
 * The local server (stubs/localserver) starts first and the SDK's hosts point at it, unless
 * -Dlocalserver=none; -Dlocalserver.port=N fixes its port, -Dlocalserver.collector.fail=N makes
 * the collector refuse the first N batches. The device's Android keystore is a stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
  /**
   * The shown activity, always controller.get(); it stays null when -Dactivity=none and no start
   * step has run, and show() then prints nothing.
   */
  private Activity activity;
  private ActivityController<? extends Activity> controller;
  /**
   * Activities covered by next(), newest on top, already paused and stopped; the intent each one
   * launched sits at the same depth in started.
   */
  private final Deque<ActivityController<? extends Activity>> callers = new ArrayDeque<>();
  /**
   * The intents next() launched, kept because ShadowActivity.receiveResult finds the request a
   * result answers by the intent that was started.
   */
  private final Deque<Intent> started = new ArrayDeque<>();
  /**
   * Null until a gateway step; while it is null, CLIENT_TOKEN stays as written in step arguments
   * and start() has nothing to stop.
   */
  private LocalGateway gateway;

  @BeforeClass
  public static void server() throws Exception {
    AndroidKeyStoreStandIn.install();
    if (!"none".equals(System.getProperty("localserver"))) {
      LocalServer.start();
    }
  }

  @Test
  public void start() throws Exception {
    // Robolectric's log output goes to the console, interleaved with the step output.
    ShadowLog.stream = System.out;
    Application app = ApplicationProvider.getApplicationContext();
    // What the system does at process start: the manifest's providers (WorkManager's start-up) are created.
    for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
      // Each provider's class is loaded by name, so every provider the manifest lists must be on
      // the test classpath.
      Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
    }
    // The device keeps its network state as a sticky broadcast; a receiver registering for it gets it.
    app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    String name = System.getProperty("activity", "MainActivity");
    // With none, no activity is shown until a step such as start or smsauth opens one.
    if (!name.equals("none")) {
      startActivity(app, name, System.getProperty("extras", ""));
    }
    // Empty segments, as from a trailing ';' or an unset property, are skipped; spaces around a
    // step are trimmed.
    for (String step : System.getProperty("steps", "").split(";")) {
      if (!step.isEmpty()) {
        run(app, step.trim());
        // Each step gets 300 ms of main-looper turns before results are returned, so work a click
        // posted or a server answer can finish and mark an activity finishing.
        idle(300);
        returnResults();
      }
    }
    // Final screen; show() overwrites target/start.png, so the file holds the state after the last
    // step.
    show();
    if (gateway != null) {
      gateway.stop();
    }
  }

  private void startActivity(Application app, String name, String extras) throws Exception {
    Intent intent = new Intent();
    // Extras are split on ';' and each pair at its first '=', so a=b=c gives a the value b=c;
    // pairs with no '=', and the empty string, add nothing, and a value cannot hold ';'.
    for (String pair : extras.split(";")) {
      if (pair.contains("=")) {
        intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
      }
    }
    // A name without a dot is in the app's package: MainActivity becomes
    // com.melvadex.kfcindiadroid.MainActivity.
    Class<?> activityClass = Class.forName(name.contains(".") ? name : "com.melvadex.kfcindiadroid." + name);
    intent.setClass(app, activityClass);
    // setup() drives create, start, post-create, resume and visible. The activity shown before is
    // replaced without being paused or pushed on callers, so a result from this one is never
    // returned to it.
    controller = Robolectric.buildActivity(activityClass.asSubclass(Activity.class), intent).setup();
    activity = controller.get();
  }

  /** Runs the activity that the shown one started last; the shown one goes to the back. */
  private void next() throws Exception {
    // The intent comes from what the shown activity started for a result; if it started nothing,
    // there is no intent and the step throws.
    Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
    // The caller is paused and stopped, as when a new activity covers it, and kept for
    // returnResults() to restart.
    callers.push(controller.pause().stop());
    started.push(intent);
    // The class to build is read from the intent's component, so the intent must be explicit.
    controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    activity = controller.get();
  }

  /** A finished activity's result goes back to the one that started it, which comes to the front. */
  private void returnResults() throws Exception {
    // Loops to unwind a chain: if A started B and B started C, C's finish returns to B, and if B
    // finishes on that result, the next pass returns B's result to A. It stops when callers is
    // empty, so the first activity stays shown even while finishing.
    while (activity != null && activity.isFinishing() && !callers.isEmpty()) {
      System.out.println("== " + activity.getClass().getSimpleName() + " finished with " + result(activity));
      // The finishing activity is only paused here; it is stopped and destroyed after the caller
      // resumes, the order Android uses when an activity finishes back to another.
      ActivityController<? extends Activity> finished = controller.pause();
      controller = callers.pop();
      activity = controller.get();
      // onActivityResult reaches the caller before restart and resume, as on Android, matched to
      // its request by the intent popped from started.
      shadowOf(activity).receiveResult(started.pop(), shadowOf(finished.get()).getResultCode(), shadowOf(finished.get()).getResultIntent());
      controller.restart().resume();
      finished.stop().destroy();
      // Lets the caller react to the result, possibly by finishing too, before the loop checks
      // again.
      idle(300);
    }
  }

  /**
   * Gives, for example, "result -1 token=abc", with the extras in the bundle's key order, or just
   * "result 0" when there is no data.
   */
  private static String result(Activity activity) {
    Intent data = shadowOf(activity).getResultIntent();
    StringBuilder text = new StringBuilder("result " + shadowOf(activity).getResultCode());
    if (data != null && data.getExtras() != null) {
      for (String key : data.getExtras().keySet()) {
        text.append(' ').append(key).append('=').append(data.getExtras().get(key));
      }
    }
    return text.toString();
  }

  /**
   * The verb is the text before the first ':' and the argument is all after it, so
   * call:Mod.m:{"a":1} gives verb call and argument Mod.m:{"a":1}; a step with no ':' has an empty
   * argument.
   */
  private void run(Application app, String step) throws Exception {
    System.out.println("== " + step);
    String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
    String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
    // Every step after a gateway step asks for a fresh client token, whether or not its argument
    // names CLIENT_TOKEN; each issued token stays accepted by that gateway.
    if (gateway != null) {
      arg = arg.replace("CLIENT_TOKEN", gateway.clientToken());
    }
    switch (verb) {
      case "click":
        find(arg).performClick();
        break;
      // Text after the first '=' is typed as it stands, '=' included; the view must be an
      // EditText.
      case "type":
        ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
        break;
      case "start":
        startActivity(app, arg, "");
        break;
      case "back":
        // Goes to the activity's own back handling; a finish it causes is returned to the caller
        // by returnResults().
        activity.onBackPressed();
        break;
      case "next":
        next();
        break;
      case "browser":
        Browser.install(app);
        break;
      case "signin":
        Browser.signIn(activity);
        break;
      case "page":
        Browser.page(activity, arg);
        break;
      case "loaded":
        Browser.loaded(activity);
        break;
      case "loaderror":
        Browser.loadError(activity);
        break;
      case "wait":
        idle(Long.parseLong(arg));
        break;
      case "show":
        show();
        break;
      case "broadcast": {
        // Split only at the first ':', so the JSON may contain ':'.
        String[] parts = arg.split(":", 2);
        // setPackage limits delivery to this app's receivers.
        Intent intent = new Intent(action(app, parts[0])).setPackage(app.getPackageName());
        if (parts.length > 1) {
          intent.putExtras(bundle(new JSONObject(parts[1])));
        }
        app.sendBroadcast(intent);
        break;
      }
      case "attribution": {
        String[] parts = arg.split(":", 2);
        // Hands the result straight to the listener the app set in its mParticle options; the JSON
        // part is required.
        MParticle.getInstance().getOptions().getAttributionListener()
            .onResult(new AttributionResult(Integer.parseInt(parts[0]), new JSONObject(parts[1])));
        break;
      }
      case "call":
        call(app, arg);
        break;
      case "pointcalls":
        PointCardSteps.publicCalls(app);
        break;
      case "onboarded": {
        // What a finished onboarding leaves (with token:signin, a signed-in user).
        RPCPreferenceUtilsImpl preferences = new RPCPreferenceUtilsImpl(app);
        preferences.setPartnerLoggedIn(true);
        preferences.markTermsAccepted();
        preferences.markAuthenticated();
        preferences.markInitCompleted();
        break;
      }
      case "token":
        SdkSteps.token(app, arg);
        break;
      case "event":
        SdkSteps.event(app, arg);
        break;
      case "analytics":
        SdkSteps.analytics(app);
        break;
      case "smsauth":
        // The check runs to its end first. Its JSON then goes through startActivity's extras
        // parsing as checkSmsAuthExtra, where '=' is kept but a ';' would cut it.
        startActivity(app, "jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity", "checkSmsAuthExtra=" + SmsSteps.check(app));
        break;
      // If the server has sent no SMS to the number, the code is null and the field ends up empty.
      case "smscode":
        ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(SmsSteps.code(arg.substring(arg.indexOf('=') + 1)));
        break;
      case "result": {
        String[] parts = arg.split(":", 2);
        Intent data = new Intent();
        if (parts.length > 1) {
          data.putExtras(bundle(new JSONObject(parts[1])));
        }
        // Hands the result to the request the shown activity started; the data intent is empty,
        // not null, when no JSON is given.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Integer.parseInt(parts[0]), data);
        break;
      }
      case "gateway":
        gateway = LocalGateway.start();
        break;
      case "googlepaycard":
        PaymentsClient.setCardInGooglePay(true);
        break;
      case "vault":
        // Needs an earlier gateway step.
        gateway.vault(new JSONObject(arg));
        break;
      case "dropin": {
        String[] parts = arg.split(":", 2);
        Intent data = new Intent();
        // Only -1 reads JSON and builds a nonce. Any other code followed by text carries that text
        // as a BraintreeException, and a bare code sends empty data, as in dropin:0 or
        // dropin:1:Declined.
        if (parts[0].equals("-1")) {
          // Google Pay's answer (its PaymentData JSON) or a card (the gateway's JSON of it).
          JSONObject json = new JSONObject(parts[1]);
          // Google Pay's PaymentData JSON has paymentMethodData and becomes a GooglePayCardNonce;
          // the gateway's card JSON lacks it and becomes a CardNonce.
          PaymentMethodNonce nonce = ReflectionHelpers.callStaticMethod(json.has("paymentMethodData") ? GooglePayCardNonce.class : CardNonce.class,
              "fromJSON", ClassParameter.from(JSONObject.class, json));
          DropInResult result = ReflectionHelpers.callConstructor(DropInResult.class);
          ReflectionHelpers.callInstanceMethod(result, "setPaymentMethodNonce", ClassParameter.from(PaymentMethodNonce.class, nonce));
          data.putExtra(DropInResult.EXTRA_DROP_IN_RESULT, result);
          // Drop-in's screen records the method it returns as the last used one when it finishes.
          Object preferences = ReflectionHelpers.callStaticMethod(Class.forName("com.braintreepayments.api.DropInSharedPreferences"),
              "getInstance", ClassParameter.from(Context.class, app));
          ReflectionHelpers.callInstanceMethod(preferences, "setLastUsedPaymentMethod", ClassParameter.from(PaymentMethodNonce.class, nonce));
        } else if (parts.length > 1) {
          data.putExtra(DropInResult.EXTRA_ERROR, new BraintreeException(parts[1]));
        }
        // The result goes to what the shown activity started for a result, as drop-in's screen
        // would return it.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Integer.parseInt(parts[0]), data);
        break;
      }
      case "googlepay": {
        String[] parts = arg.split(":", 2);
        Intent data = new Intent();
        // Only code 1 with JSON is an error status. Any other code with JSON is read as
        // PaymentData, as in googlepay:-1:{...}, and a bare code such as googlepay:0 returns empty
        // data. A missing message becomes null.
        if (parts.length > 1 && parts[0].equals("1")) {
          JSONObject status = new JSONObject(parts[1]);
          AutoResolveHelper.putStatusIntoIntent(data, new Status(status.getInt("code"), status.optString("message", null)));
        } else if (parts.length > 1) {
          PaymentData.fromJson(parts[1]).putIntoIntent(data);
        }
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Integer.parseInt(parts[0]), data);
        break;
      }
      default:
        // An unknown verb stops the run, with the whole step in the message.
        throw new IllegalArgumentException("unknown step " + step);
    }
  }

  private static String action(Application app, String action) {
    // Exact actions go out as written, even if no receiver has registered them.
    if (!action.startsWith("*")) {
      return action;
    }
    // The first registered action ending in the suffix wins, in the order the receivers
    // registered: *LOGIN matches an action such as x.y.LOGIN.
    for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
      for (Iterator<String> actions = wrapper.getIntentFilter().actionsIterator(); actions.hasNext(); ) {
        String registered = actions.next();
        if (registered.endsWith(action.substring(1))) {
          return registered;
        }
      }
    }
    throw new IllegalArgumentException("no receiver for " + action);
  }

  private void call(Application app, String arg) throws Exception {
    String[] parts = arg.split(":", 2);
    // The module name is everything before the last '.', so it may hold dots: A.B.get calls get on
    // the module named A.B.
    String moduleName = parts[0].substring(0, parts[0].lastIndexOf('.'));
    String methodName = parts[0].substring(parts[0].lastIndexOf('.') + 1);
    NativeModule module = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager()
        .getNativeModules().get(moduleName);
    // The first public method with that name is called; getMethods gives no fixed order, so among
    // overloads which one runs is not set.
    for (Method method : module.getClass().getMethods()) {
      if (method.getName().equals(methodName)) {
        Object[] args = new Object[method.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
          Class<?> type = method.getParameterTypes()[i];
          // ReadableMap parameters get the JSON part, or an empty map without one; Promise
          // parameters print what the method settles with; any other parameter is passed as null.
          if (type == ReadableMap.class) {
            args[i] = map(new JSONObject(parts.length > 1 ? parts[1] : "{}"));
          } else if (type == Promise.class) {
            args[i] = new Promise() {
              @Override public void resolve(Object value) {
                System.out.println("promise resolved: " + value);
              }

              @Override public void reject(String code, String message) {
                System.out.println("promise rejected: " + code + " " + message);
              }
            };
          }
        }
        // Invoked directly on the test thread; the promise prints whenever the method settles it,
        // which may be during a later step's looper turns.
        method.invoke(module, args);
        return;
      }
    }
    throw new IllegalArgumentException("no method " + arg);
  }

  /**
   * Nested objects become maps and booleans stay booleans; numbers, arrays and JSON null go in as
   * strings, so {"n":5,"x":null} gives n="5" and x="null".
   */
  private static WritableMap map(JSONObject json) throws Exception {
    WritableMap map = Arguments.createMap();
    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
      String key = keys.next();
      Object value = json.get(key);
      if (value instanceof JSONObject) {
        map.putMap(key, map((JSONObject) value));
      } else if (value instanceof Boolean) {
        map.putBoolean(key, (Boolean) value);
      } else {
        map.putString(key, String.valueOf(value));
      }
    }
    return map;
  }

  /**
   * Works like map(), but booleans become strings too: {"on":true} gives on="true".
   */
  private static Bundle bundle(JSONObject json) throws Exception {
    Bundle bundle = new Bundle();
    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
      String key = keys.next();
      Object value = json.get(key);
      if (value instanceof JSONObject) {
        bundle.putBundle(key, bundle((JSONObject) value));
      } else {
        bundle.putString(key, String.valueOf(value));
      }
    }
    return bundle;
  }

  private View find(String idName) {
    // Looks in the latest dialog while it shows, else in the activity's window, so a dialog's
    // buttons can be clicked.
    Dialog dialog = ShadowDialog.getLatestDialog();
    View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    // A name with ':' is a full resource name such as android:id/button1; any other name is an id
    // in the shown activity's package. An unknown name resolves to 0, which matches no view, and
    // so throws below.
    int id = idName.contains(":") ? activity.getResources().getIdentifier(idName, null, null)
        : activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
    View view = root.findViewById(id);
    if (view == null) {
      throw new IllegalArgumentException("no view " + idName);
    }
    return view;
  }

  private static void idle(long millis) throws InterruptedException {
    // Waits by the wall clock. The loop body runs at least once, even for 0 ms, and idle(300)
    // gives about fifteen turns; the sleeps let other threads, such as calls to the local servers,
    // post their results between turns.
    long end = System.currentTimeMillis() + millis;
    do {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    } while (System.currentTimeMillis() < end);
  }

  private void show() throws Exception {
    if (activity == null) {
      return;
    }
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Uses the same choice of root as find(), so the printed texts are the ones that click and
    // type can reach.
    View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    System.out.println("== screen of " + activity.getClass().getSimpleName() + (root == activity.getWindow().getDecorView() ? "" : " (dialog)")
        + (activity.isFinishing() ? ", finished with " + result(activity) : ""));
    print(root);
    // Lays the screen out at a fixed 480 by 800 pixels; under the class's native graphics mode,
    // draw() renders real pixels into the bitmap.
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // The relative path needs a target directory under the working directory; each show()
    // overwrites the file.
    try (FileOutputStream out = new FileOutputStream("target/start.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  private static void print(View view) {
    // Invisible and gone views are skipped along with their whole subtree.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // Buttons and EditTexts are TextViews too, so their labels and typed text are printed; empty
    // texts are not.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    // Children are visited depth-first in child-index order.
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
