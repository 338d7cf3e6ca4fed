package com.adyen.checkout.upi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adyen.checkout.ui.core.internal.ui.view.AdyenTextInputEditText;
import com.adyen.checkout.upi.UpiLayoutIds;
import com.adyen.checkout.upi.UpiViewIds;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the upi_view layout. Unlike the app-row bindings, inflate adds the layout straight into a
 * required parent and binds that parent, so the root is the caller's container and every child is
 * searched for beneath it. bind needs ten children, among them three buttons, an edit text with
 * its TextInputLayout, a RecyclerView, three text views and a toggle group, and fails with a
 * NullPointerException naming the first absent id.
 */
public final class UpiViewBinding implements ViewBinding {
  /**
   * Whatever view was passed to bind; after inflate it is the caller's parent, not a view created
   * from the layout, and it is typed View because it need not be a ConstraintLayout.
   */
  private final View rootView;

  public final MaterialButton buttonIntent;

  public final MaterialButton buttonQrCode;

  public final MaterialButton buttonVpa;

  public final AdyenTextInputEditText editTextVpa;

  /**
   * Holds the view found under toggleButton_choice; the field name does not match its id.
   */
  public final MaterialButtonToggleGroup modeButtonToggleGroup;

  public final RecyclerView recyclerViewUpiIntent;

  public final TextInputLayout textInputLayoutVpa;

  public final TextView textViewModeSelection;

  public final TextView textViewNoAppSelected;

  public final TextView textViewQrCodeDescription;

  private UpiViewBinding(View rootView, MaterialButton buttonIntent, MaterialButton buttonQrCode,
      MaterialButton buttonVpa, AdyenTextInputEditText editTextVpa,
      MaterialButtonToggleGroup modeButtonToggleGroup, RecyclerView recyclerViewUpiIntent,
      TextInputLayout textInputLayoutVpa, TextView textViewModeSelection,
      TextView textViewNoAppSelected, TextView textViewQrCodeDescription) {
    this.rootView = rootView;
    this.buttonIntent = buttonIntent;
    this.buttonQrCode = buttonQrCode;
    this.buttonVpa = buttonVpa;
    this.editTextVpa = editTextVpa;
    this.modeButtonToggleGroup = modeButtonToggleGroup;
    this.recyclerViewUpiIntent = recyclerViewUpiIntent;
    this.textInputLayoutVpa = textInputLayoutVpa;
    this.textViewModeSelection = textViewModeSelection;
    this.textViewNoAppSelected = textViewNoAppSelected;
    this.textViewQrCodeDescription = textViewQrCodeDescription;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static UpiViewBinding bind(View rootView) {
    // Holds the id of the view being looked up, reported if it is missing.
    int id;
    // The first null lookup breaks out with id still set, skipping the remaining checks and the
    // constructor.
    missingId: {
      id = UpiViewIds.button_intent;
      MaterialButton buttonIntent = ViewBindings.findChildViewById(rootView, id);
      if (buttonIntent == null) {
        break missingId;
      }

      id = UpiViewIds.button_qrCode;
      MaterialButton buttonQrCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonQrCode == null) {
        break missingId;
      }

      id = UpiViewIds.button_vpa;
      MaterialButton buttonVpa = ViewBindings.findChildViewById(rootView, id);
      if (buttonVpa == null) {
        break missingId;
      }

      id = UpiViewIds.editText_vpa;
      AdyenTextInputEditText editTextVpa = ViewBindings.findChildViewById(rootView, id);
      if (editTextVpa == null) {
        break missingId;
      }

      id = UpiViewIds.recyclerView_upiIntent;
      RecyclerView recyclerViewUpiIntent = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewUpiIntent == null) {
        break missingId;
      }

      id = UpiViewIds.textInputLayout_vpa;
      TextInputLayout textInputLayoutVpa = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutVpa == null) {
        break missingId;
      }

      id = UpiViewIds.textView_modeSelection;
      TextView textViewModeSelection = ViewBindings.findChildViewById(rootView, id);
      if (textViewModeSelection == null) {
        break missingId;
      }

      id = UpiViewIds.textView_noAppSelected;
      TextView textViewNoAppSelected = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoAppSelected == null) {
        break missingId;
      }

      id = UpiViewIds.textView_qrCodeDescription;
      TextView textViewQrCodeDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewQrCodeDescription == null) {
        break missingId;
      }

      // Looked up last, yet passed sixth to the constructor, where it becomes
      // modeButtonToggleGroup.
      id = UpiViewIds.toggleButton_choice;
      MaterialButtonToggleGroup toggleButtonChoice = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonChoice == null) {
        break missingId;
      }

      // Argument order must track the constructor's parameter order exactly, since several
      // parameters share a type and a swap would still compile.
      return new UpiViewBinding(rootView, buttonIntent, buttonQrCode, buttonVpa, editTextVpa, toggleButtonChoice, recyclerViewUpiIntent, textInputLayoutVpa, textViewModeSelection, textViewNoAppSelected, textViewQrCodeDescription);
    }
    // Only a break reaches here; getResourceName converts id to its full name for the message,
    // throwing its own exception if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static UpiViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Checked first because parent is both the inflation target and the binding root; a null
    // parent stops here with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, and its return value is unused because bind
    // searches parent, where the new views now sit.
    inflater.inflate(UpiLayoutIds.upi_view, parent);
    // getRoot therefore returns parent, so callers holding the binding reach the container rather
    // than a view created from the layout.
    return bind(parent);
  }
}
