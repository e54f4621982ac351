/*
 * Wraps an inflated activity_transmission layout so that callers reach its twenty named child
 * views through typed final fields instead of repeated ID lookups. Callers use one of the inflate
 * overloads, which build the view tree and hand its root to bind, or they call bind directly on a
 * tree they already have. bind looks each ID up in a fixed order and stops at the first one that
 * is absent, throwing with that ID's resource name. Only when every lookup succeeds does it call
 * the private constructor. The resulting object holds references only and does no further lookups.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class ActivityTransmissionBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept as RelativeLayout because bind casts the passed view to that type
   * before storing it; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView arrivalTextView;

  @NonNull
  public final LinearLayout checkInLayout;

  @NonNull
  public final ImageView childAvatarImageView;

  @NonNull
  public final TextView childTitleTextView;

  @NonNull
  public final TextView commentTextView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView departureTextView;

  @NonNull
  public final LinearLayout emptyStateLayout;

  @NonNull
  public final TextView foodTextView;

  @NonNull
  public final ImageView iconCalendar;

  @NonNull
  public final TextView moodTextView;

  @NonNull
  public final ImageView morningIconImageView;

  @NonNull
  public final ConstraintLayout morningWordStatusLayout;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView sleepTextView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView temperatureTextView;

  @NonNull
  public final RelativeLayout timeLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only way to create an instance, and bind has already checked every
   * view for null; the constructor only stores the references.
   */
  private ActivityTransmissionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView arrivalTextView, @NonNull LinearLayout checkInLayout,
      @NonNull ImageView childAvatarImageView, @NonNull TextView childTitleTextView,
      @NonNull TextView commentTextView, @NonNull TextView dateTextView,
      @NonNull TextView departureTextView, @NonNull LinearLayout emptyStateLayout,
      @NonNull TextView foodTextView, @NonNull ImageView iconCalendar,
      @NonNull TextView moodTextView, @NonNull ImageView morningIconImageView,
      @NonNull ConstraintLayout morningWordStatusLayout, @NonNull RecyclerView recyclerview,
      @NonNull NestedScrollView scrollView, @NonNull TextView sleepTextView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView temperatureTextView,
      @NonNull RelativeLayout timeLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.arrivalTextView = arrivalTextView;
    this.checkInLayout = checkInLayout;
    this.childAvatarImageView = childAvatarImageView;
    this.childTitleTextView = childTitleTextView;
    this.commentTextView = commentTextView;
    this.dateTextView = dateTextView;
    this.departureTextView = departureTextView;
    this.emptyStateLayout = emptyStateLayout;
    this.foodTextView = foodTextView;
    this.iconCalendar = iconCalendar;
    this.moodTextView = moodTextView;
    this.morningIconImageView = morningIconImageView;
    this.morningWordStatusLayout = morningWordStatusLayout;
    this.recyclerview = recyclerview;
    this.scrollView = scrollView;
    this.sleepTextView = sleepTextView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.temperatureTextView = temperatureTextView;
    this.timeLayout = timeLayout;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same root view that was passed to bind, already narrowed to RelativeLayout, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent there is nothing to build the root's LayoutParams from, so the root's
   * layout_ attributes are not applied, and nothing is attached.
   */
  @NonNull
  public static ActivityTransmissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransmissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching: the parent is used only to build the root's LayoutParams,
    // and addView below does the attaching, so root is the layout's own root rather than the
    // parent that inflate would return for true.
    View root = inflater.inflate(R.layout.activity_transmission, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Because bind runs after addView, a layout that lacks a required child throws here after its
    // root may already have been added to parent.
    return bind(root);
  }

  /**
   * Requires rootView to be the RelativeLayout root of this layout; the cast before the
   * constructor call throws ClassCastException otherwise.
   */
  @NonNull
  public static ActivityTransmissionBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each step stores the ID before its lookup, so when a lookup returns null and the break
    // leaves the block, id still holds the ID that failed. For example, if arrivalTextView is
    // found but checkInLayout is not, id equals R.id.checkInLayout and no later IDs are tried.
    missingId: {
      id = R.id.arrivalTextView;
      // findChildViewById searches the views under rootView for this ID and returns null when none
      // matches. Its result takes the type of the assignment target, so a view of another class
      // with this ID throws ClassCastException instead.
      TextView arrivalTextView = ViewBindings.findChildViewById(rootView, id);
      if (arrivalTextView == null) {
        break missingId;
      }

      id = R.id.checkInLayout;
      LinearLayout checkInLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkInLayout == null) {
        break missingId;
      }

      id = R.id.childAvatarImageView;
      ImageView childAvatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (childAvatarImageView == null) {
        break missingId;
      }

      id = R.id.childTitleTextView;
      TextView childTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (childTitleTextView == null) {
        break missingId;
      }

      id = R.id.commentTextView;
      TextView commentTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentTextView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.departureTextView;
      TextView departureTextView = ViewBindings.findChildViewById(rootView, id);
      if (departureTextView == null) {
        break missingId;
      }

      id = R.id.emptyStateLayout;
      LinearLayout emptyStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      id = R.id.foodTextView;
      TextView foodTextView = ViewBindings.findChildViewById(rootView, id);
      if (foodTextView == null) {
        break missingId;
      }

      id = R.id.iconCalendar;
      ImageView iconCalendar = ViewBindings.findChildViewById(rootView, id);
      if (iconCalendar == null) {
        break missingId;
      }

      id = R.id.moodTextView;
      TextView moodTextView = ViewBindings.findChildViewById(rootView, id);
      if (moodTextView == null) {
        break missingId;
      }

      id = R.id.morningIconImageView;
      ImageView morningIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (morningIconImageView == null) {
        break missingId;
      }

      id = R.id.morningWordStatusLayout;
      ConstraintLayout morningWordStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (morningWordStatusLayout == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sleepTextView;
      TextView sleepTextView = ViewBindings.findChildViewById(rootView, id);
      if (sleepTextView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.temperatureTextView;
      TextView temperatureTextView = ViewBindings.findChildViewById(rootView, id);
      if (temperatureTextView == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      RelativeLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null, so every constructor argument
      // meets its @NonNull mark.
      return new ActivityTransmissionBinding((RelativeLayout) rootView, arrivalTextView,
          checkInLayout, childAvatarImageView, childTitleTextView, commentTextView, dateTextView,
          departureTextView, emptyStateLayout, foodTextView, iconCalendar, moodTextView,
          morningIconImageView, morningWordStatusLayout, recyclerview, scrollView, sleepTextView,
          swipeRefreshLayout, temperatureTextView, timeLayout, toolbar);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/entry name, so the message names the view as the layout names it.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind never yields a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
