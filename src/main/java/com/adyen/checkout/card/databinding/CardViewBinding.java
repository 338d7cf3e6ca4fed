/*
 * Binds the card form layout to typed fields. inflate attaches the layout into a required parent
 * and hands that parent to bind. bind resolves thirty-two child views by id in a fixed order and
 * builds the binding only if every one is found; otherwise it throws a NullPointerException naming
 * the first missing id. The resulting object holds only the root and view references, exposed as
 * public final fields and through getRoot. Callers reach every input, layout, logo slot, list and
 * switch through this one object.
 */
package com.adyen.checkout.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adyen.checkout.card.CardIds;
import com.adyen.checkout.card.CardLayouts;
import com.adyen.checkout.card.internal.ui.view.CardNumberInput;
import com.adyen.checkout.ui.core.internal.ui.view.AddressFormInput;
import com.adyen.checkout.ui.core.internal.ui.view.AdyenTextInputEditText;
import com.adyen.checkout.ui.core.internal.ui.view.ExpiryDateInput;
import com.adyen.checkout.ui.core.internal.ui.view.RoundCornerImageView;
import com.adyen.checkout.ui.core.internal.ui.view.SecurityCodeInput;
import com.adyen.checkout.ui.core.internal.ui.view.SocialSecurityNumberInput;
import com.google.android.material.textfield.TextInputLayout;

public final class CardViewBinding implements ViewBinding {
    /**
     * This is the view passed to bind. After inflate it is the caller's parent container, not a
     * view created by the inflater, and getRoot returns it typed only as View.
     */
    private final View rootView;

    /**
     * Every public field is non-null in a constructed binding. The constructor is private and bind
     * calls it only after all thirty-two lookups have succeeded.
     */
    public final AddressFormInput addressFormInput;

    /**
     * Each AppCompatAutoCompleteTextView here has a TextInputLayout field of matching name, found
     * under its own id. The two are looked up independently, and nothing in this class links one
     * to the other.
     */
    public final AppCompatAutoCompleteTextView addressLookupAutoComplete;

    /**
     * This is the first of five brand-logo references: this LinearLayout, two FrameLayout slots
     * and two RoundCornerImageViews, all required by bind. The primary and secondary pairs share
     * types, so swapping their constructor positions would still compile but exchange the slots.
     */
    public final LinearLayout cardBrandLogoContainer;

    public final FrameLayout cardBrandLogoContainerPrimary;

    public final FrameLayout cardBrandLogoContainerSecondary;

    public final RoundCornerImageView cardBrandLogoPrimaryImageView;

    public final RoundCornerImageView cardBrandLogoSecondaryImageView;

    /**
     * cardListRecyclerView and cobadgeBrandsRecyclerView share the RecyclerView type. bind hands
     * them over by position, so their order in the constructor call decides which field gets which
     * list.
     */
    public final RecyclerView cardListRecyclerView;

    /**
     * This field is assigned from the constructor parameter named cardHolder. It is the one field
     * whose name differs from its parameter.
     */
    public final AdyenTextInputEditText cardHolderEditText;

    public final TextInputLayout cardHolderLayout;

    /**
     * Typed as CardNumberInput from the card module's view package, while the other specialised
     * inputs come from ui.core.
     */
    public final CardNumberInput cardNumberInput;

    /**
     * Each TextInputLayout field is found under its own textInputLayout_ id, independent of the
     * input it is named after. The binding never checks that one encloses the other.
     */
    public final TextInputLayout cardNumberLayout;

    /**
     * bind only locates this container and attaches no fragment to it.
     */
    public final FragmentContainerView cardScanningFragmentContainer;

    public final ExpiryDateInput expiryDateInput;

    public final TextInputLayout expiryDateLayout;

    /**
     * The cobadge description and header TextViews are the last two views bind looks up. Both
     * share the TextView type, so their argument positions must stay aligned.
     */
    public final TextView cobadgeBrandsDescriptionTextView;

    public final RecyclerView cobadgeBrandsRecyclerView;

    /**
     * SwitchCompat is the only view of its type here, so passing it in the wrong argument position
     * would not compile.
     */
    public final SwitchCompat storePaymentMethodSwitch;

    public final TextView cobadgeBrandsHeaderTextView;

    public final AppCompatAutoCompleteTextView installmentsAutoComplete;

    public final TextInputLayout installmentsLayout;

    /**
     * The kcpBirthDateOrTaxNumber and kcpCardPassword edit texts and layouts are required like
     * every other view, so a layout lacking them cannot be bound at all.
     */
    public final AdyenTextInputEditText kcpBirthDateOrTaxNumberEditText;

    public final TextInputLayout kcpBirthDateOrTaxNumberLayout;

    public final AdyenTextInputEditText kcpCardPasswordEditText;

    public final TextInputLayout kcpCardPasswordLayout;

    public final AdyenTextInputEditText postalCodeEditText;

    public final TextInputLayout postalCodeLayout;

    public final SecurityCodeInput securityCodeInput;

    public final TextInputLayout securityCodeLayout;

    public final SocialSecurityNumberInput socialSecurityNumberInput;

    public final TextInputLayout socialSecurityNumberLayout;

    /**
     * Parameters follow bind's lookup order, which is the alphabetical order of the CardIds names,
     * not the field order. Ten are TextInputLayout, four AdyenTextInputEditText, and two each are
     * RecyclerView, TextView, FrameLayout, RoundCornerImageView and AppCompatAutoCompleteTextView.
     * Reordering any of these without mirroring the change in bind still compiles but binds views
     * to the wrong fields.
     */
    private CardViewBinding(View view,
            AddressFormInput addressFormInput,
            AppCompatAutoCompleteTextView addressLookupAutoComplete,
            AppCompatAutoCompleteTextView installmentsAutoComplete,
            LinearLayout cardBrandLogoContainer,
            FrameLayout cardBrandLogoContainerPrimary,
            FrameLayout cardBrandLogoContainerSecondary,
            RoundCornerImageView cardBrandLogoPrimaryImageView,
            RoundCornerImageView cardBrandLogoSecondaryImageView,
            AdyenTextInputEditText cardHolder,
            CardNumberInput cardNumberInput,
            ExpiryDateInput expiryDateInput,
            AdyenTextInputEditText kcpBirthDateOrTaxNumberEditText,
            AdyenTextInputEditText kcpCardPasswordEditText,
            AdyenTextInputEditText postalCodeEditText,
            SecurityCodeInput securityCodeInput,
            SocialSecurityNumberInput socialSecurityNumberInput,
            FragmentContainerView cardScanningFragmentContainer,
            RecyclerView cardListRecyclerView,
            RecyclerView cobadgeBrandsRecyclerView,
            SwitchCompat storePaymentMethodSwitch,
            TextInputLayout addressLookupLayout,
            TextInputLayout cardHolderLayout,
            TextInputLayout cardNumberLayout,
            TextInputLayout expiryDateLayout,
            TextInputLayout installmentsLayout,
            TextInputLayout kcpBirthDateOrTaxNumberLayout,
            TextInputLayout kcpCardPasswordLayout,
            TextInputLayout postalCodeLayout,
            TextInputLayout securityCodeLayout,
            TextInputLayout socialSecurityNumberLayout,
            TextView cobadgeBrandsDescriptionTextView,
            TextView cobadgeBrandsHeaderTextView) {
        this.rootView = view;
        this.addressFormInput = addressFormInput;
        this.addressLookupAutoComplete = addressLookupAutoComplete;
        this.installmentsAutoComplete = installmentsAutoComplete;
        this.cardBrandLogoContainer = cardBrandLogoContainer;
        this.cardBrandLogoContainerPrimary = cardBrandLogoContainerPrimary;
        this.cardBrandLogoContainerSecondary = cardBrandLogoContainerSecondary;
        this.cardBrandLogoPrimaryImageView = cardBrandLogoPrimaryImageView;
        this.cardBrandLogoSecondaryImageView = cardBrandLogoSecondaryImageView;
        // This is the only assignment whose parameter name, cardHolder, differs from the field
        // name.
        this.cardHolderEditText = cardHolder;
        this.cardNumberInput = cardNumberInput;
        this.expiryDateInput = expiryDateInput;
        this.kcpBirthDateOrTaxNumberEditText = kcpBirthDateOrTaxNumberEditText;
        this.kcpCardPasswordEditText = kcpCardPasswordEditText;
        this.postalCodeEditText = postalCodeEditText;
        this.securityCodeInput = securityCodeInput;
        this.socialSecurityNumberInput = socialSecurityNumberInput;
        this.cardScanningFragmentContainer = cardScanningFragmentContainer;
        this.cardListRecyclerView = cardListRecyclerView;
        this.cobadgeBrandsRecyclerView = cobadgeBrandsRecyclerView;
        this.storePaymentMethodSwitch = storePaymentMethodSwitch;
        this.addressLookupLayout = addressLookupLayout;
        this.cardHolderLayout = cardHolderLayout;
        this.cardNumberLayout = cardNumberLayout;
        this.expiryDateLayout = expiryDateLayout;
        this.installmentsLayout = installmentsLayout;
        this.kcpBirthDateOrTaxNumberLayout = kcpBirthDateOrTaxNumberLayout;
        this.kcpCardPasswordLayout = kcpCardPasswordLayout;
        this.postalCodeLayout = postalCodeLayout;
        this.securityCodeLayout = securityCodeLayout;
        this.socialSecurityNumberLayout = socialSecurityNumberLayout;
        this.cobadgeBrandsDescriptionTextView = cobadgeBrandsDescriptionTextView;
        this.cobadgeBrandsHeaderTextView = cobadgeBrandsHeaderTextView;
    }

    /**
     * Declared after the constructor, which Java permits. The constructor still assigns it exactly
     * once, like every other final field.
     */
    public final TextInputLayout addressLookupLayout;

    /**
     * A parent is required. The card layout is inflated with the parent as root, which attaches it
     * there, and bind then searches the parent itself, so the binding's root is the caller's
     * container. A null parent throws NullPointerException("parent") before anything is inflated.
     */
    public static CardViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        if (viewGroup != null) {
            layoutInflater.inflate(CardLayouts.card_view, viewGroup);
            return bind(viewGroup);
        } else {
            throw new NullPointerException("parent");
        }
    }

    /**
     * Thirty-two required views are resolved one after another, each inside the previous null
     * check. bind either returns a binding with every field set, or throws on the first absent id
     * without searching the later ones. Adding a view means adding a lookup here, a constructor
     * parameter at the same position, and a field.
     */
    public static CardViewBinding bind(View view) {
        // id always holds the last looked-up view, so a missing one is reported by its own id
        int id = CardIds.addressFormInput;
        // findChildViewById is generic, and its result is cast to the declared local type. A view
        // that has this id but a different class fails with ClassCastException, not with the
        // missing-view exception.
        AddressFormInput addressFormInput = ViewBindings.findChildViewById(view, id);
        if (addressFormInput != null) {
            id = CardIds.autoCompleteTextView_addressLookup;
            AppCompatAutoCompleteTextView addressLookupAutoComplete = ViewBindings.findChildViewById(view, id);
            if (addressLookupAutoComplete != null) {
                id = CardIds.autoCompleteTextView_installments;
                AppCompatAutoCompleteTextView installmentsAutoComplete = ViewBindings.findChildViewById(view, id);
                if (installmentsAutoComplete != null) {
                    // The brand-logo block needs five views here: the LinearLayout, two
                    // FrameLayout slots and two RoundCornerImageViews. Example: with the container
                    // and the primary slot present but no cardBrandLogo_container_secondary, five
                    // lookups succeed and the sixth returns null. id stays at that secondary id,
                    // and the exception names it.
                    id = CardIds.cardBrandLogo_container;
                    LinearLayout cardBrandLogoContainer = ViewBindings.findChildViewById(view, id);
                    if (cardBrandLogoContainer != null) {
                        id = CardIds.cardBrandLogo_container_primary;
                        FrameLayout cardBrandLogoContainerPrimary = ViewBindings.findChildViewById(view, id);
                        if (cardBrandLogoContainerPrimary != null) {
                            id = CardIds.cardBrandLogo_container_secondary;
                            FrameLayout cardBrandLogoContainerSecondary = ViewBindings.findChildViewById(view, id);
                            if (cardBrandLogoContainerSecondary != null) {
                                id = CardIds.cardBrandLogo_imageView_primary;
                                RoundCornerImageView cardBrandLogoPrimaryImageView = ViewBindings.findChildViewById(view, id);
                                if (cardBrandLogoPrimaryImageView != null) {
                                    id = CardIds.cardBrandLogo_imageView_secondary;
                                    RoundCornerImageView cardBrandLogoSecondaryImageView = ViewBindings.findChildViewById(view, id);
                                    if (cardBrandLogoSecondaryImageView != null) {
                                        // The four AdyenTextInputEditText lookups (cardHolder,
                                        // kcpBirthDateOrTaxNumber, kcpCardPassword, postalCode)
                                        // are interleaved with the specialised inputs by id name.
                                        // Because they share a type, their positions in the
                                        // constructor call matter.
                                        id = CardIds.editText_cardHolder;
                                        AdyenTextInputEditText cardHolderEditText = ViewBindings.findChildViewById(view, id);
                                        if (cardHolderEditText != null) {
                                            id = CardIds.editText_cardNumber;
                                            // CardNumberInput, ExpiryDateInput, SecurityCodeInput
                                            // and SocialSecurityNumberInput are distinct types. A
                                            // mix-up among them fails to compile, unlike a mix-up
                                            // among the same-typed edit texts.
                                            CardNumberInput cardNumberInput = ViewBindings.findChildViewById(view, id);
                                            if (cardNumberInput != null) {
                                                id = CardIds.editText_expiryDate;
                                                ExpiryDateInput expiryDateInput = ViewBindings.findChildViewById(view, id);
                                                if (expiryDateInput != null) {
                                                    id = CardIds.editText_kcpBirthDateOrTaxNumber;
                                                    AdyenTextInputEditText kcpBirthDateOrTaxNumberEditText = ViewBindings.findChildViewById(view, id);
                                                    if (kcpBirthDateOrTaxNumberEditText != null) {
                                                        id = CardIds.editText_kcpCardPassword;
                                                        AdyenTextInputEditText kcpCardPasswordEditText = ViewBindings.findChildViewById(view, id);
                                                        if (kcpCardPasswordEditText != null) {
                                                            id = CardIds.editText_postalCode;
                                                            AdyenTextInputEditText postalCodeEditText = ViewBindings.findChildViewById(view, id);
                                                            if (postalCodeEditText != null) {
                                                                id = CardIds.editText_securityCode;
                                                                SecurityCodeInput securityCodeInput = ViewBindings.findChildViewById(view, id);
                                                                if (securityCodeInput != null) {
                                                                    id = CardIds.editText_socialSecurityNumber;
                                                                    SocialSecurityNumberInput socialSecurityNumberInput = ViewBindings.findChildViewById(view, id);
                                                                    if (socialSecurityNumberInput != null) {
                                                                        id = CardIds.fragmentContainer_cardScanning;
                                                                        FragmentContainerView cardScanningFragmentContainer = ViewBindings.findChildViewById(view, id);
                                                                        if (cardScanningFragmentContainer != null) {
                                                                            // Two RecyclerView lookups follow. Being the same
                                                                            // type, their argument positions must stay matched
                                                                            // to cardListRecyclerView and
                                                                            // cobadgeBrandsRecyclerView.
                                                                            id = CardIds.recyclerView_cardList;
                                                                            RecyclerView cardListRecyclerView = ViewBindings.findChildViewById(view, id);
                                                                            if (cardListRecyclerView != null) {
                                                                                id = CardIds.recyclerView_cobadgeBrands;
                                                                                RecyclerView cobadgeBrandsRecyclerView = ViewBindings.findChildViewById(view, id);
                                                                                if (cobadgeBrandsRecyclerView != null) {
                                                                                    id = CardIds.switch_storePaymentMethod;
                                                                                    SwitchCompat storePaymentMethodSwitch = ViewBindings.findChildViewById(view, id);
                                                                                    if (storePaymentMethodSwitch != null) {
                                                                                        // Ten TextInputLayout lookups run from here in
                                                                                        // id-name order. Every input named like one of them
                                                                                        // sorts earlier and is checked first. So if both an
                                                                                        // input and its layout are missing, the exception
                                                                                        // reports the input's id.
                                                                                        id = CardIds.textInputLayout_addressLookup;
                                                                                        TextInputLayout addressLookupLayout = ViewBindings.findChildViewById(view, id);
                                                                                        if (addressLookupLayout != null) {
                                                                                            id = CardIds.textInputLayout_cardHolder;
                                                                                            TextInputLayout cardHolderLayout = ViewBindings.findChildViewById(view, id);
                                                                                            if (cardHolderLayout != null) {
                                                                                                id = CardIds.textInputLayout_cardNumber;
                                                                                                TextInputLayout cardNumberLayout = ViewBindings.findChildViewById(view, id);
                                                                                                if (cardNumberLayout != null) {
                                                                                                    id = CardIds.textInputLayout_expiryDate;
                                                                                                    TextInputLayout expiryDateLayout = ViewBindings.findChildViewById(view, id);
                                                                                                    if (expiryDateLayout != null) {
                                                                                                        id = CardIds.textInputLayout_installments;
                                                                                                        TextInputLayout installmentsLayout = ViewBindings.findChildViewById(view, id);
                                                                                                        if (installmentsLayout != null) {
                                                                                                            id = CardIds.textInputLayout_kcpBirthDateOrTaxNumber;
                                                                                                            TextInputLayout kcpBirthDateOrTaxNumberLayout = ViewBindings.findChildViewById(view, id);
                                                                                                            if (kcpBirthDateOrTaxNumberLayout != null) {
                                                                                                                id = CardIds.textInputLayout_kcpCardPassword;
                                                                                                                TextInputLayout kcpCardPasswordLayout = ViewBindings.findChildViewById(view, id);
                                                                                                                if (kcpCardPasswordLayout != null) {
                                                                                                                    id = CardIds.textInputLayout_postalCode;
                                                                                                                    TextInputLayout postalCodeLayout = ViewBindings.findChildViewById(view, id);
                                                                                                                    if (postalCodeLayout != null) {
                                                                                                                        id = CardIds.textInputLayout_securityCode;
                                                                                                                        TextInputLayout securityCodeLayout = ViewBindings.findChildViewById(view, id);
                                                                                                                        if (securityCodeLayout != null) {
                                                                                                                            id = CardIds.textInputLayout_socialSecurityNumber;
                                                                                                                            TextInputLayout socialSecurityNumberLayout = ViewBindings.findChildViewById(view, id);
                                                                                                                            if (socialSecurityNumberLayout != null) {
                                                                                                                                // The two TextViews come last. A layout missing
                                                                                                                                // either one has already passed all thirty earlier
                                                                                                                                // checks before failing here.
                                                                                                                                id = CardIds.textView_cobadgeBrandsDescription;
                                                                                                                                TextView cobadgeBrandsDescriptionTextView = ViewBindings.findChildViewById(view, id);
                                                                                                                                if (cobadgeBrandsDescriptionTextView != null) {
                                                                                                                                    id = CardIds.textView_cobadgeBrandsHeader;
                                                                                                                                    TextView cobadgeBrandsHeaderTextView = ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (cobadgeBrandsHeaderTextView != null) {
                                                                                                                                        // Arguments follow lookup order, which is the
                                                                                                                                        // constructor's parameter order. The first argument
                                                                                                                                        // is the searched view, stored as the root.
                                                                                                                                        return new CardViewBinding(view, addressFormInput, addressLookupAutoComplete, installmentsAutoComplete, cardBrandLogoContainer, cardBrandLogoContainerPrimary, cardBrandLogoContainerSecondary, cardBrandLogoPrimaryImageView, cardBrandLogoSecondaryImageView, cardHolderEditText, cardNumberInput, expiryDateInput, kcpBirthDateOrTaxNumberEditText, kcpCardPasswordEditText, postalCodeEditText, securityCodeInput, socialSecurityNumberInput, cardScanningFragmentContainer, cardListRecyclerView, cobadgeBrandsRecyclerView, storePaymentMethodSwitch, addressLookupLayout, cardHolderLayout, cardNumberLayout, expiryDateLayout, installmentsLayout, kcpBirthDateOrTaxNumberLayout, kcpCardPasswordLayout, postalCodeLayout, securityCodeLayout, socialSecurityNumberLayout, cobadgeBrandsDescriptionTextView, cobadgeBrandsHeaderTextView);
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
                            }
                        }
                    }
                }
            }
        }
        // This is reached from any failed check, with id holding the absent view's id.
        // getResourceName converts it to a resource name, or throws Resources.NotFoundException if
        // view's resources do not know it. Example: with everything present except
        // textView_cobadgeBrandsHeader, only the last check fails, and the message names that id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        // Returns the view given to bind as a plain View, so after inflate it is the caller's
        // parent rather than a card-specific root.
        return this.rootView;
    }
}
