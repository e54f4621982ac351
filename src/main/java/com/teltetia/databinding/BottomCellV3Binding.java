/*
 * Binds the views of the bottom_cell_v3 layout to typed final fields: several SparkButtons with
 * matching icons, the count and share text views, and their containers. Both inflate overloads
 * create the tree and then call bind. bind looks up each id in declaration order and builds the
 * instance only when all of them are present. Otherwise it throws a NullPointerException naming
 * the first missing id. The root must be a ConstraintLayout.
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
import com.varunest.sparkbutton.SparkButton;

/**
 * Field names follow the layout ids. Ids with underscores become camelCase fields, so tv_share_to
 * becomes tvShareTo.
 */
public final class BottomCellV3Binding implements ViewBinding {
  /**
   * Typed ConstraintLayout because bind casts the root to that class. Exposed only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final ImageView heartIcon;

  /**
   * Needs a SparkButton in the layout under this id. The same applies to the other four
   * SparkButton fields. A view of another class throws ClassCastException inside bind.
   */
  @NonNull
  public final SparkButton heartSparkButton;

  @NonNull
  public final ImageView imageView59;

  @NonNull
  public final ImageView laughIcon;

  @NonNull
  public final SparkButton laughSparkButton;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final SparkButton likeSparkButton;

  @NonNull
  public final TextView likecount;

  @NonNull
  public final TextView liketext;

  /**
   * A child ConstraintLayout with the id parent. It is not the parent ViewGroup argument of
   * inflate.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final ConstraintLayout pro;

  @NonNull
  public final SparkButton reactionSparkButton;

  @NonNull
  public final LinearLayout reactlayout;

  @NonNull
  public final ImageView sadIcon;

  @NonNull
  public final SparkButton sadSparkButton;

  @NonNull
  public final TextView tvShareTo;

  @NonNull
  public final TextView tvViewCount;

  /**
   * An ImageView whose layout id is view. It is not the root view.
   */
  @NonNull
  public final ImageView view;

  @NonNull
  public final ConstraintLayout viewlayout;

  /**
   * The constructor stores its arguments without checks. bind guarantees they are non-null. The
   * argument order in bind must match this parameter list.
   */
  private BottomCellV3Binding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout buttons,
      @NonNull ImageView heartIcon, @NonNull SparkButton heartSparkButton,
      @NonNull ImageView imageView59, @NonNull ImageView laughIcon,
      @NonNull SparkButton laughSparkButton, @NonNull ImageView likeIcon,
      @NonNull SparkButton likeSparkButton, @NonNull TextView likecount,
      @NonNull TextView liketext, @NonNull ConstraintLayout parent, @NonNull ConstraintLayout pro,
      @NonNull SparkButton reactionSparkButton, @NonNull LinearLayout reactlayout,
      @NonNull ImageView sadIcon, @NonNull SparkButton sadSparkButton, @NonNull TextView tvShareTo,
      @NonNull TextView tvViewCount, @NonNull ImageView view,
      @NonNull ConstraintLayout viewlayout) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.heartIcon = heartIcon;
    this.heartSparkButton = heartSparkButton;
    this.imageView59 = imageView59;
    this.laughIcon = laughIcon;
    this.laughSparkButton = laughSparkButton;
    this.likeIcon = likeIcon;
    this.likeSparkButton = likeSparkButton;
    this.likecount = likecount;
    this.liketext = liketext;
    this.parent = parent;
    this.pro = pro;
    this.reactionSparkButton = reactionSparkButton;
    this.reactlayout = reactlayout;
    this.sadIcon = sadIcon;
    this.sadSparkButton = sadSparkButton;
    this.tvShareTo = tvShareTo;
    this.tvViewCount = tvViewCount;
    this.view = view;
    this.viewlayout = viewlayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomCellV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomCellV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. parent only supplies layout params, and
    // attaching is done below so that root stays the inflated view.
    View root = inflater.inflate(R.layout.bottom_cell_v3, parent, false);
    // If attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already attached when bind runs. A missing id throws after the attach, not
    // before it.
    return bind(root);
  }

  @NonNull
  public static BottomCellV3Binding bind(@NonNull View rootView) {
    // Kept outside the block so that after a break it still holds the id of the failed lookup,
    // which the message uses.
    int id;
    // Every failed lookup breaks to the code after the block. The return is reached only when all
    // twenty lookups succeed.
    missingId: {
      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.heartIcon;
      ImageView heartIcon = ViewBindings.findChildViewById(rootView, id);
      if (heartIcon == null) {
        break missingId;
      }

      id = R.id.heartSparkButton;
      SparkButton heartSparkButton = ViewBindings.findChildViewById(rootView, id);
      if (heartSparkButton == null) {
        break missingId;
      }

      id = R.id.imageView59;
      ImageView imageView59 = ViewBindings.findChildViewById(rootView, id);
      if (imageView59 == null) {
        break missingId;
      }

      id = R.id.laughIcon;
      ImageView laughIcon = ViewBindings.findChildViewById(rootView, id);
      if (laughIcon == null) {
        break missingId;
      }

      id = R.id.laughSparkButton;
      SparkButton laughSparkButton = ViewBindings.findChildViewById(rootView, id);
      if (laughSparkButton == null) {
        break missingId;
      }

      id = R.id.likeIcon;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.likeSparkButton;
      SparkButton likeSparkButton = ViewBindings.findChildViewById(rootView, id);
      if (likeSparkButton == null) {
        break missingId;
      }

      id = R.id.likecount;
      TextView likecount = ViewBindings.findChildViewById(rootView, id);
      if (likecount == null) {
        break missingId;
      }

      id = R.id.liketext;
      TextView liketext = ViewBindings.findChildViewById(rootView, id);
      if (liketext == null) {
        break missingId;
      }

      id = R.id.parent;
      ConstraintLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.pro;
      ConstraintLayout pro = ViewBindings.findChildViewById(rootView, id);
      if (pro == null) {
        break missingId;
      }

      id = R.id.reactionSparkButton;
      SparkButton reactionSparkButton = ViewBindings.findChildViewById(rootView, id);
      if (reactionSparkButton == null) {
        break missingId;
      }

      id = R.id.reactlayout;
      LinearLayout reactlayout = ViewBindings.findChildViewById(rootView, id);
      if (reactlayout == null) {
        break missingId;
      }

      id = R.id.sadIcon;
      ImageView sadIcon = ViewBindings.findChildViewById(rootView, id);
      if (sadIcon == null) {
        break missingId;
      }

      id = R.id.sadSparkButton;
      SparkButton sadSparkButton = ViewBindings.findChildViewById(rootView, id);
      if (sadSparkButton == null) {
        break missingId;
      }

      id = R.id.tv_share_to;
      TextView tvShareTo = ViewBindings.findChildViewById(rootView, id);
      if (tvShareTo == null) {
        break missingId;
      }

      id = R.id.tv_view_count;
      TextView tvViewCount = ViewBindings.findChildViewById(rootView, id);
      if (tvViewCount == null) {
        break missingId;
      }

      id = R.id.view;
      ImageView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewlayout;
      ConstraintLayout viewlayout = ViewBindings.findChildViewById(rootView, id);
      if (viewlayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even though
      // every child was found.
      return new BottomCellV3Binding((ConstraintLayout) rootView, buttons, heartIcon,
          heartSparkButton, imageView59, laughIcon, laughSparkButton, likeIcon, likeSparkButton,
          likecount, liketext, parent, pro, reactionSparkButton, reactlayout, sadIcon,
          sadSparkButton, tvShareTo, tvViewCount, view, viewlayout);
    }
    // Example: if only tv_view_count is missing, every earlier lookup succeeds and the check for
    // tvViewCount breaks with id equal to R.id.tv_view_count, so that resource name follows the
    // fixed prefix in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
