/*
 * Holds a setting row's title, subtitle and switch as typed fields. inflate builds the row from
 * its layout without attaching it, optionally adds it to a parent, and passes the root to bind.
 * bind wraps that root through the constructor, where the three lookups happen.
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

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.teltetia.R;

/**
 * Binds item_push_notification_setting.
 */
public final class ItemPushNotificationSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final SwitchMaterial notificationSwitch;

  private ItemPushNotificationSettingBinding(@NonNull View rootView) {
    // The root must be a LinearLayout or this cast throws; findViewById then searches the root
    // itself and its descendants for each ID.
    this.rootView = (LinearLayout) rootView;
    titleTextView = rootView.findViewById(R.id.titleTextView);
    subtitleTextView = rootView.findViewById(R.id.subtitleTextView);
    notificationSwitch = rootView.findViewById(R.id.notificationSwitch);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPushNotificationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPushNotificationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_push_notification_setting, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPushNotificationSettingBinding bind(@NonNull View rootView) {
    return new ItemPushNotificationSettingBinding(rootView);
  }
}
