/*
 * Binds the activity_contractual_planning layout to typed fields. inflate builds the view tree
 * from that layout and passes its root to bind. bind looks up the toolbar, the two week-step
 * buttons, the week label, the list and the progress bar by ID. The private constructor only
 * stores the views that bind found. Because instances come only from bind, every public field is
 * non-null once a binding exists, and getRoot returns the LinearLayout root.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

/**
 * Binding for activity_contractual_planning: the contract days of one week.
 */
public final class ActivityContractualPlanningBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it is given to LinearLayout, so a layout
   * whose root is another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button previousWeekButton;

  @NonNull
  public final TextView weekTextView;

  @NonNull
  public final Button nextWeekButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityContractualPlanningBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull Button previousWeekButton, @NonNull TextView weekTextView, @NonNull Button nextWeekButton, @NonNull RecyclerView recyclerView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.previousWeekButton = previousWeekButton;
    this.weekTextView = weekTextView;
    this.nextWeekButton = nextWeekButton;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContractualPlanningBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not added
    // to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContractualPlanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent
    // without adding the root to it, and the returned view is the layout's own root, which bind
    // expects. With attachToParent true and parent null, the addView call below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_contractual_planning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContractualPlanningBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup fails and breaks out of the labelled block,
    // id still names the view that was not found.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.previousWeekButton;
      Button previousWeekButton = ViewBindings.findChildViewById(rootView, id);
      if (previousWeekButton == null) {
        break missingId;
      }

      id = R.id.weekTextView;
      TextView weekTextView = ViewBindings.findChildViewById(rootView, id);
      if (weekTextView == null) {
        break missingId;
      }

      id = R.id.nextWeekButton;
      Button nextWeekButton = ViewBindings.findChildViewById(rootView, id);
      if (nextWeekButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view, which is why the constructor can rely
      // on non-null arguments.
      return new ActivityContractualPlanningBinding((LinearLayout) rootView, toolbar, previousWeekButton, weekTextView, nextWeekButton, recyclerView, progressBar);
    }
    // For example, if the toolbar is found but previousWeekButton is not, id here equals
    // R.id.previousWeekButton, and the message carries its full resource name, of the form
    // package:id/previousWeekButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
