/*
 * Binds the fragment_twint_action layout to typed fields. inflate builds the view tree and passes
 * it to bind. bind looks up the required progress view by id and throws at once if it is absent.
 * The root must be a FrameLayout, since bind casts it.
 */
package com.adyen.checkout.twint.action.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adyen.checkout.twint.action.LayoutIds;
import com.adyen.checkout.twint.action.ViewIds;
import com.adyen.checkout.ui.core.internal.ui.view.PaymentInProgressView;

public final class FragmentTwintActionBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final PaymentInProgressView paymentInProgressView;

  private FragmentTwintActionBinding(FrameLayout rootView,
      PaymentInProgressView paymentInProgressView) {
    this.rootView = rootView;
    this.paymentInProgressView = paymentInProgressView;
  }

  @Override
  public FrameLayout getRoot() {
    return this.rootView;
  }

  public static FragmentTwintActionBinding bind(View rootView) {
    String missingId;
    int id = ViewIds.paymentInProgressView;
    // findChildViewById returns null when no descendant of rootView has this id.
    PaymentInProgressView paymentInProgressView = ViewBindings.findChildViewById(rootView, id);
    if (paymentInProgressView == null) {
      // The message uses the resource name rather than the raw int, so the missing view can be
      // identified.
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the layout root is not a FrameLayout.
    return new FragmentTwintActionBinding((FrameLayout) rootView, paymentInProgressView);
  }

  public static FragmentTwintActionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply only the layout params. Attachment,
    // when requested, happens through addView next, and a null parent with attachToParent true
    // throws NullPointerException there.
    View view = inflater.inflate(LayoutIds.fragment_twint_action, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }

    return FragmentTwintActionBinding.bind(view);
  }
}
