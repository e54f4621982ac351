/*
 * Holds typed references to the views of the sign-up password layout, which is rooted at a
 * ConstraintLayout. inflate builds the view tree and passes it to bind. bind looks up six required
 * children by id, reports the first one missing by its resource name, and otherwise creates the
 * binding through the private constructor. Instances are immutable once bind returns.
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

public final class FragmentSignUpPasswordBinding implements ViewBinding {
  /**
   * Top view of the layout, reached through getRoot. The cast in bind rejects any other root type
   * with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final TextView passwordConditionsTextView;

  @NonNull
  public final TextInputEditText passwordTextInputEditText;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so bind alone creates instances. The references are stored as given, because bind has
   * already confirmed that each lookup found a view.
   */
  private FragmentSignUpPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerTextView, @NonNull MaterialButton nextButton,
      @NonNull TextView passwordConditionsTextView,
      @NonNull TextInputEditText passwordTextInputEditText,
      @NonNull TextInputLayout passwordTextInputLayout, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.headerTextView = headerTextView;
    this.nextButton = nextButton;
    this.passwordConditionsTextView = passwordConditionsTextView;
    this.passwordTextInputEditText = passwordTextInputEditText;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.progressBar = progressBar;
  }

  /**
   * Narrows the View return type of ViewBinding to ConstraintLayout, so callers avoid a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no attachment and no parent-derived layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The inflater is always told not to attach, and
    // attachment happens below instead.
    View root = inflater.inflate(R.layout.fragment_sign_up_password, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view may already be attached, so a missing view throws with the root
    // left in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup jumps to the throw with id still set to the failed id, and
    // only the success path returns from inside.
    missingId: {
      // Lookups follow alphabetical order of field name, so the first absent view in that order is
      // the one reported. For example, if both passwordTextInputEditText and progressBar are
      // absent, three lookups succeed and the message names passwordTextInputEditText.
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

      id = R.id.passwordConditionsTextView;
      TextView passwordConditionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (passwordConditionsTextView == null) {
        break missingId;
      }

      id = R.id.passwordTextInputEditText;
      // The type is inferred from the declared variable. A view with this id that is not a
      // TextInputEditText throws ClassCastException rather than the missing-view error.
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

      // The root is cast only after all six lookups succeed, so a missing child is reported before
      // a wrong root type.
      return new FragmentSignUpPasswordBinding((ConstraintLayout) rootView, headerTextView,
          nextButton, passwordConditionsTextView, passwordTextInputEditText,
          passwordTextInputLayout, progressBar);
    }
    // getResourceName expands the integer id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
