/*
 * Gives typed access to the views of the topic_setting_activity layout, so callers never look them
 * up by ID. Both inflate overloads end in bind. bind checks each required child by ID in a fixed
 * order and builds the binding only when all six exist. Otherwise it throws with the resource name
 * of the first one it could not find. getRoot returns the RelativeLayout that the layout was
 * inflated into or bound from.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

/**
 * Binds topic_setting_activity.
 */
public final class TopicSettingActivityBinding implements ViewBinding {
  /**
   * The layout's top view. bind casts the view it is given to RelativeLayout, so the layout must
   * have a RelativeLayout at its top.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout activationLayout;

  @NonNull
  public final LinearLayout blockLayout;

  @NonNull
  public final SwitchCompat messagingSwitch;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  private TopicSettingActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout activationLayout, @NonNull LinearLayout blockLayout,
      @NonNull SwitchCompat messagingSwitch, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activationLayout = activationLayout;
    this.blockLayout = blockLayout;
    this.messagingSwitch = messagingSwitch;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.topic_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicSettingActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Example: if activationLayout and blockLayout are found but messagingSwitch is not, the break
    // at the third check leaves id set to R.id.messagingSwitch. The last two lookups are then
    // never made.
    missingId: {
      id = R.id.activationLayout;
      LinearLayout activationLayout = ViewBindings.findChildViewById(rootView, id);
      if (activationLayout == null) {
        break missingId;
      }

      id = R.id.blockLayout;
      LinearLayout blockLayout = ViewBindings.findChildViewById(rootView, id);
      if (blockLayout == null) {
        break missingId;
      }

      id = R.id.messagingSwitch;
      SwitchCompat messagingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (messagingSwitch == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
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

      // Reached only when all six lookups returned a view. Fields keep the order of the
      // constructor's parameters.
      return new TopicSettingActivityBinding((RelativeLayout) rootView, activationLayout,
          blockLayout, messagingSwitch, subtitleTextView, titleTextView, toolbar);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception names the
    // missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
