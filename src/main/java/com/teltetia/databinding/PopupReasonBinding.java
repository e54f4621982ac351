/*
 * Binds the popup_reason layout to a FrameLayout root and six required children: three buttons,
 * two RelativeLayouts and a title TextView. Both inflate overloads end in bind, which looks up
 * each child by ID and stops at the first one missing. Otherwise bind hands all of them to the
 * private constructor. The fields are assigned once and never reassigned, so a binding always
 * refers to one view tree.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class PopupReasonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonIllness;

  @NonNull
  public final Button buttonOthers;

  @NonNull
  public final Button buttonVacation;

  @NonNull
  public final RelativeLayout relativeLayoutIllness;

  @NonNull
  public final RelativeLayout relativeLayoutVacation;

  @NonNull
  public final TextView textViewTitleReason;

  private PopupReasonBinding(@NonNull FrameLayout rootView, @NonNull Button buttonIllness,
      @NonNull Button buttonOthers, @NonNull Button buttonVacation,
      @NonNull RelativeLayout relativeLayoutIllness,
      @NonNull RelativeLayout relativeLayoutVacation, @NonNull TextView textViewTitleReason) {
    this.rootView = rootView;
    this.buttonIllness = buttonIllness;
    this.buttonOthers = buttonOthers;
    this.buttonVacation = buttonVacation;
    this.relativeLayoutIllness = relativeLayoutIllness;
    this.relativeLayoutVacation = relativeLayoutVacation;
    this.textViewTitleReason = textViewTitleReason;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only borrows parent for layout params.
    // Attaching is done by the explicit addView, which needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.popup_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupReasonBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id at the ID of the view that was not
    // found. For instance, if button_others is absent, button_illness is found, the second check
    // breaks, and the message names button_others.
    missingId: {
      id = R.id.button_illness;
      Button buttonIllness = ViewBindings.findChildViewById(rootView, id);
      if (buttonIllness == null) {
        break missingId;
      }

      id = R.id.button_others;
      Button buttonOthers = ViewBindings.findChildViewById(rootView, id);
      if (buttonOthers == null) {
        break missingId;
      }

      id = R.id.button_vacation;
      Button buttonVacation = ViewBindings.findChildViewById(rootView, id);
      if (buttonVacation == null) {
        break missingId;
      }

      id = R.id.relative_layout_illness;
      RelativeLayout relativeLayoutIllness = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutIllness == null) {
        break missingId;
      }

      id = R.id.relative_layout_vacation;
      RelativeLayout relativeLayoutVacation = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutVacation == null) {
        break missingId;
      }

      id = R.id.textView_title_reason;
      TextView textViewTitleReason = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleReason == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast requires the bound root to be a
      // FrameLayout.
      return new PopupReasonBinding((FrameLayout) rootView, buttonIllness, buttonOthers,
          buttonVacation, relativeLayoutIllness, relativeLayoutVacation, textViewTitleReason);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
