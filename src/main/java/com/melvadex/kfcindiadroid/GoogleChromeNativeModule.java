package com.melvadex.kfcindiadroid;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class GoogleChromeNativeModule extends ReactContextBaseJavaModule {

    public GoogleChromeNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return "GoogleChromeNativeModule";
    }
}
