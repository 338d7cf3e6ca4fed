/*
 * Binds one card brand row to typed fields: a logo image, a radio button and a name label under a
 * ConstraintLayout root. inflate builds the row detached from its parent, adds it to the parent if
 * asked, then calls bind. bind requires all three children and throws a NullPointerException
 * naming the first missing id.
 */
package com.adyen.checkout.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adyen.checkout.card.CardIds;
import com.adyen.checkout.card.CardLayouts;
import com.adyen.checkout.ui.core.internal.ui.view.RoundCornerImageView;
import com.google.android.material.radiobutton.MaterialRadioButton;

public final class CardBrandItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final RoundCornerImageView cardBrandLogoImageView;

    public final AppCompatTextView cardBrandNameTextView;

    public final MaterialRadioButton cardBrandRadioButton;

    private CardBrandItemBinding(ConstraintLayout constraintLayout,
            RoundCornerImageView roundCornerImageView,
            MaterialRadioButton materialRadioButton,
            AppCompatTextView appCompatTextView) {
        this.rootView = constraintLayout;
        this.cardBrandLogoImageView = roundCornerImageView;
        this.cardBrandRadioButton = materialRadioButton;
        this.cardBrandNameTextView = appCompatTextView;
    }

    /**
     * The layout is inflated with attachToRoot false, so the parent only supplies layout
     * parameters. The row is added separately when attachToParent is true. viewGroup may be null
     * only when attachToParent is false, since addView is called on it otherwise.
     */
    public static CardBrandItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(CardLayouts.card_brand_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order logo, radio button, then name. view is cast to ConstraintLayout
     * only after all three are found, so a root of another type fails with ClassCastException
     * rather than with the missing-view exception.
     */
    public static CardBrandItemBinding bind(View view) {
        // id always holds the last looked-up view, so a missing one is reported by its own id
        int id = CardIds.imageView_cardBrandLogo;
        RoundCornerImageView cardBrandLogoImageView = ViewBindings.findChildViewById(view, id);
        if (cardBrandLogoImageView != null) {
            id = CardIds.radioButton_cardBrand;
            MaterialRadioButton cardBrandRadioButton = ViewBindings.findChildViewById(view, id);
            if (cardBrandRadioButton != null) {
                id = CardIds.textView_cardBrandName;
                AppCompatTextView cardBrandNameTextView = ViewBindings.findChildViewById(view, id);
                if (cardBrandNameTextView != null) {
                    return new CardBrandItemBinding((ConstraintLayout) view, cardBrandLogoImageView, cardBrandRadioButton, cardBrandNameTextView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
