/*
 * Binds the brand logo layout, a FrameLayout root holding one RoundCornerImageView, to a typed
 * field. inflate creates the layout detached, adds it to the parent on request, and hands it to
 * bind.
 */
package com.adyen.checkout.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adyen.checkout.card.CardIds;
import com.adyen.checkout.card.CardLayouts;
import com.adyen.checkout.ui.core.internal.ui.view.RoundCornerImageView;

public final class CardBrandLogoBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final RoundCornerImageView brandLogoImageView;

    private CardBrandLogoBinding(FrameLayout frameLayout, RoundCornerImageView roundCornerImageView) {
        this.rootView = frameLayout;
        this.brandLogoImageView = roundCornerImageView;
    }

    /**
     * A null viewGroup is acceptable only with attachToParent false, because addView is called on
     * it otherwise.
     */
    public static CardBrandLogoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(CardLayouts.brand_logo, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    /**
     * With a single required child, id never changes, so a failure always names
     * imageView_brandLogo. The FrameLayout cast runs only after the image view has been found.
     */
    public static CardBrandLogoBinding bind(View view) {
        int id = CardIds.imageView_brandLogo;
        RoundCornerImageView brandLogoImageView = ViewBindings.findChildViewById(view, id);
        if (brandLogoImageView != null) {
            return new CardBrandLogoBinding((FrameLayout) view, brandLogoImageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
