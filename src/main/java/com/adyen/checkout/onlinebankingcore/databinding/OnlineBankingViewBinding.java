/*
 * Binds the online banking layout's three required child views to public final fields, so callers
 * reach them without repeated lookups. inflate adds the layout to a non-null parent and then calls
 * bind on that parent, so the parent becomes the binding's root. bind looks up each child in a
 * fixed order and throws on the first one not found, so a partly matching layout never yields a
 * binding.
 */
package com.adyen.checkout.onlinebankingcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adyen.checkout.onlinebankingcore.OnlineBankingLayouts;
import com.adyen.checkout.onlinebankingcore.OnlineBankingViewIds;
import com.google.android.material.textfield.TextInputLayout;

public final class OnlineBankingViewBinding implements ViewBinding {
    private final View rootView;
    public final AppCompatAutoCompleteTextView autoCompleteTextView;
    public final TextInputLayout textInputLayout;
    public final TextView termsAndConditionsText;
    private OnlineBankingViewBinding(View rootView, AppCompatAutoCompleteTextView autoCompleteTextView,
            TextInputLayout textInputLayout, TextView termsAndConditionsText) {
        this.rootView = rootView;
        this.autoCompleteTextView = autoCompleteTextView;
        this.textInputLayout = textInputLayout;
        this.termsAndConditionsText = termsAndConditionsText;
    }
    @Override
    public View getRoot() {
        return rootView;
    }
    public static OnlineBankingViewBinding bind(View rootView) {
        int id;
        // Any failed lookup falls out of the nested ifs to the break, so a single error path
        // serves all three views; id still holds the ID that failed, e.g. a missing terms text
        // leaves id as textview_termsAndConditions.
        missingId: {
            id = OnlineBankingViewIds.autoCompleteTextView_onlineBanking;
            AppCompatAutoCompleteTextView autoCompleteTextView = ViewBindings.findChildViewById(rootView, id);
            if (autoCompleteTextView != null) {
                id = OnlineBankingViewIds.textInputLayout_onlineBanking;
                TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
                if (textInputLayout != null) {
                    id = OnlineBankingViewIds.textview_termsAndConditions;
                    TextView termsAndConditionsText = ViewBindings.findChildViewById(rootView, id);
                    if (termsAndConditionsText != null) {
                        return new OnlineBankingViewBinding(rootView, autoCompleteTextView, textInputLayout,
                                termsAndConditionsText);
                    }
                }
            }
            break missingId;
        }
        // The missing ID is turned into its resource name so the exception message says which view
        // the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    public static OnlineBankingViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A null parent is rejected because the layout is inflated into it and it then serves as
        // the binding's root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(OnlineBankingLayouts.online_banking_view, parent);
        return OnlineBankingViewBinding.bind(parent);
    }
}
