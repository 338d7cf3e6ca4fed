// Stand-in for Google Pay's PaymentDataRequest (play-services-wallet is not served): the JSON
// request Braintree hands to Google Pay's sheet.
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Has no CREATOR, unlike Google's class, so Android can write it to a Parcel but not read it back.
 */
public final class PaymentDataRequest implements Parcelable {
  private final String json;

  private PaymentDataRequest(String json) {
    this.json = json;
  }

  public static PaymentDataRequest fromJson(String json) {
    return new PaymentDataRequest(json);
  }

  public String toJson() {
    return json;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(json);
  }
}
