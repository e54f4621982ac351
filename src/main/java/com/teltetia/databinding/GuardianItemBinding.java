/*
 * Binds the guardian_item layout, which has a RelativeLayout root, to typed fields for its six
 * required child views. inflate creates the tree and hands it to bind, which looks up each view by
 * ID in a fixed order and passes them to the private constructor. The first missing view stops
 * bind with a NullPointerException carrying its resource name.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class GuardianItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final TextView guardianEmail;

  @NonNull
  public final TextView guardianName;

  @NonNull
  public final TextView guardianRelation;

  /**
   * Found under the ID linearLayout like any other child. It is a child view below the root, not
   * the root itself, which is the RelativeLayout held in rootView.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView referentTextView;

  /**
   * Private, and bind calls it only after all six lookups return views, so every field is
   * non-null.
   */
  private GuardianItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView avatarImageView, @NonNull TextView guardianEmail,
      @NonNull TextView guardianName, @NonNull TextView guardianRelation,
      @NonNull LinearLayout linearLayout, @NonNull TextView referentTextView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.guardianEmail = guardianEmail;
    this.guardianName = guardianName;
    this.guardianRelation = guardianRelation;
    this.linearLayout = linearLayout;
    this.referentTextView = referentTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuardianItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuardianItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes layout parameters. Attaching is decided
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.guardian_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuardianItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the failing view. For example, with
    // avatarImageView present but guardianEmail absent, it ends at R.id.guardianEmail.
    int id;
    missingId: {
      id = R.id.avatarImageView;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.guardianEmail;
      TextView guardianEmail = ViewBindings.findChildViewById(rootView, id);
      if (guardianEmail == null) {
        break missingId;
      }

      id = R.id.guardianName;
      TextView guardianName = ViewBindings.findChildViewById(rootView, id);
      if (guardianName == null) {
        break missingId;
      }

      id = R.id.guardianRelation;
      TextView guardianRelation = ViewBindings.findChildViewById(rootView, id);
      if (guardianRelation == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.referentTextView;
      TextView referentTextView = ViewBindings.findChildViewById(rootView, id);
      if (referentTextView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. A root that is not a RelativeLayout fails this
      // cast with a ClassCastException.
      return new GuardianItemBinding((RelativeLayout) rootView, avatarImageView, guardianEmail,
          guardianName, guardianRelation, linearLayout, referentTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
