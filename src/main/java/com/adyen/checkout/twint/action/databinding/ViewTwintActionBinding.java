/*
 * Binds the view_twint_action layout, inflated straight into a parent that must not be null, to
 * its fragment container. bind looks up the container by id under the given root and throws,
 * naming the id's resource, if it is missing.
 */
package com.adyen.checkout.twint.action.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adyen.checkout.twint.action.LayoutIds;
import com.adyen.checkout.twint.action.ViewIds;

public final class ViewTwintActionBinding implements ViewBinding {
  private final View rootView;

  public final FragmentContainerView fragmentContainer;

  private ViewTwintActionBinding(View rootView,
      FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  public View getRoot() {
    return this.rootView;
  }

  public static ViewTwintActionBinding bind(View rootView) {
    String missingId;
    int id = ViewIds.fragmentContainer;
    FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
    if (fragmentContainer == null) {
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView is stored without a cast, so any View type is accepted as the root.
    return new ViewTwintActionBinding(rootView, fragmentContainer);
  }

  public static ViewTwintActionBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A parent is required because the layout is inflated into it; without one there is no root to
    // bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // This two-argument inflate attaches the inflated views to parent instead of returning a
    // separate root.
    inflater.inflate(LayoutIds.view_twint_action, parent);
    // bind receives parent rather than the inflated view, so getRoot returns the caller's parent.
    return ViewTwintActionBinding.bind(parent);
  }
}
