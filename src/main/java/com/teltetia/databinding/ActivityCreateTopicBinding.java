/*
 * Connects R.layout.activity_create_topic to typed view references. The root is a RelativeLayout.
 * inflate builds the tree and passes its root to bind, which looks up each required child by id.
 * bind returns a binding holding them all, or throws a NullPointerException naming the first id it
 * could not find. The views stay fixed for the binding's lifetime, and callers reach the root only
 * through getRoot.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.teltetia.R;

/**
 * Every public field is final and non-null. Instances come only from bind through the private
 * constructor, so no field can be absent.
 */
public final class ActivityCreateTopicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addParticipants;

  @NonNull
  public final CardView cardview;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView opensubtitle;

  @NonNull
  public final TextView opentitle;

  /**
   * A ConstraintLayout found as a child of the root, not the root itself, which is a
   * RelativeLayout.
   */
  @NonNull
  public final ConstraintLayout ouverte;

  @NonNull
  public final TextView participantnb;

  @NonNull
  public final RecyclerView recyclerviewtopic;

  @NonNull
  public final SwitchMaterial swich;

  @NonNull
  public final EditText titleField;

  @NonNull
  public final TextView titlecount;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView underline;

  /**
   * Only stores its arguments; all lookups and null checks happen in bind before this runs.
   */
  private ActivityCreateTopicBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addParticipants, @NonNull CardView cardview, @NonNull ImageView icon,
      @NonNull TextView opensubtitle, @NonNull TextView opentitle,
      @NonNull ConstraintLayout ouverte, @NonNull TextView participantnb,
      @NonNull RecyclerView recyclerviewtopic, @NonNull SwitchMaterial swich,
      @NonNull EditText titleField, @NonNull TextView titlecount, @NonNull Toolbar toolbar,
      @NonNull TextView underline) {
    this.rootView = rootView;
    this.addParticipants = addParticipants;
    this.cardview = cardview;
    this.icon = icon;
    this.opensubtitle = opensubtitle;
    this.opentitle = opentitle;
    this.ouverte = ouverte;
    this.participantnb = participantnb;
    this.recyclerviewtopic = recyclerviewtopic;
    this.swich = swich;
    this.titleField = titleField;
    this.titlecount = titlecount;
    this.toolbar = toolbar;
    this.underline = underline;
  }

  /**
   * Returns exactly the RelativeLayout that bind received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches the view nowhere, so the caller must place getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the layout's own root is returned rather than parent; parent,
    // when given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_create_topic, parent, false);
    // Requires a non-null parent when true; a null parent here throws NullPointerException from
    // addView after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required view is missing, bind throws after the root may already have been added to
    // parent.
    return bind(root);
  }

  /**
   * Looks up views in a fixed order and stops at the first missing one. rootView must be a
   * RelativeLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static ActivityCreateTopicBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.addParticipants;
      // The lookup result is cast to the variable's type at this assignment, so a view with this
      // id but another class throws ClassCastException instead of reaching the null check.
      TextView addParticipants = ViewBindings.findChildViewById(rootView, id);
      if (addParticipants == null) {
        break missingId;
      }

      id = R.id.cardview;
      CardView cardview = ViewBindings.findChildViewById(rootView, id);
      if (cardview == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.opensubtitle;
      TextView opensubtitle = ViewBindings.findChildViewById(rootView, id);
      if (opensubtitle == null) {
        break missingId;
      }

      id = R.id.opentitle;
      TextView opentitle = ViewBindings.findChildViewById(rootView, id);
      if (opentitle == null) {
        break missingId;
      }

      // Example: if every view up to opentitle is found but ouverte is missing, id holds
      // R.id.ouverte when the block breaks, and participantnb onward are never checked.
      id = R.id.ouverte;
      ConstraintLayout ouverte = ViewBindings.findChildViewById(rootView, id);
      if (ouverte == null) {
        break missingId;
      }

      id = R.id.participantnb;
      TextView participantnb = ViewBindings.findChildViewById(rootView, id);
      if (participantnb == null) {
        break missingId;
      }

      id = R.id.recyclerviewtopic;
      RecyclerView recyclerviewtopic = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewtopic == null) {
        break missingId;
      }

      id = R.id.swich;
      SwitchMaterial swich = ViewBindings.findChildViewById(rootView, id);
      if (swich == null) {
        break missingId;
      }

      id = R.id.titleField;
      EditText titleField = ViewBindings.findChildViewById(rootView, id);
      if (titleField == null) {
        break missingId;
      }

      id = R.id.titlecount;
      TextView titlecount = ViewBindings.findChildViewById(rootView, id);
      if (titlecount == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.underline;
      TextView underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded, so every argument is non-null.
      return new ActivityCreateTopicBinding((RelativeLayout) rootView, addParticipants, cardview,
          icon, opensubtitle, opentitle, ouverte, participantnb, recyclerviewtopic, swich,
          titleField, titlecount, toolbar, underline);
    }
    // getResourceName converts the failing id to its resource name; it throws
    // Resources.NotFoundException if the id is not in rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so callers handling it must catch that
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
