/*
 * Wraps the activity_invite layout so callers reach its toolbar, two text views and share button
 * through typed fields instead of repeated lookups. Either inflate, which builds the tree and
 * optionally attaches it, or bind on an existing tree yields an instance. Both end in the private
 * constructor, which casts the root to LinearLayout and looks each child up once.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.teltetia.R;

/**
 * Binds activity_invite.
 */
public final class ActivityInviteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView codeTextView;

  @NonNull
  public final MaterialButton shareButton;

  /**
   * The root must be a LinearLayout or the cast throws ClassCastException; each field is then
   * filled by one findViewById search of the root's tree.
   */
  private ActivityInviteBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    descriptionTextView = rootView.findViewById(R.id.descriptionTextView);
    codeTextView = rootView.findViewById(R.id.codeTextView);
    shareButton = rootView.findViewById(R.id.shareButton);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent makes addView throw NullPointerException, so the
    // one-argument inflate, which passes null, never attaches.
    View root = inflater.inflate(R.layout.activity_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteBinding bind(@NonNull View rootView) {
    return new ActivityInviteBinding(rootView);
  }
}
