package com.facebook.react;

import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The packages that React Native's autolinking finds in the app's npm dependencies (normally
 * generated at build time). The host adds the app's own packages to the returned list. The npm
 * modules of Branch, Adyen, CodePush and the splash screen are plain stand-ins here whose
 * JavaScript side is absent, so only the core package is listed.
 */
public class PackageList {
  public PackageList(ReactNativeHost reactNativeHost) {
  }

  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>(Arrays.<ReactPackage>asList(new MainReactPackage()));
  }
}
