/*
 * Holds typed references to the views of the sign-up profile layout, which is rooted at a
 * ScrollView. Either inflate overload builds the view tree and passes it to bind. bind looks up
 * eleven required children by id in alphabetical order of field name. The first view it cannot
 * find ends the process with an exception naming that id; otherwise the private constructor stores
 * all the references in one immutable instance.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.teltetia.R;

public final class FragmentSignUpProfileBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts the received view to ScrollView, so a root of any other
   * type fails with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as SwitchMaterial, so the lookup in bind fails with ClassCastException if the view with
   * this id has an incompatible type.
   */
  @NonNull
  public final SwitchMaterial conditionSwitch;

  @NonNull
  public final TextInputEditText firstnameTextInputEditText;

  @NonNull
  public final TextInputLayout firstnameTextInputLayout;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final TextInputEditText lastnameTextInputEditText;

  @NonNull
  public final TextInputLayout lastnameTextInputLayout;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout relationTextInputLayout;

  /**
   * Typed as MaterialAutoCompleteTextView, so a plain TextView with this id would fail the cast at
   * lookup time.
   */
  @NonNull
  public final MaterialAutoCompleteTextView relationTextView;

  /**
   * Private, so bind is the only way to create an instance. The arguments are stored without
   * checks because bind rejects every null before calling this constructor.
   */
  private FragmentSignUpProfileBinding(@NonNull ScrollView rootView,
      @NonNull SwitchMaterial conditionSwitch,
      @NonNull TextInputEditText firstnameTextInputEditText,
      @NonNull TextInputLayout firstnameTextInputLayout, @NonNull TextView headerTextView,
      @NonNull TextInputEditText lastnameTextInputEditText,
      @NonNull TextInputLayout lastnameTextInputLayout, @NonNull LinearLayout linearLayout5,
      @NonNull MaterialButton nextButton, @NonNull ProgressBar progressBar,
      @NonNull TextInputLayout relationTextInputLayout,
      @NonNull MaterialAutoCompleteTextView relationTextView) {
    this.rootView = rootView;
    this.conditionSwitch = conditionSwitch;
    this.firstnameTextInputEditText = firstnameTextInputEditText;
    this.firstnameTextInputLayout = firstnameTextInputLayout;
    this.headerTextView = headerTextView;
    this.lastnameTextInputEditText = lastnameTextInputEditText;
    this.lastnameTextInputLayout = lastnameTextInputLayout;
    this.linearLayout5 = linearLayout5;
    this.nextButton = nextButton;
    this.progressBar = progressBar;
    this.relationTextInputLayout = relationTextInputLayout;
    this.relationTextView = relationTextView;
  }

  /**
   * Narrows the View return type of ViewBinding to ScrollView, so callers can use it without a
   * cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment. The caller then owns placing the returned root
    // in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. The inflater
    // never attaches it; attachment happens in the step below if requested.
    View root = inflater.inflate(R.layout.fragment_sign_up_profile, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly and
    // would throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a layout missing a required view throws while the root is
    // already in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: each failed lookup breaks to the throw after the block with id still holding
    // the failed id. The success path returns from inside, so the code after the block runs only
    // on a missing view.
    missingId: {
      // Each lookup overwrites id before searching, so id always names the view that was being
      // sought when the break happened.
      id = R.id.conditionSwitch;
      SwitchMaterial conditionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (conditionSwitch == null) {
        break missingId;
      }

      id = R.id.firstnameTextInputEditText;
      TextInputEditText firstnameTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstnameTextInputEditText == null) {
        break missingId;
      }

      id = R.id.firstnameTextInputLayout;
      TextInputLayout firstnameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstnameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.headerTextView;
      TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.lastnameTextInputEditText;
      TextInputEditText lastnameTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastnameTextInputEditText == null) {
        break missingId;
      }

      id = R.id.lastnameTextInputLayout;
      TextInputLayout lastnameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastnameTextInputLayout == null) {
        break missingId;
      }

      // If only linearLayout5 is missing, the six lookups before it succeed, id becomes
      // R.id.linearLayout5, and the message names that id. Lookups after it are never attempted.
      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.nextButton;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.relationTextInputLayout;
      TextInputLayout relationTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (relationTextInputLayout == null) {
        break missingId;
      }

      // Last lookup. Only once it succeeds have all eleven views been found.
      id = R.id.relationTextView;
      MaterialAutoCompleteTextView relationTextView = ViewBindings.findChildViewById(rootView, id);
      if (relationTextView == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a missing child is reported before a
      // wrong root type.
      return new FragmentSignUpProfileBinding((ScrollView) rootView, conditionSwitch,
          firstnameTextInputEditText, firstnameTextInputLayout, headerTextView,
          lastnameTextInputEditText, lastnameTextInputLayout, linearLayout5, nextButton, progressBar,
          relationTextInputLayout, relationTextView);
    }
    // getResourceName gives the full package:type/entry name of the failed id, which is clearer in
    // a crash log than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so callers that catch it must expect
    // that type rather than a dedicated exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
