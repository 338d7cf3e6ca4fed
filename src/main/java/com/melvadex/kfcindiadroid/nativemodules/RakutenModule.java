package com.melvadex.kfcindiadroid.nativemodules;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import jp.co.valvilio.point.view.barcode.RPCBarcodeActivity;

/**
 * JavaScript's way into the point-card partner SDK that MainApplication initialises.
 */
public class RakutenModule extends ReactContextBaseJavaModule {

    private static final int POINT_CARD_REQUEST = 7301;

    private Promise pointCardPromise;

    private final ActivityEventListener activityListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            if (requestCode != POINT_CARD_REQUEST || pointCardPromise == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                pointCardPromise.resolve(true);
            } else {
                pointCardPromise.reject("POINT_CARD_NOT_SHOWN", "The point card was closed before it could be shown");
            }
            pointCardPromise = null;
        }
    };

    public RakutenModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(activityListener);
    }

    @Override
    @NonNull
    public String getName() {
        return "RakutenModule";
    }

    /**
     * Opens the point card, which runs the SDK's onboarding first when the partner is not ready.
     * Resolves with true once the card was shown, rejects when it was not.
     */
    @ReactMethod
    public void openPointCard(Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("NO_ACTIVITY", "There is no activity to open the point card from");
            return;
        }
        pointCardPromise = promise;
        activity.startActivityForResult(new Intent(activity, RPCBarcodeActivity.class), POINT_CARD_REQUEST);
    }
}
