// Stand-in for CodePush's React Native module (npm only; its update server is not reachable
// here). There is no downloaded bundle, so the host uses the bundle in the app's assets.
package com.microsoft.codepush.react;

public class CodePush {
  public static String getJSBundleFile() {
    return "assets://index.android.bundle";
  }
}
