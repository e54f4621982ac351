/*
 * Holds typed references to the five child views of the item_viewer layout and to its LinearLayout
 * root. Both inflate overloads funnel into bind, which looks each child up by id and then either
 * builds the binding or throws, naming the first absent view, so every public field of a returned
 * binding is non-null.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

/**
 * Binds item_viewer, one viewer or reaction of a post.
 */
public final class ItemViewerBinding implements ViewBinding {
  /**
   * Set once by the private constructor; getRoot returns it typed as LinearLayout rather than as
   * the View the interface declares.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView jobTextView;

  @NonNull
  public final ImageView reaction;

  @NonNull
  public final ImageView report;

  @NonNull
  public final TextView usernameTextView;

  /**
   * Private, so instances come only from bind, which has already found each argument.
   */
  private ItemViewerBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView jobTextView, @NonNull ImageView reaction, @NonNull ImageView report,
      @NonNull TextView usernameTextView) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.jobTextView = jobTextView;
    this.reaction = reaction;
    this.report = report;
    this.usernameTextView = usernameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout_* attributes give it no params until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewerBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.avatar;
      // The generic lookup is cast to ImageView at this assignment, so a view with this id but
      // another type throws ClassCastException instead of reaching the null check.
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.jobTextView;
      TextView jobTextView = ViewBindings.findChildViewById(rootView, id);
      if (jobTextView == null) {
        break missingId;
      }

      id = R.id.reaction;
      ImageView reaction = ViewBindings.findChildViewById(rootView, id);
      if (reaction == null) {
        break missingId;
      }

      id = R.id.report;
      ImageView report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      id = R.id.usernameTextView;
      TextView usernameTextView = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextView == null) {
        break missingId;
      }

      return new ItemViewerBinding((LinearLayout) rootView, avatar, jobTextView, reaction, report,
          usernameTextView);
    }
    // Example: a layout with no jobTextView stops at the second check, and getResourceName turns
    // that id into its package:type/entry name ending in id/jobTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
