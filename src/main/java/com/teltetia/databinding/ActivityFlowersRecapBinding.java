/*
 * Binds the activity_flowers_recap layout, rooted at a RelativeLayout, to typed fields for nine
 * child views, including a library AutoFitEditText and the app's SquareImageView. inflate creates
 * the view tree and delegates to bind, which finds each child by ID in a fixed order. bind stops
 * at the first absent view and throws with that view's resource name, so any binding it returns
 * has all nine fields set.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.autofit.et.lib.AutoFitEditText;
import com.google.android.material.button.MaterialButton;
import com.teltetia.R;
import com.teltetia.ui.view.SquareImageView;

public final class ActivityFlowersRecapBinding implements ViewBinding {
  /**
   * bind supplies this by casting the root it was given, so the layout root must be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView deliveryDateTextView;

  @NonNull
  public final TextView deliveryFeeTextView;

  @NonNull
  public final SquareImageView flowersImageView;

  @NonNull
  public final TextView flowersNameTextView;

  @NonNull
  public final TextView flowersPriceTextView;

  /**
   * bind assigns the looked-up view to this type, so the view under R.id.messageEditText must be
   * an AutoFitEditText or the assignment throws ClassCastException.
   */
  @NonNull
  public final AutoFitEditText messageEditText;

  @NonNull
  public final MaterialButton orderButton;

  @NonNull
  public final TextView sizeTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reachable only through bind, which passes views it has already checked for null.
   */
  private ActivityFlowersRecapBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView deliveryDateTextView, @NonNull TextView deliveryFeeTextView,
      @NonNull SquareImageView flowersImageView, @NonNull TextView flowersNameTextView,
      @NonNull TextView flowersPriceTextView, @NonNull AutoFitEditText messageEditText,
      @NonNull MaterialButton orderButton, @NonNull TextView sizeTextView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.deliveryDateTextView = deliveryDateTextView;
    this.deliveryFeeTextView = deliveryFeeTextView;
    this.flowersImageView = flowersImageView;
    this.flowersNameTextView = flowersNameTextView;
    this.flowersPriceTextView = flowersPriceTextView;
    this.messageEditText = messageEditText;
    this.orderButton = orderButton;
    this.sizeTextView = sizeTextView;
    this.toolbar = toolbar;
  }

  /**
   * Exposes the root as a RelativeLayout, narrowing the View type declared by ViewBinding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlowersRecapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlowersRecapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. With false, inflate returns the new root
    // instead of the parent.
    View root = inflater.inflate(R.layout.activity_flowers_recap, parent, false);
    // Attaching is manual here and requires a non-null parent when the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlowersRecapBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so the throw below reports the view that was actually missing.
    int id;
    // A null result from any lookup breaks out of this block, skipping the constructor.
    missingId: {
      id = R.id.deliveryDateTextView;
      TextView deliveryDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDateTextView == null) {
        break missingId;
      }

      id = R.id.deliveryFeeTextView;
      TextView deliveryFeeTextView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeTextView == null) {
        break missingId;
      }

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

      // For example, if the first five views resolve but R.id.messageEditText is absent, id equals
      // R.id.messageEditText at the break. orderButton, sizeTextView and toolbar are never
      // searched for.
      id = R.id.messageEditText;
      AutoFitEditText messageEditText = ViewBindings.findChildViewById(rootView, id);
      if (messageEditText == null) {
        break missingId;
      }

      id = R.id.orderButton;
      MaterialButton orderButton = ViewBindings.findChildViewById(rootView, id);
      if (orderButton == null) {
        break missingId;
      }

      id = R.id.sizeTextView;
      TextView sizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (sizeTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Runs only when all nine children were found.
      return new ActivityFlowersRecapBinding((RelativeLayout) rootView, deliveryDateTextView,
          deliveryFeeTextView, flowersImageView, flowersNameTextView, flowersPriceTextView,
          messageEditText, orderButton, sizeTextView, toolbar);
    }
    // Maps the failing integer ID to its resource name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
