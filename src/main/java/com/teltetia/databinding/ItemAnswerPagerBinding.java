/*
 * Binds the item_answer_pager layout, a RelativeLayout holding the widgets of one answer page:
 * question and title texts, a rating bar, a comment field, a switch, a send button, and several
 * images and labels. bind takes the root itself as the all field, then looks up seventeen required
 * descendants in alphabetical order and throws a NullPointerException naming the first one
 * missing. The private constructor runs only when every lookup succeeds, so each public field of a
 * returned binding is non-null and lies in the tree returned by getRoot.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.teltetia.R;

public final class ItemAnswerPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same RelativeLayout as rootView; it is the only field not found by a child lookup.
   */
  @NonNull
  public final RelativeLayout all;

  @NonNull
  public final TextView anonymeTextView;

  @NonNull
  public final EditText commentEditText;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final ImageView imageView62;

  @NonNull
  public final ImageView imageView94;

  @NonNull
  public final SwitchCompat irrelevantSwitch;

  @NonNull
  public final TextView notationTextView;

  @NonNull
  public final RelativeLayout other;

  @NonNull
  public final TextView questionTextView;

  @NonNull
  public final TextView rateLaterTextView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView schoolNameTextView;

  @NonNull
  public final MaterialButton sendButton;

  @NonNull
  public final ImageView shader;

  @NonNull
  public final TextView size;

  @NonNull
  public final TextView suggestionTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Parameters follow field order, and bind passes them by position. Most of them share the
   * TextView type, so swapping two would still compile but attach the wrong views to fields.
   */
  private ItemAnswerPagerBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout all,
      @NonNull TextView anonymeTextView, @NonNull EditText commentEditText,
      @NonNull TextView countTextView, @NonNull ImageView imageView62, @NonNull ImageView imageView94,
      @NonNull SwitchCompat irrelevantSwitch, @NonNull TextView notationTextView,
      @NonNull RelativeLayout other, @NonNull TextView questionTextView,
      @NonNull TextView rateLaterTextView, @NonNull RatingBar ratingBar,
      @NonNull TextView schoolNameTextView, @NonNull MaterialButton sendButton,
      @NonNull ImageView shader, @NonNull TextView size, @NonNull TextView suggestionTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.all = all;
    this.anonymeTextView = anonymeTextView;
    this.commentEditText = commentEditText;
    this.countTextView = countTextView;
    this.imageView62 = imageView62;
    this.imageView94 = imageView94;
    this.irrelevantSwitch = irrelevantSwitch;
    this.notationTextView = notationTextView;
    this.other = other;
    this.questionTextView = questionTextView;
    this.rateLaterTextView = rateLaterTextView;
    this.ratingBar = ratingBar;
    this.schoolNameTextView = schoolNameTextView;
    this.sendButton = sendButton;
    this.shader = shader;
    this.size = size;
    this.suggestionTextView = suggestionTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnswerPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the view is attached below when requested,
    // and addView keeps those parameters.
    View root = inflater.inflate(R.layout.item_answer_pager, parent, false);
    // A null parent combined with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerPagerBinding bind(@NonNull View rootView) {
    int id;
    // Only the earliest missing id in lookup order is reported. If ratingBar and titleTextView are
    // both absent, the message names ratingBar, and titleTextView shows up only once ratingBar is
    // present.
    missingId: {
      // The root is cast rather than searched for, because findChildViewById looks only below the
      // root. A root that is not a RelativeLayout throws ClassCastException here, before any child
      // is checked.
      RelativeLayout all = (RelativeLayout) rootView;

      id = R.id.anonymeTextView;
      TextView anonymeTextView = ViewBindings.findChildViewById(rootView, id);
      if (anonymeTextView == null) {
        break missingId;
      }

      id = R.id.commentEditText;
      // The generic lookup casts to EditText at this assignment, so a view with this id of an
      // unrelated class throws ClassCastException instead of breaking out.
      EditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.countTextView;
      TextView countTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.imageView62;
      ImageView imageView62 = ViewBindings.findChildViewById(rootView, id);
      if (imageView62 == null) {
        break missingId;
      }

      id = R.id.imageView94;
      ImageView imageView94 = ViewBindings.findChildViewById(rootView, id);
      if (imageView94 == null) {
        break missingId;
      }

      id = R.id.irrelevantSwitch;
      // The lookup must yield a SwitchCompat; a view of another class under this id fails the same
      // cast check.
      SwitchCompat irrelevantSwitch = ViewBindings.findChildViewById(rootView, id);
      if (irrelevantSwitch == null) {
        break missingId;
      }

      id = R.id.notationTextView;
      TextView notationTextView = ViewBindings.findChildViewById(rootView, id);
      if (notationTextView == null) {
        break missingId;
      }

      id = R.id.other;
      // other is a nested RelativeLayout and, unlike all, must be a descendant of the root
      // carrying this id.
      RelativeLayout other = ViewBindings.findChildViewById(rootView, id);
      if (other == null) {
        break missingId;
      }

      id = R.id.questionTextView;
      TextView questionTextView = ViewBindings.findChildViewById(rootView, id);
      if (questionTextView == null) {
        break missingId;
      }

      id = R.id.rateLaterTextView;
      TextView rateLaterTextView = ViewBindings.findChildViewById(rootView, id);
      if (rateLaterTextView == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.schoolNameTextView;
      TextView schoolNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (schoolNameTextView == null) {
        break missingId;
      }

      id = R.id.sendButton;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.shader;
      ImageView shader = ViewBindings.findChildViewById(rootView, id);
      if (shader == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.suggestionTextView;
      TextView suggestionTextView = ViewBindings.findChildViewById(rootView, id);
      if (suggestionTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // This point is reached only after all seventeen lookups return non-null, so no argument
      // here can be null.
      return new ItemAnswerPagerBinding((RelativeLayout) rootView, all, anonymeTextView,
          commentEditText, countTextView, imageView62, imageView94, irrelevantSwitch,
          notationTextView, other, questionTextView, rateLaterTextView, ratingBar,
          schoolNameTextView, sendButton, shader, size, suggestionTextView, titleTextView);
    }
    // Reached only through a break, with id still holding the failed lookup; getResourceName turns
    // it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
