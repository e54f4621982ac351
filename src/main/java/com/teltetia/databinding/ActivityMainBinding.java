/*
 * Gives typed access to the activity_main tree: a RelativeLayout root holding a floating action
 * button, the container frame, a bottom navigation bar and the two views named for offline state.
 * inflate creates the layout and passes its root to bind. bind searches for the five children in
 * declaration order and either builds the binding or throws with the first absent ID. Fields are
 * final, so one instance always refers to the same tree.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.teltetia.R;

/**
 * Binds activity_main. container holds the tab fragments.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton communAction;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final BottomNavigationView navigationBar;

  @NonNull
  public final TextView noInternet;

  @NonNull
  public final LinearLayout offline;

  /**
   * Stores the references bind found; the argument order matches the field order and the call in
   * bind.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton communAction, @NonNull FrameLayout container,
      @NonNull BottomNavigationView navigationBar, @NonNull TextView noInternet,
      @NonNull LinearLayout offline) {
    this.rootView = rootView;
    this.communAction = communAction;
    this.container = container;
    this.navigationBar = navigationBar;
    this.noInternet = noInternet;
    this.offline = offline;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given LayoutParams by this call.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // A missing view breaks out at once, leaving id on it, so only the first absent view of the
      // five is reported. For example, without navigationBar the message names navigationBar even
      // if noInternet is also absent.
      id = R.id.communAction;
      FloatingActionButton communAction = ViewBindings.findChildViewById(rootView, id);
      if (communAction == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      BottomNavigationView navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.noInternet;
      TextView noInternet = ViewBindings.findChildViewById(rootView, id);
      if (noInternet == null) {
        break missingId;
      }

      id = R.id.offline;
      LinearLayout offline = ViewBindings.findChildViewById(rootView, id);
      if (offline == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all five lookups, so a root of another type
      // fails here with ClassCastException.
      return new ActivityMainBinding((RelativeLayout) rootView, communAction, container,
          navigationBar, noInternet, offline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
