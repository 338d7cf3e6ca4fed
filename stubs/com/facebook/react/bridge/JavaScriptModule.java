// Stand-in for React Native's engine (not runnable here): a JavaScript module native code calls.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
