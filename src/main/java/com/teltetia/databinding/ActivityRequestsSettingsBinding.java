/*
 * Binds the requests settings layout to typed references, so callers reach each child view through
 * a final field and never look it up themselves. Control runs from either inflate overload to
 * bind, and then to the private constructor. bind resolves 42 child ids in a fixed order and
 * builds the object only if every lookup succeeds. If any id is absent, it throws before an
 * instance exists, so a partly filled binding is never returned. All fields are final and set
 * once, and the class holds no other state.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.teltetia.R;

/**
 * Every public field is marked non-null, and that holds because only bind calls the constructor,
 * after each lookup has returned a view.
 */
public final class ActivityRequestsSettingsBinding implements ViewBinding {
  /**
   * This is the view bind received, kept under its cast type. getRoot hands it out, and every
   * other field is a view found somewhere below it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four time buttons (afternoon closing and opening here, morning closing and opening further
   * down) are separate fields, so code that reads one of them cannot reach the others through it.
   */
  @NonNull
  public final MaterialButton afternoonClosingTimeButton;

  @NonNull
  public final MaterialButton afternoonOpeningTimeButton;

  @NonNull
  public final TextView convivialityCountPerWeekTitleTextView;

  @NonNull
  public final TextView convivialityCountTitleTextView;

  /**
   * The conviviality block has its own nested ConstraintLayout, apart from the root, so its views
   * can be grouped under one parent inside the screen.
   */
  @NonNull
  public final ConstraintLayout convivialityLayout;

  @NonNull
  public final MaterialButton convivialityMaxPendingRequestsPerChildButton;

  @NonNull
  public final MaterialButton convivialityMaxRequestsAmountButton;

  @NonNull
  public final MaterialButton convivialitySlotsButton;

  @NonNull
  public final TextView convivialitySlotsTextView;

  @NonNull
  public final TextView convivialitySubtitleTextView;

  /**
   * This is an appcompat SwitchCompat rather than a platform Switch. If the layout used another
   * widget class under this id, the lookup in bind would fail its cast.
   */
  @NonNull
  public final SwitchCompat convivialitySwitch;

  @NonNull
  public final TextView convivialityTitleTextView;

  /**
   * The three edit-slots buttons are typed as plain Button, not MaterialButton. Only Button
   * methods can be called through them unless a caller casts.
   */
  @NonNull
  public final Button editConvivialitySlotsButton;

  @NonNull
  public final Button editFamilyLinkSlotsButton;

  @NonNull
  public final Button editVisitationSlotsButton;

  @NonNull
  public final TextView familyLinkCountPerWeekTitleTextView;

  /**
   * This is the family-link counterpart of convivialityLayout. Its pending-limit button is per
   * parent, where the other two blocks use per child.
   */
  @NonNull
  public final ConstraintLayout familyLinkLayout;

  @NonNull
  public final MaterialButton familyLinkMaxPendingRequestsPerParentButton;

  @NonNull
  public final MaterialButton familyLinkSlotsButton;

  @NonNull
  public final TextView familyLinkSlotsTextView;

  @NonNull
  public final TextView familyLinkSubtitleTextView;

  @NonNull
  public final SwitchCompat familyLinkSwitch;

  @NonNull
  public final TextView familyLinkTitleTextView;

  @NonNull
  public final TextView fromAfternoonTextView;

  @NonNull
  public final TextView fromMorningTextView;

  /**
   * The hours row is typed as a LinearLayout, so bind needs a LinearLayout or a subclass under
   * this id.
   */
  @NonNull
  public final LinearLayout hoursLinearLayout;

  @NonNull
  public final MaterialButton morningClosingTimeButton;

  @NonNull
  public final MaterialButton morningOpeningTimeButton;

  /**
   * This switch is not prefixed with any of the three sections, unlike the other three switches.
   */
  @NonNull
  public final SwitchCompat pendingRequestSwitch;

  @NonNull
  public final TextView toAfternoonTextView;

  @NonNull
  public final TextView toMorningTextView;

  /**
   * The type is androidx.appcompat.widget.Toolbar. A platform android.widget.Toolbar under the
   * same id would not satisfy the cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView visitationCountPerWeekTitleTextView;

  @NonNull
  public final TextView visitationCountTitleTextView;

  /**
   * This is the visitation counterpart of convivialityLayout and familyLinkLayout. It has its own
   * max-pending and max-requests buttons.
   */
  @NonNull
  public final ConstraintLayout visitationLayout;

  @NonNull
  public final MaterialButton visitationMaxPendingRequestsPerChildButton;

  @NonNull
  public final MaterialButton visitationMaxRequestsAmountButton;

  @NonNull
  public final MaterialButton visitationSlotsButton;

  @NonNull
  public final TextView visitationSlotsTextView;

  @NonNull
  public final TextView visitationSubtitleTextView;

  @NonNull
  public final SwitchCompat visitationSwitch;

  @NonNull
  public final TextView visitationTitleTextView;

  /**
   * The constructor is private, so the only way to get an instance is through bind. It does no
   * checks itself and relies on bind having passed only non-null views. Parameters are in the same
   * order as the fields. Many share the type TextView or MaterialButton, so a swapped pair would
   * compile and bind the wrong view.
   */
  private ActivityRequestsSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton afternoonClosingTimeButton,
      @NonNull MaterialButton afternoonOpeningTimeButton,
      @NonNull TextView convivialityCountPerWeekTitleTextView,
      @NonNull TextView convivialityCountTitleTextView,
      @NonNull ConstraintLayout convivialityLayout,
      @NonNull MaterialButton convivialityMaxPendingRequestsPerChildButton,
      @NonNull MaterialButton convivialityMaxRequestsAmountButton,
      @NonNull MaterialButton convivialitySlotsButton,
      @NonNull TextView convivialitySlotsTextView, @NonNull TextView convivialitySubtitleTextView,
      @NonNull SwitchCompat convivialitySwitch, @NonNull TextView convivialityTitleTextView,
      @NonNull Button editConvivialitySlotsButton, @NonNull Button editFamilyLinkSlotsButton,
      @NonNull Button editVisitationSlotsButton,
      @NonNull TextView familyLinkCountPerWeekTitleTextView,
      @NonNull ConstraintLayout familyLinkLayout,
      @NonNull MaterialButton familyLinkMaxPendingRequestsPerParentButton,
      @NonNull MaterialButton familyLinkSlotsButton, @NonNull TextView familyLinkSlotsTextView,
      @NonNull TextView familyLinkSubtitleTextView, @NonNull SwitchCompat familyLinkSwitch,
      @NonNull TextView familyLinkTitleTextView, @NonNull TextView fromAfternoonTextView,
      @NonNull TextView fromMorningTextView, @NonNull LinearLayout hoursLinearLayout,
      @NonNull MaterialButton morningClosingTimeButton,
      @NonNull MaterialButton morningOpeningTimeButton,
      @NonNull SwitchCompat pendingRequestSwitch, @NonNull TextView toAfternoonTextView,
      @NonNull TextView toMorningTextView, @NonNull Toolbar toolbar,
      @NonNull TextView visitationCountPerWeekTitleTextView,
      @NonNull TextView visitationCountTitleTextView,
      @NonNull ConstraintLayout visitationLayout,
      @NonNull MaterialButton visitationMaxPendingRequestsPerChildButton,
      @NonNull MaterialButton visitationMaxRequestsAmountButton,
      @NonNull MaterialButton visitationSlotsButton, @NonNull TextView visitationSlotsTextView,
      @NonNull TextView visitationSubtitleTextView, @NonNull SwitchCompat visitationSwitch,
      @NonNull TextView visitationTitleTextView) {
    // The root is stored exactly as given and is not looked up again.
    this.rootView = rootView;
    this.afternoonClosingTimeButton = afternoonClosingTimeButton;
    this.afternoonOpeningTimeButton = afternoonOpeningTimeButton;
    this.convivialityCountPerWeekTitleTextView = convivialityCountPerWeekTitleTextView;
    this.convivialityCountTitleTextView = convivialityCountTitleTextView;
    this.convivialityLayout = convivialityLayout;
    this.convivialityMaxPendingRequestsPerChildButton = convivialityMaxPendingRequestsPerChildButton;
    this.convivialityMaxRequestsAmountButton = convivialityMaxRequestsAmountButton;
    this.convivialitySlotsButton = convivialitySlotsButton;
    this.convivialitySlotsTextView = convivialitySlotsTextView;
    this.convivialitySubtitleTextView = convivialitySubtitleTextView;
    this.convivialitySwitch = convivialitySwitch;
    this.convivialityTitleTextView = convivialityTitleTextView;
    this.editConvivialitySlotsButton = editConvivialitySlotsButton;
    this.editFamilyLinkSlotsButton = editFamilyLinkSlotsButton;
    this.editVisitationSlotsButton = editVisitationSlotsButton;
    this.familyLinkCountPerWeekTitleTextView = familyLinkCountPerWeekTitleTextView;
    this.familyLinkLayout = familyLinkLayout;
    this.familyLinkMaxPendingRequestsPerParentButton = familyLinkMaxPendingRequestsPerParentButton;
    this.familyLinkSlotsButton = familyLinkSlotsButton;
    this.familyLinkSlotsTextView = familyLinkSlotsTextView;
    this.familyLinkSubtitleTextView = familyLinkSubtitleTextView;
    this.familyLinkSwitch = familyLinkSwitch;
    this.familyLinkTitleTextView = familyLinkTitleTextView;
    this.fromAfternoonTextView = fromAfternoonTextView;
    this.fromMorningTextView = fromMorningTextView;
    this.hoursLinearLayout = hoursLinearLayout;
    this.morningClosingTimeButton = morningClosingTimeButton;
    this.morningOpeningTimeButton = morningOpeningTimeButton;
    this.pendingRequestSwitch = pendingRequestSwitch;
    this.toAfternoonTextView = toAfternoonTextView;
    this.toMorningTextView = toMorningTextView;
    this.toolbar = toolbar;
    this.visitationCountPerWeekTitleTextView = visitationCountPerWeekTitleTextView;
    this.visitationCountTitleTextView = visitationCountTitleTextView;
    this.visitationLayout = visitationLayout;
    this.visitationMaxPendingRequestsPerChildButton = visitationMaxPendingRequestsPerChildButton;
    this.visitationMaxRequestsAmountButton = visitationMaxRequestsAmountButton;
    this.visitationSlotsButton = visitationSlotsButton;
    this.visitationSlotsTextView = visitationSlotsTextView;
    this.visitationSubtitleTextView = visitationSubtitleTextView;
    this.visitationSwitch = visitationSwitch;
    this.visitationTitleTextView = visitationTitleTextView;
  }

  /**
   * Returns the same root that was passed to bind or built by inflate. Narrowing the return type
   * to ConstraintLayout still satisfies the ViewBinding contract, which declares View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and attachToParent false. The root is therefore built without a parent,
   * and LayoutInflater creates no layout params for it from a container.
   */
  @NonNull
  public static ActivityRequestsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequestsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when the caller asked to attach. If it were true,
    // inflate would return the parent instead of the layout root, and bind would search and cast
    // the wrong view. Passing the parent still lets the inflater build layout params that suit it.
    View root = inflater.inflate(R.layout.activity_requests_settings, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView. If an id is missing, the exception is thrown while
    // root is already inside parent.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout, and every one of the 42 ids must resolve
   * below it to a view of the declared type. The result is a new binding on each call. Calling
   * bind twice on the same root gives two objects that point at the same views.
   */
  @NonNull
  public static ActivityRequestsSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    // Leaving this labeled block with break skips the return and falls through to the throw. At
    // that point id still holds the last id tried, which is the one that came back null.
    missingId: {
      // Lookups run in alphabetical order of field name, and that order decides which id is
      // reported when several are missing. For example, if both toolbar and convivialityLayout are
      // absent, convivialityLayout is tried first and is the one named.
      id = R.id.afternoonClosingTimeButton;
      // findChildViewById returns a generic type, and the cast happens at this assignment. If the
      // id exists but belongs to a view of another class, this throws ClassCastException rather
      // than the missing-view exception.
      MaterialButton afternoonClosingTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (afternoonClosingTimeButton == null) {
        break missingId;
      }

      id = R.id.afternoonOpeningTimeButton;
      MaterialButton afternoonOpeningTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (afternoonOpeningTimeButton == null) {
        break missingId;
      }

      id = R.id.convivialityCountPerWeekTitleTextView;
      // Every failure exits through the same break, so one later throw serves all 42 checks and no
      // per-view error path is needed.
      TextView convivialityCountPerWeekTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (convivialityCountPerWeekTitleTextView == null) {
        break missingId;
      }

      id = R.id.convivialityCountTitleTextView;
      TextView convivialityCountTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (convivialityCountTitleTextView == null) {
        break missingId;
      }

      id = R.id.convivialityLayout;
      // Trace for a missing convivialityLayout: the first four lookups succeed, id is set to
      // R.id.convivialityLayout, this lookup returns null, and break leaves the block. The message
      // then names convivialityLayout.
      ConstraintLayout convivialityLayout = ViewBindings.findChildViewById(rootView, id);
      if (convivialityLayout == null) {
        break missingId;
      }

      id = R.id.convivialityMaxPendingRequestsPerChildButton;
      MaterialButton convivialityMaxPendingRequestsPerChildButton = ViewBindings.findChildViewById(rootView, id);
      if (convivialityMaxPendingRequestsPerChildButton == null) {
        break missingId;
      }

      id = R.id.convivialityMaxRequestsAmountButton;
      MaterialButton convivialityMaxRequestsAmountButton = ViewBindings.findChildViewById(rootView, id);
      if (convivialityMaxRequestsAmountButton == null) {
        break missingId;
      }

      id = R.id.convivialitySlotsButton;
      MaterialButton convivialitySlotsButton = ViewBindings.findChildViewById(rootView, id);
      if (convivialitySlotsButton == null) {
        break missingId;
      }

      id = R.id.convivialitySlotsTextView;
      TextView convivialitySlotsTextView = ViewBindings.findChildViewById(rootView, id);
      if (convivialitySlotsTextView == null) {
        break missingId;
      }

      id = R.id.convivialitySubtitleTextView;
      TextView convivialitySubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (convivialitySubtitleTextView == null) {
        break missingId;
      }

      id = R.id.convivialitySwitch;
      // Trace for a wrong widget class: if the view under this id were a platform Switch, the cast
      // to SwitchCompat would fail here and throw before the later ids are checked.
      SwitchCompat convivialitySwitch = ViewBindings.findChildViewById(rootView, id);
      if (convivialitySwitch == null) {
        break missingId;
      }

      id = R.id.convivialityTitleTextView;
      TextView convivialityTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (convivialityTitleTextView == null) {
        break missingId;
      }

      id = R.id.editConvivialitySlotsButton;
      Button editConvivialitySlotsButton = ViewBindings.findChildViewById(rootView, id);
      if (editConvivialitySlotsButton == null) {
        break missingId;
      }

      id = R.id.editFamilyLinkSlotsButton;
      Button editFamilyLinkSlotsButton = ViewBindings.findChildViewById(rootView, id);
      if (editFamilyLinkSlotsButton == null) {
        break missingId;
      }

      id = R.id.editVisitationSlotsButton;
      Button editVisitationSlotsButton = ViewBindings.findChildViewById(rootView, id);
      if (editVisitationSlotsButton == null) {
        break missingId;
      }

      id = R.id.familyLinkCountPerWeekTitleTextView;
      TextView familyLinkCountPerWeekTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (familyLinkCountPerWeekTitleTextView == null) {
        break missingId;
      }

      id = R.id.familyLinkLayout;
      ConstraintLayout familyLinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (familyLinkLayout == null) {
        break missingId;
      }

      id = R.id.familyLinkMaxPendingRequestsPerParentButton;
      // The field and id name use PerParent, where the other sections use PerChild. The lookup
      // works only if the layout id matches this exact name.
      MaterialButton familyLinkMaxPendingRequestsPerParentButton = ViewBindings.findChildViewById(rootView, id);
      if (familyLinkMaxPendingRequestsPerParentButton == null) {
        break missingId;
      }

      id = R.id.familyLinkSlotsButton;
      MaterialButton familyLinkSlotsButton = ViewBindings.findChildViewById(rootView, id);
      if (familyLinkSlotsButton == null) {
        break missingId;
      }

      id = R.id.familyLinkSlotsTextView;
      TextView familyLinkSlotsTextView = ViewBindings.findChildViewById(rootView, id);
      if (familyLinkSlotsTextView == null) {
        break missingId;
      }

      id = R.id.familyLinkSubtitleTextView;
      TextView familyLinkSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (familyLinkSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.familyLinkSwitch;
      SwitchCompat familyLinkSwitch = ViewBindings.findChildViewById(rootView, id);
      if (familyLinkSwitch == null) {
        break missingId;
      }

      id = R.id.familyLinkTitleTextView;
      TextView familyLinkTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (familyLinkTitleTextView == null) {
        break missingId;
      }

      id = R.id.fromAfternoonTextView;
      TextView fromAfternoonTextView = ViewBindings.findChildViewById(rootView, id);
      if (fromAfternoonTextView == null) {
        break missingId;
      }

      id = R.id.fromMorningTextView;
      TextView fromMorningTextView = ViewBindings.findChildViewById(rootView, id);
      if (fromMorningTextView == null) {
        break missingId;
      }

      id = R.id.hoursLinearLayout;
      // Needs a LinearLayout or subclass. Any other ViewGroup under this id fails the cast.
      LinearLayout hoursLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (hoursLinearLayout == null) {
        break missingId;
      }

      id = R.id.morningClosingTimeButton;
      MaterialButton morningClosingTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (morningClosingTimeButton == null) {
        break missingId;
      }

      id = R.id.morningOpeningTimeButton;
      MaterialButton morningOpeningTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (morningOpeningTimeButton == null) {
        break missingId;
      }

      id = R.id.pendingRequestSwitch;
      SwitchCompat pendingRequestSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pendingRequestSwitch == null) {
        break missingId;
      }

      id = R.id.toAfternoonTextView;
      TextView toAfternoonTextView = ViewBindings.findChildViewById(rootView, id);
      if (toAfternoonTextView == null) {
        break missingId;
      }

      id = R.id.toMorningTextView;
      TextView toMorningTextView = ViewBindings.findChildViewById(rootView, id);
      if (toMorningTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Resolved only after all earlier ids in alphabetical order have passed. A missing toolbar
      // is reported only when nothing before it is missing too.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.visitationCountPerWeekTitleTextView;
      TextView visitationCountPerWeekTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (visitationCountPerWeekTitleTextView == null) {
        break missingId;
      }

      id = R.id.visitationCountTitleTextView;
      TextView visitationCountTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (visitationCountTitleTextView == null) {
        break missingId;
      }

      id = R.id.visitationLayout;
      // The third nested section layout. Like the other two, it must exist under the root even if
      // a caller only ever hides it.
      ConstraintLayout visitationLayout = ViewBindings.findChildViewById(rootView, id);
      if (visitationLayout == null) {
        break missingId;
      }

      id = R.id.visitationMaxPendingRequestsPerChildButton;
      MaterialButton visitationMaxPendingRequestsPerChildButton = ViewBindings.findChildViewById(rootView, id);
      if (visitationMaxPendingRequestsPerChildButton == null) {
        break missingId;
      }

      id = R.id.visitationMaxRequestsAmountButton;
      MaterialButton visitationMaxRequestsAmountButton = ViewBindings.findChildViewById(rootView, id);
      if (visitationMaxRequestsAmountButton == null) {
        break missingId;
      }

      id = R.id.visitationSlotsButton;
      MaterialButton visitationSlotsButton = ViewBindings.findChildViewById(rootView, id);
      if (visitationSlotsButton == null) {
        break missingId;
      }

      id = R.id.visitationSlotsTextView;
      TextView visitationSlotsTextView = ViewBindings.findChildViewById(rootView, id);
      if (visitationSlotsTextView == null) {
        break missingId;
      }

      id = R.id.visitationSubtitleTextView;
      TextView visitationSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (visitationSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.visitationSwitch;
      SwitchCompat visitationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (visitationSwitch == null) {
        break missingId;
      }

      // This is the last check. Reaching the line after it means all 42 lookups returned views.
      id = R.id.visitationTitleTextView;
      TextView visitationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (visitationTitleTextView == null) {
        break missingId;
      }

      // The cast is unchecked until it runs. A root of another class throws ClassCastException
      // here, only after every child lookup has already succeeded. Arguments follow the
      // constructor's parameter order one to one.
      return new ActivityRequestsSettingsBinding((ConstraintLayout) rootView,
          afternoonClosingTimeButton, afternoonOpeningTimeButton,
          convivialityCountPerWeekTitleTextView, convivialityCountTitleTextView,
          convivialityLayout, convivialityMaxPendingRequestsPerChildButton,
          convivialityMaxRequestsAmountButton, convivialitySlotsButton, convivialitySlotsTextView,
          convivialitySubtitleTextView, convivialitySwitch, convivialityTitleTextView,
          editConvivialitySlotsButton, editFamilyLinkSlotsButton, editVisitationSlotsButton,
          familyLinkCountPerWeekTitleTextView, familyLinkLayout,
          familyLinkMaxPendingRequestsPerParentButton, familyLinkSlotsButton,
          familyLinkSlotsTextView, familyLinkSubtitleTextView, familyLinkSwitch,
          familyLinkTitleTextView, fromAfternoonTextView, fromMorningTextView, hoursLinearLayout,
          morningClosingTimeButton, morningOpeningTimeButton, pendingRequestSwitch,
          toAfternoonTextView, toMorningTextView, toolbar, visitationCountPerWeekTitleTextView,
          visitationCountTitleTextView, visitationLayout,
          visitationMaxPendingRequestsPerChildButton, visitationMaxRequestsAmountButton,
          visitationSlotsButton, visitationSlotsTextView, visitationSubtitleTextView,
          visitationSwitch, visitationTitleTextView);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable
    // "package:id/entry" name for the message, so for a missing toolbar the name ends in
    // id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException reports the first absent id. No binding object is created, so callers
    // of inflate or bind get either a complete binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
