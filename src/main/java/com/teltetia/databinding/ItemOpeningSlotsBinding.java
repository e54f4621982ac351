/*
 * Holds typed references to the three id-carrying views of the item_opening_slots layout: two
 * ImageButtons and a TextView under a RelativeLayout root. inflate always ends in bind, which
 * looks up the views in order and throws, naming the first missing id, before any instance exists,
 * so every field is non-null.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class ItemOpeningSlotsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton afternoonButton;

  @NonNull
  public final TextView dayTextView;

  @NonNull
  public final ImageButton morningButton;

  /**
   * Private, so instances come only from bind; afternoonButton and morningButton share a type, so
   * swapping them in bind's call would still compile.
   */
  private ItemOpeningSlotsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton afternoonButton, @NonNull TextView dayTextView,
      @NonNull ImageButton morningButton) {
    this.rootView = rootView;
    this.afternoonButton = afternoonButton;
    this.dayTextView = dayTextView;
    this.morningButton = morningButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOpeningSlotsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOpeningSlotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the item's own root is returned; attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.item_opening_slots, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOpeningSlotsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A break skips the return and reaches the error path with id set to the failed lookup; the
    // root is cast to RelativeLayout only on success, at the return.
    missingId: {
      id = R.id.afternoonButton;
      ImageButton afternoonButton = ViewBindings.findChildViewById(rootView, id);
      if (afternoonButton == null) {
        break missingId;
      }

      id = R.id.dayTextView;
      TextView dayTextView = ViewBindings.findChildViewById(rootView, id);
      if (dayTextView == null) {
        break missingId;
      }

      id = R.id.morningButton;
      ImageButton morningButton = ViewBindings.findChildViewById(rootView, id);
      if (morningButton == null) {
        break missingId;
      }

      return new ItemOpeningSlotsBinding((RelativeLayout) rootView, afternoonButton, dayTextView,
          morningButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
