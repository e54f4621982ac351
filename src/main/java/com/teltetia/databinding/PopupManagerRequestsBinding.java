/*
 * Binds the popup_manager_requests layout, keeping its ConstraintLayout root, two card views and a
 * ShapeableImageView under fixed field names. The inflate overloads create the tree and pass it to
 * bind. bind can also be called directly on an already inflated tree, and it is the only caller of
 * the private constructor.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.teltetia.R;

public final class PopupManagerRequestsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView absenceCardView;

  @NonNull
  public final ShapeableImageView closeButton;

  @NonNull
  public final CardView extraDayCardView;

  private PopupManagerRequestsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView absenceCardView, @NonNull ShapeableImageView closeButton,
      @NonNull CardView extraDayCardView) {
    this.rootView = rootView;
    this.absenceCardView = absenceCardView;
    this.closeButton = closeButton;
    this.extraDayCardView = extraDayCardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupManagerRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupManagerRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for the root's layout params, and attaching happens separately in
    // the next step. A true attachToParent with a null parent fails on addView.
    View root = inflater.inflate(R.layout.popup_manager_requests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupManagerRequestsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order absenceCardView, closeButton, extraDayCardView. The first null
    // breaks out with id still set to that view's ID, so the message names only that one view even
    // when several are missing.
    missingId: {
      id = R.id.absenceCardView;
      CardView absenceCardView = ViewBindings.findChildViewById(rootView, id);
      if (absenceCardView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ShapeableImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.extraDayCardView;
      CardView extraDayCardView = ViewBindings.findChildViewById(rootView, id);
      if (extraDayCardView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast demands a ConstraintLayout root.
      return new PopupManagerRequestsBinding((ConstraintLayout) rootView, absenceCardView,
          closeButton, extraDayCardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
