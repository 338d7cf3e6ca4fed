// Stand-in for React Native's engine (not runnable here): makes the maps for JavaScript.
package com.facebook.react.bridge;

public class Arguments {
  public static WritableMap createMap() {
    // Always a JavaOnlyMap in this stub; React Native's createMap returns a WritableNativeMap.
    return new JavaOnlyMap();
  }
}
