// Stand-in for mParticle (only 5.11.2 is served, and it lacks dataplan): keeps the options it is
// started with; no events leave the device.
package com.mparticle;

public class MParticle {
  public enum Environment { Production, Development }

  public enum LogLevel { NONE, VERBOSE }

  public interface ServiceProviders {
    int BRANCH_METRICS = 80;
  }

  private static MParticle instance;
  private final MParticleOptions options;

  private MParticle(MParticleOptions options) {
    this.options = options;
  }

  public static void start(MParticleOptions options) {
    instance = new MParticle(options);
  }

  public static MParticle getInstance() {
    return instance;
  }

  /** The options it was started with; attribution results go to their listener. */
  public MParticleOptions getOptions() {
    return options;
  }
}
