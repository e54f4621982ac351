/*
 * Binds the item_contractual_planning layout, whose LinearLayout root holds a day label and two
 * CardView and TextView pairs for a start and an end. bind looks up all five children in order and
 * builds the binding only when none is missing. inflate only creates the tree and delegates to
 * bind.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class ItemContractualPlanningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * dayEndCardView and dayEndTextView are looked up separately. bind does not check that the text
   * view sits inside the card.
   */
  @NonNull
  public final CardView dayEndCardView;

  @NonNull
  public final TextView dayEndTextView;

  @NonNull
  public final CardView dayStartCardView;

  @NonNull
  public final TextView dayStartTextView;

  @NonNull
  public final TextView dayTextView;

  /**
   * Private, so only bind creates instances, after every lookup succeeded.
   */
  private ItemContractualPlanningBinding(@NonNull LinearLayout rootView,
      @NonNull CardView dayEndCardView, @NonNull TextView dayEndTextView,
      @NonNull CardView dayStartCardView, @NonNull TextView dayStartTextView,
      @NonNull TextView dayTextView) {
    this.rootView = rootView;
    this.dayEndCardView = dayEndCardView;
    this.dayEndTextView = dayEndTextView;
    this.dayStartCardView = dayStartCardView;
    this.dayStartTextView = dayStartTextView;
    this.dayTextView = dayTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContractualPlanningBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContractualPlanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching inside inflate would make it return the parent
    // instead of the item root.
    View root = inflater.inflate(R.layout.item_contractual_planning, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContractualPlanningBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still held in `id`.
    int id;
    missingId: {
      // Checked first, so if both cards are absent the error names dayEndCardView.
      id = R.id.dayEndCardView;
      // The generic result is cast to CardView here, so a view of another type with this id throws
      // ClassCastException.
      CardView dayEndCardView = ViewBindings.findChildViewById(rootView, id);
      if (dayEndCardView == null) {
        break missingId;
      }

      id = R.id.dayEndTextView;
      TextView dayEndTextView = ViewBindings.findChildViewById(rootView, id);
      if (dayEndTextView == null) {
        break missingId;
      }

      id = R.id.dayStartCardView;
      CardView dayStartCardView = ViewBindings.findChildViewById(rootView, id);
      if (dayStartCardView == null) {
        break missingId;
      }

      id = R.id.dayStartTextView;
      TextView dayStartTextView = ViewBindings.findChildViewById(rootView, id);
      if (dayStartTextView == null) {
        break missingId;
      }

      id = R.id.dayTextView;
      TextView dayTextView = ViewBindings.findChildViewById(rootView, id);
      if (dayTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemContractualPlanningBinding((LinearLayout) rootView, dayEndCardView,
          dayEndTextView, dayStartCardView, dayStartTextView, dayTextView);
    }
    // Reached only via break. The resource name of the failed id makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
