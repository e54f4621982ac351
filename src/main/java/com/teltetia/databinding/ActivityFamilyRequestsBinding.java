/*
 * Binds the activity_family_requests layout, whose root is a ConstraintLayout, to typed fields for
 * an empty-state layout, a recycler view, a tab layout, a swipe-refresh layout and a toolbar. The
 * inflate overloads build the view tree and pass its root to bind. bind resolves the five children
 * by ID and either returns a complete binding or throws, naming the first ID it could not find.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.teltetia.R;

public final class ActivityFamilyRequestsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RecyclerView familyRequestsRecyclerView;

  @NonNull
  public final TabLayout statusesTabLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after every child view has been found, so no field is ever null.
   */
  private ActivityFamilyRequestsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout emptyView, @NonNull RecyclerView familyRequestsRecyclerView,
      @NonNull TabLayout statusesTabLayout, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.familyRequestsRecyclerView = familyRequestsRecyclerView;
    this.statusesTabLayout = statusesTabLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can build layout parameters for the root. With false,
    // the call returns the inflated root, which bind expects.
    View root = inflater.inflate(R.layout.activity_family_requests, parent, false);
    // With attachToParent true, a null parent fails at addView, so callers passing true must also
    // pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyRequestsBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the code after this block, which turns the last-assigned id into
    // an exception message.
    missingId: {
      // id always holds the ID of the view being looked up. If emptyView and
      // familyRequestsRecyclerView resolve but statusesTabLayout does not, the break leaves id
      // equal to R.id.statusesTabLayout, and the later lookups are skipped.
      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.familyRequestsRecyclerView;
      RecyclerView familyRequestsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (familyRequestsRecyclerView == null) {
        break missingId;
      }

      id = R.id.statusesTabLayout;
      TabLayout statusesTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusesTabLayout == null) {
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

      // The cast assumes the layout root is a ConstraintLayout. It runs only once all five
      // children are found.
      return new ActivityFamilyRequestsBinding((ConstraintLayout) rootView, emptyView,
          familyRequestsRecyclerView, statusesTabLayout, swipeRefreshLayout, toolbar);
    }
    // Converts the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
