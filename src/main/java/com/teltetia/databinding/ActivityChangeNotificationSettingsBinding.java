/*
 * Gives typed access to four views of activity_change_notification_settings: activeAllSwitch, a
 * ProgressBar, a RecyclerView and the Toolbar. bind looks the four up by ID in alphabetical order
 * of ID and builds the binding only when every one is found. Otherwise it throws a
 * NullPointerException with the resource name of the first one missing. The root is cast to
 * RelativeLayout.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

/**
 * Binds activity_change_notification_settings, the push notification settings list.
 */
public final class ActivityChangeNotificationSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The binding holds the RecyclerView itself; views inside its rows are not fields here.
   */
  @NonNull
  public final SwitchCompat activeAllSwitch;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private and reached only from bind, so all four arguments refer to existing views.
   */
  private ActivityChangeNotificationSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat activeAllSwitch, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activeAllSwitch = activeAllSwitch;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is not attached and gets no container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_change_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeNotificationSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.activeAllSwitch;
      // Checked first, so if the switch and the RecyclerView are both absent, the error names
      // activeAllSwitch.
      SwitchCompat activeAllSwitch = ViewBindings.findChildViewById(rootView, id);
      if (activeAllSwitch == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityChangeNotificationSettingsBinding((RelativeLayout) rootView,
          activeAllSwitch, progressBar, recyclerView, toolbar);
    }
    // getResourceName turns the failed id into package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
