/*
 * Binds the menu screen's avatar and arrow images, user name and type texts, a header container,
 * two material buttons, a button toggle group, a list and a progress bar to typed fields under a
 * ConstraintLayout root. inflate builds the views from the layout and passes the root to bind.
 * bind resolves all ten children by ID in alphabetical order of their field names and stops at the
 * first that is missing. Only then does it construct the binding, so a returned binding has every
 * field set.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.teltetia.R;

/**
 * Binds fragment_menu. The fragment sets no layout manager on menuRecyclerView: the layout
 * names one.
 */
public final class FragmentMenuBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so a layout with another root type fails there with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final MaterialButton communicationMaterialButton;

  @NonNull
  public final LinearLayout headerLayout;

  /**
   * Typed as MaterialButtonToggleGroup, so the layout must declare that class or a subclass for
   * the typed assignment in bind to succeed.
   */
  @NonNull
  public final MaterialButtonToggleGroup menuMaterialButtonGroup;

  @NonNull
  public final RecyclerView menuRecyclerView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialButton requestMaterialButton;

  @NonNull
  public final ImageView rightArrowImageView;

  @NonNull
  public final TextView userNameTextView;

  @NonNull
  public final TextView userTypeTextView;

  private FragmentMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarImageView, @NonNull MaterialButton communicationMaterialButton,
      @NonNull LinearLayout headerLayout,
      @NonNull MaterialButtonToggleGroup menuMaterialButtonGroup,
      @NonNull RecyclerView menuRecyclerView, @NonNull ProgressBar progress,
      @NonNull MaterialButton requestMaterialButton, @NonNull ImageView rightArrowImageView,
      @NonNull TextView userNameTextView, @NonNull TextView userTypeTextView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.communicationMaterialButton = communicationMaterialButton;
    this.headerLayout = headerLayout;
    this.menuMaterialButtonGroup = menuMaterialButtonGroup;
    this.menuRecyclerView = menuRecyclerView;
    this.progress = progress;
    this.requestMaterialButton = requestMaterialButton;
    this.rightArrowImageView = rightArrowImageView;
    this.userNameTextView = userNameTextView;
    this.userTypeTextView = userTypeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater creates no layout params for the root, so the root's layout_
    // attributes take no effect until it is given params elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // id is updated before each lookup so that the code after the block can name the failing
      // view; reordering these steps changes which view is reported when several are absent.
      id = R.id.avatarImageView;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.communicationMaterialButton;
      MaterialButton communicationMaterialButton = ViewBindings.findChildViewById(rootView, id);
      if (communicationMaterialButton == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.menuMaterialButtonGroup;
      // The lookup result is cast to the local's declared type at assignment, so a view with this
      // ID but another class throws ClassCastException rather than returning null.
      MaterialButtonToggleGroup menuMaterialButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (menuMaterialButtonGroup == null) {
        break missingId;
      }

      id = R.id.menuRecyclerView;
      RecyclerView menuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.requestMaterialButton;
      MaterialButton requestMaterialButton = ViewBindings.findChildViewById(rootView, id);
      if (requestMaterialButton == null) {
        break missingId;
      }

      id = R.id.rightArrowImageView;
      ImageView rightArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowImageView == null) {
        break missingId;
      }

      id = R.id.userNameTextView;
      TextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      id = R.id.userTypeTextView;
      TextView userTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (userTypeTextView == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; argument order must match the constructor's
      // parameter order, which follows the same sequence as the lookups.
      return new FragmentMenuBinding((ConstraintLayout) rootView, avatarImageView,
          communicationMaterialButton, headerLayout, menuMaterialButtonGroup, menuRecyclerView,
          progress, requestMaterialButton, rightArrowImageView, userNameTextView, userTypeTextView);
    }
    // For example, if progress is the first view not found, the five views before it were found,
    // id is R.id.progress, and the message is the fixed prefix followed by the package:id/progress
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
