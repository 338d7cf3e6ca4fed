/*
 * Holds direct references to the views of the routing number, account holder name and account
 * number form: an address input, three text inputs each with its wrapping layout, a header text
 * and a store-payment switch. bind looks up each view by id under a given root and either returns
 * a binding with all nine view fields set or throws. inflate first adds the form's layout to a
 * parent and then calls bind on that parent. Once built, every field is final and non-null, so
 * callers use the views directly with no further lookups.
 */
package com.adyen.checkout.ach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adyen.checkout.ach.AchLayoutIds;
import com.adyen.checkout.ach.AchViewIds;
import com.adyen.checkout.ui.core.internal.ui.view.AddressFormInput;
import com.adyen.checkout.ui.core.internal.ui.view.AdyenTextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class AchDirectDebitViewBinding implements ViewBinding {
    /**
     * The view passed to bind; when created through inflate this is the parent group itself, not a
     * newly created child, and getRoot returns it.
     */
    private final View rootView;
    public final AddressFormInput addressFormInput;
    public final AdyenTextInputEditText abaRoutingNumberEditText;
    public final TextInputLayout abaRoutingNumberLayout;
    public final AdyenTextInputEditText accountHolderNameEditText;
    public final TextInputLayout accountHolderNameLayout;
    public final AdyenTextInputEditText accountNumberEditText;
    public final TextInputLayout accountNumberLayout;
    public final TextView headerTextView;
    public final SwitchCompat storePaymentMethodSwitch;

    /**
     * Parameters come in a different order from the field declarations: edit texts, then the
     * switch, then the three layouts, then the header. bind passes them in this same order, and
     * because several parameters share a type, two swapped arguments would still compile.
     */
    private AchDirectDebitViewBinding(
        View rootView,
        AddressFormInput addressFormInput,
        AdyenTextInputEditText abaRoutingNumberEditText,
        AdyenTextInputEditText accountHolderNameEditText,
        AdyenTextInputEditText accountNumberEditText,
        SwitchCompat storePaymentMethodSwitch,
        TextInputLayout abaRoutingNumberLayout,
        TextInputLayout accountHolderNameLayout,
        TextInputLayout accountNumberLayout,
        TextView headerTextView
    ) {
        this.rootView = rootView;
        this.addressFormInput = addressFormInput;
        this.abaRoutingNumberEditText = abaRoutingNumberEditText;
        this.accountHolderNameEditText = accountHolderNameEditText;
        this.accountNumberEditText = accountNumberEditText;
        this.storePaymentMethodSwitch = storePaymentMethodSwitch;
        this.abaRoutingNumberLayout = abaRoutingNumberLayout;
        this.accountHolderNameLayout = accountHolderNameLayout;
        this.accountNumberLayout = accountNumberLayout;
        this.headerTextView = headerTextView;
    }

    // Looks up every child view in turn; the id of the first missing one is reported.
    public static AchDirectDebitViewBinding bind(View rootView) {
        // id is reassigned before every lookup, so when a lookup returns null it still holds the
        // id that failed; for example, if the switch is absent, id equals
        // AchViewIds.switch_storePaymentMethod when execution reaches the throw.
        int id = AchViewIds.addressFormInput;
        AddressFormInput addressFormInput = ViewBindings.findChildViewById(rootView, id);
        if (addressFormInput != null) {
            id = AchViewIds.editText_aba_routing_number;
            AdyenTextInputEditText abaRoutingNumberEditText = ViewBindings.findChildViewById(rootView, id);
            if (abaRoutingNumberEditText != null) {
                id = AchViewIds.editText_account_holder_name;
                AdyenTextInputEditText accountHolderNameEditText = ViewBindings.findChildViewById(rootView, id);
                if (accountHolderNameEditText != null) {
                    id = AchViewIds.editText_account_number;
                    AdyenTextInputEditText accountNumberEditText = ViewBindings.findChildViewById(rootView, id);
                    if (accountNumberEditText != null) {
                        id = AchViewIds.switch_storePaymentMethod;
                        SwitchCompat storePaymentMethodSwitch = ViewBindings.findChildViewById(rootView, id);
                        if (storePaymentMethodSwitch != null) {
                            id = AchViewIds.textInputLayout_aba_routing_number;
                            TextInputLayout abaRoutingNumberLayout = ViewBindings.findChildViewById(rootView, id);
                            if (abaRoutingNumberLayout != null) {
                                id = AchViewIds.textInputLayout_account_holder_name;
                                TextInputLayout accountHolderNameLayout = ViewBindings.findChildViewById(rootView, id);
                                if (accountHolderNameLayout != null) {
                                    id = AchViewIds.textInputLayout_account_number;
                                    TextInputLayout accountNumberLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (accountNumberLayout != null) {
                                        id = AchViewIds.textview_achHeader;
                                        TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
                                        if (headerTextView != null) {
                                            // Reached only when all nine lookups returned a
                                            // non-null view.
                                            return new AchDirectDebitViewBinding(
                                                rootView,
                                                addressFormInput,
                                                abaRoutingNumberEditText,
                                                accountHolderNameEditText,
                                                accountNumberEditText,
                                                storePaymentMethodSwitch,
                                                abaRoutingNumberLayout,
                                                accountHolderNameLayout,
                                                accountNumberLayout,
                                                headerTextView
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
        // getResourceName turns the failing id into its full resource name for the message; the id
        // must exist in the root's resources, or that call throws a not-found exception instead of
        // this one.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Inflates the layout into parent and attaches it there, then binds against parent, so the
     * binding's root is the parent and the child lookups search everything beneath it. A null
     * parent is rejected with an exception naming "parent" before anything is inflated.
     */
    public static AchDirectDebitViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent != null) {
            inflater.inflate(AchLayoutIds.ach_direct_debit_view, parent);
            return bind(parent);
        } else {
            throw new NullPointerException("parent");
        }
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
