/*
 * Gives typed, non-null access to the visitation_cell layout: a RelativeLayout root and fifteen
 * child views. Among them are three ImageButtons, a Button, a ConstraintLayout, a Guideline and
 * several TextViews. Both inflate overloads create the tree from that layout and pass its root to
 * bind. bind resolves the children by id in a fixed order and either constructs the binding or
 * throws on the first id it cannot find. bind also works on a tree inflated elsewhere, as long as
 * it has the same ids.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class VisitationCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton acceptButton;

  @NonNull
  public final TextView arrowTextView;

  @NonNull
  public final LinearLayout buttonsLinearLayout;

  /**
   * This is a separate view from the root, since the cast in bind requires the root to be a
   * RelativeLayout; getRoot() returns that RelativeLayout, not this one.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final TextView participantsTextView;

  @NonNull
  public final ImageButton refuseButton;

  @NonNull
  public final TextView requestorTextView;

  @NonNull
  public final TextView residentTextView;

  @NonNull
  public final Button seeCommentButton;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * A Guideline is a view with an id, so it is resolved and required like the others; a layout
   * without it fails bind even though a Guideline draws nothing.
   */
  @NonNull
  public final Guideline verticalGuideline;

  @NonNull
  public final ImageView visitImageView;

  /**
   * Argument order must match the call at the end of bind, where sixteen views are passed
   * positionally; swapping two of the same type, such as two TextViews, would still compile.
   */
  private VisitationCellBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton acceptButton, @NonNull TextView arrowTextView,
      @NonNull LinearLayout buttonsLinearLayout, @NonNull ConstraintLayout constraintLayout,
      @NonNull TextView dateTextView, @NonNull ImageButton editButton,
      @NonNull TextView participantsTextView, @NonNull ImageButton refuseButton,
      @NonNull TextView requestorTextView, @NonNull TextView residentTextView,
      @NonNull Button seeCommentButton, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView, @NonNull Guideline verticalGuideline,
      @NonNull ImageView visitImageView) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.arrowTextView = arrowTextView;
    this.buttonsLinearLayout = buttonsLinearLayout;
    this.constraintLayout = constraintLayout;
    this.dateTextView = dateTextView;
    this.editButton = editButton;
    this.participantsTextView = participantsTextView;
    this.refuseButton = refuseButton;
    this.requestorTextView = requestorTextView;
    this.residentTextView = residentTextView;
    this.seeCommentButton = seeCommentButton;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
    this.verticalGuideline = verticalGuideline;
    this.visitImageView = visitImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitationCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the caller must place getRoot() into a hierarchy itself,
    // and the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisitationCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the new root for bind. The parent, if given, only
    // shapes the root's layout params, and addView below does the attaching, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.visitation_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisitationCellBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order and stop at the first null. If seeCommentButton is absent,
    // the ten lookups before it succeeded, id holds R.id.seeCommentButton at the break, and the
    // four after it never run. With both editButton and visitImageView missing, only editButton is
    // reported.
    missingId: {
      id = R.id.acceptButton;
      // The result type is inferred from the local variable, so a view with this id but a
      // different class throws ClassCastException here instead of being reported as missing.
      ImageButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.arrowTextView;
      TextView arrowTextView = ViewBindings.findChildViewById(rootView, id);
      if (arrowTextView == null) {
        break missingId;
      }

      id = R.id.buttonsLinearLayout;
      LinearLayout buttonsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLinearLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.editButton;
      ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.participantsTextView;
      TextView participantsTextView = ViewBindings.findChildViewById(rootView, id);
      if (participantsTextView == null) {
        break missingId;
      }

      id = R.id.refuseButton;
      ImageButton refuseButton = ViewBindings.findChildViewById(rootView, id);
      if (refuseButton == null) {
        break missingId;
      }

      id = R.id.requestorTextView;
      TextView requestorTextView = ViewBindings.findChildViewById(rootView, id);
      if (requestorTextView == null) {
        break missingId;
      }

      id = R.id.residentTextView;
      TextView residentTextView = ViewBindings.findChildViewById(rootView, id);
      if (residentTextView == null) {
        break missingId;
      }

      id = R.id.seeCommentButton;
      Button seeCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (seeCommentButton == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.verticalGuideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      id = R.id.visitImageView;
      ImageView visitImageView = ViewBindings.findChildViewById(rootView, id);
      if (visitImageView == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException.
      return new VisitationCellBinding((RelativeLayout) rootView, acceptButton, arrowTextView,
          buttonsLinearLayout, constraintLayout, dateTextView, editButton, participantsTextView,
          refuseButton, requestorTextView, residentTextView, seeCommentButton, subtitleTextView,
          titleTextView, verticalGuideline, visitImageView);
    }
    // The name is the full package:type/entry form, so the message ends with id/ and the missing
    // id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
