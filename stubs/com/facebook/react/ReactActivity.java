// Stand-in for React Native's engine (not runnable here): starts the React context and shows a
// plain root view for the main component in place of the JavaScript UI.
package com.facebook.react;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ReactActivity extends AppCompatActivity {

  protected abstract String getMainComponentName();

  private ReactInstanceManager instanceManager() {
    return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This stub shows only a TextView with the main component's name, whereas React Native's
    // ReactActivity renders the JavaScript component in a root view.
    TextView rootView = new TextView(this);
    rootView.setText(getMainComponentName());
    setContentView(rootView);
    instanceManager().onHostResume(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    instanceManager().onHostResume(this);
  }

  @Override
  protected void onDestroy() {
    instanceManager().onHostDestroy(this);
    super.onDestroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    instanceManager().onActivityResult(this, requestCode, resultCode, data);
  }
}
