package com.adyen.checkout.upi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adyen.checkout.ui.core.internal.ui.view.AdyenTextInputEditText;
import com.adyen.checkout.ui.core.internal.ui.view.RoundCornerImageView;
import com.adyen.checkout.upi.UpiLayoutIds;
import com.adyen.checkout.upi.UpiViewIds;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the upi_app_manual_address row, which adds a text input to the app-row shape. bind
 * requires seven children: it shares imageView_upi_logo and textView_upi_app_name with the other
 * app rows, but takes its barrier, divider and radio button from manual-address ids, so the fields
 * named barrierDivider and divider hold those views. The root serves as getRoot and appLayout, and
 * any absent child ends binding with a NullPointerException naming its id.
 */
public final class UpiAppManualAddressBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout appLayout;

  public final Barrier barrierDivider;

  public final AppCompatTextView appNameText;

  public final View divider;

  public final AdyenTextInputEditText editTextManualAddress;

  public final RoundCornerImageView imageViewUpiLogo;

  public final MaterialRadioButton radioButtonUpiManualAddress;

  public final TextInputLayout textInputLayoutManualAddress;

  private UpiAppManualAddressBinding(ConstraintLayout rootView, ConstraintLayout appLayout,
      Barrier barrierDivider, AppCompatTextView appNameText, View divider,
      AdyenTextInputEditText editTextManualAddress, RoundCornerImageView imageViewUpiLogo,
      MaterialRadioButton radioButtonUpiManualAddress,
      TextInputLayout textInputLayoutManualAddress) {
    this.rootView = rootView;
    this.appLayout = appLayout;
    this.barrierDivider = barrierDivider;
    this.appNameText = appNameText;
    this.divider = divider;
    this.editTextManualAddress = editTextManualAddress;
    this.imageViewUpiLogo = imageViewUpiLogo;
    this.radioButtonUpiManualAddress = radioButtonUpiManualAddress;
    this.textInputLayoutManualAddress = textInputLayoutManualAddress;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static UpiAppManualAddressBinding bind(View rootView) {
    // Holds the id of the view being looked up, reported if it is missing.
    int id;
    // Each lookup sets id first, so a break leaves it naming exactly the view that was not found.
    missingId: {
      // barrier_manual_address, not barrier_divider: bind never looks up barrier_divider in this
      // layout.
      id = UpiViewIds.barrier_manual_address;
      Barrier barrierManualAddress = ViewBindings.findChildViewById(rootView, id);
      if (barrierManualAddress == null) {
        break missingId;
      }

      id = UpiViewIds.divider_upi_manual_address;
      View dividerUpiManualAddress = ViewBindings.findChildViewById(rootView, id);
      if (dividerUpiManualAddress == null) {
        break missingId;
      }

      // Both the edit text and its TextInputLayout are required; a layout offering only one of
      // them fails binding.
      id = UpiViewIds.editText_manual_address;
      AdyenTextInputEditText editTextManualAddress = ViewBindings.findChildViewById(rootView, id);
      if (editTextManualAddress == null) {
        break missingId;
      }

      id = UpiViewIds.imageView_upi_logo;
      RoundCornerImageView imageViewUpiLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewUpiLogo == null) {
        break missingId;
      }

      // The root is the row layout itself, so it is cast instead of searched for; a root that is
      // not a ConstraintLayout throws ClassCastException.
      ConstraintLayout layoutUpiManualAddress = (ConstraintLayout) rootView;

      id = UpiViewIds.radioButton_upi_manual_address;
      MaterialRadioButton radioButtonUpiManualAddress = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonUpiManualAddress == null) {
        break missingId;
      }

      id = UpiViewIds.textInputLayout_manual_address;
      TextInputLayout textInputLayoutManualAddress = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutManualAddress == null) {
        break missingId;
      }

      id = UpiViewIds.textView_upi_app_name;
      AppCompatTextView textViewUpiAppName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUpiAppName == null) {
        break missingId;
      }

      // Arguments follow constructor order: the manual-address barrier and divider fill
      // barrierDivider and divider, and textViewUpiAppName fills appNameText.
      return new UpiAppManualAddressBinding((ConstraintLayout) rootView, layoutUpiManualAddress,
          barrierManualAddress, textViewUpiAppName, dividerUpiManualAddress, editTextManualAddress,
          imageViewUpiLogo, radioButtonUpiManualAddress, textInputLayoutManualAddress);
    }
    // Turns the int id into a full resource name for the message; an id unknown to these resources
    // makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static UpiAppManualAddressBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The view is created detached and added afterwards only when asked, so a caller can insert it
    // itself; attaching requires a non-null parent.
    View root = inflater.inflate(UpiLayoutIds.upi_app_manual_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
