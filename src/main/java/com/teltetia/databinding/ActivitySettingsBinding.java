/*
 * Holds typed references to the views of activity_settings, under a LinearLayout root: the
 * toolbar, a progress bar and six text views. inflate builds the view tree and hands it to bind.
 * bind does no lookups of its own; it constructs the binding directly, and the constructor
 * resolves every field with findViewById.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.teltetia.R;

/**
 * Binds activity_settings.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView pushNotificationsTextView;

  @NonNull
  public final TextView mailNotificationsTextView;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final TextView passwordTextView;

  @NonNull
  public final TextView languageTextView;

  @NonNull
  public final TextView deleteAccountTextView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * findViewById searches the root and all its descendants. The cast requires the layout root to
   * be a LinearLayout, or it throws ClassCastException.
   */
  private ActivitySettingsBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    pushNotificationsTextView = rootView.findViewById(R.id.pushNotificationsTextView);
    mailNotificationsTextView = rootView.findViewById(R.id.mailNotificationsTextView);
    emailTextView = rootView.findViewById(R.id.emailTextView);
    passwordTextView = rootView.findViewById(R.id.passwordTextView);
    languageTextView = rootView.findViewById(R.id.languageTextView);
    deleteAccountTextView = rootView.findViewById(R.id.deleteAccountTextView);
    progressBar = rootView.findViewById(R.id.progressBar);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving placement of getRoot() to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // When attachToParent is true, parent must be non-null; the view is appended to it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Passes the view straight to the constructor, which is where all the lookups happen.
    return new ActivitySettingsBinding(rootView);
  }
}
