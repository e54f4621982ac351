/*
 * Binds the demande_item layout under a LinearLayout root and exposes its eleven required child
 * views as typed final fields: ImageViews, TextViews, a MaterialButton and an inner LinearLayout.
 * Both inflate overloads inflate the tree and hand the root to bind. bind looks the views up one
 * by one in a fixed order and throws NullPointerException naming the first missing ID, so any
 * binding it returns has all eleven fields set.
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

import com.google.android.material.button.MaterialButton;
import com.teltetia.R;

/**
 * Binds demande_item, one family request row.
 */
public final class DemandeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final MaterialButton commentButton;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView infored;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView reason;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView to;

  private DemandeItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarImageView,
      @NonNull MaterialButton commentButton, @NonNull LinearLayout contentView,
      @NonNull TextView date, @NonNull ImageView infored, @NonNull ImageView menu,
      @NonNull TextView number, @NonNull TextView reason, @NonNull TextView status,
      @NonNull TextView title, @NonNull TextView to) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.commentButton = commentButton;
    this.contentView = contentView;
    this.date = date;
    this.infored = infored;
    this.menu = menu;
    this.number = number;
    this.reason = reason;
    this.status = status;
    this.title = title;
    this.to = to;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemandeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemandeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.demande_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemandeItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Lookups run in field order from avatarImageView to to. If both menu and title were absent,
    // the break happens at menu and only menu's ID is reported, since no later lookup runs.
    missingId: {
      id = R.id.avatarImageView;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.commentButton;
      // commentButton is typed as MaterialButton. Because findChildViewById is generic, a view
      // with this ID of another class fails the inserted cast with ClassCastException, not the
      // missing-view error.
      MaterialButton commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.contentView;
      // contentView is looked up among the root's descendants; getRoot returns the outer root
      // LinearLayout instead.
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.infored;
      ImageView infored = ViewBindings.findChildViewById(rootView, id);
      if (infored == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.reason;
      TextView reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.to;
      TextView to = ViewBindings.findChildViewById(rootView, id);
      if (to == null) {
        break missingId;
      }

      // All eleven lookups succeeded. The root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new DemandeItemBinding((LinearLayout) rootView, avatarImageView, commentButton,
          contentView, date, infored, menu, number, reason, status, title, to);
    }
    // id still holds the ID that failed. getResourceName gives its package:id/entry form, for
    // example ending in id/status when status is the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
