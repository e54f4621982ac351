/*
 * Binds the sondage_result_item layout, holding ten child views under a LinearLayout root, plus
 * item, which is the root again. inflate hands the new root to bind. bind resolves the children in
 * field order and casts the root for item partway through. It returns a binding only when every
 * lookup succeeded; otherwise it throws a NullPointerException naming the first missing id.
 * rootView and item therefore always refer to the same view.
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
 * Binds sondage_result_item, one child with the answers of their guardians. item is the root
 * itself.
 */
public final class SondageResultItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView childAvatar;

  @NonNull
  public final ImageView childChoice;

  @NonNull
  public final ImageView firstParentChoice;

  @NonNull
  public final LinearLayout firstParentLayout;

  /**
   * Same object as rootView, so changes made through it show on the view getRoot returns.
   */
  @NonNull
  public final LinearLayout item;

  @NonNull
  public final ImageView parentAvatar;

  @NonNull
  public final TextView parentName;

  @NonNull
  public final ImageView secondParentAvatar;

  @NonNull
  public final ImageView secondParentChoice;

  @NonNull
  public final LinearLayout secondParentLayout;

  @NonNull
  public final LinearLayout thirdParentLayout;

  /**
   * Eleven views follow the root; the ImageViews and the LinearLayouts each share a type, so a
   * swapped argument here still compiles.
   */
  private SondageResultItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView childAvatar,
      @NonNull ImageView childChoice, @NonNull ImageView firstParentChoice,
      @NonNull LinearLayout firstParentLayout, @NonNull LinearLayout item,
      @NonNull ImageView parentAvatar, @NonNull TextView parentName,
      @NonNull ImageView secondParentAvatar, @NonNull ImageView secondParentChoice,
      @NonNull LinearLayout secondParentLayout, @NonNull LinearLayout thirdParentLayout) {
    this.rootView = rootView;
    this.childAvatar = childAvatar;
    this.childChoice = childChoice;
    this.firstParentChoice = firstParentChoice;
    this.firstParentLayout = firstParentLayout;
    this.item = item;
    this.parentAvatar = parentAvatar;
    this.parentName = parentName;
    this.secondParentAvatar = secondParentAvatar;
    this.secondParentChoice = secondParentChoice;
    this.secondParentLayout = secondParentLayout;
    this.thirdParentLayout = thirdParentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SondageResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout_* attributes give it no params until a container
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SondageResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.sondage_result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SondageResultItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Lookups run in field order; the first null breaks out with id still naming that view.
    missingId: {
      id = R.id.childAvatar;
      ImageView childAvatar = ViewBindings.findChildViewById(rootView, id);
      if (childAvatar == null) {
        break missingId;
      }

      id = R.id.childChoice;
      ImageView childChoice = ViewBindings.findChildViewById(rootView, id);
      if (childChoice == null) {
        break missingId;
      }

      id = R.id.firstParentChoice;
      ImageView firstParentChoice = ViewBindings.findChildViewById(rootView, id);
      if (firstParentChoice == null) {
        break missingId;
      }

      id = R.id.firstParentLayout;
      // Must be a LinearLayout; another view type with this id throws ClassCastException at this
      // assignment.
      LinearLayout firstParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstParentLayout == null) {
        break missingId;
      }

      // item is the root itself, cast directly: findChildViewById never matches rootView.
      LinearLayout item = (LinearLayout) rootView;

      // Because item's cast sits before this lookup, a root that is not a LinearLayout throws
      // ClassCastException before parentAvatar or any later id is checked, so a missing later view
      // goes unreported.
      id = R.id.parentAvatar;
      ImageView parentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (parentAvatar == null) {
        break missingId;
      }

      id = R.id.parentName;
      TextView parentName = ViewBindings.findChildViewById(rootView, id);
      if (parentName == null) {
        break missingId;
      }

      id = R.id.secondParentAvatar;
      ImageView secondParentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (secondParentAvatar == null) {
        break missingId;
      }

      id = R.id.secondParentChoice;
      ImageView secondParentChoice = ViewBindings.findChildViewById(rootView, id);
      if (secondParentChoice == null) {
        break missingId;
      }

      id = R.id.secondParentLayout;
      LinearLayout secondParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondParentLayout == null) {
        break missingId;
      }

      id = R.id.thirdParentLayout;
      // Last of the ten child lookups; getting past it means every field has a view.
      LinearLayout thirdParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdParentLayout == null) {
        break missingId;
      }

      // The root is cast again here; this cannot fail, since the same cast already succeeded for
      // item.
      return new SondageResultItemBinding((LinearLayout) rootView, childAvatar, childChoice,
          firstParentChoice, firstParentLayout, item, parentAvatar, parentName, secondParentAvatar,
          secondParentChoice, secondParentLayout, thirdParentLayout);
    }
    // Example: with secondParentChoice absent, the seven earlier lookups and the item cast pass,
    // and the message ends with id/secondParentChoice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
