// Stand-in for PayPal's device-data SDK (Magnes, bundled in Braintree's paypal-data-collector),
// which submits device data to PayPal's risk servers: they can't be had here, so nothing is sent.
// The client metadata id is the caller's, or a new one as the SDK would make.
package lib.android.paypal.com.magnessdk;

import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

public final class MagnesSDK {
  private static final MagnesSDK INSTANCE = new MagnesSDK();

  public static MagnesSDK getInstance() {
    return INSTANCE;
  }

  public MagnesSettings setUp(MagnesSettings settings) {
    return settings;
  }

  public MagnesResult collectAndSubmit(Context context, String clientMetadataId, HashMap<String, String> additionalData) {
    return new MagnesResult(clientMetadataId != null && !clientMetadataId.isEmpty() ? clientMetadataId
        : UUID.randomUUID().toString().replace("-", ""));
  }
}
