// Stand-in for React Native's engine (not runnable here): its native libraries are not merged
// here, so names map to themselves and there is no JNI_OnLoad to run.
package com.facebook.react.soloader;

import com.facebook.soloader.ExternalSoMapping;

public class OpenSourceMergedSoMapping implements ExternalSoMapping {
  public static final OpenSourceMergedSoMapping INSTANCE = new OpenSourceMergedSoMapping();

  @Override
  public String mapLibName(String libraryName) {
    return libraryName;
  }

  @Override
  public void invokeJniOnload(String libraryName) {
  }
}
