/*
 * Binds the pay-by-bank layout's four required child views (the search input, the issuer list, the
 * search layout and the no-match text) to public final fields. inflate attaches the layout to a
 * non-null parent and binds that parent, so getRoot returns the parent rather than a new view.
 * bind checks the views one at a time and throws on the first one missing, so a partly matching
 * layout never yields a binding.
 */
package com.adyen.checkout.paybybank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adyen.checkout.paybybank.PayByBankLayouts;
import com.adyen.checkout.paybybank.PayByBankViewIds;
import com.adyen.checkout.ui.core.internal.ui.view.AdyenTextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PayByBankViewBinding implements ViewBinding {
    private final View rootView;
    public final AdyenTextInputEditText searchQueryInput;
    public final RecyclerView issuersList;
    public final TextInputLayout searchQueryLayout;
    public final TextView noMatchingIssuersText;
    private PayByBankViewBinding(View rootView, AdyenTextInputEditText searchQueryInput, RecyclerView issuersList,
            TextInputLayout searchQueryLayout, TextView noMatchingIssuersText) {
        this.rootView = rootView;
        this.searchQueryInput = searchQueryInput;
        this.issuersList = issuersList;
        this.searchQueryLayout = searchQueryLayout;
        this.noMatchingIssuersText = noMatchingIssuersText;
    }
    @Override
    public View getRoot() {
        return rootView;
    }
    public static PayByBankViewBinding bind(View rootView) {
        int id;
        // Every null lookup leaves the nested ifs and reaches the break, so the code after the
        // block runs with id set to the view that was not found; e.g. if the issuer list is
        // absent, id is recycler_issuers and the last two lookups never run.
        missingId: {
            id = PayByBankViewIds.editText_searchQuery;
            AdyenTextInputEditText searchQueryInput = ViewBindings.findChildViewById(rootView, id);
            if (searchQueryInput != null) {
                id = PayByBankViewIds.recycler_issuers;
                RecyclerView issuersList = ViewBindings.findChildViewById(rootView, id);
                if (issuersList != null) {
                    id = PayByBankViewIds.textInputLayout_searchQuery;
                    TextInputLayout searchQueryLayout = ViewBindings.findChildViewById(rootView, id);
                    if (searchQueryLayout != null) {
                        id = PayByBankViewIds.textView_noMatchingIssuers;
                        TextView noMatchingIssuersText = ViewBindings.findChildViewById(rootView, id);
                        if (noMatchingIssuersText != null) {
                            return new PayByBankViewBinding(rootView, searchQueryInput, issuersList,
                                    searchQueryLayout, noMatchingIssuersText);
                        }
                    }
                }
            }
            break missingId;
        }
        // Turning the ID into its resource name makes the NullPointerException message say which
        // view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    public static PayByBankViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // parent must be non-null because the layout is inflated into it and it then serves as the
        // binding's root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(PayByBankLayouts.pay_by_bank_view, parent);
        return PayByBankViewBinding.bind(parent);
    }
}
