// Stand-in for mParticle (only 5.11.2 is served, and it lacks dataplan): gets a kit's attribution.
package com.mparticle;

public interface AttributionListener {
  void onResult(AttributionResult result);

  void onError(AttributionError error);
}
