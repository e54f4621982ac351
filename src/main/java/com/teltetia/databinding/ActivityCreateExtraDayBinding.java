/*
 * Binds the manager extra day form layout to typed fields. inflate builds the tree from
 * activity_create_extra_day and hands the root to bind. bind finds twelve required views by ID in
 * alphabetical order of their IDs: arrival and departure buttons, the date button, the child row,
 * the comment field, the cancellation warning, the progress bar, the toolbar and the validate
 * button. A missing view stops the search and raises a NullPointerException naming it. Otherwise,
 * the private constructor stores the found views, and getRoot returns the RelativeLayout root.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.google.android.material.textfield.TextInputEditText;
import com.teltetia.R;

/**
 * Binds activity_create_extra_day, the manager extra day form.
 */
public final class ActivityCreateExtraDayBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to RelativeLayout. A different root type makes bind throw
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton arrivalButton;

  @NonNull
  public final TextView cancellationWarningTextView;

  @NonNull
  public final ImageView childArrowImageView;

  @NonNull
  public final ImageView childAvatarImageView;

  @NonNull
  public final LinearLayout childLayout;

  @NonNull
  public final TextView childNameTextView;

  @NonNull
  public final TextInputEditText commentEditText;

  @NonNull
  public final MaterialButton dateButton;

  @NonNull
  public final MaterialButton departureButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialButton validateButton;

  /**
   * Private and called only from bind's success path, so each argument has already been checked
   * for null. The constructor only assigns the arguments.
   */
  private ActivityCreateExtraDayBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton arrivalButton, @NonNull TextView cancellationWarningTextView,
      @NonNull ImageView childArrowImageView, @NonNull ImageView childAvatarImageView,
      @NonNull LinearLayout childLayout, @NonNull TextView childNameTextView,
      @NonNull TextInputEditText commentEditText, @NonNull MaterialButton dateButton,
      @NonNull MaterialButton departureButton, @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar, @NonNull MaterialButton validateButton) {
    this.rootView = rootView;
    this.arrivalButton = arrivalButton;
    this.cancellationWarningTextView = cancellationWarningTextView;
    this.childArrowImageView = childArrowImageView;
    this.childAvatarImageView = childAvatarImageView;
    this.childLayout = childLayout;
    this.childNameTextView = childNameTextView;
    this.commentEditText = commentEditText;
    this.dateButton = dateButton;
    this.departureButton = departureButton;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.validateButton = validateButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateExtraDayBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent: the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateExtraDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_create_extra_day, parent, false);
    // The root is added only after inflation, so bind always receives the inflated root itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateExtraDayBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each lookup writes its ID into id first, so a break leaves id naming the view that is
    // absent. The fixed order means that with several views missing, only the earliest in this
    // order is reported.
    missingId: {
      id = R.id.arrivalButton;
      MaterialButton arrivalButton = ViewBindings.findChildViewById(rootView, id);
      if (arrivalButton == null) {
        break missingId;
      }

      id = R.id.cancellationWarningTextView;
      TextView cancellationWarningTextView = ViewBindings.findChildViewById(rootView, id);
      if (cancellationWarningTextView == null) {
        break missingId;
      }

      id = R.id.childArrowImageView;
      ImageView childArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (childArrowImageView == null) {
        break missingId;
      }

      id = R.id.childAvatarImageView;
      ImageView childAvatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (childAvatarImageView == null) {
        break missingId;
      }

      id = R.id.childLayout;
      LinearLayout childLayout = ViewBindings.findChildViewById(rootView, id);
      if (childLayout == null) {
        break missingId;
      }

      id = R.id.childNameTextView;
      TextView childNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (childNameTextView == null) {
        break missingId;
      }

      id = R.id.commentEditText;
      TextInputEditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      // dateButton, departureButton and arrivalButton share the MaterialButton type. A wrong ID
      // here would compile and silently bind another button.
      id = R.id.dateButton;
      MaterialButton dateButton = ViewBindings.findChildViewById(rootView, id);
      if (dateButton == null) {
        break missingId;
      }

      id = R.id.departureButton;
      MaterialButton departureButton = ViewBindings.findChildViewById(rootView, id);
      if (departureButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // validateButton is the twelfth and last check, so falling past it means every view was
      // found.
      id = R.id.validateButton;
      MaterialButton validateButton = ViewBindings.findChildViewById(rootView, id);
      if (validateButton == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. The cast to
      // RelativeLayout runs only here, after all lookups have succeeded.
      return new ActivityCreateExtraDayBinding((RelativeLayout) rootView, arrivalButton,
          cancellationWarningTextView, childArrowImageView, childAvatarImageView, childLayout,
          childNameTextView, commentEditText, dateButton, departureButton, progressBar, toolbar,
          validateButton);
    }
    // For example, if everything up to childNameTextView is present but commentEditText is absent,
    // id is R.id.commentEditText, and its full package:id/commentEditText name is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
