/*
 * Binds the photo editing screen layout to typed fields. inflate builds the view tree from
 * activity_image_edition and hands the root to bind. bind looks up the toolbar and then the
 * PhotoEditorView by ID. If either is absent, bind throws a NullPointerException with its resource
 * name. Otherwise, the private constructor stores both views with the LinearLayout root returned
 * by getRoot.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.teltetia.R;
import ja.burhanrashid52.photoeditor.PhotoEditorView;

/**
 * Binds activity_image_edition, the photo editor screen.
 */
public final class ActivityImageEditionBinding implements ViewBinding {
  /**
   * Set from the view passed to bind and cast to LinearLayout, so a layout with another root type
   * fails in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final PhotoEditorView photoEditorView;

  private ActivityImageEditionBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull PhotoEditorView photoEditorView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.photoEditorView = photoEditorView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageEditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageEditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, root is the layout's own root, and parent, when non-null, only supplies its
    // layout params. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_image_edition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageEditionBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Toolbar is checked first, so if both views are missing, the toolbar's ID is the one
    // reported.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.photoEditorView;
      PhotoEditorView photoEditorView = ViewBindings.findChildViewById(rootView, id);
      if (photoEditorView == null) {
        break missingId;
      }

      // Both lookups succeeded, so the constructor receives non-null views. The cast is the last
      // point where this method can fail.
      return new ActivityImageEditionBinding((LinearLayout) rootView, toolbar, photoEditorView);
    }
    // For example, with the toolbar present but photoEditorView absent, id is
    // R.id.photoEditorView, and the message ends with its package:id/photoEditorView name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
