/*
 * Binds the ppw_edit_demand layout to a FrameLayout root and four required children: a
 * RelativeLayout, an ImageView and two TextViews. Both inflate overloads go through bind. bind
 * also works on an already inflated tree and is the only path to the private constructor.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class PpwEditDemandBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout addtocalendar;

  @NonNull
  public final ImageView calendarImage;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvModify;

  private PpwEditDemandBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout addtocalendar, @NonNull ImageView calendarImage,
      @NonNull TextView tvDelete, @NonNull TextView tvModify) {
    this.rootView = rootView;
    this.addtocalendar = addtocalendar;
    this.calendarImage = calendarImage;
    this.tvDelete = tvDelete;
    this.tvModify = tvModify;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PpwEditDemandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PpwEditDemandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so inflation never attaches, but parent still shapes the
    // root's layout params. The addView below attaches only on request and then requires parent to
    // be non-null.
    View root = inflater.inflate(R.layout.ppw_edit_demand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PpwEditDemandBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as addtocalendar, calendarImage, tv_delete, tv_modify. A null at any step breaks
    // to the throw with id still naming that step's view, and the later lookups are skipped. The
    // IDs tv_delete and tv_modify feed the fields tvDelete and tvModify, so an error message uses
    // the underscore form.
    missingId: {
      id = R.id.addtocalendar;
      RelativeLayout addtocalendar = ViewBindings.findChildViewById(rootView, id);
      if (addtocalendar == null) {
        break missingId;
      }

      id = R.id.calendarImage;
      ImageView calendarImage = ViewBindings.findChildViewById(rootView, id);
      if (calendarImage == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_modify;
      TextView tvModify = ViewBindings.findChildViewById(rootView, id);
      if (tvModify == null) {
        break missingId;
      }

      // All four were found; the cast requires a FrameLayout root.
      return new PpwEditDemandBinding((FrameLayout) rootView, addtocalendar, calendarImage,
          tvDelete, tvModify);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
