package com.adyen.checkout.upi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adyen.checkout.ui.core.internal.ui.view.RoundCornerImageView;
import com.adyen.checkout.upi.UpiLayoutIds;
import com.adyen.checkout.upi.UpiViewIds;
import com.google.android.material.radiobutton.MaterialRadioButton;

/**
 * Binds the views of the upi_app layout. inflate builds the tree from UpiLayoutIds.upi_app and
 * hands its root to bind, which looks up five required children by their UpiViewIds ids and wraps
 * them with the root in an immutable holder. The root itself is exposed both by getRoot and as
 * appLayout. If any child is absent, binding stops with a NullPointerException naming that id, so
 * the layout and this class must stay in step.
 */
public final class UpiAppBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout appLayout;

  public final Barrier barrierDivider;

  public final AppCompatTextView appNameText;

  public final View divider;

  public final RoundCornerImageView imageViewUpiLogo;

  public final MaterialRadioButton radioButtonUpiApp;

  private UpiAppBinding(ConstraintLayout rootView, ConstraintLayout appLayout,
      Barrier barrierDivider, AppCompatTextView appNameText, View divider,
      RoundCornerImageView imageViewUpiLogo, MaterialRadioButton radioButtonUpiApp) {
    this.rootView = rootView;
    this.appLayout = appLayout;
    this.barrierDivider = barrierDivider;
    this.appNameText = appNameText;
    this.divider = divider;
    this.imageViewUpiLogo = imageViewUpiLogo;
    this.radioButtonUpiApp = radioButtonUpiApp;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static UpiAppBinding bind(View rootView) {
    // Holds the id of the view being looked up, reported if it is missing.
    int id;
    // The labeled block lets each failed lookup break out with id still naming the absent view;
    // only a complete set of lookups reaches the return.
    missingId: {
      id = UpiViewIds.barrier_divider;
      Barrier barrierDivider = ViewBindings.findChildViewById(rootView, id);
      if (barrierDivider == null) {
        break missingId;
      }

      id = UpiViewIds.divider_upi_app;
      View dividerUpiApp = ViewBindings.findChildViewById(rootView, id);
      if (dividerUpiApp == null) {
        break missingId;
      }

      id = UpiViewIds.imageView_upi_logo;
      RoundCornerImageView imageViewUpiLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewUpiLogo == null) {
        break missingId;
      }

      // Taken from the root by cast, not lookup, because the root is the app layout; a root of
      // another type throws ClassCastException here.
      ConstraintLayout layoutUpiApp = (ConstraintLayout) rootView;

      id = UpiViewIds.radioButton_upi_app;
      MaterialRadioButton radioButtonUpiApp = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonUpiApp == null) {
        break missingId;
      }

      id = UpiViewIds.textView_upi_app_name;
      AppCompatTextView textViewUpiAppName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUpiAppName == null) {
        break missingId;
      }

      return new UpiAppBinding((ConstraintLayout) rootView, layoutUpiApp, barrierDivider,
          textViewUpiAppName, dividerUpiApp, imageViewUpiLogo, radioButtonUpiApp);
    }
    // getResourceName turns the int id into its full resource name for the message, and throws
    // Resources.NotFoundException itself if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static UpiAppBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attach false so parent still supplies layout params, then adds the view by
    // hand; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(UpiLayoutIds.upi_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
