/*
 * Gives typed access to the Toolbar and the servicesLayout LinearLayout of activity_conciergerie.
 * bind finds the toolbar first and then servicesLayout, and throws a NullPointerException naming
 * the first one absent. The root is cast to LinearLayout.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

/**
 * Binding for activity_conciergerie: the concierge services offered.
 */
public final class ActivityConciergerieBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout servicesLayout;

  /**
   * Private; bind calls it only once both views have been found.
   */
  private ActivityConciergerieBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull LinearLayout servicesLayout) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.servicesLayout = servicesLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConciergerieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConciergerieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach=false returns the inflated root itself, and a true attachToParent then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_conciergerie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConciergerieBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id left on that lookup's ID.
    missingId: {
      // Toolbar is checked before servicesLayout, so with both absent the message names toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.servicesLayout;
      LinearLayout servicesLayout = ViewBindings.findChildViewById(rootView, id);
      if (servicesLayout == null) {
        break missingId;
      }

      return new ActivityConciergerieBinding((LinearLayout) rootView, toolbar, servicesLayout);
    }
    // Runs only after a break; the resource name of id is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
