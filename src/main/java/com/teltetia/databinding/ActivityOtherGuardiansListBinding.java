/*
 * Holds typed references to the toolbar, progress bar and RecyclerView of
 * activity_other_guardians_list, under a LinearLayout root. Callers get an instance from inflate,
 * which builds the view tree and passes it to bind, or from bind on a view tree they already hold.
 * Both paths end in the private constructor, which does every lookup.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.teltetia.R;

/**
 * Binds activity_other_guardians_list.
 */
public final class ActivityOtherGuardiansListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Each lookup uses findViewById on the root, which searches the root and all its descendants.
   * The cast requires the layout root to be a LinearLayout, or it throws ClassCastException.
   */
  private ActivityOtherGuardiansListBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    progressBar = rootView.findViewById(R.id.progressBar);
    recyclerView = rootView.findViewById(R.id.recyclerView);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtherGuardiansListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtherGuardiansListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_other_guardians_list, parent, false);
    // When attachToParent is true, parent must be non-null. The view is appended to parent's
    // children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtherGuardiansListBinding bind(@NonNull View rootView) {
    return new ActivityOtherGuardiansListBinding(rootView);
  }
}
