// Stand-in for React Native's engine (not runnable here): an application that owns a host.
package com.facebook.react;

public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
