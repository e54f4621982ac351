/*
 * Connects the layout R.layout.activity_create_family_request to typed view references. inflate
 * builds the view tree and hands its root to bind. bind looks up each required child by id and
 * either returns a binding holding them all or throws, naming the first id it could not find.
 * Callers may also call bind directly on a tree inflated elsewhere, as long as its root is a
 * ConstraintLayout. Once built, a binding's references never change, so every field points into
 * that one tree.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * Holds one final, non-null reference per required view, plus the root. The constructor is
 * private, so instances come only from bind, and every field has passed its null check before an
 * instance exists.
 */
public final class ActivityCreateFamilyRequestBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same object as the public field main, because bind
   * passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout center;

  @NonNull
  public final EditText commentEditText;

  /**
   * dateTextInputLayout and dateTextView are found separately by id, as are the other layout and
   * text view pairs. bind never checks that a text view sits inside its layout.
   */
  @NonNull
  public final TextInputLayout dateTextInputLayout;

  @NonNull
  public final MaterialAutoCompleteTextView dateTextView;

  @NonNull
  public final TextInputLayout durationTextInputLayout;

  @NonNull
  public final MaterialAutoCompleteTextView durationTextView;

  @NonNull
  public final RelativeLayout editTextLayout;

  @NonNull
  public final TextView emptySlotsTextView;

  @NonNull
  public final WrappingGridView gridView;

  @NonNull
  public final TextView hourTextView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView lessTextView;

  /**
   * Not a separate child: this is the root view itself, so it and getRoot() return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout nbParticipantLayout;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView plusTextView;

  @NonNull
  public final ProgressBar progressSending;

  @NonNull
  public final TextInputLayout requestTypeTextInputLayout;

  @NonNull
  public final MaterialAutoCompleteTextView requestTypeTextView;

  @NonNull
  public final TextInputLayout requestorTextInputLayout;

  @NonNull
  public final MaterialAutoCompleteTextView requestorTextView;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final TextInputLayout targetUserTextInputLayout;

  @NonNull
  public final MaterialAutoCompleteTextView targetUserTextView;

  @NonNull
  public final TextView textView77;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only stores its arguments. It does no lookups or checks and relies on bind having found every
   * view first.
   */
  private ActivityCreateFamilyRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout center, @NonNull EditText commentEditText,
      @NonNull TextInputLayout dateTextInputLayout,
      @NonNull MaterialAutoCompleteTextView dateTextView,
      @NonNull TextInputLayout durationTextInputLayout,
      @NonNull MaterialAutoCompleteTextView durationTextView,
      @NonNull RelativeLayout editTextLayout, @NonNull TextView emptySlotsTextView,
      @NonNull WrappingGridView gridView, @NonNull TextView hourTextView, @NonNull ImageView icon,
      @NonNull TextView lessTextView, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout nbParticipantLayout, @NonNull TextView number,
      @NonNull TextView plusTextView, @NonNull ProgressBar progressSending,
      @NonNull TextInputLayout requestTypeTextInputLayout,
      @NonNull MaterialAutoCompleteTextView requestTypeTextView,
      @NonNull TextInputLayout requestorTextInputLayout,
      @NonNull MaterialAutoCompleteTextView requestorTextView, @NonNull Button sendButton,
      @NonNull TextInputLayout targetUserTextInputLayout,
      @NonNull MaterialAutoCompleteTextView targetUserTextView, @NonNull TextView textView77,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.center = center;
    this.commentEditText = commentEditText;
    this.dateTextInputLayout = dateTextInputLayout;
    this.dateTextView = dateTextView;
    this.durationTextInputLayout = durationTextInputLayout;
    this.durationTextView = durationTextView;
    this.editTextLayout = editTextLayout;
    this.emptySlotsTextView = emptySlotsTextView;
    this.gridView = gridView;
    this.hourTextView = hourTextView;
    this.icon = icon;
    this.lessTextView = lessTextView;
    this.main = main;
    this.nbParticipantLayout = nbParticipantLayout;
    this.number = number;
    this.plusTextView = plusTextView;
    this.progressSending = progressSending;
    this.requestTypeTextInputLayout = requestTypeTextInputLayout;
    this.requestTypeTextView = requestTypeTextView;
    this.requestorTextInputLayout = requestorTextInputLayout;
    this.requestorTextView = requestorTextView;
    this.sendButton = sendButton;
    this.targetUserTextInputLayout = targetUserTextInputLayout;
    this.targetUserTextView = targetUserTextView;
    this.textView77 = textView77;
    this.toolbar = toolbar;
  }

  /**
   * Returns exactly the view that bind received, which is the top of the bound tree and the object
   * to attach to a window or parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere; the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivityCreateFamilyRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent,
   * parent.addView throws NullPointerException after the layout has already been inflated.
   */
  @NonNull
  public static ActivityCreateFamilyRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so inflate returns the layout's own
    // root rather than parent; that root is what bind needs. Passing parent still lets the
    // inflater build the root's layout params from it.
    View root = inflater.inflate(R.layout.activity_create_family_request, parent, false);
    if (attachToParent) {
      // Adding the view by hand after inflating keeps the returned view the layout root in both
      // cases.
      parent.addView(root);
    }
    // The root is added to parent before bind runs. If a required view is missing, bind throws
    // here and the tree stays attached to parent.
    return bind(root);
  }

  /**
   * Checks views in a fixed order and stops at the first missing one, so only that id is reported
   * even when several are absent. rootView must be a ConstraintLayout, or the casts to it throw
   * ClassCastException.
   */
  @NonNull
  public static ActivityCreateFamilyRequestBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Example: if center and commentEditText are found but dateTextInputLayout is not, the break
    // leaves id equal to R.id.dateTextInputLayout. The message then names that id, and none of the
    // later views are ever looked up.
    missingId: {
      id = R.id.center;
      // findChildViewById returns its result typed as the variable it is assigned to. If the view
      // with this id has another class, the cast at this assignment throws ClassCastException
      // instead of reaching the null check.
      RelativeLayout center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.commentEditText;
      EditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.dateTextInputLayout;
      TextInputLayout dateTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateTextInputLayout == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      MaterialAutoCompleteTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.emptySlotsTextView;
      TextView emptySlotsTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptySlotsTextView == null) {
        break missingId;
      }

      id = R.id.gridView;
      WrappingGridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.hourTextView;
      TextView hourTextView = ViewBindings.findChildViewById(rootView, id);
      if (hourTextView == null) {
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

      // The root itself is this view, so it is cast rather than searched for and needs no null
      // check. A root of another class throws ClassCastException here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.nbParticipantLayout;
      RelativeLayout nbParticipantLayout = ViewBindings.findChildViewById(rootView, id);
      if (nbParticipantLayout == null) {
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

      id = R.id.requestTypeTextInputLayout;
      TextInputLayout requestTypeTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (requestTypeTextInputLayout == null) {
        break missingId;
      }

      id = R.id.requestTypeTextView;
      MaterialAutoCompleteTextView requestTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (requestTypeTextView == null) {
        break missingId;
      }

      id = R.id.requestorTextInputLayout;
      TextInputLayout requestorTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (requestorTextInputLayout == null) {
        break missingId;
      }

      id = R.id.requestorTextView;
      MaterialAutoCompleteTextView requestorTextView = ViewBindings.findChildViewById(rootView, id);
      if (requestorTextView == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.targetUserTextInputLayout;
      TextInputLayout targetUserTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (targetUserTextInputLayout == null) {
        break missingId;
      }

      id = R.id.targetUserTextView;
      MaterialAutoCompleteTextView targetUserTextView = ViewBindings.findChildViewById(rootView, id);
      if (targetUserTextView == null) {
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

      // Reached only when every lookup succeeded, so every argument here is non-null.
      return new ActivityCreateFamilyRequestBinding((ConstraintLayout) rootView, center,
          commentEditText, dateTextInputLayout, dateTextView, durationTextInputLayout,
          durationTextView, editTextLayout, emptySlotsTextView, gridView, hourTextView, icon,
          lessTextView, main, nbParticipantLayout, number, plusTextView, progressSending,
          requestTypeTextInputLayout, requestTypeTextView, requestorTextInputLayout,
          requestorTextView, sendButton, targetUserTextInputLayout, targetUserTextView, textView77,
          toolbar);
    }
    // getResourceName turns the numeric id into its full resource name for the message. It throws
    // Resources.NotFoundException if the id is not in rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException even though nothing was dereferenced, so
    // callers that want to catch it must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
