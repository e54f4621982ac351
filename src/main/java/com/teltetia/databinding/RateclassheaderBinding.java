/*
 * Binds the rateclassheader layout, exposing an AnimatedIconView and a RelativeLayout found under
 * its LinearLayout root. Both inflate overloads end in bind. bind yields a binding only when each
 * id resolves; otherwise it throws a NullPointerException carrying the first missing id's resource
 * name.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;
import tarek360.animated.icons.AnimatedIconView;

/**
 * Binds rateclassheader, the header of the sliding panel of posts waiting for validation.
 */
public final class RateclassheaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed to the library's AnimatedIconView; the layout element with this id must be that class or
   * a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final AnimatedIconView animatedIconView;

  @NonNull
  public final RelativeLayout validationHeaderLayout;

  /**
   * Only bind reaches this, so both fields are non-null from the start.
   */
  private RateclassheaderBinding(@NonNull LinearLayout rootView,
      @NonNull AnimatedIconView animatedIconView, @NonNull RelativeLayout validationHeaderLayout) {
    this.rootView = rootView;
    this.animatedIconView = animatedIconView;
    this.validationHeaderLayout = validationHeaderLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateclassheaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateclassheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.rateclassheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateclassheaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Two lookups in order, animatedIconView first, so it is the one reported when both are
    // absent.
    missingId: {
      id = R.id.animatedIconView;
      AnimatedIconView animatedIconView = ViewBindings.findChildViewById(rootView, id);
      if (animatedIconView == null) {
        break missingId;
      }

      id = R.id.validationHeaderLayout;
      RelativeLayout validationHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (validationHeaderLayout == null) {
        break missingId;
      }

      return new RateclassheaderBinding((LinearLayout) rootView, animatedIconView,
          validationHeaderLayout);
    }
    // id holds the value set just before the failing check, for example
    // R.id.validationHeaderLayout when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
