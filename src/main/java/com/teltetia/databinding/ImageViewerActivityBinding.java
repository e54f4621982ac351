/*
 * Binds the image_viewer_activity layout: a ConstraintLayout root holding a ZoomageView for the
 * image and five other required views (close, container, download, downloadic, share). bind looks
 * the six children up in alphabetical field order and throws a NullPointerException naming the
 * first one missing, so a returned binding has every reference set. inflate builds the tree from
 * the layout resource and passes it to bind.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jsibbold.zoomage.ZoomageView;
import com.teltetia.R;

public final class ImageViewerActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView download;

  @NonNull
  public final ImageView downloadic;

  @NonNull
  public final ZoomageView imageViewerView;

  @NonNull
  public final ImageView share;

  private ImageViewerActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull RelativeLayout container, @NonNull TextView download,
      @NonNull ImageView downloadic, @NonNull ZoomageView imageViewerView,
      @NonNull ImageView share) {
    this.rootView = rootView;
    this.close = close;
    this.container = container;
    this.download = download;
    this.downloadic = downloadic;
    this.imageViewerView = imageViewerView;
    this.share = share;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageViewerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_viewer_activity, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewerActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // Here container is a descendant found by lookup rather than the root, so the layout must
      // give this id to a RelativeLayout somewhere below the ConstraintLayout.
      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.download;
      TextView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.downloadic;
      ImageView downloadic = ViewBindings.findChildViewById(rootView, id);
      if (downloadic == null) {
        break missingId;
      }

      id = R.id.imageViewerView;
      // The generic return is cast to the declared type at this assignment, so a view with this id
      // but of another class throws ClassCastException instead of taking the missing-id path.
      ZoomageView imageViewerView = ViewBindings.findChildViewById(rootView, id);
      if (imageViewerView == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // Only a ConstraintLayout root passes this cast.
      return new ImageViewerActivityBinding((ConstraintLayout) rootView, close, container,
          download, downloadic, imageViewerView, share);
    }
    // Reached only through a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
