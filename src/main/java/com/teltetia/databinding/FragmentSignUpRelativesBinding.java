/*
 * Binds the fragment_sign_up_relatives layout, which has a ScrollView root, to typed fields for
 * its eleven required child views. inflate creates the view tree and passes it to bind, which
 * finds each view by ID in a fixed order and hands them to the private constructor. If a view is
 * missing, bind throws with that ID's resource name instead of returning. The result holds only
 * final references and no other state.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.teltetia.R;

public final class FragmentSignUpRelativesBinding implements ViewBinding {
  /**
   * Private and typed as ScrollView. bind casts the inflated root to this type, so the layout's
   * top-level element must be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView avatar;

  /**
   * Each input appears as both a TextInputLayout field and a TextInputEditText field. The two are
   * looked up under separate IDs and both are required, so the edit text must carry its own ID in
   * the layout.
   */
  @NonNull
  public final TextInputEditText birthdayTextInputEditText;

  @NonNull
  public final TextInputLayout birthdayTextInputLayout;

  @NonNull
  public final LinearLayout childInfoLayout;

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
  public final MaterialButton nextButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only bind calls this private constructor, and only after every view was found, so no field is
   * ever null.
   */
  private FragmentSignUpRelativesBinding(@NonNull ScrollView rootView, @NonNull ImageView avatar,
      @NonNull TextInputEditText birthdayTextInputEditText,
      @NonNull TextInputLayout birthdayTextInputLayout, @NonNull LinearLayout childInfoLayout,
      @NonNull TextInputEditText firstnameTextInputEditText,
      @NonNull TextInputLayout firstnameTextInputLayout, @NonNull TextView headerTextView,
      @NonNull TextInputEditText lastnameTextInputEditText,
      @NonNull TextInputLayout lastnameTextInputLayout, @NonNull MaterialButton nextButton,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.birthdayTextInputEditText = birthdayTextInputEditText;
    this.birthdayTextInputLayout = birthdayTextInputLayout;
    this.childInfoLayout = childInfoLayout;
    this.firstnameTextInputEditText = firstnameTextInputEditText;
    this.firstnameTextInputLayout = firstnameTextInputLayout;
    this.headerTextView = headerTextView;
    this.lastnameTextInputEditText = lastnameTextInputEditText;
    this.lastnameTextInputLayout = lastnameTextInputLayout;
    this.nextButton = nextButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView that bind received, as the top-level view of this layout.
    return rootView;
  }

  @NonNull
  public static FragmentSignUpRelativesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is created without layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpRelativesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets LayoutInflater take layout parameters from
    // the parent, while this method decides separately whether to attach the root.
    View root = inflater.inflate(R.layout.fragment_sign_up_relatives, parent, false);
    // A null parent together with attachToParent true fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpRelativesBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. It is read after the labeled block only when a break
    // has left it at the failing ID.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // Order matters for error reporting. If both birthday views were missing, the break here
      // would leave id at R.id.birthdayTextInputEditText, and birthdayTextInputLayout would never
      // be checked.
      id = R.id.birthdayTextInputEditText;
      TextInputEditText birthdayTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (birthdayTextInputEditText == null) {
        break missingId;
      }

      id = R.id.birthdayTextInputLayout;
      TextInputLayout birthdayTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthdayTextInputLayout == null) {
        break missingId;
      }

      id = R.id.childInfoLayout;
      LinearLayout childInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (childInfoLayout == null) {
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

      // Reached only when every lookup succeeded. A root that is not a ScrollView throws a
      // ClassCastException here.
      return new FragmentSignUpRelativesBinding((ScrollView) rootView, avatar,
          birthdayTextInputEditText, birthdayTextInputLayout, childInfoLayout,
          firstnameTextInputEditText, firstnameTextInputLayout, headerTextView,
          lastnameTextInputEditText, lastnameTextInputLayout, nextButton, progressBar);
    }
    // The resource name replaces the raw integer in the message, so a layout mismatch names the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
