/*
 * Binds the popup_relative layout, giving typed fields for its ConstraintLayout root, a
 * ShapeableImageView close control, seven CardViews and two TextViews. Callers get an instance
 * either through inflate, which builds the tree from R.layout.popup_relative and passes it on, or
 * by calling bind on an existing tree. bind is the only caller of the private constructor and
 * builds a binding only when all ten child views are present.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.teltetia.R;

public final class PopupRelativeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView closeButton;

  @NonNull
  public final CardView convivialityCardView;

  @NonNull
  public final CardView familyLinkCardView;

  @NonNull
  public final TextView familyLinkTextView;

  @NonNull
  public final CardView mealCardView;

  @NonNull
  public final CardView postalCardCardView;

  @NonNull
  public final CardView prestationCardView;

  @NonNull
  public final CardView videoMessageCardView;

  @NonNull
  public final CardView visitationCardView;

  @NonNull
  public final TextView visitationTextView;

  /**
   * Fields are final and set only here, so a binding keeps the same view references for its whole
   * life.
   */
  private PopupRelativeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView closeButton, @NonNull CardView convivialityCardView,
      @NonNull CardView familyLinkCardView, @NonNull TextView familyLinkTextView,
      @NonNull CardView mealCardView, @NonNull CardView postalCardCardView,
      @NonNull CardView prestationCardView, @NonNull CardView videoMessageCardView,
      @NonNull CardView visitationCardView, @NonNull TextView visitationTextView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.convivialityCardView = convivialityCardView;
    this.familyLinkCardView = familyLinkCardView;
    this.familyLinkTextView = familyLinkTextView;
    this.mealCardView = mealCardView;
    this.postalCardCardView = postalCardCardView;
    this.prestationCardView = prestationCardView;
    this.videoMessageCardView = videoMessageCardView;
    this.visitationCardView = visitationCardView;
    this.visitationTextView = visitationTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupRelativeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root is left detached without parent layout
    // params and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRelativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets matching layout params. Attachment is left to the
    // addView below, and attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.popup_relative, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRelativeBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run in field order, with id set before each one. Breaking out of this block
    // skips the return and jumps to the throw with the ID of the first child not found.
    missingId: {
      id = R.id.closeButton;
      ShapeableImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.convivialityCardView;
      CardView convivialityCardView = ViewBindings.findChildViewById(rootView, id);
      if (convivialityCardView == null) {
        break missingId;
      }

      id = R.id.familyLinkCardView;
      CardView familyLinkCardView = ViewBindings.findChildViewById(rootView, id);
      if (familyLinkCardView == null) {
        break missingId;
      }

      id = R.id.familyLinkTextView;
      TextView familyLinkTextView = ViewBindings.findChildViewById(rootView, id);
      if (familyLinkTextView == null) {
        break missingId;
      }

      id = R.id.mealCardView;
      CardView mealCardView = ViewBindings.findChildViewById(rootView, id);
      if (mealCardView == null) {
        break missingId;
      }

      id = R.id.postalCardCardView;
      CardView postalCardCardView = ViewBindings.findChildViewById(rootView, id);
      if (postalCardCardView == null) {
        break missingId;
      }

      id = R.id.prestationCardView;
      CardView prestationCardView = ViewBindings.findChildViewById(rootView, id);
      if (prestationCardView == null) {
        break missingId;
      }

      id = R.id.videoMessageCardView;
      CardView videoMessageCardView = ViewBindings.findChildViewById(rootView, id);
      if (videoMessageCardView == null) {
        break missingId;
      }

      id = R.id.visitationCardView;
      CardView visitationCardView = ViewBindings.findChildViewById(rootView, id);
      if (visitationCardView == null) {
        break missingId;
      }

      // This is the last check. Passing it means every earlier lookup also succeeded, since each
      // failure breaks out before later ones run.
      id = R.id.visitationTextView;
      TextView visitationTextView = ViewBindings.findChildViewById(rootView, id);
      if (visitationTextView == null) {
        break missingId;
      }

      // All ten children were found. The cast demands a ConstraintLayout root and throws
      // ClassCastException for any other root type.
      return new PopupRelativeBinding((ConstraintLayout) rootView, closeButton,
          convivialityCardView, familyLinkCardView, familyLinkTextView, mealCardView,
          postalCardCardView, prestationCardView, videoMessageCardView, visitationCardView,
          visitationTextView);
    }
    // getResourceName gives the package-qualified form, e.g. com.teltetia:id/mealCardView when
    // mealCardView is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
