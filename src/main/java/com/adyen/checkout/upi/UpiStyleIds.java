/*
 * Maps the names of the UPI style resources to their int resource ids; the fields are static, so
 * callers read them without an instance, and only the name ties a field to its style.
 */
package com.adyen.checkout.upi;

/**
 * Resource IDs of the UPI styles.
 */
public abstract class UpiStyleIds {
  public static int AdyenCheckout_UPI = 2132017355;

  public static int AdyenCheckout_UPI_ButtonToggleGroup = 2132017356;

  public static int AdyenCheckout_UPI_Intent = 2132017357;

  /**
   * Values are not in declaration order: this id is larger than those of the
   * AdyenCheckout_UPI_Intent_ styles below it, so no code should assume consecutive ids or compute
   * one from another.
   */
  public static int AdyenCheckout_UPI_IntentButton = 2132017366;

  public static int AdyenCheckout_UPI_Intent_AppIdTextView = 2132017358;

  public static int AdyenCheckout_UPI_Intent_AppIdTextView_Generic = 2132017359;

  public static int AdyenCheckout_UPI_Intent_AppIdTextView_ManualInput = 2132017360;

  public static int AdyenCheckout_UPI_Intent_Divider = 2132017361;

  public static int AdyenCheckout_UPI_Intent_Icon = 2132017362;

  public static int AdyenCheckout_UPI_Intent_Icon_Generic = 2132017363;

  public static int AdyenCheckout_UPI_Intent_Icon_ManualInput = 2132017364;

  public static int AdyenCheckout_UPI_Intent_RadioButton = 2132017365;

  public static int AdyenCheckout_UPI_ManualEditText = 2132017367;

  public static int AdyenCheckout_UPI_ModeSelectionTextView = 2132017368;

  public static int AdyenCheckout_UPI_NoAppSelectedTextView = 2132017369;

  public static int AdyenCheckout_UPI_QRButton = 2132017370;

  public static int AdyenCheckout_UPI_QRGenerationTextView = 2132017371;

  public static int AdyenCheckout_UPI_VPAButton = 2132017372;

  public static int AdyenCheckout_UPI_VPAEditText = 2132017373;
}
