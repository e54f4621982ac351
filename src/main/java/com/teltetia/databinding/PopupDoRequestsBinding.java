/*
 * Gives typed access to the popup_do_requests layout: two CardView entries and a
 * ShapeableImageView close button under a ConstraintLayout root. Both inflate overloads end in
 * bind, which looks up the three IDs in order. It throws a NullPointerException naming the first
 * one not found, so a returned binding has every field set.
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

public final class PopupDoRequestsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView absenceCardView;

  @NonNull
  public final ShapeableImageView closeButton;

  @NonNull
  public final CardView extraDayCardView;

  private PopupDoRequestsBinding(@NonNull ConstraintLayout rootView,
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
  public static PopupDoRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDoRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout. When attachToParent is true, the layout is added to
    // parent afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.popup_do_requests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDoRequestsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.absenceCardView;
      CardView absenceCardView = ViewBindings.findChildViewById(rootView, id);
      if (absenceCardView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      // The result type is inferred from the variable. A view with this ID that is not a
      // ShapeableImageView therefore causes a ClassCastException on this line rather than reaching
      // the null check.
      ShapeableImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.extraDayCardView;
      CardView extraDayCardView = ViewBindings.findChildViewById(rootView, id);
      if (extraDayCardView == null) {
        break missingId;
      }

      return new PopupDoRequestsBinding((ConstraintLayout) rootView, absenceCardView, closeButton,
          extraDayCardView);
    }
    // id is the ID whose lookup broke out of the block, turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
