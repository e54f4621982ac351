/*
 * Binds the school_cell layout: two TextViews and an ImageView under a LinearLayout root. inflate
 * builds the tree and hands its root to bind. bind returns a binding only when all three ids
 * resolve and otherwise throws with the name of the first absent one.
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
 * Binds school_cell, one school of the school list.
 */
public final class SchoolCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameField;

  @NonNull
  public final TextView position;

  @NonNull
  public final ImageView selection;

  /**
   * Private, so instances come only from bind, after all three views were found.
   */
  private SchoolCellBinding(@NonNull LinearLayout rootView, @NonNull TextView nameField,
      @NonNull TextView position, @NonNull ImageView selection) {
    this.rootView = rootView;
    this.nameField = nameField;
    this.position = position;
    this.selection = selection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchoolCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes give it no params until some
    // container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchoolCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.school_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Checks run nameField, position, selection; the first null breaks out with id still set to
    // that view's id.
    missingId: {
      id = R.id.nameField;
      TextView nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.selection;
      // A selection view that is not an ImageView throws ClassCastException here rather than being
      // reported as missing.
      ImageView selection = ViewBindings.findChildViewById(rootView, id);
      if (selection == null) {
        break missingId;
      }

      return new SchoolCellBinding((LinearLayout) rootView, nameField, position, selection);
    }
    // Example: without selection, both earlier checks pass, id ends at R.id.selection, and the
    // message ends with id/selection.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
