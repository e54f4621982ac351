/*
 * Gives typed access to the delete button and the date, children-name and reason text views of an
 * absence_cell row. inflate turns the layout into a view and hands it to bind. bind looks up each
 * child by ID, in alphabetical order of ID, and builds the binding only when all four are found.
 * Otherwise it throws a NullPointerException with the resource name of the first one missing.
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
 * Binds absence_cell, the row of an absence in the slot calendar.
 */
public final class AbsenceCellBinding implements ViewBinding {
  /**
   * Returned by getRoot; the four public views were found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewNameChildren;

  @NonNull
  public final TextView textViewReason;

  /**
   * Private and called only from bind once every view has been found, so no argument is null.
   */
  private AbsenceCellBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteButton,
      @NonNull TextView textViewDate, @NonNull TextView textViewNameChildren,
      @NonNull TextView textViewReason) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.textViewDate = textViewDate;
    this.textViewNameChildren = textViewNameChildren;
    this.textViewReason = textViewReason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AbsenceCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AbsenceCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.absence_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbsenceCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.deleteButton;
      // findChildViewById returns null when no descendant has the ID, and that null is what sends
      // control to the error path.
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textViewNameChildren;
      TextView textViewNameChildren = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameChildren == null) {
        break missingId;
      }

      id = R.id.textViewReason;
      TextView textViewReason = ViewBindings.findChildViewById(rootView, id);
      if (textViewReason == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row's root is not a LinearLayout.
      return new AbsenceCellBinding((LinearLayout) rootView, deleteButton, textViewDate,
          textViewNameChildren, textViewReason);
    }
    // id still holds the lookup that failed. With the reason view absent, it is
    // R.id.textViewReason, which getResourceName turns into a package:id/textViewReason string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
