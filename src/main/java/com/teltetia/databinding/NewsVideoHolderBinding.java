/*
 * Gives typed access to the news_video_holder layout: a media3 PlayerView, a text view and a
 * nested schedule header binding, all under a LinearLayout root. Both inflate overloads lead to
 * bind, which checks each required ID and throws on the first one it cannot find.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class NewsVideoHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind takes it by casting the root, so there is no separate container
   * lookup that could fail.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final NewsScheduleHeaderBinding scheduleLayout;

  @NonNull
  public final PlayerView videoPlayer;

  private NewsVideoHolderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView contentTextView, @NonNull NewsScheduleHeaderBinding scheduleLayout,
      @NonNull PlayerView videoPlayer) {
    this.rootView = rootView;
    this.container = container;
    this.contentTextView = contentTextView;
    this.scheduleLayout = scheduleLayout;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsVideoHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsVideoHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the lines below, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.news_video_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsVideoHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.contentTextView;
      TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.scheduleLayout;
      View scheduleLayout = ViewBindings.findChildViewById(rootView, id);
      if (scheduleLayout == null) {
        break missingId;
      }
      // The nested binding is built before videoPlayer is checked. If the player is missing, this
      // work is discarded and the exception reports videoPlayer.
      NewsScheduleHeaderBinding binding_scheduleLayout = NewsScheduleHeaderBinding.bind(scheduleLayout);

      id = R.id.videoPlayer;
      PlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      return new NewsVideoHolderBinding((LinearLayout) rootView, container, contentTextView,
          binding_scheduleLayout, videoPlayer);
    }
    // id holds whichever of the three searched IDs failed, converted to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
