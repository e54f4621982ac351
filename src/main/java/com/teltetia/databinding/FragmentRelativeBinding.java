/*
 * Binds the fragment_relative layout: inflate builds the view tree, and bind resolves each
 * required child by id into a final field, throwing with the resource name of the first id it does
 * not find. The layout holds two lists, each with a recycler, a swipe-refresh container and an
 * empty-state view, under a shared app bar, tab strip, toolbar and progress bar. The root must be
 * a RelativeLayout, and it also serves as the background field.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.teltetia.R;

public final class FragmentRelativeBinding implements ViewBinding {
  /**
   * Top of the inflated tree; it is the same instance as background, since bind takes both from
   * the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Not found by id; bind assigns the root view here.
   */
  @NonNull
  public final RelativeLayout background;

  @NonNull
  public final LinearLayout demandsEmptyView;

  @NonNull
  public final RecyclerView demandsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout demandsSwipeRefresh;

  @NonNull
  public final RelativeLayout fade;

  @NonNull
  public final LinearLayout postalCardEmptyView;

  @NonNull
  public final RecyclerView postalCardsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout postalCardsSwipeRefresh;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only from bind once every view is non-null; several parameters share a type, so the
   * argument order must match the field list.
   */
  private FragmentRelativeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull RelativeLayout background,
      @NonNull LinearLayout demandsEmptyView, @NonNull RecyclerView demandsRecyclerView,
      @NonNull SwipeRefreshLayout demandsSwipeRefresh, @NonNull RelativeLayout fade,
      @NonNull LinearLayout postalCardEmptyView, @NonNull RecyclerView postalCardsRecyclerView,
      @NonNull SwipeRefreshLayout postalCardsSwipeRefresh, @NonNull ProgressBar progressBar,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.background = background;
    this.demandsEmptyView = demandsEmptyView;
    this.demandsRecyclerView = demandsRecyclerView;
    this.demandsSwipeRefresh = demandsSwipeRefresh;
    this.fade = fade;
    this.postalCardEmptyView = postalCardEmptyView;
    this.postalCardsRecyclerView = postalCardsRecyclerView;
    this.postalCardsSwipeRefresh = postalCardsSwipeRefresh;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout params are dropped and no attach happens.
   */
  @NonNull
  public static FragmentRelativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static FragmentRelativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching while still using parent to build layout params, and
    // makes it return the inflated root.
    View root = inflater.inflate(R.layout.fragment_relative, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in field order and stops at the first missing one, so a layout lacking several
   * views reports only the earliest.
   */
  @NonNull
  public static FragmentRelativeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it names the view that was not
      // found.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The root is cast because ViewBindings.findChildViewById searches only descendants; a root
      // of another type fails here with ClassCastException, before demandsEmptyView is checked.
      RelativeLayout background = (RelativeLayout) rootView;

      id = R.id.demandsEmptyView;
      LinearLayout demandsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (demandsEmptyView == null) {
        break missingId;
      }

      id = R.id.demandsRecyclerView;
      RecyclerView demandsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (demandsRecyclerView == null) {
        break missingId;
      }

      id = R.id.demandsSwipeRefresh;
      SwipeRefreshLayout demandsSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (demandsSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.fade;
      RelativeLayout fade = ViewBindings.findChildViewById(rootView, id);
      if (fade == null) {
        break missingId;
      }

      id = R.id.postalCardEmptyView;
      LinearLayout postalCardEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (postalCardEmptyView == null) {
        break missingId;
      }

      id = R.id.postalCardsRecyclerView;
      RecyclerView postalCardsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (postalCardsRecyclerView == null) {
        break missingId;
      }

      id = R.id.postalCardsSwipeRefresh;
      SwipeRefreshLayout postalCardsSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (postalCardsSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and background are one object.
      return new FragmentRelativeBinding((RelativeLayout) rootView, appBarLayout, background,
          demandsEmptyView, demandsRecyclerView, demandsSwipeRefresh, fade, postalCardEmptyView,
          postalCardsRecyclerView, postalCardsSwipeRefresh, progressBar, tabLayout, toolbar);
    }
    // Reached only through a break, so id is the one whose lookup returned null; for example, a
    // layout without fade gives a message ending in id/fade.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
