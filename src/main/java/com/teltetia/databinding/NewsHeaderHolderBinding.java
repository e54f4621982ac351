package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teltetia.R;

/**
 * Binds news_header_holder, the author header of a post. DefaultHolder reads its views through
 * findViewById, so the binding holds only the root.
 */
public final class NewsHeaderHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NewsHeaderHolderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsHeaderHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsHeaderHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.news_header_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsHeaderHolderBinding bind(@NonNull View rootView) {
    // No child is looked up: a root of another type throws ClassCastException here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new NewsHeaderHolderBinding((LinearLayout) rootView);
  }
}
