/*
 * Binds the sondage_answer_activity layout, holding a RecyclerView and a TextView beneath a
 * RelativeLayout root. inflate passes the new root to bind, which returns a binding only when both
 * ids resolve and otherwise throws, naming the first missing one.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

/**
 * Binds sondage_answer_activity. toolbar is looked up by the activity itself.
 */
public final class SondageAnswerActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView2;

  @NonNull
  public final TextView titlep;

  private SondageAnswerActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView2, @NonNull TextView titlep) {
    this.rootView = rootView;
    this.recyclerView2 = recyclerView2;
    this.titlep = titlep;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SondageAnswerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is not attached anywhere; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SondageAnswerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.sondage_answer_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SondageAnswerActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // recyclerView2 is looked up first, so it is the one named when both children are absent.
    missingId: {
      id = R.id.recyclerView2;
      RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView2 == null) {
        break missingId;
      }

      id = R.id.titlep;
      TextView titlep = ViewBindings.findChildViewById(rootView, id);
      if (titlep == null) {
        break missingId;
      }

      // The root cast runs after both lookups, so a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new SondageAnswerActivityBinding((RelativeLayout) rootView, recyclerView2, titlep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
