/*
 * Gives screen code typed, final references to the views of the appointment_activity layout, so it
 * never has to look them up itself. Both inflate overloads create the view tree and pass it to
 * bind. bind finds each required child in a fixed order and only then calls the private
 * constructor. If any child is missing, bind stops at the first one and throws a
 * NullPointerException naming that id, so removing or renaming one of these ids in the layout
 * fails when the binding is made. The root view must be a ConstraintLayout.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.teltetia.R;
import com.teltetia.util.WrappingGridView;

/**
 * Only bind creates instances. Every field is final, so the references are set once and are not
 * looked up again if the view tree changes later.
 */
public final class AppointmentActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its type is ConstraintLayout because bind casts
   * the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final RelativeLayout center;

  @NonNull
  public final EditText commentEditText;

  @NonNull
  public final RelativeLayout commentLayout;

  @NonNull
  public final TextView commentTextView;

  @NonNull
  public final RelativeLayout dateLayout;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextInputLayout durationTextInputLayout;

  @NonNull
  public final MaterialAutoCompleteTextView durationTextView;

  @NonNull
  public final RelativeLayout editTextLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  /**
   * The layout must declare this id with the WrappingGridView class. A view of another class under
   * this id makes bind throw a ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final WrappingGridView grid;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView lessTextView;

  @NonNull
  public final RelativeLayout nbparticipant;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView plusTextView;

  @NonNull
  public final ProgressBar progressSending;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final TextView textView77;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor only stores its arguments and checks nothing. Non-null values depend on bind
   * having checked every lookup before calling it. The parameter order must match the argument
   * order in bind.
   */
  private AppointmentActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull RelativeLayout center,
      @NonNull EditText commentEditText, @NonNull RelativeLayout commentLayout,
      @NonNull TextView commentTextView, @NonNull RelativeLayout dateLayout,
      @NonNull TextView dateTextView, @NonNull TextInputLayout durationTextInputLayout,
      @NonNull MaterialAutoCompleteTextView durationTextView,
      @NonNull RelativeLayout editTextLayout, @NonNull LinearLayout emptyLayout,
      @NonNull WrappingGridView grid, @NonNull ImageView icon, @NonNull TextView lessTextView,
      @NonNull RelativeLayout nbparticipant, @NonNull TextView number,
      @NonNull TextView plusTextView, @NonNull ProgressBar progressSending,
      @NonNull Button sendButton, @NonNull TextView textView77, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.center = center;
    this.commentEditText = commentEditText;
    this.commentLayout = commentLayout;
    this.commentTextView = commentTextView;
    this.dateLayout = dateLayout;
    this.dateTextView = dateTextView;
    this.durationTextInputLayout = durationTextInputLayout;
    this.durationTextView = durationTextView;
    this.editTextLayout = editTextLayout;
    this.emptyLayout = emptyLayout;
    this.grid = grid;
    this.icon = icon;
    this.lessTextView = lessTextView;
    this.nbparticipant = nbparticipant;
    this.number = number;
    this.plusTextView = plusTextView;
    this.progressSending = progressSending;
    this.sendButton = sendButton;
    this.textView77 = textView77;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to build LayoutParams from the root's layout
    // attributes. The caller supplies them when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the inflater uses parent only to build layout
    // params. The view is added separately below, which means root is always the inflated layout
    // and never the parent.
    View root = inflater.inflate(R.layout.appointment_activity, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView. If a required id is missing, the exception propagates while the
    // view stays attached to the parent.
    return bind(root);
  }

  @NonNull
  public static AppointmentActivityBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    // Each break jumps to the error path after the block. Only a run in which every lookup
    // succeeds reaches the return inside it. The order of the lookups decides which id is reported
    // when several are missing.
    missingId: {
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.center;
      RelativeLayout center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.commentEditText;
      EditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.commentLayout;
      RelativeLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.commentTextView;
      TextView commentTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentTextView == null) {
        break missingId;
      }

      id = R.id.dateLayout;
      RelativeLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.durationTextInputLayout;
      TextInputLayout durationTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationTextInputLayout == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      MaterialAutoCompleteTextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.editTextLayout;
      RelativeLayout editTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (editTextLayout == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.grid;
      WrappingGridView grid = ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.lessTextView;
      TextView lessTextView = ViewBindings.findChildViewById(rootView, id);
      if (lessTextView == null) {
        break missingId;
      }

      id = R.id.nbparticipant;
      RelativeLayout nbparticipant = ViewBindings.findChildViewById(rootView, id);
      if (nbparticipant == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.plusTextView;
      TextView plusTextView = ViewBindings.findChildViewById(rootView, id);
      if (plusTextView == null) {
        break missingId;
      }

      id = R.id.progressSending;
      ProgressBar progressSending = ViewBindings.findChildViewById(rootView, id);
      if (progressSending == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.textView77;
      TextView textView77 = ViewBindings.findChildViewById(rootView, id);
      if (textView77 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All children were found at this point. The cast still throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new AppointmentActivityBinding((ConstraintLayout) rootView, bottomLayout, center,
          commentEditText, commentLayout, commentTextView, dateLayout, dateTextView,
          durationTextInputLayout, durationTextView, editTextLayout, emptyLayout, grid, icon,
          lessTextView, nbparticipant, number, plusTextView, progressSending, sendButton,
          textView77, toolbar);
    }
    // Example: if both bottomLayout and sendButton are missing, the first check breaks while id is
    // R.id.bottomLayout, so only the bottomLayout resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
