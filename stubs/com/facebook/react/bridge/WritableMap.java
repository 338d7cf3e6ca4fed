// Stand-in for React Native's engine (not runnable here): a map that goes to JavaScript.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
  void putString(String key, String value);

  void putBoolean(String key, boolean value);

  void putMap(String key, ReadableMap value);
}
