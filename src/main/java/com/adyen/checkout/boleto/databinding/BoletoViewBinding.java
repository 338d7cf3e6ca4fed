/*
 * Binds the Boleto form layout to typed fields. inflate attaches the layout directly into a
 * required parent and passes that parent to bind. bind looks up eleven child views by id and
 * builds the binding only when all of them are present. Whatever view bind receives becomes the
 * root returned by getRoot; after inflate, that is the caller's parent. A missing view ends
 * binding with a NullPointerException naming the absent id, so callers get either a fully
 * populated binding or an exception.
 */
package com.adyen.checkout.boleto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adyen.checkout.boleto.BoletoLayoutIds;
import com.adyen.checkout.boleto.BoletoViewIds;
import com.adyen.checkout.ui.core.internal.ui.view.AddressFormInput;
import com.adyen.checkout.ui.core.internal.ui.view.AdyenTextInputEditText;
import com.adyen.checkout.ui.core.internal.ui.view.SocialSecurityNumberInput;
import com.google.android.material.textfield.TextInputLayout;

public final class BoletoViewBinding implements ViewBinding {
    /**
     * This is the view given to bind. When the binding comes from inflate, it is the caller's
     * parent container rather than a separately inflated view.
     */
    private final View rootView;

    /**
     * Every public field is non-null in any instance. The constructor is private and bind calls it
     * only after all eleven lookups succeed.
     */
    public final AddressFormInput addressFormInput;

    public final AdyenTextInputEditText firstNameEditText;

    public final TextInputLayout firstNameLayout;

    public final AdyenTextInputEditText lastNameEditText;

    public final TextInputLayout lastNameLayout;

    public final TextView personalInformationHeader;

    public final AdyenTextInputEditText shopperEmailEditText;

    public final TextInputLayout shopperEmailLayout;

    public final SocialSecurityNumberInput socialSecurityNumberInput;

    public final TextInputLayout socialSecurityNumberLayout;

    public final SwitchCompat sendEmailCopySwitch;

    /**
     * Parameter order is not field order, and bind passes views by position. Three parameters are
     * AdyenTextInputEditText and four are TextInputLayout, so reordering them without matching the
     * call in bind still compiles but puts views in the wrong fields.
     */
    private BoletoViewBinding(View view, AddressFormInput addressFormInput,
            AdyenTextInputEditText firstNameEditText,
            AdyenTextInputEditText lastNameEditText,
            AdyenTextInputEditText shopperEmailEditText,
            SocialSecurityNumberInput socialSecurityNumberInput,
            SwitchCompat sendEmailCopySwitch,
            TextInputLayout firstNameLayout,
            TextInputLayout lastNameLayout,
            TextInputLayout shopperEmailLayout,
            TextInputLayout socialSecurityNumberLayout,
            TextView personalInformationHeader) {
        this.rootView = view;
        this.addressFormInput = addressFormInput;
        this.firstNameEditText = firstNameEditText;
        this.lastNameEditText = lastNameEditText;
        this.shopperEmailEditText = shopperEmailEditText;
        this.socialSecurityNumberInput = socialSecurityNumberInput;
        this.sendEmailCopySwitch = sendEmailCopySwitch;
        this.firstNameLayout = firstNameLayout;
        this.lastNameLayout = lastNameLayout;
        this.shopperEmailLayout = shopperEmailLayout;
        this.socialSecurityNumberLayout = socialSecurityNumberLayout;
        this.personalInformationHeader = personalInformationHeader;
    }

    /**
     * The parent is mandatory. The layout is inflated with the parent as root, so LayoutInflater
     * attaches it there, and the binding is then built from the parent itself. A null parent
     * throws NullPointerException with the message "parent" before any inflation happens.
     */
    public static BoletoViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        if (viewGroup != null) {
            layoutInflater.inflate(BoletoLayoutIds.boleto_view, viewGroup);
            return BoletoViewBinding.bind(viewGroup);
        } else {
            throw new NullPointerException("parent");
        }
    }

    /**
     * Each required id is checked in a fixed order, with every check nested in the previous one,
     * so the first null stops the chain. Example: if addressFormInput and the first-name edit text
     * are found but no editText_lastName view exists, the third check fails. id is then left at
     * BoletoViewIds.editText_lastName, and the exception names that resource.
     */
    public static BoletoViewBinding bind(View view) {
        // id always holds the last looked-up view, so a missing one is reported by its own id
        int id = BoletoViewIds.addressFormInput;
        // findChildViewById is generic, and its result is cast to the declared local type. A view
        // that has this id but a different class fails with ClassCastException, not with the
        // missing-view exception.
        AddressFormInput addressFormInput = ViewBindings.findChildViewById(view, id);
        if (addressFormInput != null) {
            id = BoletoViewIds.editText_firstName;
            AdyenTextInputEditText firstNameEditText = ViewBindings.findChildViewById(view, id);
            if (firstNameEditText != null) {
                id = BoletoViewIds.editText_lastName;
                AdyenTextInputEditText lastNameEditText = ViewBindings.findChildViewById(view, id);
                if (lastNameEditText != null) {
                    id = BoletoViewIds.editText_shopperEmail;
                    AdyenTextInputEditText shopperEmailEditText = ViewBindings.findChildViewById(view, id);
                    if (shopperEmailEditText != null) {
                        id = BoletoViewIds.editText_socialSecurityNumber;
                        SocialSecurityNumberInput socialSecurityNumberInput = ViewBindings.findChildViewById(view, id);
                        if (socialSecurityNumberInput != null) {
                            id = BoletoViewIds.switch_sendEmailCopy;
                            SwitchCompat sendEmailCopySwitch = ViewBindings.findChildViewById(view, id);
                            if (sendEmailCopySwitch != null) {
                                id = BoletoViewIds.textInputLayout_firstName;
                                TextInputLayout firstNameLayout = ViewBindings.findChildViewById(view, id);
                                if (firstNameLayout != null) {
                                    id = BoletoViewIds.textInputLayout_lastName;
                                    TextInputLayout lastNameLayout = ViewBindings.findChildViewById(view, id);
                                    if (lastNameLayout != null) {
                                        id = BoletoViewIds.textInputLayout_shopperEmail;
                                        TextInputLayout shopperEmailLayout = ViewBindings.findChildViewById(view, id);
                                        if (shopperEmailLayout != null) {
                                            id = BoletoViewIds.textInputLayout_socialSecurityNumber;
                                            TextInputLayout socialSecurityNumberLayout = ViewBindings.findChildViewById(view, id);
                                            if (socialSecurityNumberLayout != null) {
                                                id = BoletoViewIds.textView_personal_information_header;
                                                TextView personalInformationHeader = ViewBindings.findChildViewById(view, id);
                                                if (personalInformationHeader != null) {
                                                    // Arguments follow the constructor's parameter
                                                    // order, which matches the lookup order above rather
                                                    // than the order the fields are declared in.
                                                    return new BoletoViewBinding(view, addressFormInput, firstNameEditText, lastNameEditText, shopperEmailEditText, socialSecurityNumberInput, sendEmailCopySwitch, firstNameLayout, lastNameLayout, shopperEmailLayout, socialSecurityNumberLayout, personalInformationHeader);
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
        // This is reached only when some lookup returned null. getResourceName turns the numeric
        // id into its resource name for the message. If view's resources do not know the id, it
        // throws Resources.NotFoundException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
