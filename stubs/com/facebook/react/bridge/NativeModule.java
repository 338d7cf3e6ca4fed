// Stand-in for React Native's engine (not runnable here): a module that JavaScript calls by name.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();
}
