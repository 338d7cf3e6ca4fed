// Stand-in for Google Pay's PaymentsClient (play-services-wallet is not served; Google Pay is a
// billing service): it answers "not ready" unless a test's or run's own call to
// setCardInGooglePay(true) says that the person has a card in Google Pay.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class PaymentsClient {
  private static volatile boolean cardInGooglePay;

  PaymentsClient() {
  }

  public static void setCardInGooglePay(boolean has) {
    cardInGooglePay = has;
  }

  public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
    return Tasks.forResult(cardInGooglePay);
  }
}
