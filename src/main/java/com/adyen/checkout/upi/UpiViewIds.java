/*
 * Maps view names in the UPI layouts to their int ids, which the binding classes pass to
 * ViewBindings.findChildViewById and, when a lookup fails, to getResourceName for the error text.
 */
package com.adyen.checkout.upi;

/**
 * Resource IDs of the views in the UPI layouts.
 */
public abstract class UpiViewIds {
  public static int barrier_divider = 2131361985;

  public static int barrier_manual_address = 2131361986;

  public static int button_intent = 2131362081;

  public static int button_qrCode = 2131362087;

  public static int button_vpa = 2131362094;

  public static int divider_upi_app = 2131362341;

  public static int divider_upi_manual_address = 2131362342;

  public static int editText_manual_address = 2131362395;

  public static int editText_vpa = 2131362411;

  /**
   * Shared by all three app-row bindings, alongside textView_upi_app_name, so each of those
   * layouts must define both.
   */
  public static int imageView_upi_logo = 2131362560;

  public static int layout_upi_app = 2131362604;

  public static int layout_upi_manual_address = 2131362605;

  public static int radioButton_upi_app = 2131362939;

  public static int radioButton_upi_manual_address = 2131362940;

  public static int recyclerView_upiIntent = 2131362951;

  public static int textInputLayout_manual_address = 2131363249;

  public static int textInputLayout_vpa = 2131363267;

  public static int textView_modeSelection = 2131363303;

  public static int textView_noAppSelected = 2131363304;

  public static int textView_qrCodeDescription = 2131363312;

  public static int textView_upi_app_name = 2131363319;

  /**
   * UpiViewBinding stores the view found under this id in its modeButtonToggleGroup field.
   */
  public static int toggleButton_choice = 2131363348;
}
