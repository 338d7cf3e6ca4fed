/*
 * Holds static int ids for the PayTo styles. Their names nest by underscore-separated segments: a
 * base style; BSB and PayId groups, each with its own edit text, description and toggle button
 * styles; and ungrouped styles for the toggle group, the name fields and the mode selection text.
 */
package com.adyen.checkout.payto;

public abstract class StyleIds {
  public static int AdyenCheckout_PayTo = 2132017292;

  public static int AdyenCheckout_PayTo_BSB = 2132017293;

  public static int AdyenCheckout_PayTo_BSB_AccountNumberEditText = 2132017294;

  public static int AdyenCheckout_PayTo_BSB_DescriptionTextView = 2132017295;

  public static int AdyenCheckout_PayTo_BSB_StateBranchEditText = 2132017296;

  public static int AdyenCheckout_PayTo_BSB_ToggleButton = 2132017297;

  public static int AdyenCheckout_PayTo_ButtonToggleGroup = 2132017298;

  public static int AdyenCheckout_PayTo_FirstNameEditText = 2132017299;

  public static int AdyenCheckout_PayTo_LastNameEditText = 2132017300;

  public static int AdyenCheckout_PayTo_ModeSelectionTextView = 2132017301;

  public static int AdyenCheckout_PayTo_PayId = 2132017302;

  /**
   * The PayId edit text styles cover the same four identifier types as the PayTo string ids: ABN
   * number, email address, organization id and phone number.
   */
  public static int AdyenCheckout_PayTo_PayId_AbnNumberEditText = 2132017303;

  public static int AdyenCheckout_PayTo_PayId_DescriptionTextView = 2132017304;

  public static int AdyenCheckout_PayTo_PayId_EmailAddressEditText = 2132017305;

  public static int AdyenCheckout_PayTo_PayId_OrganizationIdEditText = 2132017306;

  public static int AdyenCheckout_PayTo_PayId_PhoneNumberEditText = 2132017307;

  public static int AdyenCheckout_PayTo_PayId_ToggleButton = 2132017308;
}
