/*
 * Connects R.layout.activity_create_postal_card to typed view references. inflate builds the tree
 * and passes its root to bind, which finds each required child by id. bind returns a binding
 * holding them all, or throws naming the first id it could not find. The root must be a
 * ConstraintLayout; the binding keeps it private behind getRoot.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.autofit.et.lib.AutoFitEditText;
import com.google.android.material.button.MaterialButton;
import com.teltetia.R;
import com.teltetia.ui.view.SquareImageView;

/**
 * Fields are final and non-null. The private constructor is reached only from bind, after every
 * lookup has succeeded.
 */
public final class ActivityCreatePostalCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addImage;

  @NonNull
  public final MaterialButton editImageButton;

  @NonNull
  public final ImageView fade;

  @NonNull
  public final SquareImageView mainImage;

  @NonNull
  public final AutoFitEditText messageEditText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView size;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout top;

  private ActivityCreatePostalCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addImage, @NonNull MaterialButton editImageButton,
      @NonNull ImageView fade, @NonNull SquareImageView mainImage,
      @NonNull AutoFitEditText messageEditText, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recycler, @NonNull TextView size, @NonNull Toolbar toolbar,
      @NonNull RelativeLayout top) {
    this.rootView = rootView;
    this.addImage = addImage;
    this.editImageButton = editImageButton;
    this.fade = fade;
    this.mainImage = mainImage;
    this.messageEditText = messageEditText;
    this.progressBar = progressBar;
    this.recycler = recycler;
    this.size = size;
    this.toolbar = toolbar;
    this.top = top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreatePostalCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches the view nowhere; the caller must place getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreatePostalCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the layout's own root comes back even when a parent is given;
    // parent only supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_create_postal_card, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks views up in a fixed order and stops at the first missing one. Example: if only recycler
   * is absent, the block breaks with id equal to R.id.recycler, and size, toolbar and top are
   * never checked.
   */
  @NonNull
  public static ActivityCreatePostalCardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.addImage;
      // The result is cast to the declared variable type here, so a view with this id but a
      // different class throws ClassCastException before the null check.
      ImageView addImage = ViewBindings.findChildViewById(rootView, id);
      if (addImage == null) {
        break missingId;
      }

      id = R.id.editImageButton;
      MaterialButton editImageButton = ViewBindings.findChildViewById(rootView, id);
      if (editImageButton == null) {
        break missingId;
      }

      id = R.id.fade;
      ImageView fade = ViewBindings.findChildViewById(rootView, id);
      if (fade == null) {
        break missingId;
      }

      id = R.id.mainImage;
      SquareImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.messageEditText;
      AutoFitEditText messageEditText = ViewBindings.findChildViewById(rootView, id);
      if (messageEditText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even after every child
      // was found.
      return new ActivityCreatePostalCardBinding((ConstraintLayout) rootView, addImage,
          editImageButton, fade, mainImage, messageEditText, progressBar, recycler, size, toolbar,
          top);
    }
    // Turns the failing id into its resource name for the message; throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
