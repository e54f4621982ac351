/*
 * Gives typed access to the activity_meal tree: a LinearLayout root with a toolbar, a
 * number-of-persons field, a date button, a dinner radio button, phone input views, a sending
 * progress bar and a send button. inflate builds the layout, attaches it only when asked, and
 * hands the root to bind. bind resolves the eight children in a fixed order and either calls the
 * private constructor with all of them or throws NullPointerException naming the first absent one.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.teltetia.R;

/**
 * Binds activity_meal, the meal booking form.
 */
public final class ActivityMealBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputEditText nbPersonsEditText;

  @NonNull
  public final MaterialButton dateButton;

  @NonNull
  public final RadioButton dinnerRadioButton;

  @NonNull
  public final TextInputLayout phoneTextInputLayout;

  @NonNull
  public final TextInputEditText phoneTextInputEditText;

  @NonNull
  public final ProgressBar progressSending;

  @NonNull
  public final MaterialButton sendButton;

  /**
   * Only stores references. Its parameter order must match the call in bind, because the views
   * share a few types and a swapped pair of TextInputEditText or MaterialButton arguments would
   * still compile.
   */
  private ActivityMealBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextInputEditText nbPersonsEditText, @NonNull MaterialButton dateButton, @NonNull RadioButton dinnerRadioButton, @NonNull TextInputLayout phoneTextInputLayout, @NonNull TextInputEditText phoneTextInputEditText, @NonNull ProgressBar progressSending, @NonNull MaterialButton sendButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.nbPersonsEditText = nbPersonsEditText;
    this.dateButton = dateButton;
    this.dinnerRadioButton = dinnerRadioButton;
    this.phoneTextInputLayout = phoneTextInputLayout;
    this.phoneTextInputEditText = phoneTextInputEditText;
    this.progressSending = progressSending;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMealBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here, even when not attaching, lets the inflater build the root's
    // LayoutParams for that parent type. Attaching with a null parent would throw
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_meal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMealBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Each lookup sets id first, so a break leaves it on the view that was not found. For
      // example, if only phoneTextInputEditText is absent, the first five lookups succeed and the
      // message names phoneTextInputEditText.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.nbPersonsEditText;
      TextInputEditText nbPersonsEditText = ViewBindings.findChildViewById(rootView, id);
      if (nbPersonsEditText == null) {
        break missingId;
      }

      id = R.id.dateButton;
      MaterialButton dateButton = ViewBindings.findChildViewById(rootView, id);
      if (dateButton == null) {
        break missingId;
      }

      id = R.id.dinnerRadioButton;
      RadioButton dinnerRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (dinnerRadioButton == null) {
        break missingId;
      }

      id = R.id.phoneTextInputLayout;
      TextInputLayout phoneTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextInputLayout == null) {
        break missingId;
      }

      id = R.id.phoneTextInputEditText;
      TextInputEditText phoneTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextInputEditText == null) {
        break missingId;
      }

      id = R.id.progressSending;
      ProgressBar progressSending = ViewBindings.findChildViewById(rootView, id);
      if (progressSending == null) {
        break missingId;
      }

      id = R.id.sendButton;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; a root that is not a LinearLayout fails at
      // this cast with ClassCastException.
      return new ActivityMealBinding((LinearLayout) rootView, toolbar, nbPersonsEditText, dateButton, dinnerRadioButton, phoneTextInputLayout, phoneTextInputEditText, progressSending, sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
