/*
 * Binds the views of the fragment_sign_up_relative_found layout to typed fields, so callers reach
 * them without their own findViewById calls. Control runs from inflate to bind to the private
 * constructor. inflate creates the view tree. bind looks up each of the nineteen required child
 * views by ID in a fixed order, and the constructor stores them with the root. If any lookup finds
 * nothing, bind stops and throws with the resource name of that ID, so an instance exists only
 * when every field is filled. The class keeps no state beyond these final references.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.teltetia.R;

public final class FragmentSignUpRelativeFoundBinding implements ViewBinding {
  /**
   * Kept private and typed as RelativeLayout, and callers reach it only through getRoot. bind
   * casts the inflated root to this type, so the layout's top-level element must be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView birthDate2TextView;

  @NonNull
  public final TextView birthDateTextView;

  @NonNull
  public final ImageView chicken;

  @NonNull
  public final ImageView chicken2;

  /**
   * The views ending in 2 are found under their own IDs, separately from the matching unsuffixed
   * views, and bind requires both sets. Removing either copy from the layout makes bind throw.
   */
  @NonNull
  public final ImageView child2AvatarImageView;

  @NonNull
  public final RadioButton child2Button;

  @NonNull
  public final RelativeLayout child2RelativeLayout;

  @NonNull
  public final ImageView childAvatarImageView;

  @NonNull
  public final RadioButton childButton;

  @NonNull
  public final RelativeLayout childRelativeLayout;

  @NonNull
  public final TextView childname2TextView;

  @NonNull
  public final TextView childnameTextView;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView school2TextView;

  @NonNull
  public final TextView schoolTextView;

  @NonNull
  public final TextView textview77;

  @NonNull
  public final LinearLayout topa;

  private FragmentSignUpRelativeFoundBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView birthDate2TextView, @NonNull TextView birthDateTextView,
      @NonNull ImageView chicken, @NonNull ImageView chicken2,
      @NonNull ImageView child2AvatarImageView, @NonNull RadioButton child2Button,
      @NonNull RelativeLayout child2RelativeLayout, @NonNull ImageView childAvatarImageView,
      @NonNull RadioButton childButton, @NonNull RelativeLayout childRelativeLayout,
      @NonNull TextView childname2TextView, @NonNull TextView childnameTextView,
      @NonNull TextView headerTextView, @NonNull MaterialButton nextButton,
      @NonNull ProgressBar progressBar, @NonNull TextView school2TextView,
      @NonNull TextView schoolTextView, @NonNull TextView textview77, @NonNull LinearLayout topa) {
    this.rootView = rootView;
    this.birthDate2TextView = birthDate2TextView;
    this.birthDateTextView = birthDateTextView;
    this.chicken = chicken;
    this.chicken2 = chicken2;
    this.child2AvatarImageView = child2AvatarImageView;
    this.child2Button = child2Button;
    this.child2RelativeLayout = child2RelativeLayout;
    this.childAvatarImageView = childAvatarImageView;
    this.childButton = childButton;
    this.childRelativeLayout = childRelativeLayout;
    this.childname2TextView = childname2TextView;
    this.childnameTextView = childnameTextView;
    this.headerTextView = headerTextView;
    this.nextButton = nextButton;
    this.progressBar = progressBar;
    this.school2TextView = school2TextView;
    this.schoolTextView = schoolTextView;
    this.textview77 = textview77;
    this.topa = topa;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received, as the top-level view of this layout.
    return rootView;
  }

  @NonNull
  public static FragmentSignUpRelativeFoundBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpRelativeFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so LayoutInflater can build layout parameters
    // from it while the code below handles attaching. The returned view is therefore the layout's
    // root, not the parent.
    View root = inflater.inflate(R.layout.fragment_sign_up_relative_found, parent, false);
    // Attaching needs a parent: calling with attachToParent true and a null parent throws a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpRelativeFoundBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID of the lookup
    // that failed.
    int id;
    missingId: {
      // Lookups run in this fixed order and each one sets id first, so when several views are
      // missing only the first in this sequence is reported. For example, with chicken present but
      // chicken2 absent, the break leaves id equal to R.id.chicken2.
      id = R.id.birthDate2TextView;
      TextView birthDate2TextView = ViewBindings.findChildViewById(rootView, id);
      if (birthDate2TextView == null) {
        break missingId;
      }

      id = R.id.birthDateTextView;
      TextView birthDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (birthDateTextView == null) {
        break missingId;
      }

      id = R.id.chicken;
      ImageView chicken = ViewBindings.findChildViewById(rootView, id);
      if (chicken == null) {
        break missingId;
      }

      id = R.id.chicken2;
      ImageView chicken2 = ViewBindings.findChildViewById(rootView, id);
      if (chicken2 == null) {
        break missingId;
      }

      id = R.id.child2AvatarImageView;
      ImageView child2AvatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (child2AvatarImageView == null) {
        break missingId;
      }

      id = R.id.child2Button;
      RadioButton child2Button = ViewBindings.findChildViewById(rootView, id);
      if (child2Button == null) {
        break missingId;
      }

      id = R.id.child2RelativeLayout;
      RelativeLayout child2RelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (child2RelativeLayout == null) {
        break missingId;
      }

      id = R.id.childAvatarImageView;
      ImageView childAvatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (childAvatarImageView == null) {
        break missingId;
      }

      id = R.id.childButton;
      RadioButton childButton = ViewBindings.findChildViewById(rootView, id);
      if (childButton == null) {
        break missingId;
      }

      id = R.id.childRelativeLayout;
      RelativeLayout childRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (childRelativeLayout == null) {
        break missingId;
      }

      id = R.id.childname2TextView;
      TextView childname2TextView = ViewBindings.findChildViewById(rootView, id);
      if (childname2TextView == null) {
        break missingId;
      }

      id = R.id.childnameTextView;
      TextView childnameTextView = ViewBindings.findChildViewById(rootView, id);
      if (childnameTextView == null) {
        break missingId;
      }

      id = R.id.headerTextView;
      TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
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

      id = R.id.school2TextView;
      TextView school2TextView = ViewBindings.findChildViewById(rootView, id);
      if (school2TextView == null) {
        break missingId;
      }

      id = R.id.schoolTextView;
      TextView schoolTextView = ViewBindings.findChildViewById(rootView, id);
      if (schoolTextView == null) {
        break missingId;
      }

      id = R.id.textview77;
      TextView textview77 = ViewBindings.findChildViewById(rootView, id);
      if (textview77 == null) {
        break missingId;
      }

      id = R.id.topa;
      LinearLayout topa = ViewBindings.findChildViewById(rootView, id);
      if (topa == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The cast throws a ClassCastException,
      // not the NullPointerException below, if the given root is not a RelativeLayout.
      return new FragmentSignUpRelativeFoundBinding((RelativeLayout) rootView, birthDate2TextView,
          birthDateTextView, chicken, chicken2, child2AvatarImageView, child2Button,
          child2RelativeLayout, childAvatarImageView, childButton, childRelativeLayout,
          childname2TextView, childnameTextView, headerTextView, nextButton, progressBar,
          school2TextView, schoolTextView, textview77, topa);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
