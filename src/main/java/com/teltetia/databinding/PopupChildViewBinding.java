/*
 * Gives typed access to the popup_child_view layout: a FrameLayout root with a RelativeLayout, a
 * LinearLayout and a text view beneath it. The inflate overloads and direct callers all go through
 * bind, which resolves the three IDs in a fixed order and throws on the first missing one.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class PopupChildViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout add;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final TextView textView23;

  private PopupChildViewBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout add,
      @NonNull LinearLayout linear, @NonNull TextView textView23) {
    this.rootView = rootView;
    this.add = add;
    this.linear = linear;
    this.textView23 = textView23;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupChildViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupChildViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with false and added afterwards, so parent is needed only for layout
    // params unless attachToParent is true.
    View root = inflater.inflate(R.layout.popup_child_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupChildViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is add, linear, textView23, and the exception always names the earliest of
      // these that is absent.
      id = R.id.add;
      RelativeLayout add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      // Reached only when all three views were found, so none of the stored fields is null.
      return new PopupChildViewBinding((FrameLayout) rootView, add, linear, textView23);
    }
    // Example: if add and linear exist but textView23 does not, id equals R.id.textView23 when
    // control arrives here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
