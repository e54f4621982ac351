/*
 * Ties the conviviality request form layout to typed fields. inflate builds the view tree from
 * activity_conviviality and hands the root to bind. bind finds the ten required views under that
 * root by ID, in alphabetical order of their IDs, and the private constructor stores them. Lookups
 * stop at the first absent view and report its resource name through a NullPointerException, so a
 * binding never holds a null field. getRoot returns the RelativeLayout root.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.teltetia.R;

/**
 * Binds activity_conviviality, the conviviality request form.
 */
public final class ActivityConvivialityBinding implements ViewBinding {
  /**
   * Layout root. It is set from the view given to bind, cast to RelativeLayout, so the layout file
   * must keep a RelativeLayout at its top.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText commentEditText;

  @NonNull
  public final LinearLayout dateLayout;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextInputLayout durationTextInputLayout;

  @NonNull
  public final MaterialAutoCompleteTextView durationTextView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final GridView grid;

  @NonNull
  public final ProgressBar progressSending;

  @NonNull
  public final MaterialButton sendButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private: the only callers are bind's success path, which has already checked each argument for
   * null.
   */
  private ActivityConvivialityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText commentEditText, @NonNull LinearLayout dateLayout,
      @NonNull TextView dateTextView, @NonNull TextInputLayout durationTextInputLayout,
      @NonNull MaterialAutoCompleteTextView durationTextView, @NonNull TextView empty,
      @NonNull GridView grid, @NonNull ProgressBar progressSending,
      @NonNull MaterialButton sendButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.commentEditText = commentEditText;
    this.dateLayout = dateLayout;
    this.dateTextView = dateTextView;
    this.durationTextInputLayout = durationTextInputLayout;
    this.durationTextView = durationTextView;
    this.empty = empty;
    this.grid = grid;
    this.progressSending = progressSending;
    this.sendButton = sendButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConvivialityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConvivialityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_conviviality, parent, false);
    // Adding happens only after inflation, and bind works from root either way, so the returned
    // fields are the same whether or not the root was attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConvivialityBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // The lookups run in a fixed order, so when several views are missing, only the one earliest
    // in this sequence is reported.
    missingId: {
      id = R.id.commentEditText;
      TextInputEditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.dateLayout;
      LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.grid;
      GridView grid = ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root. Any other root type throws ClassCastException
      // here, even though every lookup has passed.
      return new ActivityConvivialityBinding((RelativeLayout) rootView, commentEditText, dateLayout,
          dateTextView, durationTextInputLayout, durationTextView, empty, grid, progressSending,
          sendButton, toolbar);
    }
    // For example, with commentEditText through grid present but progressSending absent, the block
    // exits with id equal to R.id.progressSending, and the exception text ends with that entry
    // name after the package:id/ prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
