// Stand-in for mParticle (only 5.11.2 is served, and it lacks dataplan): the start options.
package com.mparticle;

import android.content.Context;

public class MParticleOptions {
  private final Builder builder;

  private MParticleOptions(Builder builder) {
    this.builder = builder;
  }

  public static Builder builder(Context context) {
    // The context is ignored in this stub; mParticle's builder keeps it for start() to use.
    return new Builder();
  }

  public AttributionListener getAttributionListener() {
    return builder.attributionListener;
  }

  public static class Builder {
    String apiKey;
    String apiSecret;
    AttributionListener attributionListener;
    MParticle.Environment environment;
    MParticle.LogLevel logLevel;
    String dataplanId;
    Integer dataplanVersion;

    public Builder credentials(String apiKey, String apiSecret) {
      this.apiKey = apiKey;
      this.apiSecret = apiSecret;
      return this;
    }

    public Builder attributionListener(AttributionListener listener) {
      attributionListener = listener;
      return this;
    }

    public Builder environment(MParticle.Environment environment) {
      this.environment = environment;
      return this;
    }

    public Builder logLevel(MParticle.LogLevel logLevel) {
      this.logLevel = logLevel;
      return this;
    }

    public Builder dataplan(String dataplanId, Integer dataplanVersion) {
      this.dataplanId = dataplanId;
      this.dataplanVersion = dataplanVersion;
      return this;
    }

    public MParticleOptions build() {
      return new MParticleOptions(this);
    }
  }
}
