// Stand-in for Google Pay's Wallet (play-services-wallet is not served): hands out the
// PaymentsClient stand-in for the environment that Braintree's configuration names.
package com.google.android.gms.wallet;

import android.content.Context;

public final class Wallet {
  private Wallet() {
  }

  public static PaymentsClient getPaymentsClient(Context context, WalletOptions options) {
    // Ignores the context and options, so the environment set through WalletOptions changes
    // nothing here; Google's client works in the environment the options name.
    return new PaymentsClient();
  }

  public static final class WalletOptions {
    private int environment;

    private WalletOptions() {
    }

    public static final class Builder {
      private final WalletOptions options = new WalletOptions();

      public Builder setEnvironment(int environment) {
        options.environment = environment;
        return this;
      }

      public WalletOptions build() {
        return options;
      }
    }
  }
}
