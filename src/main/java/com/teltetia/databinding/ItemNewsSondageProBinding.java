/*
 * Holds typed references to every view with an id in the item_news_sondage_pro layout, plus
 * bindings for two included header layouts. Callers either inflate the layout through inflate,
 * which always ends in bind, or pass an already inflated root to bind directly. bind looks up each
 * required view under the root in a fixed order and stops at the first one absent, throwing with
 * that view's resource name. Only when all are found does it call the private constructor, so
 * every public field of an instance is non-null. The root itself is cast to ConstraintLayout and
 * serves as both getRoot's result and the body field.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

/**
 * All fields are final and set once by the constructor, so an instance keeps the views it was
 * bound to; rebinding a different root means calling bind again.
 */
public final class ItemNewsSondageProBinding implements ViewBinding {
  /**
   * Same object as body; kept private and exposed through getRoot to satisfy ViewBinding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind casts the root view itself, so body and getRoot() are the same
   * object.
   */
  @NonNull
  public final ConstraintLayout body;

  @NonNull
  public final CardView choice1;

  @NonNull
  public final CardView choice2;

  @NonNull
  public final CardView choice3;

  @NonNull
  public final CardView choice4;

  @NonNull
  public final CardView choice5;

  /**
   * Bound from R.id.choice_progress_bar; the numbered bars below start at 2, and there is no
   * progressBar1 field.
   */
  @NonNull
  public final ProgressBar choiceProgressBar;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView contentTextView;

  /**
   * Binding for the included header layout, built by its own bind from the view found under
   * R.id.include.
   */
  @NonNull
  public final NewsHeaderHolderBinding include;

  @NonNull
  public final TextView nbVoteTextView;

  @NonNull
  public final ConstraintLayout noOptions;

  @NonNull
  public final AppCompatTextView option1;

  @NonNull
  public final AppCompatTextView option2;

  @NonNull
  public final AppCompatTextView option3;

  @NonNull
  public final ConstraintLayout option3layout;

  /**
   * Bound from R.id.option44; unlike option1 to option5 its id has a doubled digit, so code
   * looking for an option4 field or id will not find one.
   */
  @NonNull
  public final AppCompatTextView option44;

  @NonNull
  public final ConstraintLayout option4layout;

  @NonNull
  public final AppCompatTextView option5;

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
  public final ProgressBar progressBar2;

  @NonNull
  public final ProgressBar progressBar3;

  @NonNull
  public final ProgressBar progressBar4;

  @NonNull
  public final ProgressBar progressBar5;

  @NonNull
  public final AppCompatTextView reload;

  @NonNull
  public final RelativeLayout reloadlayout;

  /**
   * Binding for the included schedule header, built the same way from the view found under
   * R.id.scheduleLayout.
   */
  @NonNull
  public final NewsScheduleHeaderBinding scheduleLayout;

  @NonNull
  public final Button seeAnswersTextView;

  @NonNull
  public final RelativeLayout sondageheader;

  @NonNull
  public final ImageView sondageic;

  @NonNull
  public final ConstraintLayout sondageparent;

  @NonNull
  public final ConstraintLayout sondagepro;

  /**
   * Each textViewNN field is bound from the id of the same name; the numbers play no part in
   * lookup order or meaning within this class.
   */
  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView50;

  @NonNull
  public final TextView textView69;

  @NonNull
  public final TextView textView84;

  @NonNull
  public final TextView textView85;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so bind is the only way to build an instance. Many neighbouring parameters share a
   * type, such as the five CardView choices and the four numbered ProgressBars, so an argument
   * swapped in bind's call would still compile and wire the wrong view.
   */
  private ItemNewsSondageProBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout body, @NonNull CardView choice1, @NonNull CardView choice2,
      @NonNull CardView choice3, @NonNull CardView choice4, @NonNull CardView choice5,
      @NonNull ProgressBar choiceProgressBar, @NonNull ConstraintLayout constraintLayout,
      @NonNull TextView contentTextView, @NonNull NewsHeaderHolderBinding include,
      @NonNull TextView nbVoteTextView, @NonNull ConstraintLayout noOptions,
      @NonNull AppCompatTextView option1, @NonNull AppCompatTextView option2,
      @NonNull AppCompatTextView option3, @NonNull ConstraintLayout option3layout,
      @NonNull AppCompatTextView option44, @NonNull ConstraintLayout option4layout,
      @NonNull AppCompatTextView option5, @NonNull ConstraintLayout option5layout,
      @NonNull TextView pourcent1, @NonNull TextView pourcent2, @NonNull TextView pourcent3,
      @NonNull TextView pourcent4, @NonNull TextView pourcent5, @NonNull ProgressBar progressBar2,
      @NonNull ProgressBar progressBar3, @NonNull ProgressBar progressBar4,
      @NonNull ProgressBar progressBar5, @NonNull AppCompatTextView reload,
      @NonNull RelativeLayout reloadlayout, @NonNull NewsScheduleHeaderBinding scheduleLayout,
      @NonNull Button seeAnswersTextView, @NonNull RelativeLayout sondageheader,
      @NonNull ImageView sondageic, @NonNull ConstraintLayout sondageparent,
      @NonNull ConstraintLayout sondagepro, @NonNull TextView textView19, @NonNull TextView textView2,
      @NonNull TextView textView50, @NonNull TextView textView69, @NonNull TextView textView84,
      @NonNull TextView textView85, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.body = body;
    this.choice1 = choice1;
    this.choice2 = choice2;
    this.choice3 = choice3;
    this.choice4 = choice4;
    this.choice5 = choice5;
    this.choiceProgressBar = choiceProgressBar;
    this.constraintLayout = constraintLayout;
    this.contentTextView = contentTextView;
    this.include = include;
    this.nbVoteTextView = nbVoteTextView;
    this.noOptions = noOptions;
    this.option1 = option1;
    this.option2 = option2;
    this.option3 = option3;
    this.option3layout = option3layout;
    this.option44 = option44;
    this.option4layout = option4layout;
    this.option5 = option5;
    this.option5layout = option5layout;
    this.pourcent1 = pourcent1;
    this.pourcent2 = pourcent2;
    this.pourcent3 = pourcent3;
    this.pourcent4 = pourcent4;
    this.pourcent5 = pourcent5;
    this.progressBar2 = progressBar2;
    this.progressBar3 = progressBar3;
    this.progressBar4 = progressBar4;
    this.progressBar5 = progressBar5;
    this.reload = reload;
    this.reloadlayout = reloadlayout;
    this.scheduleLayout = scheduleLayout;
    this.seeAnswersTextView = seeAnswersTextView;
    this.sondageheader = sondageheader;
    this.sondageic = sondageic;
    this.sondageparent = sondageparent;
    this.sondagepro = sondagepro;
    this.textView19 = textView19;
    this.textView2 = textView2;
    this.textView50 = textView50;
    this.textView69 = textView69;
    this.textView84 = textView84;
    this.textView85 = textView85;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the inflated root, the same ConstraintLayout held in body.
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout attributes have no parent
   * to resolve against; use the three-argument form when a parent is known.
   */
  @NonNull
  public static ItemNewsSondageProBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsSondageProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot so inflate returns the layout's own root rather than parent;
    // parent, when given, is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.item_news_sondage_pro, parent, false);
    // Attaching after inflation keeps the returned root the item's own view. attachToParent true
    // requires a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the layout lacks any required id, so a layout change that drops one of these
    // views fails here at inflation rather than later at first use.
    return bind(root);
  }

  /**
   * Works on any view whose subtree carries the required ids, such as a recycled item view; each
   * call repeats every lookup.
   */
  @NonNull
  public static ItemNewsSondageProBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Any break jumps past the return to the error path below, with id still holding the id whose
    // lookup failed. Lookups run in the order written, so only the first missing view is reported
    // and later ones are never tried.
    missingId: {
      // Cast before any lookup: a root of another type throws ClassCastException instead of the
      // missing-view error.
      ConstraintLayout body = (ConstraintLayout) rootView;

      id = R.id.choice_1;
      // findChildViewById returns whatever view carries the id; assigning it to CardView inserts a
      // cast, so a view of the wrong type throws ClassCastException rather than breaking to the
      // error path. The same holds for every typed lookup below.
      CardView choice1 = ViewBindings.findChildViewById(rootView, id);
      if (choice1 == null) {
        break missingId;
      }

      id = R.id.choice_2;
      CardView choice2 = ViewBindings.findChildViewById(rootView, id);
      if (choice2 == null) {
        break missingId;
      }

      id = R.id.choice_3;
      CardView choice3 = ViewBindings.findChildViewById(rootView, id);
      if (choice3 == null) {
        break missingId;
      }

      id = R.id.choice_4;
      CardView choice4 = ViewBindings.findChildViewById(rootView, id);
      if (choice4 == null) {
        break missingId;
      }

      id = R.id.choice_5;
      CardView choice5 = ViewBindings.findChildViewById(rootView, id);
      if (choice5 == null) {
        break missingId;
      }

      id = R.id.choice_progress_bar;
      ProgressBar choiceProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (choiceProgressBar == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.contentTextView;
      TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.include;
      // Held as a plain View because its concrete type belongs to the included layout; its own
      // binding is built from it right after the null check.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested bind may itself throw for a view missing inside the header. That error names
      // the inner id, not R.id.include.
      NewsHeaderHolderBinding binding_include = NewsHeaderHolderBinding.bind(include);

      id = R.id.nbVoteTextView;
      TextView nbVoteTextView = ViewBindings.findChildViewById(rootView, id);
      if (nbVoteTextView == null) {
        break missingId;
      }

      id = R.id.noOptions;
      ConstraintLayout noOptions = ViewBindings.findChildViewById(rootView, id);
      if (noOptions == null) {
        break missingId;
      }

      id = R.id.option1;
      AppCompatTextView option1 = ViewBindings.findChildViewById(rootView, id);
      if (option1 == null) {
        break missingId;
      }

      id = R.id.option2;
      AppCompatTextView option2 = ViewBindings.findChildViewById(rootView, id);
      if (option2 == null) {
        break missingId;
      }

      id = R.id.option3;
      AppCompatTextView option3 = ViewBindings.findChildViewById(rootView, id);
      if (option3 == null) {
        break missingId;
      }

      id = R.id.option3layout;
      ConstraintLayout option3layout = ViewBindings.findChildViewById(rootView, id);
      if (option3layout == null) {
        break missingId;
      }

      id = R.id.option44;
      AppCompatTextView option44 = ViewBindings.findChildViewById(rootView, id);
      if (option44 == null) {
        break missingId;
      }

      id = R.id.option4layout;
      ConstraintLayout option4layout = ViewBindings.findChildViewById(rootView, id);
      if (option4layout == null) {
        break missingId;
      }

      id = R.id.option5;
      AppCompatTextView option5 = ViewBindings.findChildViewById(rootView, id);
      if (option5 == null) {
        break missingId;
      }

      id = R.id.option5layout;
      ConstraintLayout option5layout = ViewBindings.findChildViewById(rootView, id);
      if (option5layout == null) {
        break missingId;
      }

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

      id = R.id.reload;
      AppCompatTextView reload = ViewBindings.findChildViewById(rootView, id);
      if (reload == null) {
        break missingId;
      }

      id = R.id.reloadlayout;
      RelativeLayout reloadlayout = ViewBindings.findChildViewById(rootView, id);
      if (reloadlayout == null) {
        break missingId;
      }

      id = R.id.scheduleLayout;
      // Same pattern as include: found as a plain View, then handed to the schedule header's own
      // bind, whose failures propagate out of this method unchanged.
      View scheduleLayout = ViewBindings.findChildViewById(rootView, id);
      if (scheduleLayout == null) {
        break missingId;
      }
      NewsScheduleHeaderBinding binding_scheduleLayout = NewsScheduleHeaderBinding.bind(scheduleLayout);

      id = R.id.seeAnswersTextView;
      Button seeAnswersTextView = ViewBindings.findChildViewById(rootView, id);
      if (seeAnswersTextView == null) {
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

      id = R.id.sondageparent;
      ConstraintLayout sondageparent = ViewBindings.findChildViewById(rootView, id);
      if (sondageparent == null) {
        break missingId;
      }

      id = R.id.sondagepro;
      ConstraintLayout sondagepro = ViewBindings.findChildViewById(rootView, id);
      if (sondagepro == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView50;
      TextView textView50 = ViewBindings.findChildViewById(rootView, id);
      if (textView50 == null) {
        break missingId;
      }

      id = R.id.textView69;
      TextView textView69 = ViewBindings.findChildViewById(rootView, id);
      if (textView69 == null) {
        break missingId;
      }

      id = R.id.textView84;
      TextView textView84 = ViewBindings.findChildViewById(rootView, id);
      if (textView84 == null) {
        break missingId;
      }

      id = R.id.textView85;
      TextView textView85 = ViewBindings.findChildViewById(rootView, id);
      if (textView85 == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root appears twice in this call, once cast
      // as rootView and once as body, and both are the same object.
      return new ItemNewsSondageProBinding((ConstraintLayout) rootView, body, choice1, choice2,
          choice3, choice4, choice5, choiceProgressBar, constraintLayout, contentTextView,
          binding_include, nbVoteTextView, noOptions, option1, option2, option3, option3layout,
          option44, option4layout, option5, option5layout, pourcent1, pourcent2, pourcent3,
          pourcent4, pourcent5, progressBar2, progressBar3, progressBar4, progressBar5, reload,
          reloadlayout, binding_scheduleLayout, seeAnswersTextView, sondageheader, sondageic,
          sondageparent, sondagepro, textView19, textView2, textView50, textView69, textView84,
          textView85, titleTextView);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing
    // titleTextView is reported with a name ending in id/titleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the @NonNull return contract of bind and both
    // inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
