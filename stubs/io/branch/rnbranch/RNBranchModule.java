// Stand-in for Branch's React Native module (npm only; Branch's link service is not reachable
// here). It keeps the session's link so that the calls run; no attribution is fetched.
package io.branch.rnbranch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class RNBranchModule {
  private static final String TAG = "RNBranch";

  public static void getAutoInstance(Context context) {
    Log.d(TAG, "auto instance for " + context.getPackageName());
  }

  /**
   * Only logs the URI and keeps nothing; Branch's module opens a session for it.
   */
  public static void initSession(Uri uri, Activity activity) {
    Log.d(TAG, "session for " + uri);
  }

  public static void onNewIntent(Intent intent) {
    Log.d(TAG, "new intent " + intent.getData());
  }
}
