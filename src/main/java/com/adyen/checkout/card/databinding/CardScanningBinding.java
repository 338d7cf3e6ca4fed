/*
 * Binds the card-scanning layout, a LinearLayout root holding the scan button ImageView, to a
 * typed field. inflate creates the layout without attaching it, optionally adds it to the parent,
 * then delegates to bind.
 */
package com.adyen.checkout.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adyen.checkout.card.CardIds;
import com.adyen.checkout.card.CardLayouts;

public final class CardScanningBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView scanButtonImageView;

    private CardScanningBinding(LinearLayout linearLayout, ImageView imageView) {
        this.rootView = linearLayout;
        this.scanButtonImageView = imageView;
    }

    /**
     * With attachToParent true, a null viewGroup fails at addView. With false, the parent, if
     * given, only informs the layout parameters of the inflated root.
     */
    public static CardScanningBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(CardLayouts.fragment_card_scanning, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    /**
     * Only scan_button is required. If it is absent, the exception names that id; a root that is
     * not a LinearLayout fails the cast afterwards.
     */
    public static CardScanningBinding bind(View view) {
        int id = CardIds.scan_button;
        ImageView scanButtonImageView = ViewBindings.findChildViewById(view, id);
        if (scanButtonImageView != null) {
            return new CardScanningBinding((LinearLayout) view, scanButtonImageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
