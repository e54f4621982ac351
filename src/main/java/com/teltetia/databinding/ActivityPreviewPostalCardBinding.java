/*
 * Holds typed references to the views of activity_preview_postal_card, under a RelativeLayout
 * root. An instance comes from inflate, which builds the view tree and passes it to bind, or from
 * bind called directly on an existing tree. bind looks each view up by ID and throws on the first
 * one absent, so callers never get a partly filled binding.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.teltetia.R;

/**
 * Binds activity_preview_postal_card, the last step before a postal card is sent.
 */
public final class ActivityPreviewPostalCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GridView childGridView;

  @NonNull
  public final ImageView fade;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final EditText messageEditText;

  @NonNull
  public final MaterialButton sendCardButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SwitchCompat visibilitySwitch;

  /**
   * Fields are final and set only here, from views bind has already checked. They hold references
   * to the live views, so changes made through a field show in the layout.
   */
  private ActivityPreviewPostalCardBinding(@NonNull RelativeLayout rootView,
      @NonNull GridView childGridView, @NonNull ImageView fade, @NonNull ImageView mainImage,
      @NonNull EditText messageEditText, @NonNull MaterialButton sendCardButton,
      @NonNull Toolbar toolbar, @NonNull SwitchCompat visibilitySwitch) {
    this.rootView = rootView;
    this.childGridView = childGridView;
    this.fade = fade;
    this.mainImage = mainImage;
    this.messageEditText = messageEditText;
    this.sendCardButton = sendCardButton;
    this.toolbar = toolbar;
    this.visibilitySwitch = visibilitySwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewPostalCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the caller must place
    // getRoot() in a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewPostalCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_preview_postal_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order: childGridView, fade, mainImage, messageEditText, sendCardButton,
   * toolbar, visibilitySwitch. That order decides which ID is reported when several are absent.
   */
  @NonNull
  public static ActivityPreviewPostalCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.childGridView;
      // findChildViewById returns null when rootView is not a ViewGroup. A bare view therefore
      // fails this first check, and the error names childGridView.
      GridView childGridView = ViewBindings.findChildViewById(rootView, id);
      if (childGridView == null) {
        break missingId;
      }

      id = R.id.fade;
      ImageView fade = ViewBindings.findChildViewById(rootView, id);
      if (fade == null) {
        break missingId;
      }

      id = R.id.mainImage;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.messageEditText;
      EditText messageEditText = ViewBindings.findChildViewById(rootView, id);
      if (messageEditText == null) {
        break missingId;
      }

      id = R.id.sendCardButton;
      MaterialButton sendCardButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCardButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.visibilitySwitch;
      SwitchCompat visibilitySwitch = ViewBindings.findChildViewById(rootView, id);
      if (visibilitySwitch == null) {
        break missingId;
      }

      // The root cast is done last. A root that is not a RelativeLayout throws ClassCastException
      // rather than the missing-view error.
      return new ActivityPreviewPostalCardBinding((RelativeLayout) rootView, childGridView, fade,
          mainImage, messageEditText, sendCardButton, toolbar, visibilitySwitch);
    }
    // getResourceName turns the numeric ID into a readable name, such as package:id/fade, before
    // it goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
