/*
 * Gives typed access to the nine views of an extra-day row: four images, a status container and
 * four text views. The inflate overloads build the row from its layout and pass the root to bind,
 * which resolves every view by ID before any field is set. The constructor is private and bind
 * calls it only after every lookup succeeds, so a returned binding has all fields set and callers
 * need no null checks.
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
 * Binds extra_days_cell, the row of an extra day in the slot calendar.
 */
public final class ExtraDaysCellBinding implements ViewBinding {
  /**
   * The layout root itself, returned by getRoot; this is the view to add to a parent or screen.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView imageView26;

  @NonNull
  public final ImageView imageView30;

  @NonNull
  public final ImageView statusImageView;

  /**
   * Held as a LinearLayout, so bind fails with ClassCastException if the layout gives statusLayout
   * another view type.
   */
  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewDateMonth;

  @NonNull
  public final TextView textViewTitleExtraDay;

  private ExtraDaysCellBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteButton,
      @NonNull ImageView imageView26, @NonNull ImageView imageView30,
      @NonNull ImageView statusImageView, @NonNull LinearLayout statusLayout,
      @NonNull TextView statusTextView, @NonNull TextView textViewDate,
      @NonNull TextView textViewDateMonth, @NonNull TextView textViewTitleExtraDay) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.imageView26 = imageView26;
    this.imageView30 = imageView30;
    this.statusImageView = statusImageView;
    this.statusLayout = statusLayout;
    this.statusTextView = statusTextView;
    this.textViewDate = textViewDate;
    this.textViewDateMonth = textViewDateMonth;
    this.textViewTitleExtraDay = textViewTitleExtraDay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtraDaysCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtraDaysCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.extra_days_cell, parent, false);
    // parent is still passed to inflate above even when this branch is skipped, so the root gets
    // layout params generated by that parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtraDaysCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first miss, so a layout missing both
      // deleteButton and statusTextView reports only deleteButton.
      id = R.id.deleteButton;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.imageView26;
      ImageView imageView26 = ViewBindings.findChildViewById(rootView, id);
      if (imageView26 == null) {
        break missingId;
      }

      id = R.id.imageView30;
      ImageView imageView30 = ViewBindings.findChildViewById(rootView, id);
      if (imageView30 == null) {
        break missingId;
      }

      id = R.id.statusImageView;
      ImageView statusImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusImageView == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      // findChildViewById skips the root and searches each child's subtree in child order,
      // returning the first match if an ID appears more than once.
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

      id = R.id.textViewDateMonth;
      TextView textViewDateMonth = ViewBindings.findChildViewById(rootView, id);
      if (textViewDateMonth == null) {
        break missingId;
      }

      id = R.id.textViewTitleExtraDay;
      TextView textViewTitleExtraDay = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleExtraDay == null) {
        break missingId;
      }

      // Only reached after all nine lookups returned non-null views; the root cast needs a
      // LinearLayout.
      return new ExtraDaysCellBinding((LinearLayout) rootView, deleteButton, imageView26,
          imageView30, statusImageView, statusLayout, statusTextView, textViewDate,
          textViewDateMonth, textViewTitleExtraDay);
    }
    // getResourceName turns the failed ID into its package:type/entry form, for example
    // <package>:id/textViewDate if that view is the first missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
