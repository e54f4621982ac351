/*
 * Binds the incident_daily_layout resource to nine required child views under a ConstraintLayout
 * root: date and type texts, an observation, an image, two prop/value pairs and view2. inflate
 * creates the tree and routes it through bind, which runs the nine lookups in a fixed order and
 * stops at the first absence with a NullPointerException carrying that view's resource name. The
 * constructor is private and reached only after every lookup succeeds, so each public field of a
 * returned binding is non-null.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class IncidentDailyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView observation;

  @NonNull
  public final ImageView phoneImageView;

  @NonNull
  public final TextView prop1;

  @NonNull
  public final TextView prop2;

  @NonNull
  public final TextView typeTextView;

  @NonNull
  public final TextView value1;

  @NonNull
  public final TextView value2;

  @NonNull
  public final View view2;

  private IncidentDailyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateTextView, @NonNull TextView observation,
      @NonNull ImageView phoneImageView, @NonNull TextView prop1, @NonNull TextView prop2,
      @NonNull TextView typeTextView, @NonNull TextView value1, @NonNull TextView value2,
      @NonNull View view2) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.observation = observation;
    this.phoneImageView = phoneImageView;
    this.prop1 = prop1;
    this.prop2 = prop2;
    this.typeTextView = typeTextView;
    this.value1 = value1;
    this.value2 = value2;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncidentDailyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is left detached and receives no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncidentDailyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.incident_daily_layout, parent, false);
    // Attaching requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncidentDailyLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives the break and can be reported.
    int id;
    missingId: {
      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.observation;
      TextView observation = ViewBindings.findChildViewById(rootView, id);
      if (observation == null) {
        break missingId;
      }

      id = R.id.phoneImageView;
      ImageView phoneImageView = ViewBindings.findChildViewById(rootView, id);
      if (phoneImageView == null) {
        break missingId;
      }

      id = R.id.prop1;
      TextView prop1 = ViewBindings.findChildViewById(rootView, id);
      if (prop1 == null) {
        break missingId;
      }

      // Both props are checked before either value, so if prop2 and value2 are both missing the
      // message names prop2 only.
      id = R.id.prop2;
      TextView prop2 = ViewBindings.findChildViewById(rootView, id);
      if (prop2 == null) {
        break missingId;
      }

      id = R.id.typeTextView;
      TextView typeTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeTextView == null) {
        break missingId;
      }

      id = R.id.value1;
      TextView value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }

      id = R.id.value2;
      TextView value2 = ViewBindings.findChildViewById(rootView, id);
      if (value2 == null) {
        break missingId;
      }

      id = R.id.view2;
      // view2 is typed as plain View, so a view of any class with this id satisfies the lookup;
      // only its absence fails.
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; a different root type throws ClassCastException
      // even after all nine lookups pass.
      return new IncidentDailyLayoutBinding((ConstraintLayout) rootView, dateTextView, observation,
          phoneImageView, prop1, prop2, typeTextView, value1, value2, view2);
    }
    // getResourceName expands the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
