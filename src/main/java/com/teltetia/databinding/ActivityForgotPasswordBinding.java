/*
 * Binds activity_forgot_password to four typed fields, the toolbar, the e-mail input, the reset
 * button and the progress bar, plus the LinearLayout root. bind passes the root straight to the
 * constructor, which assigns each field from findViewById without checking for absence, so no
 * missing-view exception is raised here.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.teltetia.R;

/**
 * Binds activity_forgot_password.
 */
public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputEditText emailTextInputEditText;

  @NonNull
  public final MaterialButton resetButton;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityForgotPasswordBinding(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException before any field is set.
    this.rootView = (LinearLayout) rootView;
    // findViewById also matches the root itself and returns null for an ID absent from the tree.
    // Each field holds whatever it returns.
    toolbar = rootView.findViewById(R.id.toolbar);
    emailTextInputEditText = rootView.findViewById(R.id.emailTextInputEditText);
    resetButton = rootView.findViewById(R.id.resetButton);
    progressBar = rootView.findViewById(R.id.progressBar);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the layout's own root, with parent, if given, supplying only layout
    // params. attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    return new ActivityForgotPasswordBinding(rootView);
  }
}
