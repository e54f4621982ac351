/*
 * Binds the sondage_detail_activity layout: eight child views, among them two RecyclerViews, an
 * EditText and an appcompat Toolbar, under a RelativeLayout root. inflate hands the new root to
 * bind, which looks each id up in field order and returns a binding only when all eight resolve.
 * Otherwise it throws a NullPointerException naming the first missing view, so a caller that gets
 * a binding can use every field without a null check.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

/**
 * Binds sondage_detail_activity. The activities set no layout manager on choiceRecyclerView: the
 * layout names one.
 */
public final class SondageDetailActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView childCount;

  @NonNull
  public final RecyclerView choiceRecyclerView;

  @NonNull
  public final TextView guardiansCount;

  @NonNull
  public final TextView nbvote;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final TextView titlep;

  /**
   * This is the androidx.appcompat Toolbar; a framework android.widget.Toolbar carrying this id
   * fails the cast in bind with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters follow the alphabetical field order. childCount, guardiansCount, nbvote and titlep
   * are all TextViews, so a swapped argument would compile and bind the wrong view.
   */
  private SondageDetailActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView childCount, @NonNull RecyclerView choiceRecyclerView,
      @NonNull TextView guardiansCount, @NonNull TextView nbvote, @NonNull RecyclerView recycler,
      @NonNull EditText searchEditText, @NonNull TextView titlep, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.childCount = childCount;
    this.choiceRecyclerView = choiceRecyclerView;
    this.guardiansCount = guardiansCount;
    this.nbvote = nbvote;
    this.recycler = recycler;
    this.searchEditText = searchEditText;
    this.titlep = titlep;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SondageDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SondageDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.sondage_detail_activity, parent, false);
    if (attachToParent) {
      // Params were generated from parent during inflation, so addView keeps the root's layout_*
      // sizes.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SondageDetailActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Eight checks in field order. For example, if searchEditText and toolbar are both absent, the
    // first five pass and only searchEditText is reported.
    missingId: {
      id = R.id.childCount;
      TextView childCount = ViewBindings.findChildViewById(rootView, id);
      if (childCount == null) {
        break missingId;
      }

      id = R.id.choiceRecyclerView;
      RecyclerView choiceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (choiceRecyclerView == null) {
        break missingId;
      }

      id = R.id.guardiansCount;
      TextView guardiansCount = ViewBindings.findChildViewById(rootView, id);
      if (guardiansCount == null) {
        break missingId;
      }

      id = R.id.nbvote;
      TextView nbvote = ViewBindings.findChildViewById(rootView, id);
      if (nbvote == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      // An EditText is required; a plain TextView with this id throws ClassCastException at this
      // assignment.
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.titlep;
      TextView titlep = ViewBindings.findChildViewById(rootView, id);
      if (titlep == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast comes after all eight lookups, so a root that is not a RelativeLayout
      // surfaces here as ClassCastException.
      return new SondageDetailActivityBinding((RelativeLayout) rootView, childCount,
          choiceRecyclerView, guardiansCount, nbvote, recycler, searchEditText, titlep, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
