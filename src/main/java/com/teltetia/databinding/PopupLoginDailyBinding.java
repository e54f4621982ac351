/*
 * Wraps the popup_login_daily layout in an object holding a FrameLayout root and four required
 * child views, so callers use fields instead of repeated ID lookups. The inflate overloads build
 * the view tree and hand it to bind. bind can also be called on a tree that already exists. bind
 * checks each required ID in a fixed order and throws on the first one that is absent.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class PopupLoginDailyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final TextView moreAboutTeltetiaTextView;

  private PopupLoginDailyBinding(@NonNull FrameLayout rootView, @NonNull Button closeButton,
      @NonNull TextView descriptionTextView, @NonNull LinearLayout linear,
      @NonNull TextView moreAboutTeltetiaTextView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.descriptionTextView = descriptionTextView;
    this.linear = linear;
    this.moreAboutTeltetiaTextView = moreAboutTeltetiaTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupLoginDailyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupLoginDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params from
    // parent without adding it. The explicit addView below attaches it only when asked, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_login_daily, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupLoginDailyBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being looked up, so a break out of this labeled block reaches the
    // throw below with the ID of the first view not found. The return inside is reached only when
    // all four were found.
    missingId: {
      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.moreAboutTeltetiaTextView;
      TextView moreAboutTeltetiaTextView = ViewBindings.findChildViewById(rootView, id);
      if (moreAboutTeltetiaTextView == null) {
        break missingId;
      }

      // The cast requires the bound root to be a FrameLayout; any other root type fails with
      // ClassCastException.
      return new PopupLoginDailyBinding((FrameLayout) rootView, closeButton, descriptionTextView,
          linear, moreAboutTeltetiaTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
