/*
 * Gives typed access to the pop_up_validate layout: a FrameLayout root holding a RelativeLayout
 * and a title text view. Both inflate overloads end in bind, which requires both views and throws
 * naming the first one missing.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class PopUpValidateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout relativeLayoutValidate;

  @NonNull
  public final TextView textViewTitleExtraDay;

  private PopUpValidateBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout relativeLayoutValidate, @NonNull TextView textViewTitleExtraDay) {
    this.rootView = rootView;
    this.relativeLayoutValidate = relativeLayoutValidate;
    this.textViewTitleExtraDay = textViewTitleExtraDay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpValidateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpValidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below instead of by the inflater, so a null parent is acceptable
    // only when attachToParent is false.
    View root = inflater.inflate(R.layout.pop_up_validate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpValidateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The RelativeLayout is searched first, so when both views are absent the error names
      // relative_layout_validate.
      id = R.id.relative_layout_validate;
      RelativeLayout relativeLayoutValidate = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutValidate == null) {
        break missingId;
      }

      id = R.id.textView_title_extra_day;
      TextView textViewTitleExtraDay = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleExtraDay == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both lookups succeed; a root of another type
      // throws ClassCastException here.
      return new PopUpValidateBinding((FrameLayout) rootView, relativeLayoutValidate,
          textViewTitleExtraDay);
    }
    // id still holds the ID of the lookup that broke out, and getResourceName turns it into a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
