/*
 * Binds the activity_extra_day_details layout to typed fields, so callers reach its views without
 * their own findViewById calls. Either inflate overload turns the layout resource into a view tree
 * and hands its root to bind. bind looks up fourteen child views by ID and passes them, with the
 * root, to the private constructor. bind can also be called on its own for a tree inflated
 * elsewhere. A binding that gets built holds every view, and a tree missing any of them makes bind
 * throw instead of returning.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class ActivityExtraDayDetailsBinding implements ViewBinding {
  /**
   * Outermost view of the layout. bind casts the given root to NestedScrollView only after all
   * lookups succeed, so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button addToCalendarButton;

  @NonNull
  public final TextView commentTextview;

  @NonNull
  public final TextView createdDateTextview;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final View greenBackgroundView;

  @NonNull
  public final TextView hoursTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView reasonTextView;

  @NonNull
  public final ImageView statusImageView;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only way to create an instance, and bind calls it only with views it
   * has already checked for null.
   */
  private ActivityExtraDayDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull Button addToCalendarButton, @NonNull TextView commentTextview,
      @NonNull TextView createdDateTextview, @NonNull TextView dateTextView,
      @NonNull View greenBackgroundView, @NonNull TextView hoursTextView,
      @NonNull ImageView imageView, @NonNull LinearLayout linearLayout,
      @NonNull TextView reasonTextView, @NonNull ImageView statusImageView,
      @NonNull LinearLayout statusLayout, @NonNull TextView statusTextView,
      @NonNull TextView titleTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addToCalendarButton = addToCalendarButton;
    this.commentTextview = commentTextview;
    this.createdDateTextview = createdDateTextview;
    this.dateTextView = dateTextView;
    this.greenBackgroundView = greenBackgroundView;
    this.hoursTextView = hoursTextView;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.reasonTextView = reasonTextView;
    this.statusImageView = statusImageView;
    this.statusLayout = statusLayout;
    this.statusTextView = statusTextView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to NestedScrollView, so callers get the
   * concrete root without casting.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityExtraDayDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExtraDayDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout parameters from it. Passing false
    // makes inflate return the layout root itself rather than the parent, and bind needs that
    // root.
    View root = inflater.inflate(R.layout.activity_extra_day_details, parent, false);
    // Attaching is done by hand after inflation. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the required views in a fixed order inside the missingId block. The first lookup that
   * yields null breaks out of the block, skipping the remaining lookups and the constructor call.
   */
  @NonNull
  public static ActivityExtraDayDetailsBinding bind(@NonNull View rootView) {
    // Reassigned just before each lookup, so after a break it still names the view that was not
    // found. For example, if addToCalendarButton is found but commentTextview is not, id holds
    // R.id.commentTextview when control leaves the block. The message then names that view, and
    // none of the twelve later lookups run.
    int id;
    missingId: {
      id = R.id.addToCalendarButton;
      Button addToCalendarButton = ViewBindings.findChildViewById(rootView, id);
      if (addToCalendarButton == null) {
        break missingId;
      }

      id = R.id.commentTextview;
      TextView commentTextview = ViewBindings.findChildViewById(rootView, id);
      if (commentTextview == null) {
        break missingId;
      }

      id = R.id.createdDateTextview;
      TextView createdDateTextview = ViewBindings.findChildViewById(rootView, id);
      if (createdDateTextview == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.greenBackgroundView;
      View greenBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (greenBackgroundView == null) {
        break missingId;
      }

      id = R.id.hoursTextView;
      TextView hoursTextView = ViewBindings.findChildViewById(rootView, id);
      if (hoursTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.reasonTextView;
      TextView reasonTextView = ViewBindings.findChildViewById(rootView, id);
      if (reasonTextView == null) {
        break missingId;
      }

      id = R.id.statusImageView;
      ImageView statusImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusImageView == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view.
      return new ActivityExtraDayDetailsBinding((NestedScrollView) rootView, addToCalendarButton,
          commentTextview, createdDateTextview, dateTextView, greenBackgroundView, hoursTextView,
          imageView, linearLayout, reasonTextView, statusImageView, statusLayout, statusTextView,
          titleTextView, toolbar);
    }
    // getResourceName turns the integer ID into its package, type and entry name, so the message
    // is readable rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning a partial binding keeps every public field of any
    // binding non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
