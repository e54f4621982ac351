/*
 * Gives typed access to the item_rating_school layout. bind finds three TextViews and one
 * ImageView below a LinearLayout root and passes them, together with the root, to the private
 * constructor, while both inflate overloads build the tree and delegate to bind. A missing child
 * raises NullPointerException naming its id.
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

public final class ItemRatingSchoolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  /**
   * Filled by bind with rootView itself rather than by a lookup, so layout_2 and getRoot() return
   * the same object.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView nbrnote;

  @NonNull
  public final TextView rate;

  @NonNull
  public final ImageView rateStar;

  private ItemRatingSchoolBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull LinearLayout layout, @NonNull TextView nbrnote, @NonNull TextView rate,
      @NonNull ImageView rateStar) {
    this.rootView = rootView;
    this.content = content;
    this.layout_2 = layout;
    this.nbrnote = nbrnote;
    this.rate = rate;
    this.rateStar = rateStar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRatingSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRatingSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; attaching happens through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_rating_school, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRatingSchoolBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root that is not a LinearLayout throws
      // ClassCastException even when nbrnote, rate or rate_star is also missing.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.nbrnote;
      TextView nbrnote = ViewBindings.findChildViewById(rootView, id);
      if (nbrnote == null) {
        break missingId;
      }

      id = R.id.rate;
      TextView rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.rate_star;
      ImageView rateStar = ViewBindings.findChildViewById(rootView, id);
      if (rateStar == null) {
        break missingId;
      }

      return new ItemRatingSchoolBinding((LinearLayout) rootView, content, layout, nbrnote, rate,
          rateStar);
    }
    // Reached only through a break; id names the first of content, nbrnote, rate and rate_star
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
