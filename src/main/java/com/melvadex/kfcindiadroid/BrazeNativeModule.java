package com.melvadex.kfcindiadroid;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

/**
 * Hands JavaScript the details of a Braze push that was opened before React was running;
 * KFCBroadcastReceiver parks them in {@link #map}.
 */
public class BrazeNativeModule extends ReactContextBaseJavaModule {

    public static final String IS_LAUNCH_FROM_BRAZE_PUSH_NOTIFICATIONS = "isLaunchFromBrazePushNotifications";

    public static WritableMap map;

    public BrazeNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return "BrazeNativeModule";
    }

    /**
     * Resolves with the parked push details, or null when there are none; they are handed over once.
     */
    @ReactMethod
    public void getLaunchPushDetails(Promise promise) {
        WritableMap details = map;
        map = null;
        promise.resolve(details);
    }
}
