/*
 * Binds the gift shop screen layout to typed fields. inflate builds the view tree from
 * activity_gift_shop and hands the root to bind. bind finds the gift list, the linearheader row,
 * the swipe-refresh container and the toolbar by ID, in alphabetical order of their IDs. It throws
 * a NullPointerException naming the first one missing. When all four are present, the private
 * constructor stores them, and getRoot returns the RelativeLayout root.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

/**
 * Binds activity_gift_shop. linearheader receives one category_item per category.
 */
public final class ActivityGiftShopBinding implements ViewBinding {
  /**
   * Taken from the view passed to bind and cast to RelativeLayout only after all four lookups
   * succeed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView giftRecycler;

  @NonNull
  public final LinearLayout linearheader;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityGiftShopBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView giftRecycler, @NonNull LinearLayout linearheader,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.giftRecycler = giftRecycler;
    this.linearheader = linearheader;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGiftShopBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root stays detached and receives no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGiftShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_gift_shop, parent, false);
    // The root is attached only after inflation, so bind sees the same tree whether or not it was
    // added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGiftShopBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each step records its ID before searching, so after a break, id names the absent view. With
    // several missing, the earliest in this order wins.
    missingId: {
      id = R.id.giftRecycler;
      RecyclerView giftRecycler = ViewBindings.findChildViewById(rootView, id);
      if (giftRecycler == null) {
        break missingId;
      }

      id = R.id.linearheader;
      LinearLayout linearheader = ViewBindings.findChildViewById(rootView, id);
      if (linearheader == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. A non-RelativeLayout root fails here with
      // ClassCastException.
      return new ActivityGiftShopBinding((RelativeLayout) rootView, giftRecycler, linearheader,
          swipeRefreshLayout, toolbar);
    }
    // For example, if giftRecycler and linearheader exist but swipeRefreshLayout does not, id is
    // R.id.swipeRefreshLayout, and its package:id/swipeRefreshLayout name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
