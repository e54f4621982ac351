/*
 * Gives typed access to the popup_filter_newsfeed layout: seven CustomSwitchCompat toggles, start
 * and end date buttons, close, delete and validate buttons, a title, a LinearLayout and three
 * plain View fields. The inflate overloads and direct callers all go through bind, which resolves
 * seventeen child IDs one after another. It throws a NullPointerException naming the first one it
 * cannot find. The private constructor runs only when every lookup succeeds, so no field of a
 * returned binding is null.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.teltetia.R;
import com.teltetia.util.CustomSwitchCompat;

public final class PopupFilterNewsfeedBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout; it is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomSwitchCompat albumsSwitch;

  @NonNull
  public final CustomSwitchCompat allStructuresNewsSwitch;

  /**
   * Declared as a plain View, so callers need a cast to use anything beyond the View API; the same
   * holds for programmedView and transmissionsView.
   */
  @NonNull
  public final View allStructuresNewsView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final MaterialButton dateEndButton;

  @NonNull
  public final MaterialButton dateStartButton;

  /**
   * Typed as AppCompatButton, unlike the other action buttons, which are MaterialButton or
   * ImageButton.
   */
  @NonNull
  public final AppCompatButton deleteFiltersButton;

  @NonNull
  public final CustomSwitchCompat documentsSwitch;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final CustomSwitchCompat pollsSwitch;

  @NonNull
  public final CustomSwitchCompat programmedNewsSwitch;

  @NonNull
  public final View programmedView;

  @NonNull
  public final CustomSwitchCompat publicationsSwitch;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final CustomSwitchCompat transmissionsSwitch;

  @NonNull
  public final View transmissionsView;

  @NonNull
  public final MaterialButton validateButton;

  private PopupFilterNewsfeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomSwitchCompat albumsSwitch,
      @NonNull CustomSwitchCompat allStructuresNewsSwitch, @NonNull View allStructuresNewsView,
      @NonNull ImageButton closeButton, @NonNull MaterialButton dateEndButton,
      @NonNull MaterialButton dateStartButton, @NonNull AppCompatButton deleteFiltersButton,
      @NonNull CustomSwitchCompat documentsSwitch, @NonNull LinearLayout linear,
      @NonNull CustomSwitchCompat pollsSwitch, @NonNull CustomSwitchCompat programmedNewsSwitch,
      @NonNull View programmedView, @NonNull CustomSwitchCompat publicationsSwitch,
      @NonNull TextView titleTextView, @NonNull CustomSwitchCompat transmissionsSwitch,
      @NonNull View transmissionsView, @NonNull MaterialButton validateButton) {
    this.rootView = rootView;
    this.albumsSwitch = albumsSwitch;
    this.allStructuresNewsSwitch = allStructuresNewsSwitch;
    this.allStructuresNewsView = allStructuresNewsView;
    this.closeButton = closeButton;
    this.dateEndButton = dateEndButton;
    this.dateStartButton = dateStartButton;
    this.deleteFiltersButton = deleteFiltersButton;
    this.documentsSwitch = documentsSwitch;
    this.linear = linear;
    this.pollsSwitch = pollsSwitch;
    this.programmedNewsSwitch = programmedNewsSwitch;
    this.programmedView = programmedView;
    this.publicationsSwitch = publicationsSwitch;
    this.titleTextView = titleTextView;
    this.transmissionsSwitch = transmissionsSwitch;
    this.transmissionsView = transmissionsView;
    this.validateButton = validateButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupFilterNewsfeedBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot create layout params for the popup's root, so its
    // layout attributes are dropped. Use the three-argument form when a parent is available.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFilterNewsfeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives false so that the addView call below does the attaching; parent then
    // has to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.popup_filter_newsfeed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupFilterNewsfeedBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    missingId: {
      // The seventeen lookups run in alphabetical order of field name. When several views are
      // absent, the exception reports the first of them in that order, for example albumsSwitch
      // ahead of validateButton.
      id = R.id.albumsSwitch;
      CustomSwitchCompat albumsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (albumsSwitch == null) {
        break missingId;
      }

      id = R.id.allStructuresNewsSwitch;
      CustomSwitchCompat allStructuresNewsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (allStructuresNewsSwitch == null) {
        break missingId;
      }

      id = R.id.allStructuresNewsView;
      View allStructuresNewsView = ViewBindings.findChildViewById(rootView, id);
      if (allStructuresNewsView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      // The generic result is cast to the declared type on assignment. A view with this ID of
      // another class therefore throws ClassCastException here instead of reaching the null check.
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dateEndButton;
      MaterialButton dateEndButton = ViewBindings.findChildViewById(rootView, id);
      if (dateEndButton == null) {
        break missingId;
      }

      id = R.id.dateStartButton;
      MaterialButton dateStartButton = ViewBindings.findChildViewById(rootView, id);
      if (dateStartButton == null) {
        break missingId;
      }

      id = R.id.deleteFiltersButton;
      AppCompatButton deleteFiltersButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteFiltersButton == null) {
        break missingId;
      }

      id = R.id.documentsSwitch;
      CustomSwitchCompat documentsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (documentsSwitch == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.pollsSwitch;
      CustomSwitchCompat pollsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pollsSwitch == null) {
        break missingId;
      }

      id = R.id.programmedNewsSwitch;
      CustomSwitchCompat programmedNewsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (programmedNewsSwitch == null) {
        break missingId;
      }

      id = R.id.programmedView;
      View programmedView = ViewBindings.findChildViewById(rootView, id);
      if (programmedView == null) {
        break missingId;
      }

      id = R.id.publicationsSwitch;
      CustomSwitchCompat publicationsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (publicationsSwitch == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.transmissionsSwitch;
      CustomSwitchCompat transmissionsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (transmissionsSwitch == null) {
        break missingId;
      }

      id = R.id.transmissionsView;
      View transmissionsView = ViewBindings.findChildViewById(rootView, id);
      if (transmissionsView == null) {
        break missingId;
      }

      id = R.id.validateButton;
      MaterialButton validateButton = ViewBindings.findChildViewById(rootView, id);
      if (validateButton == null) {
        break missingId;
      }

      // The root is cast only after every lookup has passed. If it is not a ConstraintLayout, this
      // line throws ClassCastException rather than the missing-view exception.
      return new PopupFilterNewsfeedBinding((ConstraintLayout) rootView, albumsSwitch,
          allStructuresNewsSwitch, allStructuresNewsView, closeButton, dateEndButton,
          dateStartButton, deleteFiltersButton, documentsSwitch, linear, pollsSwitch,
          programmedNewsSwitch, programmedView, publicationsSwitch, titleTextView,
          transmissionsSwitch, transmissionsView, validateButton);
    }
    // Example: if every view up to programmedNewsSwitch is found but programmedView is not, id
    // equals R.id.programmedView, and getResourceName gives its full package:id/programmedView
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers catching a different type will not intercept a
    // layout that lacks one of the seventeen IDs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
