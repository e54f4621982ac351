/*
 * Binds the item_eboost_pager layout, a RelativeLayout holding a title, two text lines, a progress
 * bar, a close text, a share MaterialButton and two nested layouts. bind treats the root itself as
 * the field all, then looks up eight children by id in order. The binding is built only when all
 * eight are found; otherwise a NullPointerException names the first absent id. inflate only builds
 * the tree and passes its root to bind.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.teltetia.R;

public final class ItemEboostPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView. bind fills it from the cast root, so getRoot() and all return the
   * same view.
   */
  @NonNull
  public final RelativeLayout all;

  /**
   * A TextView, not a button; bind's cast requires that type for this id.
   */
  @NonNull
  public final TextView closeButton;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout other;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A Material Components MaterialButton, so a plain Button with this id fails bind with
   * ClassCastException.
   */
  @NonNull
  public final MaterialButton shareButton;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView title;

  /**
   * Private, so each field is non-null once a binding exists.
   */
  private ItemEboostPagerBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout all,
      @NonNull TextView closeButton, @NonNull LinearLayout linearLayout,
      @NonNull RelativeLayout other, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton shareButton, @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.all = all;
    this.closeButton = closeButton;
    this.linearLayout = linearLayout;
    this.other = other;
    this.progressBar = progressBar;
    this.shareButton = shareButton;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEboostPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEboostPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. Inflating attached would return parent, not the pager
    // item root that bind expects.
    View root = inflater.inflate(R.layout.item_eboost_pager, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEboostPagerBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still held in `id`.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException even when every child exists.
      RelativeLayout all = (RelativeLayout) rootView;

      // Checked first, so if closeButton and title are both absent the error names closeButton.
      id = R.id.closeButton;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.other;
      RelativeLayout other = ViewBindings.findChildViewById(rootView, id);
      if (other == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shareButton;
      MaterialButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null.
      return new ItemEboostPagerBinding((RelativeLayout) rootView, all, closeButton, linearLayout,
          other, progressBar, shareButton, textView1, textView2, title);
    }
    // id still holds the failed lookup, and getResourceName makes it a readable package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
