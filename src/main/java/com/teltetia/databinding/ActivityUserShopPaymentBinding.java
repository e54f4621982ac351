/*
 * Binds the activity_user_shop_payment layout under a LinearLayout root and exposes eight required
 * child views as typed final fields: an AppCompat Toolbar, the price, fee and total TextViews, a
 * payment status TextView, a pay Button and a ProgressBar. Each inflate overload inflates the tree
 * and calls bind. bind resolves every view in a fixed order or throws naming the first one absent,
 * so a returned binding has no unset field.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

/**
 * Binding for activity_user_shop_payment: the order amounts and the payment.
 */
public final class ActivityUserShopPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView productPriceTextView;

  @NonNull
  public final TextView deliveryFeesTextView;

  @NonNull
  public final TextView serviceFeesTextView;

  @NonNull
  public final TextView totalPriceTextView;

  @NonNull
  public final Button payButton;

  @NonNull
  public final TextView paymentStatusTextView;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityUserShopPaymentBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView productPriceTextView, @NonNull TextView deliveryFeesTextView, @NonNull TextView serviceFeesTextView, @NonNull TextView totalPriceTextView, @NonNull Button payButton, @NonNull TextView paymentStatusTextView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.productPriceTextView = productPriceTextView;
    this.deliveryFeesTextView = deliveryFeesTextView;
    this.serviceFeesTextView = serviceFeesTextView;
    this.totalPriceTextView = totalPriceTextView;
    this.payButton = payButton;
    this.paymentStatusTextView = paymentStatusTextView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserShopPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserShopPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params. The root comes back unattached and is
    // added by hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_shop_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserShopPaymentBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up, so that after a break it still names the view that
    // was not found.
    int id;
    // Order: toolbar, productPriceTextView, deliveryFeesTextView, serviceFeesTextView,
    // totalPriceTextView, payButton, paymentStatusTextView, progressBar. If deliveryFeesTextView
    // is absent, the break happens there with id set to R.id.deliveryFeesTextView, and no later
    // view is looked up.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.productPriceTextView;
      TextView productPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (productPriceTextView == null) {
        break missingId;
      }

      id = R.id.deliveryFeesTextView;
      TextView deliveryFeesTextView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeesTextView == null) {
        break missingId;
      }

      id = R.id.serviceFeesTextView;
      TextView serviceFeesTextView = ViewBindings.findChildViewById(rootView, id);
      if (serviceFeesTextView == null) {
        break missingId;
      }

      id = R.id.totalPriceTextView;
      TextView totalPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceTextView == null) {
        break missingId;
      }

      id = R.id.payButton;
      // payButton is a plain Button. findChildViewById is generic, so a view with this ID of an
      // unrelated type fails the inserted cast with ClassCastException rather than reaching the
      // missing-view error.
      Button payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.paymentStatusTextView;
      TextView paymentStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentStatusTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // All eight views were found. The root must be a LinearLayout, or the cast throws
      // ClassCastException.
      return new ActivityUserShopPaymentBinding((LinearLayout) rootView, toolbar, productPriceTextView, deliveryFeesTextView, serviceFeesTextView, totalPriceTextView, payButton, paymentStatusTextView, progressBar);
    }
    // The ID left by the break becomes a package:id/entry resource name appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
