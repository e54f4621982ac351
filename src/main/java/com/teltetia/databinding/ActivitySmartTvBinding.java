/*
 * Gives typed access to the views of the activity_smart_tv layout. Either inflate overload builds
 * the view tree and hands its root to bind, which always wraps it in a new binding. The
 * constructor then casts the root to LinearLayout and resolves the five child fields by
 * findViewById, so getRoot and every field are set once bind returns.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.teltetia.R;

/**
 * Binds activity_smart_tv.
 */
public final class ActivitySmartTvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final EditText tokenEditText;

  @NonNull
  public final MaterialButton scanQrCodeButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Lookups happen here rather than in bind. A root that is not a LinearLayout makes the first
   * cast throw ClassCastException before any field is assigned.
   */
  private ActivitySmartTvBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    subtitleTextView = rootView.findViewById(R.id.subtitleTextView);
    tokenEditText = rootView.findViewById(R.id.tokenEditText);
    scanQrCodeButton = rootView.findViewById(R.id.scanQrCodeButton);
    progressBar = rootView.findViewById(R.id.progressBar);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmartTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_smart_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartTvBinding bind(@NonNull View rootView) {
    return new ActivitySmartTvBinding(rootView);
  }
}
