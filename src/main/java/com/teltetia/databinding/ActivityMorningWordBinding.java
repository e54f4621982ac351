/*
 * Gives typed access to the activity_morning_word tree: a LinearLayout root with a toolbar, time
 * buttons for arrival, departure and wake-up, a medical switch, mood and sleep radio groups,
 * temperature and comment fields, a sending progress bar and a send button. inflate builds the
 * layout, attaches it on request, and passes its root to bind. bind looks up the eleven children
 * in a fixed order and stops at the first absent one, throwing with its resource name. Otherwise
 * it passes all eleven to the private constructor. Fields are public and final.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.teltetia.R;

/**
 * Binds activity_morning_word, the guardian's morning word form.
 */
public final class ActivityMorningWordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialButton arrivalButton;

  @NonNull
  public final MaterialButton departureButton;

  @NonNull
  public final SwitchCompat hasMedicalSwitch;

  @NonNull
  public final RadioGroup moodRadioGroup;

  @NonNull
  public final RadioGroup sleepRadioGroup;

  @NonNull
  public final MaterialButton wakeUpButton;

  @NonNull
  public final TextInputEditText temperatureEditText;

  @NonNull
  public final TextInputEditText commentEditText;

  @NonNull
  public final ProgressBar progressSending;

  @NonNull
  public final MaterialButton sendButton;

  /**
   * Only stores references, and bind is the sole caller. The four MaterialButton, two RadioGroup
   * and two TextInputEditText parameters share types, so their order here and in the call must be
   * kept in step by hand.
   */
  private ActivityMorningWordBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull MaterialButton arrivalButton, @NonNull MaterialButton departureButton, @NonNull SwitchCompat hasMedicalSwitch, @NonNull RadioGroup moodRadioGroup, @NonNull RadioGroup sleepRadioGroup, @NonNull MaterialButton wakeUpButton, @NonNull TextInputEditText temperatureEditText, @NonNull TextInputEditText commentEditText, @NonNull ProgressBar progressSending, @NonNull MaterialButton sendButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.arrivalButton = arrivalButton;
    this.departureButton = departureButton;
    this.hasMedicalSwitch = hasMedicalSwitch;
    this.moodRadioGroup = moodRadioGroup;
    this.sleepRadioGroup = sleepRadioGroup;
    this.wakeUpButton = wakeUpButton;
    this.temperatureEditText = temperatureEditText;
    this.commentEditText = commentEditText;
    this.progressSending = progressSending;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMorningWordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is not attached and receives no LayoutParams here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMorningWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null or addView throws NullPointerException; a
    // non-null parent also lets the inflater build LayoutParams for the root.
    View root = inflater.inflate(R.layout.activity_morning_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMorningWordBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // id is assigned before each lookup, so on a break it holds the absent view's ID and no
      // later view is searched. For example, if toolbar is found but arrivalButton is missing, the
      // exception names arrivalButton and departureButton is never looked up.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.arrivalButton;
      MaterialButton arrivalButton = ViewBindings.findChildViewById(rootView, id);
      if (arrivalButton == null) {
        break missingId;
      }

      id = R.id.departureButton;
      MaterialButton departureButton = ViewBindings.findChildViewById(rootView, id);
      if (departureButton == null) {
        break missingId;
      }

      id = R.id.hasMedicalSwitch;
      SwitchCompat hasMedicalSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hasMedicalSwitch == null) {
        break missingId;
      }

      id = R.id.moodRadioGroup;
      RadioGroup moodRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (moodRadioGroup == null) {
        break missingId;
      }

      id = R.id.sleepRadioGroup;
      RadioGroup sleepRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (sleepRadioGroup == null) {
        break missingId;
      }

      // wakeUpButton is searched after the two radio groups rather than with the other time
      // buttons, so it is reported only when everything before it is present.
      id = R.id.wakeUpButton;
      MaterialButton wakeUpButton = ViewBindings.findChildViewById(rootView, id);
      if (wakeUpButton == null) {
        break missingId;
      }

      id = R.id.temperatureEditText;
      TextInputEditText temperatureEditText = ViewBindings.findChildViewById(rootView, id);
      if (temperatureEditText == null) {
        break missingId;
      }

      id = R.id.commentEditText;
      TextInputEditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.progressSending;
      ProgressBar progressSending = ViewBindings.findChildViewById(rootView, id);
      if (progressSending == null) {
        break missingId;
      }

      id = R.id.sendButton;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // All eleven lookups have succeeded here; the LinearLayout cast is the last check, failing
      // with ClassCastException for any other root type.
      return new ActivityMorningWordBinding((LinearLayout) rootView, toolbar, arrivalButton, departureButton, hasMedicalSwitch, moodRadioGroup, sleepRadioGroup, wakeUpButton, temperatureEditText, commentEditText, progressSending, sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
