// Stand-in for React Native's engine (not runnable here): a native view for JavaScript.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
