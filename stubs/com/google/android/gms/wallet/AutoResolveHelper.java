// Stand-in for Google Pay's AutoResolveHelper (play-services-wallet is not served): the status of
// a failed Google Pay sheet, carried in the result Intent under the wallet's own extra name.
package com.google.android.gms.wallet;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public final class AutoResolveHelper {
  private static final String EXTRA = "com.google.android.gms.wallet.AutoResolveHelper.status";

  private AutoResolveHelper() {
  }

  public static Status getStatusFromIntent(Intent data) {
    return data == null ? null : data.getParcelableExtra(EXTRA);
  }

  public static void putStatusIntoIntent(Intent data, Status status) {
    data.putExtra(EXTRA, status);
  }
}
