// Stand-in for the splash screen's React Native module (npm only). JavaScript hides the splash
// when it is ready; with no JavaScript here, nothing is shown over the root view.
package org.devio.rn.splashscreen;

import android.app.Activity;

public class SplashScreen {
  /**
   * Does nothing here, unlike the library, whose show puts a splash dialog over the activity.
   */
  public static void show(Activity activity) {
  }
}
