/*
 * Binds the item_conciergerie layout. The inflate overloads build the view tree and hand its
 * RelativeLayout root to bind, which finds an image, a text view and a Guideline by id. Only when
 * all three are found does bind build the immutable binding. The first absent one ends binding
 * with a NullPointerException carrying its resource name.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class ItemConciergerieBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView conciergerieImageView;

  @NonNull
  public final TextView conciergerieTextView;

  /**
   * The Guideline is required like the other views, so removing it from the layout makes bind
   * throw.
   */
  @NonNull
  public final Guideline guideline;

  private ItemConciergerieBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView conciergerieImageView, @NonNull TextView conciergerieTextView,
      @NonNull Guideline guideline) {
    this.rootView = rootView;
    this.conciergerieImageView = conciergerieImageView;
    this.conciergerieTextView = conciergerieTextView;
    this.guideline = guideline;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConciergerieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConciergerieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Gives the root parent-based layout params without attaching. Inflating attached would return
    // the parent, not the item root that bind expects.
    View root = inflater.inflate(R.layout.item_conciergerie, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConciergerieBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still held in `id`.
    int id;
    missingId: {
      // Looked up first, so if several views are absent the message names conciergerieImageView.
      id = R.id.conciergerieImageView;
      ImageView conciergerieImageView = ViewBindings.findChildViewById(rootView, id);
      if (conciergerieImageView == null) {
        break missingId;
      }

      id = R.id.conciergerieTextView;
      TextView conciergerieTextView = ViewBindings.findChildViewById(rootView, id);
      if (conciergerieTextView == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ItemConciergerieBinding((RelativeLayout) rootView, conciergerieImageView,
          conciergerieTextView, guideline);
    }
    // Only reached by a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
