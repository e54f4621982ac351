/*
 * Binds the manager_absence_cell layout: seven child views plus the LinearLayout root, found by id
 * when bind runs. Inflating hands the new root straight to bind. bind either returns a binding
 * whose fields all hold views or throws a NullPointerException naming the first id it could not
 * find, in the order the lookups are written.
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
 * Binds manager_absence_cell, an absence in the manager calendar.
 */
public final class ManagerAbsenceCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView childrenNameTextView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView statusImageView;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewReason;

  /**
   * Only bind calls this, after each lookup has succeeded; the fields are final and are never
   * reassigned.
   */
  private ManagerAbsenceCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView childrenNameTextView, @NonNull ImageView deleteButton,
      @NonNull ImageView statusImageView, @NonNull LinearLayout statusLayout,
      @NonNull TextView statusTextView, @NonNull TextView textViewDate,
      @NonNull TextView textViewReason) {
    this.rootView = rootView;
    this.childrenNameTextView = childrenNameTextView;
    this.deleteButton = deleteButton;
    this.statusImageView = statusImageView;
    this.statusLayout = statusLayout;
    this.statusTextView = statusTextView;
    this.textViewDate = textViewDate;
    this.textViewReason = textViewReason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManagerAbsenceCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagerAbsenceCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.manager_absence_cell, parent, false);
    if (attachToParent) {
      // addView uses the params generated from parent during inflation, so the root keeps its
      // layout_* sizes.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManagerAbsenceCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // The checks run in field order: if both deleteButton and textViewReason are absent, only
    // deleteButton is reported, because the break leaves at the first null.
    missingId: {
      id = R.id.childrenNameTextView;
      TextView childrenNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (childrenNameTextView == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.statusImageView;
      ImageView statusImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusImageView == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      // statusLayout must itself be a LinearLayout; any other ViewGroup with this id fails the
      // cast at this assignment with ClassCastException.
      LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textViewReason;
      TextView textViewReason = ViewBindings.findChildViewById(rootView, id);
      if (textViewReason == null) {
        break missingId;
      }

      // The root cast comes only after all seven lookups pass, so a root that is not a
      // LinearLayout surfaces here as ClassCastException rather than as a missing id.
      return new ManagerAbsenceCellBinding((LinearLayout) rootView, childrenNameTextView,
          deleteButton, statusImageView, statusLayout, statusTextView, textViewDate,
          textViewReason);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
