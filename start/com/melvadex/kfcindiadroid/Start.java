package com.melvadex.kfcindiadroid;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.ReactContext;
import com.mparticle.AttributionResult;
import com.mparticle.MParticle;
import com.google.gson.Gson;

import jp.co.valvilio.point.data.repository.SmsAuthRepositoryImpl;
import jp.co.valvilio.point.data.repository.TokenDataRepositoryImpl;
import jp.co.valvilio.point.data.repository.database.AppDatabase;
import jp.co.valvilio.point.model.auth.TokenData;
import jp.co.valvilio.point.model.auth.TokenRequest;
import jp.co.valvilio.point.security.KeystoreManager;
import jp.co.valvilio.point.view.sms.SmsAuthViewModel;
import jp.co.valvilio.pointpartner.partnersdk.RPCManager;
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity;
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthConfig;
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthDto;
import keystore.AndroidKeyStoreStandIn;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import localserver.LocalServer;
import localserver.SignIn;
import localserver.SmsAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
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
 * | signin                       the local server's user signs in; the SDK stores the tokens
 * | smsauth                      runs the SDK's SMS-auth status check against the local server and
 *                                starts SmsAuthActivity with its result (checkSmsAuthExtra)
 * | smscode:ID=TELNO             types the code of the last SMS the local server sent to TELNO
 * An ID may name another package's id: click:android:id/button1 is a dialog's positive button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
  private Activity activity;

  @Test
  public void start() throws Exception {
    ShadowLog.stream = System.out;
    Application app = ApplicationProvider.getApplicationContext();
    String name = System.getProperty("activity", "MainActivity");
    if (!name.equals("none")) {
      startActivity(app, name, System.getProperty("extras", ""));
    }
    for (String step : System.getProperty("steps", "").split(";")) {
      if (!step.isEmpty()) {
        run(app, step.trim());
        idle(300);
      }
    }
    show();
  }

  private void startActivity(Application app, String name, String extras) throws Exception {
    Intent intent = new Intent();
    for (String pair : extras.split(";")) {
      if (pair.contains("=")) {
        intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
      }
    }
    Class<?> activityClass = Class.forName(name.contains(".") ? name : "com.melvadex.kfcindiadroid." + name);
    intent.setClass(app, activityClass);
    activity = Robolectric.buildActivity(activityClass.asSubclass(Activity.class), intent).setup().get();
  }

  private void run(Application app, String step) throws Exception {
    System.out.println("== " + step);
    String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
    String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
    switch (verb) {
      case "click":
        find(arg).performClick();
        break;
      case "type":
        ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
        break;
      case "start":
        startActivity(app, arg, "");
        break;
      case "back":
        activity.onBackPressed();
        break;
      case "wait":
        idle(Long.parseLong(arg));
        break;
      case "show":
        show();
        break;
      case "broadcast": {
        String[] parts = arg.split(":", 2);
        Intent intent = new Intent(parts[0]).setPackage(app.getPackageName());
        if (parts.length > 1) {
          intent.putExtras(bundle(new JSONObject(parts[1])));
        }
        app.sendBroadcast(intent);
        break;
      }
      case "attribution": {
        String[] parts = arg.split(":", 2);
        MParticle.getInstance().getOptions().getAttributionListener()
            .onResult(new AttributionResult(Integer.parseInt(parts[0]), new JSONObject(parts[1])));
        break;
      }
      case "call":
        call(app, arg);
        break;
      case "result": {
        String[] parts = arg.split(":", 2);
        Intent data = new Intent();
        if (parts.length > 1) {
          data.putExtras(bundle(new JSONObject(parts[1])));
        }
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Integer.parseInt(parts[0]), data);
        break;
      }
      case "signin":
        signIn(app);
        break;
      case "smscode":
        ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(SmsAuth.userReadsSms(arg.substring(arg.indexOf('=') + 1)));
        break;
      case "smsauth":
        startActivity(app, SmsAuthActivity.class.getName(), "checkSmsAuthExtra=" + smsAuthCheck(app));
        break;
      default:
        throw new IllegalArgumentException("unknown step " + step);
    }
  }

  private void call(Application app, String arg) throws Exception {
    String[] parts = arg.split(":", 2);
    String moduleName = parts[0].substring(0, parts[0].lastIndexOf('.'));
    String methodName = parts[0].substring(parts[0].lastIndexOf('.') + 1);
    NativeModule module = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager()
        .getNativeModules().get(moduleName);
    for (Method method : module.getClass().getMethods()) {
      if (method.getName().equals(methodName)) {
        Object[] args = new Object[method.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
          Class<?> type = method.getParameterTypes()[i];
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
        method.invoke(module, args);
        return;
      }
    }
    throw new IllegalArgumentException("no method " + arg);
  }

  /** The user of the local server's data file signs in; the tokens are stored as the SDK stores them. */
  private static void signIn(Application app) throws Exception {
    AndroidKeyStoreStandIn.install();
    String client = RPCManager.config().getAppClient();
    String redirect = "start:/signed-in";
    String code = Uri.parse(SignIn.userSignsIn(LocalServer.start().url() + "/sso/authorize?response_type=code&client_id="
        + client + "&redirect_uri=" + Uri.encode(redirect))).getQueryParameter("code");
    TokenDataRepositoryImpl tokens = new TokenDataRepositoryImpl();
    TokenData data = first(tokens.getTokenData(new TokenRequest(client, code, "", "authorization_code", redirect, "")));
    System.out.println("signed in: " + first(tokens.saveAccessToken(data, AppDatabase.Companion.getInstance(app), new KeystoreManager(app))));
  }

  /** Runs the SMS-auth status check as the terms screens do; returns its result as JSON. */
  private static String smsAuthCheck(Application app) throws Exception {
    LocalServer.start();
    SmsAuthViewModel viewModel = new SmsAuthViewModel(new SmsAuthRepositoryImpl());
    SmsAuthConfig config = SmsAuthConfig.getInstance();
    viewModel.requestAuth(app, config.getAppId(), config.getAuthType(), config.getAppKey(), config.getPpDeviceId());
    for (int i = 0; i < 500 && viewModel.getSessionStateView().getValue() == null && viewModel.getAuthStepView().getValue() == null; i++) {
      idle(20);
    }
    SmsAuthDto result = viewModel.getSessionStateView().getValue() != null ? viewModel.getSessionStateView().getValue()
        : viewModel.getAuthStepView().getValue();
    System.out.println("SMS-auth check: " + new Gson().toJson(result));
    return new Gson().toJson(result);
  }

  private static <T> T first(Flow<T> flow) throws InterruptedException {
    return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> FlowKt.first(flow, continuation));
  }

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
    Dialog dialog = ShadowDialog.getLatestDialog();
    View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    int id = idName.contains(":") ? activity.getResources().getIdentifier(idName, null, null)
        : activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
    View view = root.findViewById(id);
    if (view == null) {
      throw new IllegalArgumentException("no view " + idName);
    }
    return view;
  }

  private static void idle(long millis) throws InterruptedException {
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
    View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    System.out.println("== screen of " + activity.getClass().getSimpleName() + (root == activity.getWindow().getDecorView() ? "" : " (dialog)"));
    if (activity.isFinishing()) {
      System.out.println("== finishing, result " + shadowOf(activity).getResultCode() + " (OK is " + Activity.RESULT_OK + ")");
    }
    print(root);
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/start.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  private static void print(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
