/*
 * Wraps one inflated event row, exposing its image and five text views as typed fields. inflate
 * turns the layout into views and passes the root to bind; bind is public, so it can also wrap a
 * row inflated elsewhere. bind looks up each view in a fixed order and either builds the binding
 * from all six or throws naming the first that is missing.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

/**
 * Binds event_cell, the row of an event in the slot calendar.
 */
public final class EventCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView birthdayImageView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView eventDate1;

  @NonNull
  public final TextView eventDay1;

  @NonNull
  public final TextView eventDayText;

  private EventCellBinding(@NonNull LinearLayout rootView, @NonNull ImageView birthdayImageView,
      @NonNull TextView content, @NonNull TextView dateTextView, @NonNull TextView eventDate1,
      @NonNull TextView eventDay1, @NonNull TextView eventDayText) {
    this.rootView = rootView;
    this.birthdayImageView = birthdayImageView;
    this.content = content;
    this.dateTextView = dateTextView;
    this.eventDate1 = eventDate1;
    this.eventDay1 = eventDay1;
    this.eventDayText = eventDayText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.event_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null when nothing has the ID; a view with the ID but another type fails the
      // typed assignment with ClassCastException.
      id = R.id.birthdayImageView;
      ImageView birthdayImageView = ViewBindings.findChildViewById(rootView, id);
      if (birthdayImageView == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.eventDate1;
      TextView eventDate1 = ViewBindings.findChildViewById(rootView, id);
      if (eventDate1 == null) {
        break missingId;
      }

      id = R.id.eventDay1;
      TextView eventDay1 = ViewBindings.findChildViewById(rootView, id);
      if (eventDay1 == null) {
        break missingId;
      }

      id = R.id.eventDayText;
      TextView eventDayText = ViewBindings.findChildViewById(rootView, id);
      if (eventDayText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast requires the root to be a
      // LinearLayout.
      return new EventCellBinding((LinearLayout) rootView, birthdayImageView, content, dateTextView,
          eventDate1, eventDay1, eventDayText);
    }
    // id still holds the ID that failed. If content were absent, birthdayImageView would be found,
    // id would be R.id.content, and the message would read "Missing required view with ID:
    // <package>:id/content".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
