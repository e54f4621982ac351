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
 * Binds item_news_sondage_guardian, the guardian side of a poll post. Its views are read by
 * SondageParentHolder through findViewById, so the binding holds only the root.
 */
public final class ItemNewsSondageGuardianBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemNewsSondageGuardianBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsSondageGuardianBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsSondageGuardianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_news_sondage_guardian, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsSondageGuardianBinding bind(@NonNull View rootView) {
    // No child is looked up: a root of another type throws ClassCastException here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemNewsSondageGuardianBinding((LinearLayout) rootView);
  }
}
