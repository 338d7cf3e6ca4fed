/*
 * A Robolectric shadow for SoLoader's ApplicationSoSource. Its static lookup of the native library
 * folder returns a lib folder under the app's data directory.
 */
package com.melvadex.kfcindiadroid;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Plays the device's part for SoLoader: an installed app has a native library folder, which
 * Robolectric's ApplicationInfo leaves null.
 */
@Implements(className = "com.facebook.soloader.ApplicationSoSource", isInAndroidSdk = false)
public class ShadowApplicationSoSource {
  @Implementation
  protected static File getNativeLibDirFromContext(Context context) {
    return new File(context.getApplicationInfo().dataDir, "lib");
  }
}
