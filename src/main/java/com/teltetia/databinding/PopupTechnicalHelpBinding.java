/*
 * Binds the popup_technical_help layout: three children are looked up by ID, and the root
 * FrameLayout is exposed twice, as rootView and as outsideLayout. inflate builds the tree and
 * hands it to bind. bind either returns a complete binding or throws naming the first missing ID.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class PopupTechnicalHelpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final FrameLayout outsideLayout;

  private PopupTechnicalHelpBinding(@NonNull FrameLayout rootView, @NonNull Button closeButton,
      @NonNull Button confirmButton, @NonNull LinearLayout linear,
      @NonNull FrameLayout outsideLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.linear = linear;
    this.outsideLayout = outsideLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupTechnicalHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupTechnicalHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at this point. addView attaches the root only when
    // attachToParent is true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_technical_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTechnicalHelpBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is closeButton, confirmButton, linear. id keeps the ID of the current lookup,
    // so a break leads to the throw with that name.
    missingId: {
      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      // outsideLayout is not a lookup but the root itself, so it cannot be missing. It and
      // rootView are the same object, and a non-FrameLayout root fails on this cast.
      FrameLayout outsideLayout = (FrameLayout) rootView;

      return new PopupTechnicalHelpBinding((FrameLayout) rootView, closeButton, confirmButton,
          linear, outsideLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
