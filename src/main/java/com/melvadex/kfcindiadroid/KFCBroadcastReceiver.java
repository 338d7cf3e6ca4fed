/*
 * Handles Braze broadcasts sent when a notification is opened. It lets Braze route the user, then
 * copies nine string fields from the push's "extra" bundle into a map. When React is running, the
 * map goes to JavaScript as a brazePushDetails event; otherwise it is kept in a static field of
 * BrazeNativeModule. Any exception, such as a missing extras bundle, is printed and dropped.
 */
package com.melvadex.kfcindiadroid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.braze.push.BrazeNotificationUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class KFCBroadcastReceiver extends BroadcastReceiver {
    String className = KFCBroadcastReceiver.class.getName();
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        try {
            // Every other action is ignored. The constant is compared first, so a null action just
            // fails the test.
            if ("com.braze.push.intent.NOTIFICATION_OPENED".equals(action)){
                // Routing runs before the extras are read, so the user is still routed even if
                // reading the extras below throws.
                BrazeNotificationUtils.routeUserWithNotificationOpenedIntent(context, intent);
                BaseBundle extra = intent.getExtras().getBundle("extra");
                // The cast assumes the application class is MainApplication. The current context
                // is null until React Native has started.
                ReactContext reactContext = ((MainApplication) context.getApplicationContext())
                        .getReactNativeHost()
                        .getReactInstanceManager()
                        .getCurrentReactContext();
                WritableMap params = Arguments.createMap();
                // A missing key becomes an empty string, so listeners always get all nine keys as
                // strings.
                params.putString("order", extra.getString("order") != null ? extra.getString("order") : "");
                params.putString("store", extra.getString("store") != null ? extra.getString("store") : "");
                params.putString("type", extra.getString("type") != null ? extra.getString("type") : "");
                params.putString("email", extra.getString("email") != null ? extra.getString("email") : "");
                params.putString("firstName", extra.getString("firstName") != null ? extra.getString("firstName") : "");
                params.putString("lastName", extra.getString("lastName") != null ? extra.getString("lastName") : "");
                params.putString("phoneNumber", extra.getString("phoneNumber") != null ? extra.getString("phoneNumber") : "");
                params.putString("service", extra.getString("service") != null ? extra.getString("service") : "");
                params.putString("orderingDateTime", extra.getString("orderingDateTime") != null ? extra.getString("orderingDateTime") : "");
                if (reactContext != null) {
                    reactContext
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("brazePushDetails", params);
                } else {
                    // With no JavaScript context to emit to, the launch flag is added and the map
                    // is stored statically. A later open replaces any map stored earlier.
                    params.putBoolean(BrazeNativeModule.IS_LAUNCH_FROM_BRAZE_PUSH_NOTIFICATIONS, true);
                    BrazeNativeModule.map = params;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
