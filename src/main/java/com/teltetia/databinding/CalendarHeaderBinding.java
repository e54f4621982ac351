/*
 * Binds the calendar_header layout, a FrameLayout root whose only bound child is an included
 * legend. bind finds the included view by id and then binds it with CalendarDayLegendBinding, so
 * the day views are checked only after the legend itself is found. A missing day view in the
 * legend throws from the nested bind with that day's id, not from this class.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class CalendarHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding for the included legend. Its getRoot returns the view found under
   * R.id.legendLayout.
   */
  @NonNull
  public final CalendarDayLegendBinding legendLayout;

  private CalendarHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull CalendarDayLegendBinding legendLayout) {
    this.rootView = rootView;
    this.legendLayout = legendLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching happens below, so the returned binding always
    // wraps the inflated header.
    View root = inflater.inflate(R.layout.calendar_header, parent, false);
    // If attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.legendLayout;
      // Typed as View because the nested bind does its own cast. The included view must be a
      // LinearLayout, or CalendarDayLegendBinding.bind throws ClassCastException.
      View legendLayout = ViewBindings.findChildViewById(rootView, id);
      if (legendLayout == null) {
        break missingId;
      }
      // Failures in the nested bind propagate from here unchanged. They never reach the error path
      // below, which reports only a missing legendLayout.
      CalendarDayLegendBinding binding_legendLayout = CalendarDayLegendBinding.bind(legendLayout);

      return new CalendarHeaderBinding((FrameLayout) rootView, binding_legendLayout);
    }
    // Reached only when the legendLayout lookup breaks, so the message always names legendLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
