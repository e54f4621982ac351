/*
 * Gives typed access to the views of the news_transmission_holder layout: two text views, two
 * image views, a header RelativeLayout, a body container and one nested header binding. Both
 * inflate overloads route to bind, which finds each view by ID under the root in a fixed order. It
 * throws a NullPointerException naming the first view it cannot find, so only a fully resolved set
 * of views reaches the private constructor.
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

import com.teltetia.R;

public final class NewsTransmissionHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout body;

  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final ImageView imageView114;

  @NonNull
  public final ImageView imageView115;

  @NonNull
  public final NewsHeaderHolderBinding includeHeader;

  @NonNull
  public final RelativeLayout transmissionHeader;

  @NonNull
  public final TextView transmissionTextView;

  private NewsTransmissionHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout body, @NonNull TextView contentTextView,
      @NonNull ImageView imageView114, @NonNull ImageView imageView115,
      @NonNull NewsHeaderHolderBinding includeHeader,
      @NonNull RelativeLayout transmissionHeader, @NonNull TextView transmissionTextView) {
    this.rootView = rootView;
    this.body = body;
    this.contentTextView = contentTextView;
    this.imageView114 = imageView114;
    this.imageView115 = imageView115;
    this.includeHeader = includeHeader;
    this.transmissionHeader = transmissionHeader;
    this.transmissionTextView = transmissionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsTransmissionHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsTransmissionHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here; passing true for attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.news_transmission_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsTransmissionHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Here body is searched for among the root's descendants rather than taken from the root, so
      // it is a separate view from rootView.
      id = R.id.body;
      ConstraintLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.contentTextView;
      TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.imageView114;
      ImageView imageView114 = ViewBindings.findChildViewById(rootView, id);
      if (imageView114 == null) {
        break missingId;
      }

      id = R.id.imageView115;
      ImageView imageView115 = ViewBindings.findChildViewById(rootView, id);
      if (imageView115 == null) {
        break missingId;
      }

      id = R.id.includeHeader;
      // Looked up as a plain View, since only the included layout's binding, built from it just
      // below, is kept.
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      NewsHeaderHolderBinding binding_includeHeader = NewsHeaderHolderBinding.bind(includeHeader);

      id = R.id.transmissionHeader;
      RelativeLayout transmissionHeader = ViewBindings.findChildViewById(rootView, id);
      if (transmissionHeader == null) {
        break missingId;
      }

      id = R.id.transmissionTextView;
      TextView transmissionTextView = ViewBindings.findChildViewById(rootView, id);
      if (transmissionTextView == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups pass, so a root that is not a
      // ConstraintLayout gets through the null checks and then fails here with ClassCastException.
      return new NewsTransmissionHolderBinding((ConstraintLayout) rootView, body, contentTextView,
          imageView114, imageView115, binding_includeHeader, transmissionHeader,
          transmissionTextView);
    }
    // Reached only through a break, so id names the failed lookup. For example, it is
    // R.id.imageView115 when the first four views were found, and getResourceName makes it
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
