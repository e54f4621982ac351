/*
 * Gives typed access to the activity_login tree: sign-in fields, buttons, a spinner in a card, a
 * server URL field and a progress bar, all under a ConstraintLayout root. inflate builds the
 * layout from the inflater, optionally attaches it to a parent, then delegates to bind. bind
 * resolves each required child in a fixed order and stops at the first one absent, turning its ID
 * into a readable name for the exception. Only when every lookup succeeds does it call the private
 * constructor, which just stores the references. The fields are public and final, so callers read
 * views straight off the instance.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.teltetia.R;

/**
 * Binds activity_login. mainLayout is the root itself.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton change;

  @NonNull
  public final Spinner debugSpinner;

  @NonNull
  public final TextInputEditText emailTextInputEditText;

  @NonNull
  public final TextInputLayout emailTextInputLayout;

  @NonNull
  public final TextView forgetPassword;

  @NonNull
  public final ImageView helpButton;

  @NonNull
  public final LinearLayout localServerChangeLayout;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final ImageView logo;

  /**
   * Same object as rootView, since bind assigns the root itself here rather than searching for a
   * child.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextInputEditText passwordTextInputEditText;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton signUpButton;

  @NonNull
  public final CardView spinnerCardView;

  @NonNull
  public final EditText urlField;

  /**
   * No checks here, because bind is the only caller and has already found every argument.
   * Arguments follow the field order, so adding a view means editing the fields, this list and the
   * call in bind together.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton change,
      @NonNull Spinner debugSpinner, @NonNull TextInputEditText emailTextInputEditText,
      @NonNull TextInputLayout emailTextInputLayout, @NonNull TextView forgetPassword,
      @NonNull ImageView helpButton, @NonNull LinearLayout localServerChangeLayout,
      @NonNull MaterialButton loginButton, @NonNull ImageView logo,
      @NonNull ConstraintLayout mainLayout, @NonNull TextInputEditText passwordTextInputEditText,
      @NonNull TextInputLayout passwordTextInputLayout, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton signUpButton, @NonNull CardView spinnerCardView,
      @NonNull EditText urlField) {
    this.rootView = rootView;
    this.change = change;
    this.debugSpinner = debugSpinner;
    this.emailTextInputEditText = emailTextInputEditText;
    this.emailTextInputLayout = emailTextInputLayout;
    this.forgetPassword = forgetPassword;
    this.helpButton = helpButton;
    this.localServerChangeLayout = localServerChangeLayout;
    this.loginButton = loginButton;
    this.logo = logo;
    this.mainLayout = mainLayout;
    this.passwordTextInputEditText = passwordTextInputEditText;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.progressBar = progressBar;
    this.signUpButton = signUpButton;
    this.spinnerCardView = spinnerCardView;
    this.urlField = urlField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: nothing is attached, and the root's layout_ attributes get no
    // LayoutParams until something adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // When true, parent must not be null; addView then places the root using the LayoutParams the
    // inflater built from parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it naming the view just searched, and
      // views later in the list are never searched. For example, if change exists but debugSpinner
      // does not, the block exits with id equal to R.id.debugSpinner.
      id = R.id.change;
      MaterialButton change = ViewBindings.findChildViewById(rootView, id);
      if (change == null) {
        break missingId;
      }

      id = R.id.debugSpinner;
      Spinner debugSpinner = ViewBindings.findChildViewById(rootView, id);
      if (debugSpinner == null) {
        break missingId;
      }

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

      id = R.id.forgetPassword;
      TextView forgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.helpButton;
      ImageView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.localServerChangeLayout;
      LinearLayout localServerChangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (localServerChangeLayout == null) {
        break missingId;
      }

      id = R.id.loginButton;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // Lookups up to logo run before the mainLayout cast below. With a root that is not a
      // ConstraintLayout, a missing earlier view still yields the missing-ID exception, and only a
      // complete set of them reaches the cast and its ClassCastException.
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // mainLayout is the root itself, cast directly: findChildViewById never matches rootView.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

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

      id = R.id.signUpButton;
      MaterialButton signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.spinnerCardView;
      CardView spinnerCardView = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCardView == null) {
        break missingId;
      }

      id = R.id.urlField;
      EditText urlField = ViewBindings.findChildViewById(rootView, id);
      if (urlField == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root is cast again for rootView, giving the
      // same object as mainLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, change, debugSpinner,
          emailTextInputEditText, emailTextInputLayout, forgetPassword, helpButton,
          localServerChangeLayout, loginButton, logo, mainLayout, passwordTextInputEditText,
          passwordTextInputLayout, progressBar, signUpButton, spinnerCardView, urlField);
    }
    // getResourceName gives the package:type/entry form of id, for example ending in id/urlField
    // when only that last view is missing, and the exception carries it in its message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
