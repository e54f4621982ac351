/*
 * Binds the answer_item layout under a LinearLayout root and exposes two TextViews and two
 * ImageViews as typed final fields. Both inflate overloads end in bind, which resolves the four
 * views in a fixed order and throws on the first missing one, so every returned binding has all
 * fields set. Passing a parent with attachToParent true adds the inflated root to that parent as
 * its last child.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

/**
 * Binds answer_item, one guardian's answer to a poll.
 */
public final class AnswerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView parentAvatar;

  @NonNull
  public final ImageView parentChoice;

  @NonNull
  public final TextView parentResponse;

  private AnswerItemBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
      @NonNull ImageView parentAvatar, @NonNull ImageView parentChoice,
      @NonNull TextView parentResponse) {
    this.rootView = rootView;
    this.name = name;
    this.parentAvatar = parentAvatar;
    this.parentChoice = parentChoice;
    this.parentResponse = parentResponse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnswerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build layout params from, so the root's
    // layout attributes are not applied. The three-argument overload with a real parent avoids
    // that.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnswerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.answer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnswerItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Lookup order is name, parentAvatar, parentChoice, parentResponse. If parentChoice is the
    // first one missing, id is R.id.parentChoice at the break, and parentResponse is never looked
    // up.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.parentAvatar;
      ImageView parentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (parentAvatar == null) {
        break missingId;
      }

      id = R.id.parentChoice;
      ImageView parentChoice = ViewBindings.findChildViewById(rootView, id);
      if (parentChoice == null) {
        break missingId;
      }

      id = R.id.parentResponse;
      TextView parentResponse = ViewBindings.findChildViewById(rootView, id);
      if (parentResponse == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to pass; otherwise ClassCastException is
      // thrown.
      return new AnswerItemBinding((LinearLayout) rootView, name, parentAvatar, parentChoice,
          parentResponse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
