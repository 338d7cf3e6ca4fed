/*
 * Robolectric tests of the app's start-up. The Application configures the SDKs, MainActivity
 * starts React Native with a fixed set of native modules, and attribution and push events either
 * reach JavaScript or wait for it. Tests read JavaScript emits back from the log, and reset puts
 * back the static state that tests change.
 */
package com.melvadex.kfcindiadroid;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.melvadex.kfcindiadroid.AppConfig.ConfigFlag;
import com.mparticle.AttributionResult;
import com.mparticle.MParticle;

import jp.co.valvilio.pointpartner.partnersdk.RPCManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

  /**
   * Typed as MainApplication, so the test can reach its React Native host.
   */
  private final MainApplication app = ApplicationProvider.getApplicationContext();

  @After
  public void reset() {
    // These values are static, so without resetting them one test's listening flag, parked push or
    // flag value would carry into the next test.
    MParticleModule.setListening(false);
    BrazeNativeModule.map = null;
    BuildConfig.BT_ENABLED = "yes";
  }

  private MainActivity startMainActivity() {
    // setup drives create, start and resume, so React Native is running when this returns.
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  private ReactInstanceManager instanceManager() {
    return app.getReactNativeHost().getReactInstanceManager();
  }

  /** What the app emitted to JavaScript, as the React Native stand-in logs it. */
  private static List<String> emitted(String event) {
    List<String> found = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNative")) {
      // Only entries with this prefix count, so other events in the same log are ignored. The list
      // keeps the order of the emits.
      if (item.msg.startsWith("RCTDeviceEventEmitter.emit [" + event + ", ")) {
        found.add(item.msg);
      }
    }
    return found;
  }

  @Test
  public void startSetsUpTheSdksAndShowsTheMainComponent() {
    // Checked before any activity starts, so the Application alone must have configured RPCManager
    // and mParticle.
    assertEquals("psdk-app-client", RPCManager.config().getAppClient());
    assertEquals("psdk-app-id", RPCManager.config().getBarcodeClientId());
    assertTrue(RPCManager.config().getLinkageOnly());
    assertEquals(app, MParticle.getInstance().getOptions().getAttributionListener());

    MainActivity activity = startMainActivity();

    TextView rootView = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals("KFC", rootView.getText().toString());
    assertEquals(activity, instanceManager().getCurrentReactContext().getCurrentActivity());
  }

  @Test
  public void flagsRegisterTheNativeModules() {
    startMainActivity();
    // Compared as one string, so any change in the set or order of modules fails the test.
    assertEquals("[GoogleChromeNativeModule, BrazeNativeModule, MParticleModule, GooglePayNativeModule, "
        + "KFCBraintreeDropIn, RakutenModule]", instanceManager().getNativeModules().keySet().toString());
  }

  @Test
  public void aFlagIsOnOnlyWithYes() {
    // Only "yes", in any letter case, turns a flag on: "YES" passes, while "true" and null do not.
    BuildConfig.BT_ENABLED = "YES";
    assertTrue(AppConfig.isFlagEnabled(ConfigFlag.BT_ENABLED));
    BuildConfig.BT_ENABLED = "true";
    assertFalse(AppConfig.isFlagEnabled(ConfigFlag.BT_ENABLED));
    BuildConfig.BT_ENABLED = null;
    assertFalse(AppConfig.isFlagEnabled(ConfigFlag.BT_ENABLED));

    // The flag is still null when the activity starts, so the drop-in module is left out.
    startMainActivity();
    assertFalse(instanceManager().getNativeModules().containsKey("KFCBraintreeDropIn"));
  }

  @Test
  public void receiversRegisteredOnTheAppAreNotExported() {
    app.registerReceiver(new KFCBroadcastReceiver(), new IntentFilter("com.melvadex.kfcindiadroid.TEST"));
    List<ShadowApplication.Wrapper> receivers = shadowOf(app).getRegisteredReceivers();
    // The newest wrapper is the one just registered. The flag shows that the app's
    // registerReceiver adds the not-exported flag itself.
    assertEquals(Context.RECEIVER_NOT_EXPORTED, receivers.get(receivers.size() - 1).flags);
  }

  private void attribute(int provider, boolean clicked) throws Exception {
    // Sends a result straight to the listener the app registered, with the given provider, the
    // clicked flag and an sms channel.
    MParticle.getInstance().getOptions().getAttributionListener().onResult(new AttributionResult(provider,
        new JSONObject().put("+clicked_branch_link", clicked).put("~channel", "sms")));
  }

  @Test
  public void branchLinkAttributionsAreQueuedUntilJavaScriptListens() throws Exception {
    // Arrives before any activity exists and before JavaScript listens, so it has to wait.
    attribute(MParticle.ServiceProviders.BRANCH_METRICS, true);
    MainActivity activity = startMainActivity();
    assertTrue(emitted("onAttributionComplete").isEmpty());

    MParticleModule module = (MParticleModule) instanceManager().getNativeModules().get("MParticleModule");
    // startListening releases the single queued result, with its link data.
    module.startListening();
    assertEquals(1, emitted("onAttributionComplete").size());
    assertTrue(emitted("onAttributionComplete").get(0).contains("linkInfo={\"+clicked_branch_link\":true,\"~channel\":\"sms\"}"));

    // While listening, a new result is emitted at once.
    attribute(MParticle.ServiceProviders.BRANCH_METRICS, true);
    assertEquals(2, emitted("onAttributionComplete").size());

    module.stopListening();
    // After stopListening, nothing more is emitted.
    attribute(MParticle.ServiceProviders.BRANCH_METRICS, true);
    assertEquals(2, emitted("onAttributionComplete").size());
  }

  @Test
  public void onlyClickedBranchLinksFromBranchAreQueued() throws Exception {
    startMainActivity();
    MParticleModule.setListening(true);
    // Neither an unclicked Branch link nor a clicked link from another provider id is emitted,
    // even while listening.
    attribute(MParticle.ServiceProviders.BRANCH_METRICS, false);
    attribute(12, true);
    assertTrue(emitted("onAttributionComplete").isEmpty());
  }

  private void openPush() {
    Bundle extra = new Bundle();
    extra.putString("order", "A-17");
    extra.putString("firstName", "Asha");
    app.sendBroadcast(new Intent("com.braze.push.intent.NOTIFICATION_OPENED")
        .setPackage(app.getPackageName()).putExtra("extra", extra));
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void anOpenedPushGoesToJavaScriptWhileReactRuns() {
    startMainActivity();
    openPush();
    List<String> events = emitted("brazePushDetails");
    assertEquals(1, events.size());
    // Keys the push lacks come out as empty strings, in a fixed order.
    assertTrue(events.get(0).contains("order=A-17, store=, type=, email=, firstName=Asha, lastName=, "
        + "phoneNumber=, service=, orderingDateTime=}"));
    // With React running, the details are emitted instead of parked.
    assertNull(BrazeNativeModule.map);
  }

  @Test
  public void anOpenedPushIsParkedUntilJavaScriptAsks() {
    openPush();
    // Without a running activity, nothing is emitted and the details are parked in
    // BrazeNativeModule.map.
    assertTrue(emitted("brazePushDetails").isEmpty());
    assertTrue(BrazeNativeModule.map.getBoolean(BrazeNativeModule.IS_LAUNCH_FROM_BRAZE_PUSH_NOTIFICATIONS));

    List<Object> handed = new ArrayList<>();
    Promise promise = new Promise() {
      @Override public void resolve(Object value) {
        handed.add(value);
      }

      @Override public void reject(String code, String message) {
        handed.add(code);
      }
    };
    BrazeNativeModule module = new BrazeNativeModule(new ReactApplicationContext(app));
    // Asked twice: the first call gets the parked details and the second settles with null, so the
    // details are handed out only once.
    module.getLaunchPushDetails(promise);
    module.getLaunchPushDetails(promise);
    assertEquals("A-17", ((WritableMap) handed.get(0)).getString("order"));
    assertNull(handed.get(1));
  }
}
