/*
 * Gives an activity typed references to every view in the edit-slots settings layout so it needs
 * no lookups of its own. Either inflate overload builds the view tree and hands its root to bind.
 * bind looks up each required view once and throws an exception naming the first one that is
 * absent; otherwise it passes all of them to the private constructor. The resulting object never
 * changes: every field is final and is set only in that constructor, and none is null because bind
 * checks each lookup before construction.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.teltetia.R;

public final class ActivityEditSlotsSettingsBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is the very view bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout durationStepTextInputLayout;

  @NonNull
  public final MaterialAutoCompleteTextView durationStepTextView;

  /**
   * Points to the same object as rootView, because bind assigns it from the root cast rather than
   * from a child lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextInputLayout maxDurationTextInputLayout;

  @NonNull
  public final MaterialAutoCompleteTextView maxDurationTextView;

  @NonNull
  public final TextInputLayout minDurationTextInputLayout;

  @NonNull
  public final MaterialAutoCompleteTextView minDurationTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView slotsTextView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only way to create an instance; it stores each reference as given and
   * checks nothing itself.
   */
  private ActivityEditSlotsSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout durationStepTextInputLayout,
      @NonNull MaterialAutoCompleteTextView durationStepTextView, @NonNull ConstraintLayout main,
      @NonNull TextInputLayout maxDurationTextInputLayout,
      @NonNull MaterialAutoCompleteTextView maxDurationTextView,
      @NonNull TextInputLayout minDurationTextInputLayout,
      @NonNull MaterialAutoCompleteTextView minDurationTextView, @NonNull ProgressBar progressBar,
      @NonNull Button saveButton, @NonNull TextView slotsTextView,
      @NonNull TextView subtitleTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.durationStepTextInputLayout = durationStepTextInputLayout;
    this.durationStepTextView = durationStepTextView;
    this.main = main;
    this.maxDurationTextInputLayout = maxDurationTextInputLayout;
    this.maxDurationTextView = maxDurationTextView;
    this.minDurationTextInputLayout = minDurationTextInputLayout;
    this.minDurationTextView = minDurationTextView;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
    this.slotsTextView = slotsTextView;
    this.subtitleTextView = subtitleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditSlotsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the root detached, and no parent supplies layout params for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditSlotsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so that attaching happens below, and only on request; a
    // non-null parent still supplies the layout params for the root.
    View root = inflater.inflate(R.layout.activity_edit_slots_settings, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing-view exception can leave the root already added to
    // the parent.
    return bind(root);
  }

  /**
   * Checks each view in a fixed order, so when several are missing only the first one in this
   * order is reported, e.g. "Missing required view with ID: com.teltetia:id/saveButton".
   */
  @NonNull
  public static ActivityEditSlotsSettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    missingId: {
      // Each lookup searches the root's descendants and yields null when no view carries the id;
      // that null triggers the break.
      id = R.id.durationStepTextInputLayout;
      TextInputLayout durationStepTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationStepTextInputLayout == null) {
        break missingId;
      }

      id = R.id.durationStepTextView;
      MaterialAutoCompleteTextView durationStepTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationStepTextView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with a ClassCastException, but only after
      // the two duration-step lookups have succeeded. Because main comes from the root rather than
      // a lookup, it needs no null check and can never be the view the error reports.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.maxDurationTextInputLayout;
      TextInputLayout maxDurationTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (maxDurationTextInputLayout == null) {
        break missingId;
      }

      id = R.id.maxDurationTextView;
      MaterialAutoCompleteTextView maxDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxDurationTextView == null) {
        break missingId;
      }

      id = R.id.minDurationTextInputLayout;
      TextInputLayout minDurationTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (minDurationTextInputLayout == null) {
        break missingId;
      }

      id = R.id.minDurationTextView;
      MaterialAutoCompleteTextView minDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (minDurationTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.slotsTextView;
      TextView slotsTextView = ViewBindings.findChildViewById(rootView, id);
      if (slotsTextView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eleven lookups have succeeded.
      return new ActivityEditSlotsSettingsBinding((ConstraintLayout) rootView,
          durationStepTextInputLayout, durationStepTextView, main, maxDurationTextInputLayout,
          maxDurationTextView, minDurationTextInputLayout, minDurationTextView, progressBar,
          saveButton, slotsTextView, subtitleTextView, toolbar);
    }
    // id still holds the resource id of the failed lookup. For example, if only toolbar is
    // missing, the ten earlier checks pass and the message ends in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a binding
    // with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
