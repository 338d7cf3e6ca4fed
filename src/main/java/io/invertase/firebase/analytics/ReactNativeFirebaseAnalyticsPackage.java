/*
 * Registers the analytics native module with React Native: createNativeModules returns a mutable
 * list holding one ReactNativeFirebaseAnalyticsModule built on the given context, and
 * createViewManagers returns an empty list, so the package supplies no views.
 */
package io.invertase.firebase.analytics;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class ReactNativeFirebaseAnalyticsPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new ReactNativeFirebaseAnalyticsModule(reactContext));

        return modules;
    }

    @Override
    public List createViewManagers(ReactApplicationContext reactApplicationContext) {
        return Collections.emptyList();
    }
}
