/*
 * Maps the event screen's layout onto a binding with twenty-two typed view fields plus a
 * RelativeLayout root. The inflate overloads create the view tree from the event layout and hand
 * its root to bind; with a parent and attachToParent true, the root is added to that parent first.
 * bind checks the children one at a time in the order its code lists them. A null result stops the
 * sequence and becomes a NullPointerException naming that view's resource. Only a full set reaches
 * the private constructor, which copies each reference into a final field, so a returned binding
 * never holds a null view.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.teltetia.R;

public final class ActivityEventBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view passed to bind, so a binding made by inflate owns the
   * freshly inflated tree, while a binding made by bind wraps whatever view the caller supplied.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton addEventButton;

  @NonNull
  public final LinearLayout alertEventLayout;

  @NonNull
  public final TextView alertEventTextView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final ImageView eventArrowImageView;

  /**
   * Resolved like every other field, by its id among the root's descendants; nothing in bind
   * treats it specially.
   */
  @NonNull
  public final RelativeLayout eventD2Layout;

  @NonNull
  public final TextView eventDate1DayTextView;

  @NonNull
  public final TextView eventDate1MonthTextView;

  @NonNull
  public final TextView eventDate1NumberTextView;

  @NonNull
  public final TextView eventDate2DayTextView;

  @NonNull
  public final TextView eventDate2MonthTextView;

  @NonNull
  public final TextView eventDate2NumberTextView;

  @NonNull
  public final TextView eventDescriptionTextView;

  @NonNull
  public final TextView eventTitleTextView;

  /**
   * imageView25 through imageView28 are four separate required lookups; any one of them missing
   * fails the whole bind.
   */
  @NonNull
  public final ImageView imageView25;

  @NonNull
  public final ImageView imageView26;

  @NonNull
  public final ImageView imageView27;

  @NonNull
  public final ImageView imageView28;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Found by a child lookup rather than taken from the root, so it is a descendant of rootView and
   * not the same object.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Twenty-two view parameters follow the root, in the same order as the fields. Many adjacent
   * ones are TextViews, such as the six event date views, so the argument list in bind must keep
   * exactly this order; a swap would compile and silently bind the wrong text.
   */
  private ActivityEventBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton addEventButton, @NonNull LinearLayout alertEventLayout,
      @NonNull TextView alertEventTextView, @NonNull TextView durationTextView,
      @NonNull ImageView eventArrowImageView, @NonNull RelativeLayout eventD2Layout,
      @NonNull TextView eventDate1DayTextView, @NonNull TextView eventDate1MonthTextView,
      @NonNull TextView eventDate1NumberTextView, @NonNull TextView eventDate2DayTextView,
      @NonNull TextView eventDate2MonthTextView, @NonNull TextView eventDate2NumberTextView,
      @NonNull TextView eventDescriptionTextView, @NonNull TextView eventTitleTextView,
      @NonNull ImageView imageView25, @NonNull ImageView imageView26,
      @NonNull ImageView imageView27, @NonNull ImageView imageView28,
      @NonNull LinearLayout linearLayout, @NonNull RelativeLayout mainLayout,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addEventButton = addEventButton;
    this.alertEventLayout = alertEventLayout;
    this.alertEventTextView = alertEventTextView;
    this.durationTextView = durationTextView;
    this.eventArrowImageView = eventArrowImageView;
    this.eventD2Layout = eventD2Layout;
    this.eventDate1DayTextView = eventDate1DayTextView;
    this.eventDate1MonthTextView = eventDate1MonthTextView;
    this.eventDate1NumberTextView = eventDate1NumberTextView;
    this.eventDate2DayTextView = eventDate2DayTextView;
    this.eventDate2MonthTextView = eventDate2MonthTextView;
    this.eventDate2NumberTextView = eventDate2NumberTextView;
    this.eventDescriptionTextView = eventDescriptionTextView;
    this.eventTitleTextView = eventTitleTextView;
    this.imageView25 = imageView25;
    this.imageView26 = imageView26;
    this.imageView27 = imageView27;
    this.imageView28 = imageView28;
    this.linearLayout = linearLayout;
    this.mainLayout = mainLayout;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach; the root then gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so that attaching is controlled only by attachToParent below;
    // a given parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_event, parent, false);
    // attachToParent true requires a non-null parent; with null, addView throws a
    // NullPointerException and bind is never reached.
    if (attachToParent) {
      parent.addView(root);
    }
    // The attach has already happened when bind runs, so if a view is missing, the caller's parent
    // keeps a root for which no binding is returned.
    return bind(root);
  }

  @NonNull
  public static ActivityEventBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    missingId: {
      // findChildViewById returns null when no descendant carries the id. It is generic, so a view
      // found under this id but of a type other than MaterialButton throws a ClassCastException at
      // the assignment rather than taking the null path.
      id = R.id.addEventButton;
      MaterialButton addEventButton = ViewBindings.findChildViewById(rootView, id);
      if (addEventButton == null) {
        break missingId;
      }

      id = R.id.alertEventLayout;
      LinearLayout alertEventLayout = ViewBindings.findChildViewById(rootView, id);
      if (alertEventLayout == null) {
        break missingId;
      }

      id = R.id.alertEventTextView;
      TextView alertEventTextView = ViewBindings.findChildViewById(rootView, id);
      if (alertEventTextView == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.eventArrowImageView;
      ImageView eventArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (eventArrowImageView == null) {
        break missingId;
      }

      // Each check only sets id and breaks, so the order of these blocks decides which view the
      // error names. If eventD2Layout and toolbar are both missing, the sequence stops here and
      // the message names eventD2Layout; toolbar is never looked up.
      id = R.id.eventD2Layout;
      RelativeLayout eventD2Layout = ViewBindings.findChildViewById(rootView, id);
      if (eventD2Layout == null) {
        break missingId;
      }

      id = R.id.eventDate1DayTextView;
      TextView eventDate1DayTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventDate1DayTextView == null) {
        break missingId;
      }

      id = R.id.eventDate1MonthTextView;
      TextView eventDate1MonthTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventDate1MonthTextView == null) {
        break missingId;
      }

      id = R.id.eventDate1NumberTextView;
      TextView eventDate1NumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventDate1NumberTextView == null) {
        break missingId;
      }

      id = R.id.eventDate2DayTextView;
      TextView eventDate2DayTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventDate2DayTextView == null) {
        break missingId;
      }

      id = R.id.eventDate2MonthTextView;
      TextView eventDate2MonthTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventDate2MonthTextView == null) {
        break missingId;
      }

      id = R.id.eventDate2NumberTextView;
      TextView eventDate2NumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventDate2NumberTextView == null) {
        break missingId;
      }

      id = R.id.eventDescriptionTextView;
      TextView eventDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.eventTitleTextView;
      TextView eventTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventTitleTextView == null) {
        break missingId;
      }

      // The numbered image views are checked in ascending order; if imageView26 and imageView28
      // are both absent, imageView26 is reported.
      id = R.id.imageView25;
      ImageView imageView25 = ViewBindings.findChildViewById(rootView, id);
      if (imageView25 == null) {
        break missingId;
      }

      id = R.id.imageView26;
      ImageView imageView26 = ViewBindings.findChildViewById(rootView, id);
      if (imageView26 == null) {
        break missingId;
      }

      id = R.id.imageView27;
      ImageView imageView27 = ViewBindings.findChildViewById(rootView, id);
      if (imageView27 == null) {
        break missingId;
      }

      id = R.id.imageView28;
      ImageView imageView28 = ViewBindings.findChildViewById(rootView, id);
      if (imageView28 == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The final lookup; reaching the return below means all twenty-two views were found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes after every child check, so a missing child is reported
      // before a wrong root type would raise a ClassCastException. Arguments are positional and
      // must match the constructor's parameter order.
      return new ActivityEventBinding((RelativeLayout) rootView, addEventButton, alertEventLayout,
          alertEventTextView, durationTextView, eventArrowImageView, eventD2Layout,
          eventDate1DayTextView, eventDate1MonthTextView, eventDate1NumberTextView,
          eventDate2DayTextView, eventDate2MonthTextView, eventDate2NumberTextView,
          eventDescriptionTextView, eventTitleTextView, imageView25, imageView26, imageView27,
          imageView28, linearLayout, mainLayout, progressBar, toolbar);
    }
    // Converts the numeric id to its package:type/name string, e.g. com.teltetia:id/eventD2Layout,
    // so the exception message names the view instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Because a NullPointerException is thrown instead of null being returned, inflate and bind
    // either give a complete binding or fail on this call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
