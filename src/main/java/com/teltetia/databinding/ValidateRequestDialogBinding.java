/*
 * Gives typed, non-null access to the validate_request_dialog layout: its RelativeLayout root and
 * five child views, found by id in bind. The inflate overloads create the tree from that layout
 * and delegate to bind, which throws if any of the five ids is absent.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class ValidateRequestDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView a;

  @NonNull
  public final Button deleteAccountBtn;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView textDialog;

  @NonNull
  public final ImageView validateRequestImageView;

  private ValidateRequestDialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageView a,
      @NonNull Button deleteAccountBtn, @NonNull TextView descriptionTextView,
      @NonNull TextView textDialog, @NonNull ImageView validateRequestImageView) {
    this.rootView = rootView;
    this.a = a;
    this.deleteAccountBtn = deleteAccountBtn;
    this.descriptionTextView = descriptionTextView;
    this.textDialog = textDialog;
    this.validateRequestImageView = validateRequestImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValidateRequestDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the caller must place getRoot() in a view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValidateRequestDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params for the root. Attaching is left to
    // addView below so that bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.validate_request_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValidateRequestDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookup order is a, delete_account_btn, descriptionTextView, text_dialog,
    // validateRequestImageView; when several are missing, only the first in this order is named.
    missingId: {
      id = R.id.a;
      ImageView a = ViewBindings.findChildViewById(rootView, id);
      if (a == null) {
        break missingId;
      }

      id = R.id.delete_account_btn;
      Button deleteAccountBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountBtn == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.text_dialog;
      TextView textDialog = ViewBindings.findChildViewById(rootView, id);
      if (textDialog == null) {
        break missingId;
      }

      id = R.id.validateRequestImageView;
      ImageView validateRequestImageView = ViewBindings.findChildViewById(rootView, id);
      if (validateRequestImageView == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException.
      return new ValidateRequestDialogBinding((RelativeLayout) rootView, a, deleteAccountBtn,
          descriptionTextView, textDialog, validateRequestImageView);
    }
    // The message uses the layout's id name, not the field name: a missing deleteAccountBtn is
    // reported by a resource name ending in id/delete_account_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
