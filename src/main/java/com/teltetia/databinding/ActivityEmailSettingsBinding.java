/*
 * Gives an activity typed references to the views of the email settings layout, whose root is a
 * RelativeLayout. The one-argument inflate delegates to the three-argument one. That method
 * inflates the layout, attaches the root to a parent only when asked, and passes the root to bind.
 * bind resolves the fifteen required child views in a fixed order and stops at the first one
 * absent, reporting its resource name in a NullPointerException. Only a complete set reaches the
 * private constructor, so every public field of a returned binding is non-null and final.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.teltetia.R;

public final class ActivityEmailSettingsBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a RelativeLayout; bind casts the incoming view to that type, so any
   * other root type fails there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton email2faButton;

  @NonNull
  public final SwitchMaterial email2faSwitch;

  @NonNull
  public final TextView email2faTextView;

  @NonNull
  public final ImageView emailImageView;

  @NonNull
  public final TextInputEditText emailTextInputEditText;

  @NonNull
  public final TextInputLayout emailTextInputLayout;

  @NonNull
  public final TextView emailTitle;

  @NonNull
  public final TextView emailVerifiedLabelTextView;

  @NonNull
  public final TextView emailVerifiedTextView;

  /**
   * Used under its name as it stands; bind resolves it by R.id.imageView4 just like every other
   * field.
   */
  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Declared as a ConstraintLayout, so the layout element with this id must be of that type for
   * bind to succeed.
   */
  @NonNull
  public final ConstraintLayout verifiedEmailLayout;

  @NonNull
  public final LinearLayout verifyEmailLayout;

  /**
   * Parameters follow the same order as the fields and as the arguments in bind. Several
   * neighbours share a type, such as the TextViews and the two ImageViews, so a swapped argument
   * would still compile but store the wrong view.
   */
  private ActivityEmailSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton email2faButton, @NonNull SwitchMaterial email2faSwitch,
      @NonNull TextView email2faTextView, @NonNull ImageView emailImageView,
      @NonNull TextInputEditText emailTextInputEditText,
      @NonNull TextInputLayout emailTextInputLayout, @NonNull TextView emailTitle,
      @NonNull TextView emailVerifiedLabelTextView, @NonNull TextView emailVerifiedTextView,
      @NonNull ImageView imageView4, @NonNull ImageView imageView5,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar,
      @NonNull ConstraintLayout verifiedEmailLayout, @NonNull LinearLayout verifyEmailLayout) {
    this.rootView = rootView;
    this.email2faButton = email2faButton;
    this.email2faSwitch = email2faSwitch;
    this.email2faTextView = email2faTextView;
    this.emailImageView = emailImageView;
    this.emailTextInputEditText = emailTextInputEditText;
    this.emailTextInputLayout = emailTextInputLayout;
    this.emailTitle = emailTitle;
    this.emailVerifiedLabelTextView = emailVerifiedLabelTextView;
    this.emailVerifiedTextView = emailVerifiedTextView;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.verifiedEmailLayout = verifiedEmailLayout;
    this.verifyEmailLayout = verifyEmailLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false leaves the returned root unattached, with no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is used here only to build the root's layout params; attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.activity_email_settings, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException from addView before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching before bind means a failed lookup still leaves the root inside the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityEmailSettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    missingId: {
      id = R.id.email2faButton;
      // findChildViewById is generic, so assigning its result to a MaterialButton inserts a cast.
      // A view with this id but of another type throws a ClassCastException here instead of
      // producing a null.
      MaterialButton email2faButton = ViewBindings.findChildViewById(rootView, id);
      if (email2faButton == null) {
        break missingId;
      }

      id = R.id.email2faSwitch;
      SwitchMaterial email2faSwitch = ViewBindings.findChildViewById(rootView, id);
      if (email2faSwitch == null) {
        break missingId;
      }

      id = R.id.email2faTextView;
      TextView email2faTextView = ViewBindings.findChildViewById(rootView, id);
      if (email2faTextView == null) {
        break missingId;
      }

      id = R.id.emailImageView;
      ImageView emailImageView = ViewBindings.findChildViewById(rootView, id);
      if (emailImageView == null) {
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

      id = R.id.emailTitle;
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.emailVerifiedLabelTextView;
      TextView emailVerifiedLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailVerifiedLabelTextView == null) {
        break missingId;
      }

      id = R.id.emailVerifiedTextView;
      TextView emailVerifiedTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailVerifiedTextView == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Looked up by the same R.id.toolbar name as in the other bindings; only this layout's
      // descendants are searched.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.verifiedEmailLayout;
      ConstraintLayout verifiedEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (verifiedEmailLayout == null) {
        break missingId;
      }

      // The last required view; if it alone is absent, all fourteen earlier checks pass and id
      // holds R.id.verifyEmailLayout when the break happens.
      id = R.id.verifyEmailLayout;
      LinearLayout verifyEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (verifyEmailLayout == null) {
        break missingId;
      }

      // Runs only after every lookup has returned non-null. The cast of rootView happens here,
      // after all lookups, so a missing child is reported before a wrong root type.
      return new ActivityEmailSettingsBinding((RelativeLayout) rootView, email2faButton,
          email2faSwitch, email2faTextView, emailImageView, emailTextInputEditText,
          emailTextInputLayout, emailTitle, emailVerifiedLabelTextView, emailVerifiedTextView,
          imageView4, imageView5, swipeRefreshLayout, toolbar, verifiedEmailLayout,
          verifyEmailLayout);
    }
    // getResourceName yields the package:type/name form, e.g. com.teltetia:id/verifyEmailLayout,
    // which makes the error name the view.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception escapes bind and both inflate overloads unchanged, so callers see it at
    // inflation time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
