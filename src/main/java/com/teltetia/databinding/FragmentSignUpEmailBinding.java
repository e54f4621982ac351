/*
 * Holds typed references to the views of the sign-up email layout, which is rooted at a
 * ConstraintLayout. inflate builds the tree and hands it to bind. bind looks up the five required
 * children by id and either builds the binding through the private constructor or throws an
 * exception naming the first id it could not find.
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

public final class FragmentSignUpEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText emailTextInputEditText;

  @NonNull
  public final TextInputLayout emailTextInputLayout;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so bind is the only way to create an instance. The arguments are stored unchecked
   * because bind has already rejected every null.
   */
  private FragmentSignUpEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText emailTextInputEditText,
      @NonNull TextInputLayout emailTextInputLayout, @NonNull TextView headerTextView,
      @NonNull MaterialButton nextButton, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.emailTextInputEditText = emailTextInputEditText;
    this.emailTextInputLayout = emailTextInputLayout;
    this.headerTextView = headerTextView;
    this.nextButton = nextButton;
    this.progressBar = progressBar;
  }

  /**
   * Narrows the View return type of ViewBinding to ConstraintLayout for callers.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment; the caller must add the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater create layout params for the root. Attachment is never
    // done by the inflater and happens in the step below.
    View root = inflater.inflate(R.layout.fragment_sign_up_email, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpEmailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks to the throw with id set to the failed id, and success
    // returns from inside, so the code after the block runs only on failure.
    missingId: {
      // Lookups run in alphabetical order of field name. If only progressBar is missing, the first
      // four lookups succeed and id ends as R.id.progressBar, which the message then names.
      id = R.id.emailTextInputEditText;
      TextInputEditText emailTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailTextInputEditText == null) {
        break missingId;
      }

      id = R.id.emailTextInputLayout;
      TextInputLayout emailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailTextInputLayout == null) {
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after every lookup succeeds, so a missing child
      // is reported before a wrong root type, which throws ClassCastException.
      return new FragmentSignUpEmailBinding((ConstraintLayout) rootView, emailTextInputEditText,
          emailTextInputLayout, headerTextView, nextButton, progressBar);
    }
    // Turns the numeric id into its full package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
