/*
 * Gives typed access to the views of the news_sondage_holder layout, three of which are wrapped in
 * nested bindings for included sub-layouts. The two inflate overloads both end in bind, and bind
 * can also be called on an already inflated root. It resolves every required view by ID and throws
 * instead of returning if any is absent, so each field of a returned instance is set.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class NewsSondageHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind casts the root itself instead of searching
   * for a child with this ID.
   */
  @NonNull
  public final ConstraintLayout body;

  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final NewsHeaderHolderBinding include;

  @NonNull
  public final ItemNewsSondageGuardianBinding include3;

  @NonNull
  public final NewsScheduleHeaderBinding scheduleLayout;

  private NewsSondageHolderBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout body,
      @NonNull TextView contentTextView, @NonNull NewsHeaderHolderBinding include,
      @NonNull ItemNewsSondageGuardianBinding include3, @NonNull NewsScheduleHeaderBinding scheduleLayout) {
    this.rootView = rootView;
    this.body = body;
    this.contentTextView = contentTextView;
    this.include = include;
    this.include3 = include3;
    this.scheduleLayout = scheduleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsSondageHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsSondageHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here, so the inflater uses parent only for layout params. Attaching
    // happens below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.news_sondage_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsSondageHolderBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its ID in id before the null test, so breaking out of this block leaves
    // id holding the first missing view in lookup order.
    missingId: {
      ConstraintLayout body = (ConstraintLayout) rootView;

      id = R.id.contentTextView;
      TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      NewsHeaderHolderBinding binding_include = NewsHeaderHolderBinding.bind(include);

      id = R.id.include3;
      View include3 = ViewBindings.findChildViewById(rootView, id);
      if (include3 == null) {
        break missingId;
      }
      ItemNewsSondageGuardianBinding binding_include3 = ItemNewsSondageGuardianBinding.bind(include3);

      id = R.id.scheduleLayout;
      View scheduleLayout = ViewBindings.findChildViewById(rootView, id);
      if (scheduleLayout == null) {
        break missingId;
      }
      NewsScheduleHeaderBinding binding_scheduleLayout = NewsScheduleHeaderBinding.bind(scheduleLayout);

      return new NewsSondageHolderBinding((ConstraintLayout) rootView, body, contentTextView,
          binding_include, binding_include3, binding_scheduleLayout);
    }
    // Example: if include is missing, id still equals R.id.include, and getResourceName yields a
    // full package:id/include name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
