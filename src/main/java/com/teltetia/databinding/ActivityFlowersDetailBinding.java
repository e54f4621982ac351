/*
 * Binds the activity_flowers_detail layout to typed fields for its twelve child views and its
 * ConstraintLayout root. Both inflate overloads end in bind, and bind may also be given a tree
 * inflated elsewhere. bind walks the IDs in a fixed order and keeps the current one in a local. If
 * a view is absent, that local lets it report exactly which one stopped the binding. Only a tree
 * containing every view yields an instance, so callers can use each field without null checks.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.teltetia.R;
import com.teltetia.ui.view.SquareImageView;

public final class ActivityFlowersDetailBinding implements ViewBinding {
  /**
   * Root of the layout, obtained by casting the view passed to bind. Any root type other than
   * ConstraintLayout makes bind throw ClassCastException after the lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowDownImageView;

  @NonNull
  public final RelativeLayout dateLayout;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView flowersDescriptionTextView;

  /**
   * Declared as the app's SquareImageView, so the view under R.id.flowersImageView must have that
   * type. Otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final SquareImageView flowersImageView;

  @NonNull
  public final TextView flowersNameTextView;

  @NonNull
  public final TextView flowersPriceTextView;

  @NonNull
  public final MaterialButton orderButton;

  @NonNull
  public final LinearLayout orderLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores the views bind has found. Being private, it cannot be reached with null arguments from
   * outside this class.
   */
  private ActivityFlowersDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowDownImageView, @NonNull RelativeLayout dateLayout,
      @NonNull TextView dateTextView, @NonNull TextView flowersDescriptionTextView,
      @NonNull SquareImageView flowersImageView, @NonNull TextView flowersNameTextView,
      @NonNull TextView flowersPriceTextView, @NonNull MaterialButton orderButton,
      @NonNull LinearLayout orderLayout, @NonNull ProgressBar progressBar,
      @NonNull TextView textView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.arrowDownImageView = arrowDownImageView;
    this.dateLayout = dateLayout;
    this.dateTextView = dateTextView;
    this.flowersDescriptionTextView = flowersDescriptionTextView;
    this.flowersImageView = flowersImageView;
    this.flowersNameTextView = flowersNameTextView;
    this.flowersPriceTextView = flowersPriceTextView;
    this.orderButton = orderButton;
    this.orderLayout = orderLayout;
    this.progressBar = progressBar;
    this.textView = textView;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root as a ConstraintLayout instead of the plain View the interface declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to calling the three-argument overload with a null parent and no attaching.
   */
  @NonNull
  public static ActivityFlowersDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlowersDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view the layout's own root, even when a parent is supplied
    // for layout parameters.
    View root = inflater.inflate(R.layout.activity_flowers_detail, parent, false);
    // Attaching happens only after inflation, and it needs a non-null parent whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlowersDetailBinding bind(@NonNull View rootView) {
    // Holds the ID currently being resolved, so the code after the block knows which view was
    // missing.
    int id;
    // Each failed lookup leaves this block at once. Views listed after the missing one are never
    // searched for, and no binding is built.
    missingId: {
      id = R.id.arrowDownImageView;
      ImageView arrowDownImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowDownImageView == null) {
        break missingId;
      }

      id = R.id.dateLayout;
      RelativeLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.flowersDescriptionTextView;
      TextView flowersDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (flowersDescriptionTextView == null) {
        break missingId;
      }

      // For example, if the first four lookups succeed but no view has R.id.flowersImageView, the
      // break happens with id equal to that ID. The exception message then names flowersImageView,
      // not a later view such as orderButton.
      id = R.id.flowersImageView;
      SquareImageView flowersImageView = ViewBindings.findChildViewById(rootView, id);
      if (flowersImageView == null) {
        break missingId;
      }

      id = R.id.flowersNameTextView;
      TextView flowersNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (flowersNameTextView == null) {
        break missingId;
      }

      id = R.id.flowersPriceTextView;
      TextView flowersPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (flowersPriceTextView == null) {
        break missingId;
      }

      id = R.id.orderButton;
      MaterialButton orderButton = ViewBindings.findChildViewById(rootView, id);
      if (orderButton == null) {
        break missingId;
      }

      id = R.id.orderLayout;
      LinearLayout orderLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached after all twelve lookups succeeded.
      return new ActivityFlowersDetailBinding((ConstraintLayout) rootView, arrowDownImageView,
          dateLayout, dateTextView, flowersDescriptionTextView, flowersImageView, flowersNameTextView,
          flowersPriceTextView, orderButton, orderLayout, progressBar, textView, toolbar);
    }
    // Looks up the resource name for the failing ID so the error names the view, not just a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception replaces any partial result, so a returned binding never carries a null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
