package com.adyen.checkout.upi;

/**
 * Resource IDs of the UPI layouts.
 */
public abstract class UpiLayoutIds {
  /**
   * These ids are not final, so each inflate call reads the current value.
   */
  public static int upi_app = 2131558754;

  public static int upi_app_generic = 2131558755;

  public static int upi_app_manual_address = 2131558756;

  public static int upi_view = 2131558759;
}
