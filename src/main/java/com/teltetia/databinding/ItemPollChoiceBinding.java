/*
 * Wraps one poll-choice row: a card, a progress bar and three text views under a LinearLayout
 * root. inflate creates the views from the layout and passes the root to bind. bind resolves the
 * five children by ID in a fixed order and throws naming the first one missing; otherwise it calls
 * the private constructor.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

/**
 * Binds item_poll_choice, one choice of a poll with its share of votes.
 */
public final class ItemPollChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ProgressBar choiceProgressBar;

  @NonNull
  public final TextView choiceRow;

  @NonNull
  public final TextView choiceValue;

  @NonNull
  public final TextView pourcentChoice;

  private ItemPollChoiceBinding(@NonNull LinearLayout rootView, @NonNull CardView card,
      @NonNull ProgressBar choiceProgressBar, @NonNull TextView choiceRow,
      @NonNull TextView choiceValue, @NonNull TextView pourcentChoice) {
    this.rootView = rootView;
    this.card = card;
    this.choiceProgressBar = choiceProgressBar;
    this.choiceRow = choiceRow;
    this.choiceValue = choiceValue;
    this.pourcentChoice = pourcentChoice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPollChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPollChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_poll_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPollChoiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // card is looked up first, so a layout missing every child reports card.
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.choiceProgressBar;
      // Typed locals force a class check: a view with this ID that is not a ProgressBar throws
      // ClassCastException instead of reaching the break.
      ProgressBar choiceProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (choiceProgressBar == null) {
        break missingId;
      }

      id = R.id.choiceRow;
      TextView choiceRow = ViewBindings.findChildViewById(rootView, id);
      if (choiceRow == null) {
        break missingId;
      }

      id = R.id.choiceValue;
      TextView choiceValue = ViewBindings.findChildViewById(rootView, id);
      if (choiceValue == null) {
        break missingId;
      }

      id = R.id.pourcentChoice;
      // pourcentChoice is the last lookup; reaching the return below means all five were found.
      TextView pourcentChoice = ViewBindings.findChildViewById(rootView, id);
      if (pourcentChoice == null) {
        break missingId;
      }

      // The root cast is done only now, after the children, so a wrongly typed root is reported as
      // ClassCastException and not as a missing view.
      return new ItemPollChoiceBinding((LinearLayout) rootView, card, choiceProgressBar, choiceRow,
          choiceValue, pourcentChoice);
    }
    // Example: if choiceRow is absent, card and choiceProgressBar are found, id equals
    // R.id.choiceRow, and getResourceName turns it into the package:id/choiceRow string in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
