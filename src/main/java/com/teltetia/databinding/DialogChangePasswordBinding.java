/*
 * Holds the old, new and confirm password fields of the change-password dialog as typed fields.
 * inflate builds the view tree from the layout and passes its root to bind; bind wraps that root
 * through the constructor, where the lookups happen.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teltetia.R;

/**
 * Binds dialog_change_password.
 */
public final class DialogChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText oldPasswordEditText;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final EditText passwordConfirmEditText;

  private DialogChangePasswordBinding(@NonNull View rootView) {
    // The layout root must be a LinearLayout or this cast throws ClassCastException; each field
    // then takes what findViewById finds from that root downward.
    this.rootView = (LinearLayout) rootView;
    oldPasswordEditText = rootView.findViewById(R.id.oldPasswordEditText);
    passwordEditText = rootView.findViewById(R.id.passwordEditText);
    passwordConfirmEditText = rootView.findViewById(R.id.passwordConfirmEditText);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_change_password, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangePasswordBinding bind(@NonNull View rootView) {
    return new DialogChangePasswordBinding(rootView);
  }
}
