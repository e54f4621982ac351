/*
 * Binds the item_choice_with_check layout: inflate builds the tree and bind looks up its check
 * image and its text view by id. bind returns a binding only when both exist; otherwise it throws
 * a NullPointerException naming the missing id.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class ItemChoiceWithCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkImageview;

  @NonNull
  public final TextView textView;

  /**
   * Private, so both views are known to be non-null once a binding exists.
   */
  private ItemChoiceWithCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkImageview, @NonNull TextView textView) {
    this.rootView = rootView;
    this.checkImageview = checkImageview;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChoiceWithCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChoiceWithCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params. Attaching during inflation would return the
    // parent instead of the item root. Attaching happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_choice_with_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChoiceWithCheckBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still held in `id`.
    int id;
    missingId: {
      // Checked before textView, so if both are absent the error names checkImageview.
      id = R.id.checkImageview;
      ImageView checkImageview = ViewBindings.findChildViewById(rootView, id);
      if (checkImageview == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemChoiceWithCheckBinding((ConstraintLayout) rootView, checkImageview, textView);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a readable
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
