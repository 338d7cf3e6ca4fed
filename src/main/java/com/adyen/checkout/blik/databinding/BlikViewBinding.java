/*
 * Holds direct references to the code input, its wrapping layout and the header text of the form.
 * bind looks up the three views by id under a root and either returns a binding with every field
 * set or throws. inflate adds the form's layout to a non-null parent and then binds against that
 * parent. The public fields are final and non-null after construction.
 */
package com.adyen.checkout.blik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adyen.checkout.blik.BlikLayoutIds;
import com.adyen.checkout.blik.BlikViewIds;
import com.adyen.checkout.ui.core.internal.ui.view.AdyenTextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class BlikViewBinding implements ViewBinding {
    public final AdyenTextInputEditText blikCodeEditText;
    public final TextInputLayout blikCodeLayout;
    public final TextView headerTextView;
    /**
     * The view passed to bind; when created through inflate this is the parent group itself.
     */
    private final View rootView;

    private BlikViewBinding(View rootView, AdyenTextInputEditText blikCodeEditText, TextInputLayout blikCodeLayout, TextView headerTextView) {
        this.rootView = rootView;
        this.blikCodeEditText = blikCodeEditText;
        this.blikCodeLayout = blikCodeLayout;
        this.headerTextView = headerTextView;
    }

    // Looks up every child view in turn; the id of the first missing one is reported.
    public static BlikViewBinding bind(View rootView) {
        // id is reassigned before every lookup, so on a null result the message below names the
        // view that failed; for example, a missing header reports BlikViewIds.textView_blikHeader.
        int id = BlikViewIds.editText_blikCode;
        AdyenTextInputEditText blikCodeEditText = ViewBindings.findChildViewById(rootView, id);
        if (blikCodeEditText != null) {
            id = BlikViewIds.textInputLayout_blikCode;
            TextInputLayout blikCodeLayout = ViewBindings.findChildViewById(rootView, id);
            if (blikCodeLayout != null) {
                id = BlikViewIds.textView_blikHeader;
                TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
                if (headerTextView != null) {
                    return new BlikViewBinding(rootView, blikCodeEditText, blikCodeLayout, headerTextView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static BlikViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent != null) {
            inflater.inflate(BlikLayoutIds.blik_view, parent);
            // The layout is attached to parent, so parent becomes the root and the lookups search
            // all of its descendants. A null parent throws before any inflation.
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
