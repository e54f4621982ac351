/*
 * Gives typed, non-null access to the user_block_item layout: its RelativeLayout root and six
 * child views. Both inflate overloads build the tree from that layout and hand the root to bind.
 * bind finds every child by id and either constructs the binding or throws. bind also accepts a
 * tree inflated elsewhere.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class UserBlockItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView nameField;

  @NonNull
  public final ImageView probadge;

  @NonNull
  public final SwitchCompat selection;

  @NonNull
  public final TextView underline;

  private UserBlockItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatarView,
      @NonNull RelativeLayout container, @NonNull TextView nameField, @NonNull ImageView probadge,
      @NonNull SwitchCompat selection, @NonNull TextView underline) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.container = container;
    this.nameField = nameField;
    this.probadge = probadge;
    this.selection = selection;
    this.underline = underline;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserBlockItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container supplies layout params, so layout attributes declared on
    // the root element are not turned into layout params for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserBlockItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept false here and done by addView below, because inflating with attach true
    // would return the parent instead of the new root, and bind needs the root.
    View root = inflater.inflate(R.layout.user_block_item, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserBlockItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups stop at the first missing view, so only that one is reported. For example, if
    // nameField is absent, avatarView and container were already found, id still holds
    // R.id.nameField at the break, and probadge, selection and underline are never searched.
    missingId: {
      id = R.id.avatarView;
      ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.nameField;
      TextView nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.probadge;
      ImageView probadge = ViewBindings.findChildViewById(rootView, id);
      if (probadge == null) {
        break missingId;
      }

      id = R.id.selection;
      SwitchCompat selection = ViewBindings.findChildViewById(rootView, id);
      if (selection == null) {
        break missingId;
      }

      id = R.id.underline;
      TextView underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      return new UserBlockItemBinding((RelativeLayout) rootView, avatarView, container, nameField,
          probadge, selection, underline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
