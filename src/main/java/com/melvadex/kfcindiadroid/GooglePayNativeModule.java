package com.melvadex.kfcindiadroid;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class GooglePayNativeModule extends ReactContextBaseJavaModule {

    public GooglePayNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return "GooglePayNativeModule";
    }
}
