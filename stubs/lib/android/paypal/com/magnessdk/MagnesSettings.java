// Stand-in for PayPal's device-data SDK (Magnes, bundled in Braintree's paypal-data-collector),
// which submits device data to PayPal's risk servers: they can't be had here, so nothing is sent.
package lib.android.paypal.com.magnessdk;

import android.content.Context;

public final class MagnesSettings {
  public static final class Builder {
    public Builder(Context context) {
    }

    public Builder setMagnesSource(MagnesSource source) {
      return this;
    }

    public Builder disableBeacon(boolean disable) {
      return this;
    }

    public Builder setMagnesEnvironment(Environment environment) {
      return this;
    }

    public Builder setAppGuid(String appGuid) {
      return this;
    }

    public Builder setHasUserLocationConsent(boolean consent) {
      return this;
    }

    /**
     * Every setting passed to the builder is dropped and build() gives an empty MagnesSettings,
     * where Magnes keeps them to configure setUp.
     */
    public MagnesSettings build() {
      return new MagnesSettings();
    }
  }
}
