/*
 * Holds typed references to the views of the item_child layout, so callers can reach them without
 * looking each one up. The two inflate overloads build the view tree and pass its root to bind.
 * bind finds each required child by id and calls the private constructor only when every child is
 * found. A missing child stops binding with a NullPointerException naming the first absent id. The
 * root ConstraintLayout is reachable both through getRoot and as childLayout.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

/**
 * Instances are immutable: every field is final and set once by the constructor, which only bind
 * calls.
 */
public final class ItemChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final TextView birthdayTextView;

  @NonNull
  public final ImageView childAvatarImageView;

  /**
   * Same object as rootView: bind assigns the cast root here instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout childLayout;

  @NonNull
  public final TextView childNameTextView;

  @NonNull
  public final ImageView editImageView;

  @NonNull
  public final LinearLayout keyLayout;

  @NonNull
  public final TextView keyTextView;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout referentLayout;

  @NonNull
  public final TextView referentTextView;

  @NonNull
  public final TextView school;

  @NonNull
  public final TextView section;

  /**
   * Private, so a binding can only be built by bind after each view has been found non-null.
   */
  private ItemChildBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowImageView,
      @NonNull TextView birthdayTextView, @NonNull ImageView childAvatarImageView,
      @NonNull ConstraintLayout childLayout, @NonNull TextView childNameTextView,
      @NonNull ImageView editImageView, @NonNull LinearLayout keyLayout,
      @NonNull TextView keyTextView, @NonNull LinearLayout linearLayout4,
      @NonNull LinearLayout referentLayout, @NonNull TextView referentTextView,
      @NonNull TextView school, @NonNull TextView section) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.birthdayTextView = birthdayTextView;
    this.childAvatarImageView = childAvatarImageView;
    this.childLayout = childLayout;
    this.childNameTextView = childNameTextView;
    this.editImageView = editImageView;
    this.keyLayout = keyLayout;
    this.keyTextView = keyTextView;
    this.linearLayout4 = linearLayout4;
    this.referentLayout = referentLayout;
    this.referentTextView = referentTextView;
    this.school = school;
    this.section = section;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The outermost view of the inflated layout, which is what a caller adds to a hierarchy when
    // inflate was called without attaching.
    return rootView;
  }

  @NonNull
  public static ItemChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the root gets matching layout params. Inflating with true would return
    // the parent instead of the item root, and bind needs the item root, so attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.item_child, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChildBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still held in `id`.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are absent the message names the
      // first one reached. For example, with only birthdayTextView and school missing, it names
      // birthdayTextView.
      id = R.id.arrowImageView;
      // The generic result is cast to ImageView at this assignment, so a view with this id of
      // another type throws ClassCastException instead of reaching the missing-view message.
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.birthdayTextView;
      TextView birthdayTextView = ViewBindings.findChildViewById(rootView, id);
      if (birthdayTextView == null) {
        break missingId;
      }

      id = R.id.childAvatarImageView;
      ImageView childAvatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (childAvatarImageView == null) {
        break missingId;
      }

      // The root itself serves as childLayout. This cast throws ClassCastException if the layout's
      // root is not a ConstraintLayout.
      ConstraintLayout childLayout = (ConstraintLayout) rootView;

      id = R.id.childNameTextView;
      TextView childNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (childNameTextView == null) {
        break missingId;
      }

      id = R.id.editImageView;
      ImageView editImageView = ViewBindings.findChildViewById(rootView, id);
      if (editImageView == null) {
        break missingId;
      }

      id = R.id.keyLayout;
      LinearLayout keyLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyLayout == null) {
        break missingId;
      }

      id = R.id.keyTextView;
      TextView keyTextView = ViewBindings.findChildViewById(rootView, id);
      if (keyTextView == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.referentLayout;
      LinearLayout referentLayout = ViewBindings.findChildViewById(rootView, id);
      if (referentLayout == null) {
        break missingId;
      }

      id = R.id.referentTextView;
      TextView referentTextView = ViewBindings.findChildViewById(rootView, id);
      if (referentTextView == null) {
        break missingId;
      }

      id = R.id.school;
      TextView school = ViewBindings.findChildViewById(rootView, id);
      if (school == null) {
        break missingId;
      }

      id = R.id.section;
      TextView section = ViewBindings.findChildViewById(rootView, id);
      if (section == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null. rootView is cast again for the
      // private root field.
      return new ItemChildBinding((ConstraintLayout) rootView, arrowImageView, birthdayTextView,
          childAvatarImageView, childLayout, childNameTextView, editImageView, keyLayout,
          keyTextView, linearLayout4, referentLayout, referentTextView, school, section);
    }
    // Reached only through a break. getResourceName turns the int id into a package:type/entry
    // string, such as one ending in id/section, so the error is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned, so a caller never receives a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
