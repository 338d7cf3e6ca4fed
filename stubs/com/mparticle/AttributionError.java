// Stand-in for mParticle (only 5.11.2 is served, and it lacks dataplan): a kit's failure.
package com.mparticle;

public class AttributionError {
  private final String message;

  public AttributionError(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
