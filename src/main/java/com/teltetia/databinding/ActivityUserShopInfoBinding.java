/*
 * Binds an inflated activity_user_shop_info layout to typed fields: a card, four text-input pairs
 * for first name, last name, email and phone, an order button, a progress bar, a title and a
 * toolbar. The inflate overloads create the tree and pass its root to bind, which can also take an
 * existing tree. bind checks thirteen IDs below the root in a fixed order and throws with the
 * resource name of the first absent one. Otherwise it passes all thirteen views, together with the
 * root, to the private constructor. Each input is bound twice, as its TextInputLayout and as its
 * TextInputEditText, through two separate lookups.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.teltetia.R;

public final class ActivityUserShopInfoBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the passed view to RelativeLayout before storing it here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardview;

  @NonNull
  public final TextInputEditText emailTextInputEditText;

  @NonNull
  public final TextInputLayout emailTextInputLayout;

  @NonNull
  public final TextInputEditText firstnameTextInputEditText;

  @NonNull
  public final TextInputLayout firstnameTextInputLayout;

  @NonNull
  public final TextInputEditText lastnameTextInputEditText;

  @NonNull
  public final TextInputLayout lastnameTextInputLayout;

  @NonNull
  public final MaterialButton orderButton;

  @NonNull
  public final TextInputEditText phoneTextInputEditText;

  @NonNull
  public final TextInputLayout phoneTextInputLayout;

  @NonNull
  public final ProgressBar progressBar16;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after every one of the thirteen lookups has returned a view, so no
   * argument is null.
   */
  private ActivityUserShopInfoBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardview,
      @NonNull TextInputEditText emailTextInputEditText,
      @NonNull TextInputLayout emailTextInputLayout,
      @NonNull TextInputEditText firstnameTextInputEditText,
      @NonNull TextInputLayout firstnameTextInputLayout,
      @NonNull TextInputEditText lastnameTextInputEditText,
      @NonNull TextInputLayout lastnameTextInputLayout, @NonNull MaterialButton orderButton,
      @NonNull TextInputEditText phoneTextInputEditText,
      @NonNull TextInputLayout phoneTextInputLayout, @NonNull ProgressBar progressBar16,
      @NonNull TextView titleTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cardview = cardview;
    this.emailTextInputEditText = emailTextInputEditText;
    this.emailTextInputLayout = emailTextInputLayout;
    this.firstnameTextInputEditText = firstnameTextInputEditText;
    this.firstnameTextInputLayout = firstnameTextInputLayout;
    this.lastnameTextInputEditText = lastnameTextInputEditText;
    this.lastnameTextInputLayout = lastnameTextInputLayout;
    this.orderButton = orderButton;
    this.phoneTextInputEditText = phoneTextInputEditText;
    this.phoneTextInputLayout = phoneTextInputLayout;
    this.progressBar16 = progressBar16;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserShopInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there is nothing to build the root's LayoutParams from, so the root's
    // layout_ attributes are not applied, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserShopInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root; addView then attaches it
    // when asked, so root is what bind receives either way.
    View root = inflater.inflate(R.layout.activity_user_shop_info, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserShopInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each ID is stored in id before its lookup, so the break carries the failing ID out. For
    // example, if firstnameTextInputLayout is absent, cardview, both email views and
    // firstnameTextInputEditText have been found, id holds R.id.firstnameTextInputLayout, and the
    // eight later IDs are not checked.
    missingId: {
      id = R.id.cardview;
      CardView cardview = ViewBindings.findChildViewById(rootView, id);
      if (cardview == null) {
        break missingId;
      }

      id = R.id.emailTextInputEditText;
      // The lookup is generic, so its result takes the declared type; a view with this ID but of a
      // different class throws ClassCastException rather than returning null.
      TextInputEditText emailTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailTextInputEditText == null) {
        break missingId;
      }

      id = R.id.emailTextInputLayout;
      TextInputLayout emailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailTextInputLayout == null) {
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

      id = R.id.orderButton;
      MaterialButton orderButton = ViewBindings.findChildViewById(rootView, id);
      if (orderButton == null) {
        break missingId;
      }

      id = R.id.phoneTextInputEditText;
      TextInputEditText phoneTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextInputEditText == null) {
        break missingId;
      }

      id = R.id.phoneTextInputLayout;
      TextInputLayout phoneTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextInputLayout == null) {
        break missingId;
      }

      id = R.id.progressBar16;
      ProgressBar progressBar16 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar16 == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The RelativeLayout cast is the one check not done by a lookup; a root of another type
      // throws ClassCastException at this point.
      return new ActivityUserShopInfoBinding((RelativeLayout) rootView, cardview,
          emailTextInputEditText, emailTextInputLayout, firstnameTextInputEditText,
          firstnameTextInputLayout, lastnameTextInputEditText, lastnameTextInputLayout, orderButton,
          phoneTextInputEditText, phoneTextInputLayout, progressBar16, titleTextView, toolbar);
    }
    // Reached only through a break; getResourceName gives the package:type/entry name of the ID
    // held in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
