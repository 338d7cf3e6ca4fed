/*
 * Holds int style ids for the PayTo form, named by nesting with underscores. There is the
 * AdyenCheckout_PayTo root and BSB and PayId groups, each with toggle button, description and
 * edit-text entries. Shared first name, last name, mode-selection and toggle-group entries
 * complete the set.
 */
package com.adyen.checkout.payto;

public abstract class PayToStyles {
    /**
     * Sorted by name, so each group's child entries follow the group entry, such as the BSB_
     * children after AdyenCheckout_PayTo_BSB.
     */
    public static int AdyenCheckout_PayTo = 2132017290;
    public static int AdyenCheckout_PayTo_BSB = 2132017291;
    public static int AdyenCheckout_PayTo_BSB_AccountNumberEditText = 2132017292;
    public static int AdyenCheckout_PayTo_BSB_DescriptionTextView = 2132017293;
    public static int AdyenCheckout_PayTo_BSB_StateBranchEditText = 2132017294;
    public static int AdyenCheckout_PayTo_BSB_ToggleButton = 2132017295;
    public static int AdyenCheckout_PayTo_ButtonToggleGroup = 2132017296;
    public static int AdyenCheckout_PayTo_FirstNameEditText = 2132017297;
    public static int AdyenCheckout_PayTo_LastNameEditText = 2132017298;
    public static int AdyenCheckout_PayTo_ModeSelectionTextView = 2132017299;
    public static int AdyenCheckout_PayTo_PayId = 2132017300;
    public static int AdyenCheckout_PayTo_PayId_AbnNumberEditText = 2132017301;
    public static int AdyenCheckout_PayTo_PayId_DescriptionTextView = 2132017302;
    public static int AdyenCheckout_PayTo_PayId_EmailAddressEditText = 2132017303;
    public static int AdyenCheckout_PayTo_PayId_OrganizationIdEditText = 2132017304;
    public static int AdyenCheckout_PayTo_PayId_PhoneNumberEditText = 2132017305;
    public static int AdyenCheckout_PayTo_PayId_ToggleButton = 2132017306;
}
