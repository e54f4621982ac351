/*
 * Holds typed references to the views of activity_prestation, under a LinearLayout root. inflate
 * builds the view tree and hands it to bind. bind looks up each view by ID and stops at the first
 * one absent, throwing an exception that names it, so a returned binding always has every field
 * set. All fields are final and assigned once, in the private constructor, so an instance never
 * changes which views it points to.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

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
 * Binds activity_prestation, the welfare service booking form.
 */
public final class ActivityPrestationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView empty;

  @NonNull
  public final Spinner prestationSpinner;

  @NonNull
  public final MaterialButton dateButton;

  @NonNull
  public final MaterialButton timeButton;

  @NonNull
  public final TextInputEditText commentEditText;

  @NonNull
  public final TextInputLayout phoneTextInputLayout;

  @NonNull
  public final TextInputEditText phoneTextInputEditText;

  @NonNull
  public final ProgressBar progressSending;

  @NonNull
  public final MaterialButton sendButton;

  /**
   * Only stores views that bind has already found and checked; no lookups happen here.
   */
  private ActivityPrestationBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView empty, @NonNull Spinner prestationSpinner, @NonNull MaterialButton dateButton, @NonNull MaterialButton timeButton, @NonNull TextInputEditText commentEditText, @NonNull TextInputLayout phoneTextInputLayout, @NonNull TextInputEditText phoneTextInputEditText, @NonNull ProgressBar progressSending, @NonNull MaterialButton sendButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.empty = empty;
    this.prestationSpinner = prestationSpinner;
    this.dateButton = dateButton;
    this.timeButton = timeButton;
    this.commentEditText = commentEditText;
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
  public static ActivityPrestationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not turned into layout params, and the
    // view is not attached. The caller decides where getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrestationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build layout params for that parent
    // from the root's layout_ attributes without adding the view. addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.activity_prestation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in a fixed order, toolbar first and send button last. Each lookup goes
   * through ViewBindings.findChildViewById, which searches the root's children and their subtrees
   * but not the root itself, and returns null when the root is not a ViewGroup.
   */
  @NonNull
  public static ActivityPrestationBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Reaching the return at the end of this block means all ten lookups succeeded. Any break
    // skips that return and goes to the error code after the block.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.prestationSpinner;
      Spinner prestationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (prestationSpinner == null) {
        break missingId;
      }

      id = R.id.dateButton;
      MaterialButton dateButton = ViewBindings.findChildViewById(rootView, id);
      if (dateButton == null) {
        break missingId;
      }

      id = R.id.timeButton;
      MaterialButton timeButton = ViewBindings.findChildViewById(rootView, id);
      if (timeButton == null) {
        break missingId;
      }

      id = R.id.commentEditText;
      TextInputEditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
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

      // The root cast comes after every lookup, so a missing child is reported first. A root that
      // is not a LinearLayout then fails here with ClassCastException.
      return new ActivityPrestationBinding((LinearLayout) rootView, toolbar, empty, prestationSpinner, dateButton, timeButton, commentEditText, phoneTextInputLayout, phoneTextInputEditText, progressSending, sendButton);
    }
    // Example: the toolbar and empty are found but the spinner is not. id is then
    // R.id.prestationSpinner, and the message ends with its resource name in
    // package:id/prestationSpinner form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
