/*
 * Holds typed references to the views of the sign-up email two-factor layout, so callers reach
 * each view without repeated id lookups. Either inflate overload builds the view tree and passes
 * it to bind. bind looks up each required child by id and throws on the first one it cannot find;
 * otherwise it builds the single immutable instance through the private constructor. The root is a
 * SwipeRefreshLayout, and getRoot and the swipeRefreshLayout field return that same object.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.teltetia.R;

public final class FragmentSignUpEmail2faBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind casts the view it receives to SwipeRefreshLayout, so a root of
   * any other type fails with ClassCastException before any binding exists.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView email2faTextView;

  @NonNull
  public final TextView emailVerifiedLabelTextView;

  @NonNull
  public final TextView emailVerifiedTextView;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final TextView optionalTextView;

  @NonNull
  public final MaterialButton sendBackButton;

  /**
   * Not found by id: bind assigns the root view itself here, so this field and getRoot always hold
   * the same object.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ConstraintLayout verifiedEmailLayout;

  @NonNull
  public final ConstraintLayout verifyEmailLayout;

  /**
   * Private, so bind is the only way to create an instance. References are stored without checks
   * because bind has already rejected every null lookup.
   */
  private FragmentSignUpEmail2faBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView email2faTextView, @NonNull TextView emailVerifiedLabelTextView,
      @NonNull TextView emailVerifiedTextView, @NonNull TextView headerTextView,
      @NonNull ImageView imageView4, @NonNull ImageView imageView5,
      @NonNull MaterialButton nextButton, @NonNull TextView optionalTextView,
      @NonNull MaterialButton sendBackButton, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull ConstraintLayout verifiedEmailLayout, @NonNull ConstraintLayout verifyEmailLayout) {
    this.rootView = rootView;
    this.email2faTextView = email2faTextView;
    this.emailVerifiedLabelTextView = emailVerifiedLabelTextView;
    this.emailVerifiedTextView = emailVerifiedTextView;
    this.headerTextView = headerTextView;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.nextButton = nextButton;
    this.optionalTextView = optionalTextView;
    this.sendBackButton = sendBackButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.verifiedEmailLayout = verifiedEmailLayout;
    this.verifyEmailLayout = verifyEmailLayout;
  }

  /**
   * Narrows the View return type of ViewBinding to SwipeRefreshLayout, so callers can use the root
   * without a cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpEmail2faBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached to a container nor given layout params
    // derived from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpEmail2faBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params for the root.
    // Attachment is always false here and is done by hand below.
    View root = inflater.inflate(R.layout.fragment_sign_up_email_2fa, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a layout that lacks a view throws while the root is
    // already in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpEmail2faBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below, with id still holding the
    // failed id. Success returns from inside the block, so the code after it runs only when a view
    // is missing.
    missingId: {
      // Lookups run in alphabetical order of field name, and only the first missing view is
      // reported. For example, if nextButton and sendBackButton are both absent, the six lookups
      // before nextButton succeed and the message names nextButton.
      id = R.id.email2faTextView;
      // The expected view type is inferred from the assignment target. A view with this id of an
      // incompatible type throws ClassCastException instead of the missing-view error.
      TextView email2faTextView = ViewBindings.findChildViewById(rootView, id);
      if (email2faTextView == null) {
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

      id = R.id.headerTextView;
      TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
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

      id = R.id.nextButton;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.optionalTextView;
      TextView optionalTextView = ViewBindings.findChildViewById(rootView, id);
      if (optionalTextView == null) {
        break missingId;
      }

      id = R.id.sendBackButton;
      MaterialButton sendBackButton = ViewBindings.findChildViewById(rootView, id);
      if (sendBackButton == null) {
        break missingId;
      }

      // No lookup happens here, so id is left unchanged. A root of the wrong type surfaces as
      // ClassCastException rather than through the missing-id path.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.verifiedEmailLayout;
      ConstraintLayout verifiedEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (verifiedEmailLayout == null) {
        break missingId;
      }

      id = R.id.verifyEmailLayout;
      ConstraintLayout verifyEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (verifyEmailLayout == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so the first constructor argument and the
      // swipeRefreshLayout argument are the same view.
      return new FragmentSignUpEmail2faBinding((SwipeRefreshLayout) rootView, email2faTextView,
          emailVerifiedLabelTextView, emailVerifiedTextView, headerTextView, imageView4, imageView5,
          nextButton, optionalTextView, sendBackButton, swipeRefreshLayout, verifiedEmailLayout,
          verifyEmailLayout);
    }
    // getResourceName gives the full name in the form package:type/entry, such as one ending in
    // id/nextButton, which is clearer in a crash log than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
