/*
 * Inflates the image_daily_layout resource and holds typed references to its seven required child
 * views. inflate builds the view tree and passes it to bind, or a caller runs bind on a tree that
 * already exists. Either way, the private constructor is reached only after every lookup succeeds,
 * so a binding never holds a missing view. getRoot returns the ConstraintLayout that contains them
 * all.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class ImageDailyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView observation;

  @NonNull
  public final TextView stringValue;

  @NonNull
  public final TextView typeTextView;

  @NonNull
  public final TextView value1;

  @NonNull
  public final View view2;

  private ImageDailyLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dateTextView,
      @NonNull ImageView icon, @NonNull TextView observation, @NonNull TextView stringValue,
      @NonNull TextView typeTextView, @NonNull TextView value1, @NonNull View view2) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.icon = icon;
    this.observation = observation;
    this.stringValue = stringValue;
    this.typeTextView = typeTextView;
    this.value1 = value1;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageDailyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageDailyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters from parent without
    // adding the view, so attaching is a separate step below that runs only on request.
    View root = inflater.inflate(R.layout.image_daily_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageDailyLayoutBinding bind(@NonNull View rootView) {
    // id always holds the identifier of the lookup in progress, so after a break it names the view
    // that was not found.
    int id;
    // Each lookup leaves this labeled block on its first null result and skips the constructor.
    // Lookups run in field order, so if both icon and value1 are absent the message names icon.
    missingId: {
      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.observation;
      TextView observation = ViewBindings.findChildViewById(rootView, id);
      if (observation == null) {
        break missingId;
      }

      id = R.id.stringValue;
      TextView stringValue = ViewBindings.findChildViewById(rootView, id);
      if (stringValue == null) {
        break missingId;
      }

      id = R.id.typeTextView;
      TextView typeTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeTextView == null) {
        break missingId;
      }

      id = R.id.value1;
      TextView value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new ImageDailyLayoutBinding((ConstraintLayout) rootView, dateTextView, icon,
          observation, stringValue, typeTextView, value1, view2);
    }
    // Turns the numeric id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
