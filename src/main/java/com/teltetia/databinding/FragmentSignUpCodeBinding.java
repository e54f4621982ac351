/*
 * Binds the fragment_sign_up_code layout, exposing a CodeEditText, header and warning texts, a
 * next button and a progress bar under a RelativeLayout root. inflate builds the tree, and bind
 * resolves each view by id in field order, throwing with the resource name of the first one
 * missing.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.teltetia.R;
import com.lukelorusso.codeedittext.CodeEditText;

public final class FragmentSignUpCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The lookup's generic return type is inferred from this field, so a view of another type under
   * that id fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final CodeEditText codeEditText;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView warningTextView;

  /**
   * Reached only from bind once every lookup is non-null; the two TextView parameters sit apart,
   * so argument order must follow the field list.
   */
  private FragmentSignUpCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull CodeEditText codeEditText, @NonNull TextView headerTextView,
      @NonNull MaterialButton nextButton, @NonNull ProgressBar progressBar,
      @NonNull TextView warningTextView) {
    this.rootView = rootView;
    this.codeEditText = codeEditText;
    this.headerTextView = headerTextView;
    this.nextButton = nextButton;
    this.progressBar = progressBar;
    this.warningTextView = warningTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no layout params are taken from a container and nothing is
   * attached.
   */
  @NonNull
  public static FragmentSignUpCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static FragmentSignUpCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false lets parent supply layout params without attaching, and the call returns the inflated
    // root.
    View root = inflater.inflate(R.layout.fragment_sign_up_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.codeEditText;
      CodeEditText codeEditText = ViewBindings.findChildViewById(rootView, id);
      if (codeEditText == null) {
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

      id = R.id.warningTextView;
      TextView warningTextView = ViewBindings.findChildViewById(rootView, id);
      if (warningTextView == null) {
        break missingId;
      }

      // The root is cast here only; a root of another type throws ClassCastException after all
      // five lookups pass.
      return new FragmentSignUpCodeBinding((RelativeLayout) rootView, codeEditText, headerTextView,
          nextButton, progressBar, warningTextView);
    }
    // Example: if warningTextView is absent, id still holds R.id.warningTextView, and the message
    // ends in id/warningTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
