/*
 * Binds the calendar_day_legend layout, whose root is a LinearLayout holding seven weekday
 * TextViews. legendLayout is the root itself and is not looked up by id. bind finds the seven day
 * views in the order of the fields and throws a NullPointerException naming the first missing one.
 * The class is used on its own and is also nested inside CalendarHeaderBinding.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class CalendarDayLegendBinding implements ViewBinding {
  /**
   * The same object as legendLayout. Both refer to the root LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the root cast, not from an id lookup. The id on the root is therefore never
   * checked, and a non-LinearLayout root throws ClassCastException before any day is looked up.
   */
  @NonNull
  public final LinearLayout legendLayout;

  @NonNull
  public final TextView textViewFriday;

  @NonNull
  public final TextView textViewMonday;

  @NonNull
  public final TextView textViewSaturday;

  @NonNull
  public final TextView textViewSunday;

  @NonNull
  public final TextView textViewThursday;

  @NonNull
  public final TextView textViewTuesday;

  @NonNull
  public final TextView textViewWednesday;

  /**
   * The constructor only stores its arguments. Callers reach it only through bind, which has
   * checked every value.
   */
  private CalendarDayLegendBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout legendLayout, @NonNull TextView textViewFriday,
      @NonNull TextView textViewMonday, @NonNull TextView textViewSaturday,
      @NonNull TextView textViewSunday, @NonNull TextView textViewThursday,
      @NonNull TextView textViewTuesday, @NonNull TextView textViewWednesday) {
    this.rootView = rootView;
    this.legendLayout = legendLayout;
    this.textViewFriday = textViewFriday;
    this.textViewMonday = textViewMonday;
    this.textViewSaturday = textViewSaturday;
    this.textViewSunday = textViewSunday;
    this.textViewThursday = textViewThursday;
    this.textViewTuesday = textViewTuesday;
    this.textViewWednesday = textViewWednesday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarDayLegendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarDayLegendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params to the inflater. Attaching is done separately so that
    // root is always the inflated legend.
    View root = inflater.inflate(R.layout.calendar_day_legend, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarDayLegendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root counts as the legend container, so this cast must come first. The same root is
      // cast again for the constructor.
      LinearLayout legendLayout = (LinearLayout) rootView;

      id = R.id.textView_friday;
      TextView textViewFriday = ViewBindings.findChildViewById(rootView, id);
      if (textViewFriday == null) {
        break missingId;
      }

      // The days are looked up alphabetically, not in week order. Example: if both Monday and
      // Sunday are missing, the Monday check runs first, so only textView_monday is named.
      id = R.id.textView_monday;
      TextView textViewMonday = ViewBindings.findChildViewById(rootView, id);
      if (textViewMonday == null) {
        break missingId;
      }

      id = R.id.textView_saturday;
      TextView textViewSaturday = ViewBindings.findChildViewById(rootView, id);
      if (textViewSaturday == null) {
        break missingId;
      }

      id = R.id.textView_sunday;
      TextView textViewSunday = ViewBindings.findChildViewById(rootView, id);
      if (textViewSunday == null) {
        break missingId;
      }

      id = R.id.textView_thursday;
      TextView textViewThursday = ViewBindings.findChildViewById(rootView, id);
      if (textViewThursday == null) {
        break missingId;
      }

      id = R.id.textView_tuesday;
      TextView textViewTuesday = ViewBindings.findChildViewById(rootView, id);
      if (textViewTuesday == null) {
        break missingId;
      }

      id = R.id.textView_wednesday;
      TextView textViewWednesday = ViewBindings.findChildViewById(rootView, id);
      if (textViewWednesday == null) {
        break missingId;
      }

      return new CalendarDayLegendBinding((LinearLayout) rootView, legendLayout, textViewFriday,
          textViewMonday, textViewSaturday, textViewSunday, textViewThursday, textViewTuesday,
          textViewWednesday);
    }
    // id still holds the failed day's id here, because each lookup sets it just before checking.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
