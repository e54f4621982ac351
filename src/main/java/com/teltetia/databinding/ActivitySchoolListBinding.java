/*
 * Holds typed references to the progress bar, schools RecyclerView and toolbar of
 * activity_school_list, under a RelativeLayout root. inflate builds the view tree and passes it to
 * bind. bind looks up the three views by ID and throws for the first one missing, so callers get
 * either a full binding or an exception.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

/**
 * Binds activity_school_list. The activity sets no layout manager: the layout names one.
 */
public final class ActivitySchoolListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView schoolsRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only from bind, once all three views have been found; the fields are final.
   */
  private ActivitySchoolListBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView schoolsRecyclerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.schoolsRecyclerView = schoolsRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySchoolListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root's layout_ attributes produce no layout params
    // until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySchoolListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_school_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySchoolListBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.progressBar;
      // The order is progressBar, schoolsRecyclerView, then toolbar. For example, if the progress
      // bar is found but both others are absent, the exception names schoolsRecyclerView.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.schoolsRecyclerView;
      RecyclerView schoolsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (schoolsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after every lookup has succeeded; a different root
      // type throws ClassCastException.
      return new ActivitySchoolListBinding((RelativeLayout) rootView, progressBar,
          schoolsRecyclerView, toolbar);
    }
    // The message carries the ID's resource name. For example, it ends in id/toolbar when only the
    // toolbar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
