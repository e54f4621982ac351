/*
 * Binds the manager_extra_day_cell layout, holding its six child views and its LinearLayout root
 * as final fields. inflate creates the view tree and passes its root to bind. bind resolves each
 * id in turn and returns a binding only when all six are present; otherwise it throws, naming the
 * first one that is absent.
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
 * Binds manager_extra_day_cell, an extra day in the manager calendar.
 */
public final class ManagerExtraDayCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView statusImageView;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final TextView textViewDate;

  private ManagerExtraDayCellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deleteButton, @NonNull ImageView iconImageView,
      @NonNull ImageView statusImageView, @NonNull LinearLayout statusLayout,
      @NonNull TextView statusTextView, @NonNull TextView textViewDate) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.iconImageView = iconImageView;
    this.statusImageView = statusImageView;
    this.statusLayout = statusLayout;
    this.statusTextView = statusTextView;
    this.textViewDate = textViewDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManagerExtraDayCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result is unattached, and its root has no layout
    // params until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagerExtraDayCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.manager_extra_day_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManagerExtraDayCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Lookups search below rootView only, so each id must sit on a descendant; an id placed on the
    // root itself would count as missing.
    missingId: {
      id = R.id.deleteButton;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      // If two descendants share this id, the first one met while walking the root's children is
      // the one bound.
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.statusImageView;
      ImageView statusImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusImageView == null) {
        break missingId;
      }

      id = R.id.statusLayout;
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

      // deleteButton, iconImageView and statusImageView are all ImageViews, so swapping them here
      // would still compile but would bind the wrong views.
      return new ManagerExtraDayCellBinding((LinearLayout) rootView, deleteButton, iconImageView,
          statusImageView, statusLayout, statusTextView, textViewDate);
    }
    // Only reached after a break. Example: a layout lacking iconImageView leaves id at
    // R.id.iconImageView, and the message ends with id/iconImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
