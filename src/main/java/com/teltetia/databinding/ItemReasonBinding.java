/*
 * Gives typed access to the item_reason layout, whose RelativeLayout root must contain a Button
 * with id reasonButton. bind finds that button, and both inflate overloads build the tree and
 * delegate to bind.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class ItemReasonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button reasonButton;

  /**
   * Same object as rootView: bind passes the cast root for both, so this field is never looked up
   * by id.
   */
  @NonNull
  public final RelativeLayout reasonRelativeLayout;

  private ItemReasonBinding(@NonNull RelativeLayout rootView, @NonNull Button reasonButton,
      @NonNull RelativeLayout reasonRelativeLayout) {
    this.rootView = rootView;
    this.reasonButton = reasonButton;
    this.reasonRelativeLayout = reasonRelativeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.item_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReasonBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.reasonButton;
      Button reasonButton = ViewBindings.findChildViewById(rootView, id);
      if (reasonButton == null) {
        break missingId;
      }

      // Runs after the button is found, so a root of another type throws ClassCastException only
      // when reasonButton exists.
      RelativeLayout reasonRelativeLayout = (RelativeLayout) rootView;

      return new ItemReasonBinding((RelativeLayout) rootView, reasonButton, reasonRelativeLayout);
    }
    // Only the reasonButton lookup can break out of the block, so this message always names that
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
