/*
 * Wraps one family-request row: five text views and accept, deny and tag buttons under a
 * LinearLayout root. inflate creates the row and passes its root to bind. bind looks up the eight
 * views in field order and throws naming the first one missing; otherwise it calls the private
 * constructor with all of them.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

/**
 * Binding for item_family_request: one family request with its three action buttons.
 */
public final class ItemFamilyRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView usersTextView;

  @NonNull
  public final TextView commentTextView;

  @NonNull
  public final TextView taggedTextView;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final Button denyButton;

  @NonNull
  public final Button tagButton;

  private ItemFamilyRequestBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTextView, @NonNull TextView dateTextView, @NonNull TextView usersTextView, @NonNull TextView commentTextView, @NonNull TextView taggedTextView, @NonNull Button acceptButton, @NonNull Button denyButton, @NonNull Button tagButton) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.dateTextView = dateTextView;
    this.usersTextView = usersTextView;
    this.commentTextView = commentTextView;
    this.taggedTextView = taggedTextView;
    this.acceptButton = acceptButton;
    this.denyButton = denyButton;
    this.tagButton = tagButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamilyRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater even though the view is not attached here, so the root gets
    // layout params generated by that parent.
    View root = inflater.inflate(R.layout.item_family_request, parent, false);
    // If attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyRequestBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first; a null result leaves the labeled block with id still naming that
    // view.
    missingId: {
      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.usersTextView;
      TextView usersTextView = ViewBindings.findChildViewById(rootView, id);
      if (usersTextView == null) {
        break missingId;
      }

      // Example: with titleTextView, dateTextView and usersTextView found and commentTextView
      // absent, the break skips the rest and the exception names commentTextView.
      id = R.id.commentTextView;
      TextView commentTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentTextView == null) {
        break missingId;
      }

      id = R.id.taggedTextView;
      TextView taggedTextView = ViewBindings.findChildViewById(rootView, id);
      if (taggedTextView == null) {
        break missingId;
      }

      id = R.id.acceptButton;
      // Any Button subclass with this ID satisfies the typed assignment; another view type throws
      // ClassCastException.
      Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.denyButton;
      Button denyButton = ViewBindings.findChildViewById(rootView, id);
      if (denyButton == null) {
        break missingId;
      }

      id = R.id.tagButton;
      Button tagButton = ViewBindings.findChildViewById(rootView, id);
      if (tagButton == null) {
        break missingId;
      }

      // All eight views exist; the LinearLayout cast is the last check before the binding is
      // built.
      return new ItemFamilyRequestBinding((LinearLayout) rootView, titleTextView, dateTextView, usersTextView, commentTextView, taggedTextView, acceptButton, denyButton, tagButton);
    }
    // getResourceName gives the full package:id/name string for the failed ID and throws
    // Resources.NotFoundException if the ID has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
