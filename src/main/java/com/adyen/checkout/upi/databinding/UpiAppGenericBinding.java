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
 * Binds the upi_app_generic layout with the same five child ids and field set as the plain app
 * row, so renaming or dropping one of those shared ids breaks both bindings. inflate supplies the
 * root, bind resolves the children in a fixed order, and the first absent id ends binding with a
 * NullPointerException. The root doubles as appLayout.
 */
public final class UpiAppGenericBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout appLayout;

  public final Barrier barrierDivider;

  public final AppCompatTextView appNameText;

  public final View divider;

  public final RoundCornerImageView imageViewUpiLogo;

  public final MaterialRadioButton radioButtonUpiApp;

  private UpiAppGenericBinding(ConstraintLayout rootView, ConstraintLayout appLayout,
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

  public static UpiAppGenericBinding bind(View rootView) {
    // Holds the id of the view being looked up, reported if it is missing.
    int id;
    // The first absent id in this sequence is the one reported, since each check breaks out before
    // later lookups run.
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

      // Cast rather than looked up because the root is the row's layout; the value is the same
      // object as rootView.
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

      // The views behind textView_upi_app_name and divider_upi_app land in appNameText and
      // divider, whose names differ from their ids.
      return new UpiAppGenericBinding((ConstraintLayout) rootView, layoutUpiApp, barrierDivider,
          textViewUpiAppName, dividerUpiApp, imageViewUpiLogo, radioButtonUpiApp);
    }
    // Reached only through a break, so id always holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static UpiAppGenericBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Without attachToParent, parent is used only for layout params and may be null; with it,
    // parent.addView needs a non-null parent.
    View root = inflater.inflate(UpiLayoutIds.upi_app_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
