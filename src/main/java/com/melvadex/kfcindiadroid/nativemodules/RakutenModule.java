package com.melvadex.kfcindiadroid.nativemodules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * JavaScript's way into the point-card partner SDK that MainApplication initialises.
 */
public class RakutenModule extends ReactContextBaseJavaModule {

    public RakutenModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return "RakutenModule";
    }
}
