/*
 * Binds the activity_terms_and_conditions layout under a RelativeLayout root and exposes six
 * required child views as typed final fields: a WebView, two MaterialButtons, a LinearLayout, a
 * SwitchCompat and a ProgressBar. The two inflate overloads share one path into bind. bind
 * resolves the views in a fixed order and throws on the first one missing, so a returned binding
 * never has a field unset.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.teltetia.R;

/**
 * Binds activity_terms_and_conditions.
 */
public final class ActivityTermsAndConditionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView annexWebView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final LinearLayout cguLayout;

  @NonNull
  public final SwitchCompat cguSwitch;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityTermsAndConditionsBinding(@NonNull RelativeLayout rootView,
      @NonNull WebView annexWebView, @NonNull MaterialButton backButton,
      @NonNull LinearLayout cguLayout, @NonNull SwitchCompat cguSwitch,
      @NonNull MaterialButton nextButton, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.annexWebView = annexWebView;
    this.backButton = backButton;
    this.cguLayout = cguLayout;
    this.cguSwitch = cguSwitch;
    this.nextButton = nextButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_terms_and_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsAndConditionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Lookups run annexWebView, backButton, cguLayout, cguSwitch, nextButton, progressBar. A
    // missing backButton stops the search there, so later views such as cguSwitch are never looked
    // up and are not reported even if they are also absent.
    missingId: {
      id = R.id.annexWebView;
      WebView annexWebView = ViewBindings.findChildViewById(rootView, id);
      if (annexWebView == null) {
        break missingId;
      }

      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cguLayout;
      LinearLayout cguLayout = ViewBindings.findChildViewById(rootView, id);
      if (cguLayout == null) {
        break missingId;
      }

      id = R.id.cguSwitch;
      // findChildViewById is generic, so assigning its result to a SwitchCompat local inserts a
      // cast. A view with this ID of another type throws ClassCastException rather than the
      // missing-view error.
      SwitchCompat cguSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cguSwitch == null) {
        break missingId;
      }

      id = R.id.nextButton;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The root must be a RelativeLayout for the cast
      // to pass.
      return new ActivityTermsAndConditionsBinding((RelativeLayout) rootView, annexWebView,
          backButton, cguLayout, cguSwitch, nextButton, progressBar);
    }
    // The numeric ID left by the break is turned into its package:id/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
