/*
 * Gives typed, final access to the child views of the item_poll_pro layout so callers do not
 * repeat id lookups. Both inflate overloads create the view tree from R.layout.item_poll_pro and
 * hand its root to bind. bind searches for every required child by id in a fixed order and only
 * then calls the private constructor. The first child that cannot be found stops the search and
 * raises a NullPointerException naming that id, so any instance that exists has all of its fields
 * set. getRoot returns the same view bind received, typed as ConstraintLayout.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

/**
 * Holds 40 public child views plus the private root; no field can be reassigned, so a binding
 * stays tied to the one view tree bind received.
 */
public final class ItemPollProBinding implements ViewBinding {
  /**
   * Exposed only through getRoot(); it is the exact view given to bind, not a child of it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The choice, option, pourcent and progressBar fields each come as a set numbered 1 to 5, and
   * bind fetches each set in ascending order.
   */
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
   * Looked up by id among the root's descendants, so it is a separate view from rootView even
   * though both are ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ImageView editImageView;

  @NonNull
  public final TextView nbvote;

  @NonNull
  public final TextView option1;

  @NonNull
  public final TextView option2;

  @NonNull
  public final TextView option3;

  @NonNull
  public final ConstraintLayout option3layout;

  @NonNull
  public final TextView option4;

  @NonNull
  public final ConstraintLayout option4layout;

  @NonNull
  public final TextView option5;

  @NonNull
  public final ConstraintLayout option5layout;

  @NonNull
  public final TextView pourcent1;

  @NonNull
  public final TextView pourcent2;

  @NonNull
  public final TextView pourcent3;

  @NonNull
  public final TextView pourcent4;

  @NonNull
  public final TextView pourcent5;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final ProgressBar progressBar3;

  @NonNull
  public final ProgressBar progressBar4;

  @NonNull
  public final ProgressBar progressBar5;

  @NonNull
  public final TextView seeAnswersTextView;

  @NonNull
  public final TextView shareTextView;

  /**
   * sondageHeader and sondageheader differ only in letter case; each has its own id and its own
   * lookup in bind, and both views must exist.
   */
  @NonNull
  public final RelativeLayout sondageHeader;

  @NonNull
  public final RelativeLayout sondageheader;

  @NonNull
  public final ImageView sondageic;

  @NonNull
  public final ConstraintLayout sondagepro;

  @NonNull
  public final SwitchCompat statusSwitch;

  /**
   * textView97 to textView102 skip textView101; bind fetches the five that exist in the order 100,
   * 102, 97, 98, 99, and that order decides which one a missing-view error names first.
   */
  @NonNull
  public final TextView textView100;

  @NonNull
  public final TextView textView102;

  @NonNull
  public final TextView textView97;

  @NonNull
  public final TextView textView98;

  @NonNull
  public final TextView textView99;

  @NonNull
  public final TextView titlep;

  /**
   * Private, so bind is the only way to get an instance, and bind calls this only after every
   * lookup returned non-null; each argument is stored as given without being checked again.
   */
  private ItemPollProBinding(@NonNull ConstraintLayout rootView, @NonNull CardView choice1CardView,
      @NonNull CardView choice2CardView, @NonNull CardView choice3CardView,
      @NonNull CardView choice4CardView, @NonNull CardView choice5CardView,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView dateTextView,
      @NonNull ImageView editImageView, @NonNull TextView nbvote, @NonNull TextView option1,
      @NonNull TextView option2, @NonNull TextView option3,
      @NonNull ConstraintLayout option3layout, @NonNull TextView option4,
      @NonNull ConstraintLayout option4layout, @NonNull TextView option5,
      @NonNull ConstraintLayout option5layout, @NonNull TextView pourcent1,
      @NonNull TextView pourcent2, @NonNull TextView pourcent3, @NonNull TextView pourcent4,
      @NonNull TextView pourcent5, @NonNull ProgressBar progressBar1,
      @NonNull ProgressBar progressBar2, @NonNull ProgressBar progressBar3,
      @NonNull ProgressBar progressBar4, @NonNull ProgressBar progressBar5,
      @NonNull TextView seeAnswersTextView, @NonNull TextView shareTextView,
      @NonNull RelativeLayout sondageHeader, @NonNull RelativeLayout sondageheader,
      @NonNull ImageView sondageic, @NonNull ConstraintLayout sondagepro,
      @NonNull SwitchCompat statusSwitch, @NonNull TextView textView100,
      @NonNull TextView textView102, @NonNull TextView textView97, @NonNull TextView textView98,
      @NonNull TextView textView99, @NonNull TextView titlep) {
    this.rootView = rootView;
    this.choice1CardView = choice1CardView;
    this.choice2CardView = choice2CardView;
    this.choice3CardView = choice3CardView;
    this.choice4CardView = choice4CardView;
    this.choice5CardView = choice5CardView;
    this.constraintLayout = constraintLayout;
    this.dateTextView = dateTextView;
    this.editImageView = editImageView;
    this.nbvote = nbvote;
    this.option1 = option1;
    this.option2 = option2;
    this.option3 = option3;
    this.option3layout = option3layout;
    this.option4 = option4;
    this.option4layout = option4layout;
    this.option5 = option5;
    this.option5layout = option5layout;
    this.pourcent1 = pourcent1;
    this.pourcent2 = pourcent2;
    this.pourcent3 = pourcent3;
    this.pourcent4 = pourcent4;
    this.pourcent5 = pourcent5;
    this.progressBar1 = progressBar1;
    this.progressBar2 = progressBar2;
    this.progressBar3 = progressBar3;
    this.progressBar4 = progressBar4;
    this.progressBar5 = progressBar5;
    this.seeAnswersTextView = seeAnswersTextView;
    this.shareTextView = shareTextView;
    this.sondageHeader = sondageHeader;
    this.sondageheader = sondageheader;
    this.sondageic = sondageic;
    this.sondagepro = sondagepro;
    this.statusSwitch = statusSwitch;
    this.textView100 = textView100;
    this.textView102 = textView102;
    this.textView97 = textView97;
    this.textView98 = textView98;
    this.textView99 = textView99;
    this.titlep = titlep;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The same object bind received; after inflate with attachToParent true it is already a child
    // of parent.
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is created without a parent, so the inflater
   * has no parent type to build its layout params from, and the root is left unattached.
   */
  @NonNull
  public static ItemPollProBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPollProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build layout params suited to it, but attachToRoot is
    // fixed at false so that attaching stays under the attachToParent flag below.
    View root = inflater.inflate(R.layout.item_poll_pro, parent, false);
    // attachToParent true with a null parent fails at this addView call, so callers that attach
    // must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the inflated layout lacks any required id; when attachToParent is true the
    // root has already been added to parent by then.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout with all 40 required ids among its descendants.
   */
  @NonNull
  public static ItemPollProBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // id is assigned before each search, so a break out of this labeled block leaves it naming
    // exactly the child not found, and no later lookup runs. For example, if only titlep is
    // absent, the 39 earlier lookups succeed, id is R.id.titlep at the break, and the thrown
    // message names titlep.
    missingId: {
      id = R.id.choice1CardView;
      // findChildViewById returns null when no descendant has the id; because its return type is
      // generic, a view of another class fails with ClassCastException at this assignment instead
      // of reaching the null check.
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

      id = R.id.editImageView;
      ImageView editImageView = ViewBindings.findChildViewById(rootView, id);
      if (editImageView == null) {
        break missingId;
      }

      id = R.id.nbvote;
      TextView nbvote = ViewBindings.findChildViewById(rootView, id);
      if (nbvote == null) {
        break missingId;
      }

      id = R.id.option1;
      TextView option1 = ViewBindings.findChildViewById(rootView, id);
      if (option1 == null) {
        break missingId;
      }

      id = R.id.option2;
      TextView option2 = ViewBindings.findChildViewById(rootView, id);
      if (option2 == null) {
        break missingId;
      }

      id = R.id.option3;
      TextView option3 = ViewBindings.findChildViewById(rootView, id);
      if (option3 == null) {
        break missingId;
      }

      // option3layout is fetched right after option3, and the same pairing repeats for options 4
      // and 5; options 1 and 2 have no such layout field.
      id = R.id.option3layout;
      ConstraintLayout option3layout = ViewBindings.findChildViewById(rootView, id);
      if (option3layout == null) {
        break missingId;
      }

      id = R.id.option4;
      TextView option4 = ViewBindings.findChildViewById(rootView, id);
      if (option4 == null) {
        break missingId;
      }

      id = R.id.option4layout;
      ConstraintLayout option4layout = ViewBindings.findChildViewById(rootView, id);
      if (option4layout == null) {
        break missingId;
      }

      id = R.id.option5;
      TextView option5 = ViewBindings.findChildViewById(rootView, id);
      if (option5 == null) {
        break missingId;
      }

      id = R.id.option5layout;
      ConstraintLayout option5layout = ViewBindings.findChildViewById(rootView, id);
      if (option5layout == null) {
        break missingId;
      }

      // The five pourcent views and then the five progressBar views are fetched as unbroken runs,
      // so when one is missing the error names the lowest-numbered gap in the first incomplete
      // run.
      id = R.id.pourcent1;
      TextView pourcent1 = ViewBindings.findChildViewById(rootView, id);
      if (pourcent1 == null) {
        break missingId;
      }

      id = R.id.pourcent2;
      TextView pourcent2 = ViewBindings.findChildViewById(rootView, id);
      if (pourcent2 == null) {
        break missingId;
      }

      id = R.id.pourcent3;
      TextView pourcent3 = ViewBindings.findChildViewById(rootView, id);
      if (pourcent3 == null) {
        break missingId;
      }

      id = R.id.pourcent4;
      TextView pourcent4 = ViewBindings.findChildViewById(rootView, id);
      if (pourcent4 == null) {
        break missingId;
      }

      id = R.id.pourcent5;
      TextView pourcent5 = ViewBindings.findChildViewById(rootView, id);
      if (pourcent5 == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.progressBar3;
      ProgressBar progressBar3 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar3 == null) {
        break missingId;
      }

      id = R.id.progressBar4;
      ProgressBar progressBar4 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar4 == null) {
        break missingId;
      }

      id = R.id.progressBar5;
      ProgressBar progressBar5 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar5 == null) {
        break missingId;
      }

      id = R.id.seeAnswersTextView;
      TextView seeAnswersTextView = ViewBindings.findChildViewById(rootView, id);
      if (seeAnswersTextView == null) {
        break missingId;
      }

      id = R.id.shareTextView;
      TextView shareTextView = ViewBindings.findChildViewById(rootView, id);
      if (shareTextView == null) {
        break missingId;
      }

      id = R.id.sondageHeader;
      RelativeLayout sondageHeader = ViewBindings.findChildViewById(rootView, id);
      if (sondageHeader == null) {
        break missingId;
      }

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

      id = R.id.sondagepro;
      ConstraintLayout sondagepro = ViewBindings.findChildViewById(rootView, id);
      if (sondagepro == null) {
        break missingId;
      }

      // The view at this id must be a SwitchCompat or a subclass of it, or the assignment fails
      // with ClassCastException.
      id = R.id.statusSwitch;
      SwitchCompat statusSwitch = ViewBindings.findChildViewById(rootView, id);
      if (statusSwitch == null) {
        break missingId;
      }

      id = R.id.textView100;
      TextView textView100 = ViewBindings.findChildViewById(rootView, id);
      if (textView100 == null) {
        break missingId;
      }

      id = R.id.textView102;
      TextView textView102 = ViewBindings.findChildViewById(rootView, id);
      if (textView102 == null) {
        break missingId;
      }

      id = R.id.textView97;
      TextView textView97 = ViewBindings.findChildViewById(rootView, id);
      if (textView97 == null) {
        break missingId;
      }

      id = R.id.textView98;
      TextView textView98 = ViewBindings.findChildViewById(rootView, id);
      if (textView98 == null) {
        break missingId;
      }

      id = R.id.textView99;
      TextView textView99 = ViewBindings.findChildViewById(rootView, id);
      if (textView99 == null) {
        break missingId;
      }

      id = R.id.titlep;
      TextView titlep = ViewBindings.findChildViewById(rootView, id);
      if (titlep == null) {
        break missingId;
      }

      // Reached only after all 40 lookups succeed; the root cast comes last, so a root that is not
      // a ConstraintLayout is reported as ClassCastException only once every child has been found.
      return new ItemPollProBinding((ConstraintLayout) rootView, choice1CardView, choice2CardView,
          choice3CardView, choice4CardView, choice5CardView, constraintLayout, dateTextView,
          editImageView, nbvote, option1, option2, option3, option3layout, option4, option4layout,
          option5, option5layout, pourcent1, pourcent2, pourcent3, pourcent4, pourcent5,
          progressBar1, progressBar2, progressBar3, progressBar4, progressBar5, seeAnswersTextView,
          shareTextView, sondageHeader, sondageheader, sondageic, sondagepro, statusSwitch,
          textView100, textView102, textView97, textView98, textView99, titlep);
    }
    // Reached only through a break; getResourceName turns the int in id into its full
    // package:type/entry name, such as one ending in id/titlep, so the message shows which entry
    // is absent rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so bind and both inflate overloads declare nothing, and
    // callers see a crash unless they catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
