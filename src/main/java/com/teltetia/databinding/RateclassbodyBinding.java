/*
 * Binds the rateclassbody layout to its LinearLayout root, an inner LinearLayout and a
 * RecyclerView, all looked up by id. inflate passes the new root to bind, which returns a binding
 * only when both children are present and otherwise throws, naming the first missing one.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

/**
 * Binds rateclassbody, the list of posts waiting for validation in the sliding panel.
 */
public final class RateclassbodyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout validateBodyLayout;

  @NonNull
  public final RecyclerView validationRecyclerView;

  /**
   * Called only by bind, once both lookups have returned views.
   */
  private RateclassbodyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout validateBodyLayout, @NonNull RecyclerView validationRecyclerView) {
    this.rootView = rootView;
    this.validateBodyLayout = validateBodyLayout;
    this.validationRecyclerView = validationRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateclassbodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateclassbodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.rateclassbody, parent, false);
    // The root already carries params generated from parent, so addView sizes it by its layout_*
    // attributes.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateclassbodyBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // validateBodyLayout is checked before validationRecyclerView, so if both are absent the
    // message names validateBodyLayout.
    missingId: {
      id = R.id.validateBodyLayout;
      LinearLayout validateBodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (validateBodyLayout == null) {
        break missingId;
      }

      id = R.id.validationRecyclerView;
      // A view with this id that is not a RecyclerView throws ClassCastException at this
      // assignment.
      RecyclerView validationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (validationRecyclerView == null) {
        break missingId;
      }

      // rootView is cast last, so a root of another type fails here only after both children were
      // found.
      return new RateclassbodyBinding((LinearLayout) rootView, validateBodyLayout,
          validationRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
