/*
 * The application entry point. It builds the React Native host, adds native packages according to
 * AppConfig flags, and starts the Braze, Rakuten, Branch and mParticle SDKs when their flags
 * allow. It also receives mParticle attribution results: Branch results from a clicked link are
 * queued as maps and emitted to JavaScript as onAttributionComplete. They go out at once if
 * MParticleModule is listening and React is up, or later when startListening calls
 * sendQueuedAttributions. FullStory is set up in attachBaseContext, before onCreate, so every init
 * step can log through it.
 */
package com.melvadex.kfcindiadroid;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.CursorWindow;
import android.os.Build;

import androidx.annotation.NonNull;

import com.braze.BrazeActivityLifecycleCallbackListener;
import com.melvadex.kfcindiadroid.AppConfig.ConfigFlag;
import com.melvadex.kfcindiadroid.nativemodules.BraintreePackage;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.soloader.SoLoader;
import com.fullstory.FS;
import com.microsoft.codepush.react.CodePush;
import com.mparticle.AttributionError;
import com.mparticle.AttributionListener;
import com.mparticle.AttributionResult;
import com.mparticle.MParticle;
import com.mparticle.MParticleOptions;

import io.branch.rnbranch.RNBranchModule;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import jp.co.valvilio.pointpartner.partnersdk.RPCManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MainApplication extends Application implements ReactApplication, AttributionListener {

  /**
   * A concurrent queue, because onResult and sendQueuedAttributions can run on different threads.
   * Entries are removed only when they are emitted.
   */
  private final Queue<WritableMap> eventQueue = new ConcurrentLinkedQueue<>();

  private final ReactNativeHost reactNativeHost =
          new ReactNativeHost(this) {
            @Override
            public boolean getUseDeveloperSupport() {
              // Developer support is off, so the bundle always comes from getJSBundleFile rather
              // than a development server.
              return false;
            }

            @Override
            protected List<ReactPackage> getPackages() {
              @SuppressWarnings("UnnecessaryLocalVariable")
              List<ReactPackage> packages = new PackageList(this).getPackages();
              packages.add(new GoogleChromePackage());
              if (AppConfig.isFlagEnabled(ConfigFlag.BRAZE_SDK_ENABLED)) {
                packages.add(new BrazePackage());
              }
              if (AppConfig.isFlagEnabled(ConfigFlag.MPARTICLE_ENABLED)) {
                packages.add(new MParticlePackage());
              }
              if (AppConfig.isFlagEnabled(ConfigFlag.GOOGLE_PAY_ENABLED)) {
                packages.add(new GooglePayPackage());
              }
              if (AppConfig.isFlagEnabled(ConfigFlag.BT_ENABLED)) {
                packages.add(new BraintreePackage());
              }
              if(AppConfig.isFlagEnabled(ConfigFlag.RAKUTEN_SDK_ENABLED)){
                packages.add(new RakutenPackage());
              }
              return packages;
            }

            @Override
            protected String getJSMainModuleName() {
              return "index";
            }

            @Override
            protected String getJSBundleFile() {
              // CodePush chooses the bundle path, so a downloaded update can replace the bundle
              // shipped in the APK.
              return CodePush.getJSBundleFile();
            }
          };

  private void initBraze(){
    if (AppConfig.isFlagEnabled(ConfigFlag.BRAZE_SDK_ENABLED)) {
      final String TAG = getClass().getName();
      FS.log_d(TAG, "=======Initializing AppBoy SDK============");
      // The only Braze step here is registering lifecycle callbacks, so Braze is told about every
      // activity's lifecycle. No key is passed in this method.
      registerActivityLifecycleCallbacks(new BrazeActivityLifecycleCallbackListener());
    }
  }

  private void initRakuten(){
    if(AppConfig.isFlagEnabled(ConfigFlag.RAKUTEN_SDK_ENABLED)){
        final String TAG = getClass().getName();
        FS.log_d(TAG, "=======Initializing Rakuten PSDK============");
        try{
            String android_client_key = AppConfig.getFlagValue(ConfigFlag.RAKUTEN_ANDROID_CLIENT_KEY);
            String android_app_id = AppConfig.getFlagValue(ConfigFlag.RAKUTEN_ANDROID_APP_ID);
            String android_app_secret = AppConfig.getFlagValue(ConfigFlag.RAKUTEN_ANDROID_APP_SECRET);
            // Linkage-only mode is set. Any exception from reading the flags or building the
            // manager is logged and swallowed, so start-up continues without Rakuten.
            RPCManager.initialize(this)
                    .appClient(android_client_key)
                    .barcodeClient(android_app_id, android_app_secret)
                    .linkageOnly(true)
                    .apply();
            FS.log_d(TAG, "=======Rakuten PSDK Initialized Successfully============");
        }catch (Exception e){
            FS.log_e(TAG, "=======Rakuten PSDK Initialization Failed============", e);
            e.printStackTrace();
        }

    }
  }

  private void initBranch(){
    if (AppConfig.isFlagEnabled(ConfigFlag.BRANCH_SDK_ENABLED)) {
      final String TAG = getClass().getName();
      FS.log_d(TAG, "=======Starting Branch Instance============");
      // Creates the Branch instance at process start. MainActivity later starts sessions on it in
      // onStart.
      RNBranchModule.getAutoInstance(this);
    }
  }

  private void initMParticle(){
    if (AppConfig.isFlagEnabled(ConfigFlag.MPARTICLE_ENABLED)) {
      final String TAG = getClass().getName();
      FS.log_d(TAG, "=======Starting MParticle Instance============");
      boolean isProduction = AppConfig.isFlagEnabled(ConfigFlag.MPARTICLE_PROD);
      String android_app_key = AppConfig.getFlagValue(ConfigFlag.MPARTICLE_ANDROID_APP_KEY);
      String android_app_secret = AppConfig.getFlagValue(ConfigFlag.MPARTICLE_ANDROID_APP_SECRET);
      String data_plan_id = AppConfig.getFlagValue(ConfigFlag.MPARTICLE_DATA_PLAN_ID);
      // The production flag sets both the environment and the log level: production logs nothing,
      // anything else logs verbosely. This application is registered as the attribution listener,
      // which sends results to onResult.
      MParticleOptions.Builder builder = MParticleOptions.builder(this)
              .credentials(android_app_key, android_app_secret)
              .attributionListener(this)
              .environment(isProduction
                      ? MParticle.Environment.Production
                      : MParticle.Environment.Development)
              .logLevel(isProduction
                      ? MParticle.LogLevel.NONE
                      : MParticle.LogLevel.VERBOSE);
      // A null or empty data plan id skips dataplan setup. The second argument is always passed as
      // null.
      if (data_plan_id != null && data_plan_id.length() > 0) {
        builder.dataplan(data_plan_id, null);
      }
      MParticle.start(builder.build());
    }
  }

  @Override
  public ReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }

  /**
   * Synchronized so two flushes cannot interleave. It drains the queue in arrival order, emitting
   * one onAttributionComplete event per map. With a null context or an empty queue, it only logs
   * and leaves the queue untouched.
   */
  public synchronized void sendQueuedAttributions(ReactContext reactContext) {
    if (reactContext != null && !eventQueue.isEmpty()) {
      FS.log_d(MParticleModule.TAG, "React Context Available, branch queue size: " + eventQueue.size());
      while (!eventQueue.isEmpty()) {
        WritableMap params = eventQueue.remove();
        FS.log_d(MParticleModule.TAG, "Emitting onAttributionComplete event with params: " + params);
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(MParticleModule.EVENT_ON_ATTRIBUTION_COMPLETE, params);
      }
    } else {
      FS.log_d(MParticleModule.TAG, "React Context Not Available Yet");
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // Increase CursorWindow size
    try {
      Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
      field.setAccessible(true);
      // 10 * 1024 * 1024 is 10,485,760 bytes. Reflection reaches a hidden static field; if the
      // field is absent or blocked, the failure is ignored and the default size stays.
      field.set(null, 10 * 1024 * 1024); //the 10MB is the new size
    } catch (Exception e) {
      // Ignored
    }

    try {
      // Native libraries must load before any React Native code runs. A failure here is rethrown
      // unchecked and stops start-up.
      SoLoader.init(this, OpenSourceMergedSoMapping.INSTANCE);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    initBraze();
    initRakuten();
    initBranch();
    initMParticle();
  }

  @Override
  public void onError(@NonNull AttributionError attributionError) {
    FS.log_d(MParticleModule.TAG, "attribution failed, reason: " + attributionError.getMessage());
  }

  @Override
  public void onResult(@NonNull AttributionResult result) {
    // Results from other attribution providers are ignored.
    if (result.getServiceProviderId() == MParticle.ServiceProviders.BRANCH_METRICS) {
      JSONObject params = result.getParameters();
      FS.log_d(MParticleModule.TAG, "attribution completed with params: " + params);
      if (params != null) {
        boolean clickedBranchLink;
        try {
          // A missing or non-boolean +clicked_branch_link counts as false, so only results from a
          // clicked link are queued.
          clickedBranchLink = params.getBoolean("+clicked_branch_link");
        } catch (JSONException e) {
          FS.log_w(MParticleModule.TAG, "Failed to parse attributionResult for +clicked_branch_link", e);
          clickedBranchLink = false;
        }
        if (clickedBranchLink) {
          FS.log_d(MParticleModule.TAG, "Adding to branch queue");
          WritableMap map = Arguments.createMap();
          // The whole parameter JSON is sent as one string under linkInfo.
          map.putString("linkInfo", params.toString());
          eventQueue.add(map);
          FS.log_d(MParticleModule.TAG, "branch queue size from onResult(): " + eventQueue.size());
        }
        ReactContext reactContext = this.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // If JavaScript is listening and React is up, the queue is flushed now, including entries
        // left from earlier results. Otherwise the entries wait for startListening.
        if (MParticleModule.isListening() && reactContext != null && !eventQueue.isEmpty()) {
          FS.log_d(MParticleModule.TAG, "MParticleModule is listening, sending notification right away");
          this.sendQueuedAttributions(reactContext);
        }
      }
    }
  }

  @SuppressLint("NewApi")
  @Override
  public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
    // The export flag is passed only when both the device and the target SDK are at Android 14 or
    // higher. Receivers registered through this overload are then marked as not exported.
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
        && (this.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
      return super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      return super.registerReceiver(receiver, filter);
    }
  }

  @Override
  public void attachBaseContext(Context base) {
    // FullStory is initialized with the base context before the superclass attaches it, so it is
    // ready before onCreate and the SDK setup steps that log through FS.
    FS.init(this, base);
    super.attachBaseContext(base);
  }
}
