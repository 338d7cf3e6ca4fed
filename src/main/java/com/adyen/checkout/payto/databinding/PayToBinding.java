/*
 * Binds the 26 views of the PayTo form layout to typed public fields. inflate adds payto_view to a
 * parent and hands that parent to bind. bind looks up each PayToIds id in a fixed order and builds
 * the binding only after every lookup has returned a view. The first id that finds nothing is
 * turned into its resource name and thrown in a NullPointerException, so callers get either a
 * binding whose fields are all non-null or an exception. The fields cover the BSB and PayID inputs
 * with their TextInputLayout wrappers and content layouts, the shared name inputs, descriptions,
 * the mode toggle and the PayID type dropdown.
 */
package com.adyen.checkout.payto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adyen.checkout.payto.PayToIds;
import com.adyen.checkout.payto.PayToLayouts;
import com.adyen.checkout.ui.core.internal.ui.view.AdyenTextInputEditText;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputLayout;

public final class PayToBinding implements ViewBinding {
    /**
     * The view that bind searched; inflate passes its parent, so getRoot returns that parent
     * rather than the inflated layout's own root.
     */
    private final View rootView;

    /**
     * Fields are grouped by view type rather than by position in the layout. The constructor
     * parameters and the call in bind follow this same order.
     */
    public final AppCompatAutoCompleteTextView payIdTypeDropdown;
    /**
     * The BSB and PayID toggle buttons are fetched by their own ids, independently of
     * choiceToggleGroup, which is fetched last.
     */
    public final MaterialButton bsbToggleButton;
    public final MaterialButton payIdToggleButton;
    /**
     * All eight text inputs share the AdyenTextInputEditText type, so the cast cannot catch a
     * mix-up between them; only the id looked up tells them apart.
     */
    public final AdyenTextInputEditText bsbAccountNumberEditText;
    public final AdyenTextInputEditText bsbStateBranchEditText;
    /**
     * The first and last name inputs are looked up between the BSB inputs and the PayID inputs,
     * and their layouts are found later in the same relative position.
     */
    public final AdyenTextInputEditText firstNameEditText;
    public final AdyenTextInputEditText lastNameEditText;
    public final AdyenTextInputEditText payIdAbnNumberEditText;
    public final AdyenTextInputEditText payIdEmailAddressEditText;
    public final AdyenTextInputEditText payIdOrganizationIdEditText;
    public final AdyenTextInputEditText payIdPhoneNumberEditText;
    /**
     * Both content containers are typed as LinearLayout; if the layout declares either id on
     * another view class, the cast in bind throws.
     */
    public final LinearLayout bsbContentLayout;
    public final LinearLayout payIdContentLayout;
    /**
     * Each TextInputLayout is looked up by its own id, independently of the edit text with the
     * matching name. Adding a field therefore means adding both ids to PayToIds and both lookups
     * to bind.
     */
    public final TextInputLayout bsbAccountNumberLayout;
    public final TextInputLayout bsbStateBranchLayout;
    public final TextInputLayout firstNameLayout;
    public final TextInputLayout lastNameLayout;
    public final TextInputLayout payIdAbnNumberLayout;
    public final TextInputLayout payIdEmailAddressLayout;
    public final TextInputLayout payIdOrganizationIdLayout;
    public final TextInputLayout payIdPhoneNumberLayout;
    /**
     * payIdTypeLayout is the only TextInputLayout with no AdyenTextInputEditText field of the same
     * stem.
     */
    public final TextInputLayout payIdTypeLayout;
    /**
     * The three TextView fields are only checked for presence in bind; nothing here reads or sets
     * their text.
     */
    public final TextView bsbDescriptionTextView;
    public final TextView modeSelectionTextView;
    public final TextView payIdDescriptionTextView;
    /**
     * The toggle group is the last lookup in bind, so reaching the constructor call means it and
     * every earlier view were found.
     */
    public final MaterialButtonToggleGroup choiceToggleGroup;

    /**
     * Private, so instances come only from bind or inflate. It stores the references as given and
     * checks nothing, relying on bind to have rejected nulls.
     */
    private PayToBinding(
            View rootView,
            AppCompatAutoCompleteTextView payIdTypeDropdown,
            MaterialButton bsbToggleButton,
            MaterialButton payIdToggleButton,
            AdyenTextInputEditText bsbAccountNumberEditText,
            AdyenTextInputEditText bsbStateBranchEditText,
            AdyenTextInputEditText firstNameEditText,
            AdyenTextInputEditText lastNameEditText,
            AdyenTextInputEditText payIdAbnNumberEditText,
            AdyenTextInputEditText payIdEmailAddressEditText,
            AdyenTextInputEditText payIdOrganizationIdEditText,
            AdyenTextInputEditText payIdPhoneNumberEditText,
            LinearLayout bsbContentLayout,
            LinearLayout payIdContentLayout,
            TextInputLayout bsbAccountNumberLayout,
            TextInputLayout bsbStateBranchLayout,
            TextInputLayout firstNameLayout,
            TextInputLayout lastNameLayout,
            TextInputLayout payIdAbnNumberLayout,
            TextInputLayout payIdEmailAddressLayout,
            TextInputLayout payIdOrganizationIdLayout,
            TextInputLayout payIdPhoneNumberLayout,
            TextInputLayout payIdTypeLayout,
            TextView bsbDescriptionTextView,
            TextView modeSelectionTextView,
            TextView payIdDescriptionTextView,
            MaterialButtonToggleGroup choiceToggleGroup) {
        this.rootView = rootView;
        this.payIdTypeDropdown = payIdTypeDropdown;
        this.bsbToggleButton = bsbToggleButton;
        this.payIdToggleButton = payIdToggleButton;
        this.bsbAccountNumberEditText = bsbAccountNumberEditText;
        this.bsbStateBranchEditText = bsbStateBranchEditText;
        this.firstNameEditText = firstNameEditText;
        this.lastNameEditText = lastNameEditText;
        this.payIdAbnNumberEditText = payIdAbnNumberEditText;
        this.payIdEmailAddressEditText = payIdEmailAddressEditText;
        this.payIdOrganizationIdEditText = payIdOrganizationIdEditText;
        this.payIdPhoneNumberEditText = payIdPhoneNumberEditText;
        this.bsbContentLayout = bsbContentLayout;
        this.payIdContentLayout = payIdContentLayout;
        this.bsbAccountNumberLayout = bsbAccountNumberLayout;
        this.bsbStateBranchLayout = bsbStateBranchLayout;
        this.firstNameLayout = firstNameLayout;
        this.lastNameLayout = lastNameLayout;
        this.payIdAbnNumberLayout = payIdAbnNumberLayout;
        this.payIdEmailAddressLayout = payIdEmailAddressLayout;
        this.payIdOrganizationIdLayout = payIdOrganizationIdLayout;
        this.payIdPhoneNumberLayout = payIdPhoneNumberLayout;
        this.payIdTypeLayout = payIdTypeLayout;
        this.bsbDescriptionTextView = bsbDescriptionTextView;
        this.modeSelectionTextView = modeSelectionTextView;
        this.payIdDescriptionTextView = payIdDescriptionTextView;
        this.choiceToggleGroup = choiceToggleGroup;
    }

    /**
     * Walks one nested null check per view, and each level assigns id before its lookup. When a
     * lookup returns null, control falls out of every enclosing if, none of which has an else, and
     * reaches the throw with id still naming that view.
     */
    public static PayToBinding bind(View rootView) {
        // First lookup. The dropdown is cast to AppCompatAutoCompleteTextView, so a view with this
        // id but another class fails with ClassCastException instead of the missing-view message.
        int id = PayToIds.autoCompleteTextView_payId_type;
        AppCompatAutoCompleteTextView payIdTypeDropdown =
                (AppCompatAutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
        // Each null check like this one gates the rest of the chain; failing here leaves id at
        // PayToIds.autoCompleteTextView_payId_type and goes straight to the throw.
        if (payIdTypeDropdown != null) {
            // The two MaterialButton lookups are the BSB and PayID toggle buttons; both come
            // before the toggle group, which is looked up last.
            id = PayToIds.button_toggle_bsb;
            MaterialButton bsbToggleButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (bsbToggleButton != null) {
                id = PayToIds.button_toggle_payId;
                MaterialButton payIdToggleButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                // Worked case: a layout with the BSB toggle but no PayID toggle passes the
                // previous check and fails this one, so the message names the id held in
                // PayToIds.button_toggle_payId.
                if (payIdToggleButton != null) {
                    // The edit texts follow in this order: BSB account number and state branch,
                    // first and last name, then ABN number, email address, organization id and
                    // phone number.
                    id = PayToIds.editText_bsb_account_number;
                    AdyenTextInputEditText bsbAccountNumberEditText =
                            (AdyenTextInputEditText) ViewBindings.findChildViewById(rootView, id);
                    if (bsbAccountNumberEditText != null) {
                        id = PayToIds.editText_bsb_state_branch;
                        AdyenTextInputEditText bsbStateBranchEditText =
                                (AdyenTextInputEditText) ViewBindings.findChildViewById(rootView, id);
                        // Worked case: if the state branch and last name inputs were both absent,
                        // this check fails first and id still equals
                        // PayToIds.editText_bsb_state_branch. The last name is never looked up or
                        // reported.
                        if (bsbStateBranchEditText != null) {
                            id = PayToIds.editText_first_name;
                            AdyenTextInputEditText firstNameEditText =
                                    (AdyenTextInputEditText) ViewBindings.findChildViewById(rootView, id);
                            if (firstNameEditText != null) {
                                id = PayToIds.editText_last_name;
                                AdyenTextInputEditText lastNameEditText =
                                        (AdyenTextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                if (lastNameEditText != null) {
                                    // The ABN number and email address ids use the
                                    // edit_text_pay_id_ spelling, while the organization id and
                                    // phone number ids use editText_payId_. Each constant must be
                                    // referenced by its exact PayToIds name.
                                    id = PayToIds.edit_text_pay_id_abn_number;
                                    AdyenTextInputEditText payIdAbnNumberEditText =
                                            (AdyenTextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                    // findChildViewById returns null when no view under rootView
                                    // carries the id, and null is the only result these checks
                                    // react to.
                                    if (payIdAbnNumberEditText != null) {
                                        id = PayToIds.edit_text_pay_id_email_address;
                                        AdyenTextInputEditText payIdEmailAddressEditText =
                                                (AdyenTextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                        if (payIdEmailAddressEditText != null) {
                                            id = PayToIds.editText_payId_organizationId;
                                            AdyenTextInputEditText payIdOrganizationIdEditText =
                                                    (AdyenTextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                            if (payIdOrganizationIdEditText != null) {
                                                id = PayToIds.editText_payId_phone_number;
                                                AdyenTextInputEditText payIdPhoneNumberEditText =
                                                        (AdyenTextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                                if (payIdPhoneNumberEditText != null) {
                                                    // The two LinearLayout lookups are the BSB and PayID
                                                    // content containers. Like every other view they are
                                                    // required, so a layout lacking either one fails
                                                    // bind.
                                                    id = PayToIds.layout_bsb_content;
                                                    LinearLayout bsbContentLayout =
                                                            (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    // Passing this check means the first twelve lookups
                                                    // have succeeded; fourteen remain.
                                                    if (bsbContentLayout != null) {
                                                        id = PayToIds.layout_payId_content;
                                                        LinearLayout payIdContentLayout =
                                                                (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (payIdContentLayout != null) {
                                                            // From here the chain moves to the TextInputLayout
                                                            // wrappers, in the same field order as the edit
                                                            // texts, followed by payIdTypeLayout.
                                                            id = PayToIds.textInputLayout_bsb_account_number;
                                                            TextInputLayout bsbAccountNumberLayout =
                                                                    (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (bsbAccountNumberLayout != null) {
                                                                id = PayToIds.textInputLayout_bsb_state_branch;
                                                                TextInputLayout bsbStateBranchLayout =
                                                                        (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (bsbStateBranchLayout != null) {
                                                                    // Like every lookup, this one writes the shared id
                                                                    // variable. Reordering these blocks changes which id
                                                                    // a failure reports, but not what a successful bind
                                                                    // returns.
                                                                    id = PayToIds.textInputLayout_first_name;
                                                                    TextInputLayout firstNameLayout =
                                                                            (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                                    if (firstNameLayout != null) {
                                                                        id = PayToIds.textInputLayout_last_name;
                                                                        TextInputLayout lastNameLayout =
                                                                                (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                                        if (lastNameLayout != null) {
                                                                            // The wrapper ids switch spelling too:
                                                                            // text_input_layout_pay_id_ for ABN and email, and
                                                                            // textInputLayout_payId_ for organization id, phone
                                                                            // number and type.
                                                                            id = PayToIds
                                                                                    .text_input_layout_pay_id_abn_number;
                                                                            TextInputLayout payIdAbnNumberLayout =
                                                                                    (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (payIdAbnNumberLayout != null) {
                                                                                id = PayToIds
                                                                                        .text_input_layout_pay_id_email_address;
                                                                                TextInputLayout
                                                                                        payIdEmailAddressLayout =
                                                                                        (TextInputLayout) ViewBindings.findChildViewById(
                                                                                                rootView,
                                                                                                id
                                                                                        );
                                                                                // A failure anywhere in this deep part of the chain
                                                                                // still unwinds through every enclosing if, so no
                                                                                // partially filled binding is ever created.
                                                                                if (payIdEmailAddressLayout != null) {
                                                                                    id = PayToIds
                                                                                            .textInputLayout_payId_organizationId;
                                                                                    TextInputLayout
                                                                                            payIdOrganizationIdLayout =
                                                                                            (TextInputLayout) ViewBindings.findChildViewById(
                                                                                                    rootView,
                                                                                                    id
                                                                                            );
                                                                                    // Worked case: a layout with every view except the
                                                                                    // organization id wrapper fails here after 19
                                                                                    // successful lookups, and the message names
                                                                                    // PayToIds.textInputLayout_payId_organizationId.
                                                                                    if (payIdOrganizationIdLayout !=
                                                                                            null) {
                                                                                        id = PayToIds
                                                                                                .textInputLayout_payId_phone_number;
                                                                                        TextInputLayout
                                                                                                payIdPhoneNumberLayout =
                                                                                                (TextInputLayout) ViewBindings.findChildViewById(
                                                                                                        rootView,
                                                                                                        id
                                                                                                );
                                                                                        if (payIdPhoneNumberLayout !=
                                                                                                null) {
                                                                                            // The type layout is looked up here while the type
                                                                                            // dropdown was the very first lookup, so these two
                                                                                            // related ids sit at opposite ends of the chain.
                                                                                            id = PayToIds
                                                                                                    .textInputLayout_payId_type;
                                                                                            TextInputLayout
                                                                                                    payIdTypeLayout =
                                                                                                    (TextInputLayout) ViewBindings
                                                                                                            .findChildViewById(
                                                                                                                    rootView,
                                                                                                                    id
                                                                                                            );
                                                                                            // Passing here means all nine TextInputLayout
                                                                                            // wrappers have been found, 22 lookups in all; four
                                                                                            // remain.
                                                                                            if (payIdTypeLayout !=
                                                                                                    null) {
                                                                                                // The three TextView lookups are the BSB
                                                                                                // description, the mode selection label and the
                                                                                                // PayID description, in that order.
                                                                                                id = PayToIds
                                                                                                        .textView_bsb_description;
                                                                                                TextView
                                                                                                        bsbDescriptionTextView =
                                                                                                        (TextView) ViewBindings
                                                                                                                .findChildViewById(
                                                                                                                        rootView,
                                                                                                                        id
                                                                                                                );
                                                                                                if (bsbDescriptionTextView !=
                                                                                                        null) {
                                                                                                    // The mode selection label sits between the two
                                                                                                    // description lookups. A layout missing both it and
                                                                                                    // the PayID description therefore reports only the
                                                                                                    // mode selection id.
                                                                                                    id = PayToIds
                                                                                                            .textView_modeSelection;
                                                                                                    TextView
                                                                                                            modeSelectionTextView =
                                                                                                            (TextView) ViewBindings
                                                                                                                    .findChildViewById(
                                                                                                                            rootView,
                                                                                                                            id
                                                                                                                    );
                                                                                                    if (modeSelectionTextView !=
                                                                                                            null) {
                                                                                                        id = PayToIds
                                                                                                                .textView_payId_description;
                                                                                                        TextView
                                                                                                                payIdDescriptionTextView =
                                                                                                                (TextView) ViewBindings
                                                                                                                        .findChildViewById(
                                                                                                                                rootView,
                                                                                                                                id
                                                                                                                        );
                                                                                                        if (payIdDescriptionTextView !=
                                                                                                                null) {
                                                                                                            // Last lookup. Success here is the only path to a
                                                                                                            // returned binding, since every failed check before
                                                                                                            // it skips to the throw.
                                                                                                            id = PayToIds
                                                                                                                    .toggleButton_choice;
                                                                                                            MaterialButtonToggleGroup
                                                                                                                    choiceToggleGroup =
                                                                                                                    (MaterialButtonToggleGroup) ViewBindings
                                                                                                                            .findChildViewById(
                                                                                                                                    rootView,
                                                                                                                                    id
                                                                                                                            );
                                                                                                            // All 26 checks have passed, so the views collected
                                                                                                            // in the local variables are handed to the
                                                                                                            // constructor in one call.
                                                                                                            if (choiceToggleGroup !=
                                                                                                                    null) {
                                                                                                                // Argument order must match the constructor
                                                                                                                // parameter list exactly. Many neighbours share a
                                                                                                                // type, so swapping two of them would still compile
                                                                                                                // but bind the wrong view to a field.
                                                                                                                return new PayToBinding(
                                                                                                                        rootView,
                                                                                                                        payIdTypeDropdown,
                                                                                                                        bsbToggleButton,
                                                                                                                        payIdToggleButton,
                                                                                                                        bsbAccountNumberEditText,
                                                                                                                        bsbStateBranchEditText,
                                                                                                                        firstNameEditText,
                                                                                                                        lastNameEditText,
                                                                                                                        payIdAbnNumberEditText,
                                                                                                                        payIdEmailAddressEditText,
                                                                                                                        payIdOrganizationIdEditText,
                                                                                                                        payIdPhoneNumberEditText,
                                                                                                                        bsbContentLayout,
                                                                                                                        payIdContentLayout,
                                                                                                                        bsbAccountNumberLayout,
                                                                                                                        bsbStateBranchLayout,
                                                                                                                        firstNameLayout,
                                                                                                                        lastNameLayout,
                                                                                                                        payIdAbnNumberLayout,
                                                                                                                        payIdEmailAddressLayout,
                                                                                                                        payIdOrganizationIdLayout,
                                                                                                                        payIdPhoneNumberLayout,
                                                                                                                        payIdTypeLayout,
                                                                                                                        bsbDescriptionTextView,
                                                                                                                        modeSelectionTextView,
                                                                                                                        payIdDescriptionTextView,
                                                                                                                        choiceToggleGroup
                                                                                                                );
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only through a failed lookup, since the successful path returns above.
        // getResourceName turns the numeric id into its package:type/entry name for the message,
        // and throws Resources.NotFoundException instead if rootView's resources do not know the
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException signals the missing view. For example, a layout without the last
        // name input gives "Missing required view with ID: " followed by the resource name of
        // PayToIds.editText_last_name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate {@code payto_view} to {@code parent} and bind to it.
     */
    public static PayToBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A null parent is rejected up front with the message "parent", since the layout is
        // attached to it and bind then searches it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, this call attaches the new views to parent; the View it returns
        // is not kept.
        inflater.inflate(PayToLayouts.payto_view, parent);
        // Binding parent rather than the inflated root means the lookups cover everything under
        // parent, and getRoot later returns parent.
        return bind(parent);
    }

    /**
     * Satisfies ViewBinding by returning the view that was given to bind.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
