/*
 * Binds the manager absence form layout to typed fields. inflate builds the tree from
 * activity_create_absence and passes the root to bind. bind resolves twenty required views by ID
 * in alphabetical order of their IDs: the child row, the start and end date and hour controls with
 * their full-day switches and hour layouts, the documents list, the reason, comment and validate
 * controls, the progress bar and the toolbar. bind stops at the first missing view and throws with
 * its resource name. On success, the private constructor stores the views, so every public field
 * of an instance is non-null. getRoot returns the RelativeLayout root.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.teltetia.R;

/**
 * Binds activity_create_absence, the manager absence form.
 */
public final class ActivityCreateAbsenceBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after a cast to RelativeLayout. A layout whose top element is
   * another type fails in bind with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton addDocumentButton;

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
  public final SwitchCompat dateEndFullDaySwitch;

  @NonNull
  public final SwitchCompat dateStartFullDaySwitch;

  @NonNull
  public final LinearLayout documentsListLinearLayout;

  @NonNull
  public final MaterialButton endDateButton;

  @NonNull
  public final MaterialButton endHourButton;

  @NonNull
  public final LinearLayout endHourLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton reasonButton;

  @NonNull
  public final MaterialButton startDateButton;

  @NonNull
  public final MaterialButton startHourButton;

  @NonNull
  public final LinearLayout startHourLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialButton validateButton;

  /**
   * Private: instances come only from bind, which passes views it has already found. The
   * constructor stores each one as given, without checks or copies.
   */
  private ActivityCreateAbsenceBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton addDocumentButton, @NonNull TextView cancellationWarningTextView,
      @NonNull ImageView childArrowImageView, @NonNull ImageView childAvatarImageView,
      @NonNull LinearLayout childLayout, @NonNull TextView childNameTextView,
      @NonNull TextInputEditText commentEditText, @NonNull SwitchCompat dateEndFullDaySwitch,
      @NonNull SwitchCompat dateStartFullDaySwitch, @NonNull LinearLayout documentsListLinearLayout,
      @NonNull MaterialButton endDateButton, @NonNull MaterialButton endHourButton,
      @NonNull LinearLayout endHourLayout, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton reasonButton, @NonNull MaterialButton startDateButton,
      @NonNull MaterialButton startHourButton, @NonNull LinearLayout startHourLayout,
      @NonNull Toolbar toolbar, @NonNull MaterialButton validateButton) {
    this.rootView = rootView;
    this.addDocumentButton = addDocumentButton;
    this.cancellationWarningTextView = cancellationWarningTextView;
    this.childArrowImageView = childArrowImageView;
    this.childAvatarImageView = childAvatarImageView;
    this.childLayout = childLayout;
    this.childNameTextView = childNameTextView;
    this.commentEditText = commentEditText;
    this.dateEndFullDaySwitch = dateEndFullDaySwitch;
    this.dateStartFullDaySwitch = dateStartFullDaySwitch;
    this.documentsListLinearLayout = documentsListLinearLayout;
    this.endDateButton = endDateButton;
    this.endHourButton = endHourButton;
    this.endHourLayout = endHourLayout;
    this.progressBar = progressBar;
    this.reasonButton = reasonButton;
    this.startDateButton = startDateButton;
    this.startHourButton = startHourButton;
    this.startHourLayout = startHourLayout;
    this.toolbar = toolbar;
    this.validateButton = validateButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateAbsenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and is not attached.
    // Callers that need either must use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateAbsenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_create_absence, parent, false);
    // The root is added only after inflation, so the view handed to bind below is the layout root
    // whether or not it was attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateAbsenceBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Lookups follow alphabetical ID order, from addDocumentButton to validateButton. If, for
    // example, both childLayout and toolbar are absent, the block exits at childLayout and only
    // that ID is reported.
    missingId: {
      // Each of the twenty steps sets id before searching, so id always holds the ID of the view
      // currently being looked up.
      id = R.id.addDocumentButton;
      MaterialButton addDocumentButton = ViewBindings.findChildViewById(rootView, id);
      if (addDocumentButton == null) {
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

      id = R.id.dateEndFullDaySwitch;
      SwitchCompat dateEndFullDaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (dateEndFullDaySwitch == null) {
        break missingId;
      }

      id = R.id.dateStartFullDaySwitch;
      SwitchCompat dateStartFullDaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (dateStartFullDaySwitch == null) {
        break missingId;
      }

      id = R.id.documentsListLinearLayout;
      LinearLayout documentsListLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (documentsListLinearLayout == null) {
        break missingId;
      }

      id = R.id.endDateButton;
      MaterialButton endDateButton = ViewBindings.findChildViewById(rootView, id);
      if (endDateButton == null) {
        break missingId;
      }

      id = R.id.endHourButton;
      MaterialButton endHourButton = ViewBindings.findChildViewById(rootView, id);
      if (endHourButton == null) {
        break missingId;
      }

      id = R.id.endHourLayout;
      LinearLayout endHourLayout = ViewBindings.findChildViewById(rootView, id);
      if (endHourLayout == null) {
        break missingId;
      }

      // progressBar is the fourteenth lookup. A missing progressBar is reported only if all
      // thirteen views before it were found.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reasonButton;
      MaterialButton reasonButton = ViewBindings.findChildViewById(rootView, id);
      if (reasonButton == null) {
        break missingId;
      }

      id = R.id.startDateButton;
      MaterialButton startDateButton = ViewBindings.findChildViewById(rootView, id);
      if (startDateButton == null) {
        break missingId;
      }

      id = R.id.startHourButton;
      MaterialButton startHourButton = ViewBindings.findChildViewById(rootView, id);
      if (startHourButton == null) {
        break missingId;
      }

      id = R.id.startHourLayout;
      LinearLayout startHourLayout = ViewBindings.findChildViewById(rootView, id);
      if (startHourLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // validateButton is the last lookup, so passing this check means all twenty views exist
      // below the root.
      id = R.id.validateButton;
      MaterialButton validateButton = ViewBindings.findChildViewById(rootView, id);
      if (validateButton == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order.
      // Swapping two views of the same type, such as the date buttons, would compile but bind the
      // wrong widget.
      return new ActivityCreateAbsenceBinding((RelativeLayout) rootView, addDocumentButton,
          cancellationWarningTextView, childArrowImageView, childAvatarImageView, childLayout,
          childNameTextView, commentEditText, dateEndFullDaySwitch, dateStartFullDaySwitch,
          documentsListLinearLayout, endDateButton, endHourButton, endHourLayout, progressBar,
          reasonButton, startDateButton, startHourButton, startHourLayout, toolbar, validateButton);
    }
    // The resource name is resolved only on failure. For example, if dateEndFullDaySwitch is
    // absent, id here is R.id.dateEndFullDaySwitch, and the message reads "Missing required view
    // with ID: " followed by its package:id/dateEndFullDaySwitch name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
