/*
 * Holds typed references to the views of the item_poll_guardian layout so callers can reach them
 * without repeated ID lookups. Either inflate overload loads the layout and hands its root to
 * bind. bind resolves each required child by ID and builds the instance through the private
 * constructor, so every field is set once and is non-null afterwards. bind stops at the first
 * child it cannot find and throws with that child's resource name. getRoot returns the
 * ConstraintLayout at the top of the layout, which callers place on screen or in a list.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

import droidninja.filepicker.views.SmoothCheckBox;

/**
 * Implements ViewBinding so code written against that interface can reach the root through
 * getRoot; instances come only from bind, because the constructor is private.
 */
public final class ItemPollGuardianBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, kept private and exposed only through getRoot; bind casts
   * it to ConstraintLayout before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmoothCheckBox checkBox1;

  @NonNull
  public final SmoothCheckBox checkBox2;

  @NonNull
  public final SmoothCheckBox checkBox3;

  @NonNull
  public final SmoothCheckBox checkBox4;

  @NonNull
  public final SmoothCheckBox checkBox5;

  @NonNull
  public final CardView choice1CardView;

  @NonNull
  public final CardView choice2CardView;

  @NonNull
  public final CardView choice3CardView;

  @NonNull
  public final CardView choice4CardView;

  @NonNull
  public final CardView choice5CardView;

  /**
   * A child found by its own ID inside the root, separate from rootView even though both have the
   * ConstraintLayout type.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final LinearLayout infosLinearLayout;

  @NonNull
  public final LinearLayout parentlayout;

  @NonNull
  public final TextView prop1;

  @NonNull
  public final TextView prop2;

  @NonNull
  public final TextView prop3;

  @NonNull
  public final TextView prop4;

  @NonNull
  public final TextView prop5;

  @NonNull
  public final TextView publisherTextView;

  @NonNull
  public final RelativeLayout sondageheader;

  @NonNull
  public final ImageView sondageic;

  @NonNull
  public final TextView textView87;

  @NonNull
  public final TextView textView88;

  @NonNull
  public final TextView textView89;

  @NonNull
  public final TextView textView90;

  @NonNull
  public final TextView textView91;

  @NonNull
  public final TextView titleTextView;

  private ItemPollGuardianBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmoothCheckBox checkBox1, @NonNull SmoothCheckBox checkBox2,
      @NonNull SmoothCheckBox checkBox3, @NonNull SmoothCheckBox checkBox4,
      @NonNull SmoothCheckBox checkBox5, @NonNull CardView choice1CardView,
      @NonNull CardView choice2CardView, @NonNull CardView choice3CardView,
      @NonNull CardView choice4CardView, @NonNull CardView choice5CardView,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView dateTextView,
      @NonNull LinearLayout infosLinearLayout, @NonNull LinearLayout parentlayout,
      @NonNull TextView prop1, @NonNull TextView prop2, @NonNull TextView prop3,
      @NonNull TextView prop4, @NonNull TextView prop5, @NonNull TextView publisherTextView,
      @NonNull RelativeLayout sondageheader, @NonNull ImageView sondageic,
      @NonNull TextView textView87, @NonNull TextView textView88, @NonNull TextView textView89,
      @NonNull TextView textView90, @NonNull TextView textView91, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.checkBox1 = checkBox1;
    this.checkBox2 = checkBox2;
    this.checkBox3 = checkBox3;
    this.checkBox4 = checkBox4;
    this.checkBox5 = checkBox5;
    this.choice1CardView = choice1CardView;
    this.choice2CardView = choice2CardView;
    this.choice3CardView = choice3CardView;
    this.choice4CardView = choice4CardView;
    this.choice5CardView = choice5CardView;
    this.constraintLayout = constraintLayout;
    this.dateTextView = dateTextView;
    this.infosLinearLayout = infosLinearLayout;
    this.parentlayout = parentlayout;
    this.prop1 = prop1;
    this.prop2 = prop2;
    this.prop3 = prop3;
    this.prop4 = prop4;
    this.prop5 = prop5;
    this.publisherTextView = publisherTextView;
    this.sondageheader = sondageheader;
    this.sondageic = sondageic;
    this.textView87 = textView87;
    this.textView88 = textView88;
    this.textView89 = textView89;
    this.textView90 = textView90;
    this.textView91 = textView91;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view on every call, namely the one passed to bind.
    return rootView;
  }

  @NonNull
  public static ItemPollGuardianBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's layout attributes
    // against, and the caller must add the returned root to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPollGuardianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so that the inflater returns the layout's own root rather
    // than the parent; a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.item_poll_guardian, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this call
      // throws NullPointerException before any binding is made.
      parent.addView(root);
    }
    // Binding after attaching means the lookups search the freshly inflated root, not the whole
    // parent, so views with the same IDs elsewhere in the parent are never picked up.
    return bind(root);
  }

  @NonNull
  public static ItemPollGuardianBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its ID for the error message.
    int id;
    // Every failed lookup breaks out of this labelled block to the error code after it, so only a
    // complete set of found views reaches the constructor call.
    missingId: {
      // Lookups run in this fixed order. If several views are missing, only the first in order is
      // reported: with prop2 and titleTextView both absent, the message names prop2.
      id = R.id.checkBox1;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and yields null when no match has this ID.
      SmoothCheckBox checkBox1 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox1 == null) {
        break missingId;
      }

      id = R.id.checkBox2;
      SmoothCheckBox checkBox2 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox2 == null) {
        break missingId;
      }

      id = R.id.checkBox3;
      SmoothCheckBox checkBox3 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox3 == null) {
        break missingId;
      }

      id = R.id.checkBox4;
      SmoothCheckBox checkBox4 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox4 == null) {
        break missingId;
      }

      id = R.id.checkBox5;
      SmoothCheckBox checkBox5 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox5 == null) {
        break missingId;
      }

      id = R.id.choice1CardView;
      CardView choice1CardView = ViewBindings.findChildViewById(rootView, id);
      if (choice1CardView == null) {
        break missingId;
      }

      id = R.id.choice2CardView;
      CardView choice2CardView = ViewBindings.findChildViewById(rootView, id);
      if (choice2CardView == null) {
        break missingId;
      }

      id = R.id.choice3CardView;
      CardView choice3CardView = ViewBindings.findChildViewById(rootView, id);
      if (choice3CardView == null) {
        break missingId;
      }

      id = R.id.choice4CardView;
      CardView choice4CardView = ViewBindings.findChildViewById(rootView, id);
      if (choice4CardView == null) {
        break missingId;
      }

      id = R.id.choice5CardView;
      CardView choice5CardView = ViewBindings.findChildViewById(rootView, id);
      if (choice5CardView == null) {
        break missingId;
      }

      // Searched for below the root like the others, so a layout whose only ConstraintLayout is
      // the root itself fails here.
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

      id = R.id.infosLinearLayout;
      LinearLayout infosLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (infosLinearLayout == null) {
        break missingId;
      }

      id = R.id.parentlayout;
      LinearLayout parentlayout = ViewBindings.findChildViewById(rootView, id);
      if (parentlayout == null) {
        break missingId;
      }

      id = R.id.prop1;
      TextView prop1 = ViewBindings.findChildViewById(rootView, id);
      if (prop1 == null) {
        break missingId;
      }

      id = R.id.prop2;
      TextView prop2 = ViewBindings.findChildViewById(rootView, id);
      if (prop2 == null) {
        break missingId;
      }

      id = R.id.prop3;
      TextView prop3 = ViewBindings.findChildViewById(rootView, id);
      if (prop3 == null) {
        break missingId;
      }

      id = R.id.prop4;
      TextView prop4 = ViewBindings.findChildViewById(rootView, id);
      if (prop4 == null) {
        break missingId;
      }

      id = R.id.prop5;
      TextView prop5 = ViewBindings.findChildViewById(rootView, id);
      if (prop5 == null) {
        break missingId;
      }

      id = R.id.publisherTextView;
      TextView publisherTextView = ViewBindings.findChildViewById(rootView, id);
      if (publisherTextView == null) {
        break missingId;
      }

      // From here down, each view is required just like the earlier ones; a layout missing any of
      // these IDs makes bind throw, so removing one requires removing its field, parameter and
      // lookup together.
      id = R.id.sondageheader;
      RelativeLayout sondageheader = ViewBindings.findChildViewById(rootView, id);
      if (sondageheader == null) {
        break missingId;
      }

      id = R.id.sondageic;
      ImageView sondageic = ViewBindings.findChildViewById(rootView, id);
      if (sondageic == null) {
        break missingId;
      }

      id = R.id.textView87;
      TextView textView87 = ViewBindings.findChildViewById(rootView, id);
      if (textView87 == null) {
        break missingId;
      }

      id = R.id.textView88;
      TextView textView88 = ViewBindings.findChildViewById(rootView, id);
      if (textView88 == null) {
        break missingId;
      }

      id = R.id.textView89;
      TextView textView89 = ViewBindings.findChildViewById(rootView, id);
      if (textView89 == null) {
        break missingId;
      }

      id = R.id.textView90;
      TextView textView90 = ViewBindings.findChildViewById(rootView, id);
      if (textView90 == null) {
        break missingId;
      }

      id = R.id.textView91;
      TextView textView91 = ViewBindings.findChildViewById(rootView, id);
      if (textView91 == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a ConstraintLayout, even if every
      // child ID is present, for example a root from another layout that reuses these IDs.
      return new ItemPollGuardianBinding((ConstraintLayout) rootView, checkBox1, checkBox2,
          checkBox3, checkBox4, checkBox5, choice1CardView, choice2CardView, choice3CardView,
          choice4CardView, choice5CardView, constraintLayout, dateTextView, infosLinearLayout,
          parentlayout, prop1, prop2, prop3, prop4, prop5, publisherTextView, sondageheader,
          sondageic, textView87, textView88, textView89, textView90, textView91, titleTextView);
    }
    // id still holds the ID of the failed lookup, because each step assigns it before searching;
    // getResourceName turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException, so callers that inflate a mismatched
    // layout fail here at bind time instead of at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
