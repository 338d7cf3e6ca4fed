/*
 * A React Native module that lets JavaScript turn a static listening flag on and off. Turning it
 * on also flushes attribution events already queued in MainApplication. MainApplication.onResult
 * reads the same flag to decide whether to emit new attributions at once.
 */
package com.melvadex.kfcindiadroid;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.fullstory.FS;

import java.util.HashMap;
import java.util.Map;

public class MParticleModule extends ReactContextBaseJavaModule {

    public static final String TAG = "BranchDeepLink";

    public static final String EVENT_ON_ATTRIBUTION_COMPLETE = "onAttributionComplete";

    /**
     * Static, so every module instance and MainApplication share one value for the life of the
     * process.
     */
    public static boolean listening = false;

    public MParticleModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public static boolean isListening() {
        return listening;
    }

    public static void setListening(boolean listening) {
        MParticleModule.listening = listening;
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("EVENT_ON_ATTRIBUTION_COMPLETE", EVENT_ON_ATTRIBUTION_COMPLETE);
        return constants;
    }

    @Override
    @NonNull
    public String getName() {
        return "MParticleModule";
    }

    @ReactMethod
    public void startListening() {
        // The flag is set before flushing, so results that arrive during the flush are emitted
        // instead of only queued.
        MParticleModule.setListening(true);
        FS.log_d(TAG, "Start listening to Branch Attribution");
        Activity act = getCurrentActivity();
        // With no current activity nothing is flushed. The queue then waits for the next onResult
        // while listening, or for another startListening call.
        if (act != null) {
            MainApplication app = (MainApplication) act.getApplication();
            FS.log_d(TAG, "Sending Attribution Notification");
            app.sendQueuedAttributions(getReactApplicationContext());
        }
    }

    @ReactMethod
    public void stopListening() {
        FS.log_d(TAG, "Stop listening to Branch Attribution");
        MParticleModule.setListening(false);
    }

}
