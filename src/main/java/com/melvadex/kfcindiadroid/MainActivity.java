/*
 * Hosts the React Native root component and passes lifecycle events to the payment and deep-link
 * SDKs, each gated by an AppConfig flag. Adyen gets activity results and new intents. Branch gets
 * new intents and a session start on every onStart. All of the app's notifications are cleared
 * whenever the activity becomes visible.
 */
package com.melvadex.kfcindiadroid;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.adyenreactnativesdk.AdyenCheckout;
import com.melvadex.kfcindiadroid.AppConfig.ConfigFlag;
import com.facebook.react.ReactActivity;
import com.fullstory.FS;

import io.branch.rnbranch.RNBranchModule;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends ReactActivity {

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "KFC";
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    AdyenCheckout.handleActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    SplashScreen.show(this);
    // Passing null discards the saved state, so the activity is rebuilt fresh instead of restoring
    // views or fragments.
    super.onCreate(null);
    if (AppConfig.isFlagEnabled(ConfigFlag.ENABLE_ADYEN_PAYMENT)) {
      AdyenCheckout.setLauncherActivity(this);
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (AppConfig.isFlagEnabled(ConfigFlag.ENABLE_ADYEN_PAYMENT)) {
      AdyenCheckout.handleIntent(intent);
    }
    if (AppConfig.isFlagEnabled(ConfigFlag.BRANCH_SDK_ENABLED)) {
      final String TAG = getClass().getName();
      FS.log_d(TAG, "=======Setting Branch NewIntent============");
      RNBranchModule.onNewIntent(intent);
    } else {
      // Without Branch, the new intent replaces the stored one, so getIntent() in onStart sees the
      // latest link data.
      setIntent(intent);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Clear all notifications shown by the app
    NotificationManagerCompat.from(this).cancelAll();
    if (AppConfig.isFlagEnabled(ConfigFlag.BRANCH_SDK_ENABLED)) {
      final String TAG = getClass().getName();
      FS.log_d(TAG, "=======Init Branch Session============");
      // Passes the intent's data URI, which is null when the activity was opened without a link.
      RNBranchModule.initSession(getIntent().getData(), this);
    }
  }

}
