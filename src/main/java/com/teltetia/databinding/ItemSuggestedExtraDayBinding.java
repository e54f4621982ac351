/*
 * Gives typed access to the item_suggested_extra_day layout. bind looks up five children of a
 * RelativeLayout root in the order addButton, cardLayout, dateTextView, hoursTextView,
 * iconImageView, then passes them to the private constructor. Both inflate overloads build the
 * tree and delegate to bind, and the first missing id stops the lookups with a
 * NullPointerException naming it.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class ItemSuggestedExtraDayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton addButton;

  /**
   * Found by its own id among the root's descendants, so it is a separate view from rootView
   * although both are RelativeLayout.
   */
  @NonNull
  public final RelativeLayout cardLayout;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView hoursTextView;

  @NonNull
  public final ImageView iconImageView;

  private ItemSuggestedExtraDayBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton addButton, @NonNull RelativeLayout cardLayout,
      @NonNull TextView dateTextView, @NonNull TextView hoursTextView,
      @NonNull ImageView iconImageView) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.cardLayout = cardLayout;
    this.dateTextView = dateTextView;
    this.hoursTextView = hoursTextView;
    this.iconImageView = iconImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSuggestedExtraDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSuggestedExtraDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater only uses parent for layout params; attaching is
    // left to the addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_suggested_extra_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSuggestedExtraDayBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // id is set before each search, so after a break it names the first missing child: if both
    // hoursTextView and iconImageView are absent, only R.id.hoursTextView is reported.
    missingId: {
      id = R.id.addButton;
      ImageButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.cardLayout;
      RelativeLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.hoursTextView;
      TextView hoursTextView = ViewBindings.findChildViewById(rootView, id);
      if (hoursTextView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      // The root cast runs only after all five children are found, and fails with
      // ClassCastException rather than NullPointerException when rootView is not a RelativeLayout.
      return new ItemSuggestedExtraDayBinding((RelativeLayout) rootView, addButton, cardLayout,
          dateTextView, hoursTextView, iconImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
