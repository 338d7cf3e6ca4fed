// Stand-in for React Native's engine (not runnable here): a map that came from JavaScript.
package com.facebook.react.bridge;

public interface ReadableMap {
  boolean hasKey(String name);

  boolean getBoolean(String name);

  int getInt(String name);

  String getString(String name);

  ReadableMap getMap(String name);
}
