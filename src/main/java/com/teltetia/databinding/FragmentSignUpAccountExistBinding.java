/*
 * Gives typed access to the six required child views of fragment_sign_up_account_exist: a header,
 * a password edit text with its input layout, a next button, forgotPasswordTextView and a progress
 * bar. inflate creates the tree and passes its root to bind. bind looks up each view by id in
 * field order and throws naming the first one absent, so a returned binding has no null fields.
 * The root must be a ConstraintLayout.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.teltetia.R;

public final class FragmentSignUpAccountExistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView forgotPasswordTextView;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final MaterialButton nextButton;

  /**
   * The edit text and its surrounding TextInputLayout are bound separately, each by its own id,
   * and both must be present.
   */
  @NonNull
  public final TextInputEditText passwordTextInputEditText;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Called only by bind after all six lookups succeeded; the two TextView parameters are adjacent,
   * so swapping them would compile.
   */
  private FragmentSignUpAccountExistBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView forgotPasswordTextView, @NonNull TextView headerTextView,
      @NonNull MaterialButton nextButton, @NonNull TextInputEditText passwordTextInputEditText,
      @NonNull TextInputLayout passwordTextInputLayout, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.forgotPasswordTextView = forgotPasswordTextView;
    this.headerTextView = headerTextView;
    this.nextButton = nextButton;
    this.passwordTextInputEditText = passwordTextInputEditText;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root's XML layout params are not applied.
   */
  @NonNull
  public static FragmentSignUpAccountExistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static FragmentSignUpAccountExistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching but still lets parent shape the layout params, and
    // returns the inflated root.
    View root = inflater.inflate(R.layout.fragment_sign_up_account_exist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpAccountExistBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Normal completion returns inside the block; code after it runs only after a break, with id
    // holding the failed lookup.
    missingId: {
      id = R.id.forgotPasswordTextView;
      TextView forgotPasswordTextView = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordTextView == null) {
        break missingId;
      }

      id = R.id.headerTextView;
      TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.nextButton;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.passwordTextInputEditText;
      TextInputEditText passwordTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInputEditText == null) {
        break missingId;
      }

      id = R.id.passwordTextInputLayout;
      TextInputLayout passwordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast only here, since no field is the root itself; a root that is not a
      // ConstraintLayout throws ClassCastException only after all six lookups succeed.
      return new FragmentSignUpAccountExistBinding((ConstraintLayout) rootView,
          forgotPasswordTextView, headerTextView, nextButton, passwordTextInputEditText,
          passwordTextInputLayout, progressBar);
    }
    // Example: without nextButton in the layout, id stays R.id.nextButton, and the message ends in
    // id/nextButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
