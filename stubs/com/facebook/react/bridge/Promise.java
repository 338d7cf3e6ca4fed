// Stand-in for React Native's engine (not runnable here): the JavaScript promise of a call.
package com.facebook.react.bridge;

public interface Promise {
  void resolve(Object value);

  /**
   * The only reject here; React Native's Promise also has overloads that take a Throwable.
   */
  void reject(String code, String message);
}
