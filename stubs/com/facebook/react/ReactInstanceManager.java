// Stand-in for React Native's engine (not runnable here): creates the React context when the
// first ReactActivity starts, and builds the native modules of every package for it.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
  private final Application application;
  private final List<ReactPackage> packages;
  private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
  private ReactApplicationContext currentReactContext;

  ReactInstanceManager(Application application, List<ReactPackage> packages) {
    this.application = application;
    this.packages = packages;
  }

  public ReactContext getCurrentReactContext() {
    return currentReactContext;
  }

  /** The modules by their JavaScript names, as JavaScript would see them. */
  public Map<String, NativeModule> getNativeModules() {
    return nativeModules;
  }

  void onHostResume(Activity activity) {
    // This stub builds the context and all native modules synchronously on the first onHostResume,
    // unlike React Native, which creates its context on a background thread.
    if (currentReactContext == null) {
      ReactApplicationContext context = new ReactApplicationContext(application);
      for (ReactPackage reactPackage : packages) {
        for (NativeModule module : reactPackage.createNativeModules(context)) {
          nativeModules.put(module.getName(), module);
        }
        reactPackage.createViewManagers(context);
      }
      Log.i("ReactNative", "native modules: " + nativeModules.keySet());
      currentReactContext = context;
    }
    currentReactContext.setCurrentActivity(activity);
  }

  void onHostDestroy(Activity activity) {
    if (currentReactContext != null && currentReactContext.getCurrentActivity() == activity) {
      currentReactContext.setCurrentActivity(null);
    }
  }

  void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    if (currentReactContext != null) {
      currentReactContext.onActivityResult(activity, requestCode, resultCode, data);
    }
  }
}
