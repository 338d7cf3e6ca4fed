/*
 * Binds the five views of the Pay by Bank US layout to typed fields. inflate adds
 * pay_by_bank_us_view to a parent and passes that parent to bind. bind looks each view up by id
 * and builds a binding only when all five are found. Otherwise the first id that yields no view is
 * named in a NullPointerException, so callers get either a binding with no null fields or an
 * exception.
 */
package com.adyen.checkout.paybybankus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adyen.checkout.paybybankus.PayByBankUsLayouts;
import com.adyen.checkout.paybybankus.PayByBankUsViewIds;

public final class PayByBankUsBinding implements ViewBinding {
    /**
     * The view the lookups ran against; after inflate this is the parent that was passed in, not
     * the inflated layout's own root.
     */
    private final View rootView;

    public final ImageView logo;
    public final RecyclerView brandList;
    public final TextView disclaimerBody;
    public final TextView disclaimerHeader;
    public final TextView title;

    private PayByBankUsBinding(
            View rootView,
            ImageView logo,
            RecyclerView brandList,
            TextView disclaimerBody,
            TextView disclaimerHeader,
            TextView title) {
        this.rootView = rootView;
        this.logo = logo;
        this.brandList = brandList;
        this.disclaimerBody = disclaimerBody;
        this.disclaimerHeader = disclaimerHeader;
        this.title = title;
    }

    /**
     * Checks the views in a fixed order, logo first and title last. It reuses id for each lookup,
     * so on failure id still holds the id of the first view that was not found.
     */
    public static PayByBankUsBinding bind(View rootView) {
        int id = PayByBankUsViewIds.imageView_logo;
        ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (logo != null) {
            id = PayByBankUsViewIds.recyclerView_brandList;
            RecyclerView brandList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (brandList != null) {
                id = PayByBankUsViewIds.textView_disclaimerBody;
                TextView disclaimerBody = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (disclaimerBody != null) {
                    id = PayByBankUsViewIds.textView_disclaimerHeader;
                    TextView disclaimerHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (disclaimerHeader != null) {
                        id = PayByBankUsViewIds.textView_title;
                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (title != null) {
                            return new PayByBankUsBinding(
                                    rootView,
                                    logo,
                                    brandList,
                                    disclaimerBody,
                                    disclaimerHeader,
                                    title
                            );
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the numeric id is turned into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate {@code pay_by_bank_us_view} to {@code parent} and bind to it.
     */
    public static PayByBankUsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, this call attaches the inflated views to parent, so bind then
        // searches parent for the five ids.
        inflater.inflate(PayByBankUsLayouts.pay_by_bank_us_view, parent);
        return bind(parent);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
