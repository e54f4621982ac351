/*
 * Gives typed access to the activity_launcher tree: the ConstraintLayout root, two image views and
 * a progress bar. inflate builds the tree, optionally attaches it, and hands the root to bind.
 * bind resolves every child in a fixed order and either returns a binding holding all of them or
 * throws naming the first absent one. Fields are final, so a binding stays tied to the tree it was
 * made from.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

/**
 * Binds activity_launcher. launcherLayout is the root itself. The views sit directly in it,
 * because the activity reads logoImageView's params as ConstraintLayout.LayoutParams.
 */
public final class ActivityLauncherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout launcherLayout;

  @NonNull
  public final ImageView logoBottomImageView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only stores references; bind passes the same object as both rootView and launcherLayout, so
   * getRoot() and launcherLayout are identical.
   */
  private ActivityLauncherBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout launcherLayout, @NonNull ImageView logoBottomImageView,
      @NonNull ImageView logoImageView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.launcherLayout = launcherLayout;
    this.logoBottomImageView = logoBottomImageView;
    this.logoImageView = logoImageView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into LayoutParams until
    // something later adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLauncherBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // launcherLayout is the root itself, cast directly: findChildViewById never matches rootView.
      ConstraintLayout launcherLayout = (ConstraintLayout) rootView;

      // The root cast above comes before any lookup, so a root that is not a ConstraintLayout
      // fails with ClassCastException even if all three children exist.
      id = R.id.logoBottomImageView;
      ImageView logoBottomImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoBottomImageView == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityLauncherBinding((ConstraintLayout) rootView, launcherLayout,
          logoBottomImageView, logoImageView, progressBar);
    }
    // Reached only through a break, so id holds the last ID assigned. For example, it is
    // R.id.logoImageView when logoBottomImageView was found but logoImageView was not.
    // getResourceName turns it into package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
