/*
 * Binds the activity_suggested_extra_days layout under a LinearLayout root and exposes its seven
 * required child views as typed final fields: an AppCompat Toolbar, two month navigation buttons
 * around a month label, an empty-state label, a RecyclerView and a progress bar. Each inflate
 * overload builds the tree and passes the root to bind. bind resolves every view or throws, so a
 * constructed binding always has all fields set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

/**
 * Binding for activity_suggested_extra_days: the month of suggested extra days.
 */
public final class ActivitySuggestedExtraDaysBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button previousMonthButton;

  @NonNull
  public final TextView monthTextView;

  @NonNull
  public final Button nextMonthButton;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressBar;

  private ActivitySuggestedExtraDaysBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull Button previousMonthButton, @NonNull TextView monthTextView, @NonNull Button nextMonthButton, @NonNull TextView emptyTextView, @NonNull RecyclerView recyclerView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.previousMonthButton = previousMonthButton;
    this.monthTextView = monthTextView;
    this.nextMonthButton = nextMonthButton;
    this.emptyTextView = emptyTextView;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySuggestedExtraDaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuggestedExtraDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout params while leaving the root
    // unattached. Because attaching happens afterwards by hand, a call with attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_suggested_extra_days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuggestedExtraDaysBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up, so that when a lookup fails and the labelled block
    // is left early, it still names the missing view.
    int id;
    // Order only matters for the error: toolbar, previousMonthButton, monthTextView,
    // nextMonthButton, emptyTextView, recyclerView, progressBar. If the layout lacked both
    // monthTextView and progressBar, the break would happen at monthTextView, and that is the ID
    // reported.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.previousMonthButton;
      Button previousMonthButton = ViewBindings.findChildViewById(rootView, id);
      if (previousMonthButton == null) {
        break missingId;
      }

      id = R.id.monthTextView;
      TextView monthTextView = ViewBindings.findChildViewById(rootView, id);
      if (monthTextView == null) {
        break missingId;
      }

      id = R.id.nextMonthButton;
      Button nextMonthButton = ViewBindings.findChildViewById(rootView, id);
      if (nextMonthButton == null) {
        break missingId;
      }

      id = R.id.emptyTextView;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // All seven views were found. The root must be a LinearLayout, or the cast throws
      // ClassCastException.
      return new ActivitySuggestedExtraDaysBinding((LinearLayout) rootView, toolbar, previousMonthButton, monthTextView, nextMonthButton, emptyTextView, recyclerView, progressBar);
    }
    // Only reached through a break. getResourceName maps the ID to a package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
