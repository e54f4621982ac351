/*
 * Gives typed access to the fifteen views of activity_change_mail_notification_settings. These are
 * six LinearLayout and SwitchCompat pairs (birthday, moderation, newGuardianOnReferentChild,
 * postalCard, privateMessage, weekly), the postalCard TextView, a ProgressBar and the Toolbar.
 * inflate creates the root, and bind finds every view by ID in alphabetical order of ID. It stops
 * at the first view absent and throws a NullPointerException that names it. Only when all fifteen
 * are found does the private constructor run. The root must be a RelativeLayout.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

/**
 * Binds activity_change_mail_notification_settings, one switch row per e-mail notification.
 */
public final class ActivityChangeMailNotificationSettingsBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; every other field is a view found beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each of the six rows has a LinearLayout and a SwitchCompat field sharing one prefix, and bind
   * looks up the layout before its switch in every pair.
   */
  @NonNull
  public final LinearLayout birthdayLayout;

  @NonNull
  public final SwitchCompat birthdaySwitch;

  @NonNull
  public final LinearLayout moderationLayout;

  @NonNull
  public final SwitchCompat moderationSwitch;

  @NonNull
  public final LinearLayout newGuardianOnReferentChildLayout;

  @NonNull
  public final SwitchCompat newGuardianOnReferentChildSwitch;

  @NonNull
  public final LinearLayout postalCardLayout;

  @NonNull
  public final SwitchCompat postalCardSwitch;

  /**
   * The only TextView field; it shares the postalCard prefix.
   */
  @NonNull
  public final TextView postalCardTextView;

  @NonNull
  public final LinearLayout privateMessageLayout;

  @NonNull
  public final SwitchCompat privateMessageSwitch;

  /**
   * progressBar and toolbar have no row prefix and are looked up between privateMessageSwitch and
   * weeklyLayout.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout weeklyLayout;

  @NonNull
  public final SwitchCompat weeklySwitch;

  /**
   * Private and called only from bind, after all fifteen lookups have returned views.
   */
  private ActivityChangeMailNotificationSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout birthdayLayout, @NonNull SwitchCompat birthdaySwitch,
      @NonNull LinearLayout moderationLayout, @NonNull SwitchCompat moderationSwitch,
      @NonNull LinearLayout newGuardianOnReferentChildLayout,
      @NonNull SwitchCompat newGuardianOnReferentChildSwitch,
      @NonNull LinearLayout postalCardLayout, @NonNull SwitchCompat postalCardSwitch,
      @NonNull TextView postalCardTextView, @NonNull LinearLayout privateMessageLayout,
      @NonNull SwitchCompat privateMessageSwitch, @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar, @NonNull LinearLayout weeklyLayout,
      @NonNull SwitchCompat weeklySwitch) {
    this.rootView = rootView;
    this.birthdayLayout = birthdayLayout;
    this.birthdaySwitch = birthdaySwitch;
    this.moderationLayout = moderationLayout;
    this.moderationSwitch = moderationSwitch;
    this.newGuardianOnReferentChildLayout = newGuardianOnReferentChildLayout;
    this.newGuardianOnReferentChildSwitch = newGuardianOnReferentChildSwitch;
    this.postalCardLayout = postalCardLayout;
    this.postalCardSwitch = postalCardSwitch;
    this.postalCardTextView = postalCardTextView;
    this.privateMessageLayout = privateMessageLayout;
    this.privateMessageSwitch = privateMessageSwitch;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.weeklyLayout = weeklyLayout;
    this.weeklySwitch = weeklySwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeMailNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is not attached and gets no container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeMailNotificationSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_change_mail_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeMailNotificationSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.birthdayLayout;
      // findChildViewById returns null rather than throwing when no descendant has the ID, which
      // is what sends control to the error path.
      LinearLayout birthdayLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthdayLayout == null) {
        break missingId;
      }

      id = R.id.birthdaySwitch;
      SwitchCompat birthdaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (birthdaySwitch == null) {
        break missingId;
      }

      id = R.id.moderationLayout;
      LinearLayout moderationLayout = ViewBindings.findChildViewById(rootView, id);
      if (moderationLayout == null) {
        break missingId;
      }

      id = R.id.moderationSwitch;
      SwitchCompat moderationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (moderationSwitch == null) {
        break missingId;
      }

      id = R.id.newGuardianOnReferentChildLayout;
      // Example: a layout missing both newGuardianOnReferentChildLayout and weeklySwitch fails
      // here, so the message names only this layout, the earlier of the two.
      LinearLayout newGuardianOnReferentChildLayout = ViewBindings.findChildViewById(rootView, id);
      if (newGuardianOnReferentChildLayout == null) {
        break missingId;
      }

      id = R.id.newGuardianOnReferentChildSwitch;
      SwitchCompat newGuardianOnReferentChildSwitch = ViewBindings.findChildViewById(rootView, id);
      if (newGuardianOnReferentChildSwitch == null) {
        break missingId;
      }

      id = R.id.postalCardLayout;
      LinearLayout postalCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (postalCardLayout == null) {
        break missingId;
      }

      id = R.id.postalCardSwitch;
      SwitchCompat postalCardSwitch = ViewBindings.findChildViewById(rootView, id);
      if (postalCardSwitch == null) {
        break missingId;
      }

      id = R.id.postalCardTextView;
      // A missing postalCardTextView is reported only if postalCardLayout and postalCardSwitch
      // were found, as both are checked before it.
      TextView postalCardTextView = ViewBindings.findChildViewById(rootView, id);
      if (postalCardTextView == null) {
        break missingId;
      }

      id = R.id.privateMessageLayout;
      LinearLayout privateMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (privateMessageLayout == null) {
        break missingId;
      }

      id = R.id.privateMessageSwitch;
      SwitchCompat privateMessageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (privateMessageSwitch == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Looked up after the privateMessage pair, so a missing view in any earlier row is reported
      // before a missing ProgressBar.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.weeklyLayout;
      LinearLayout weeklyLayout = ViewBindings.findChildViewById(rootView, id);
      if (weeklyLayout == null) {
        break missingId;
      }

      id = R.id.weeklySwitch;
      // Last lookup: if only weeklySwitch is absent, the fourteen lookups before it succeed and
      // the error names weeklySwitch.
      SwitchCompat weeklySwitch = ViewBindings.findChildViewById(rootView, id);
      if (weeklySwitch == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivityChangeMailNotificationSettingsBinding((RelativeLayout) rootView,
          birthdayLayout, birthdaySwitch, moderationLayout, moderationSwitch,
          newGuardianOnReferentChildLayout, newGuardianOnReferentChildSwitch, postalCardLayout,
          postalCardSwitch, postalCardTextView, privateMessageLayout, privateMessageSwitch,
          progressBar, toolbar, weeklyLayout, weeklySwitch);
    }
    // id holds the ID of the failed lookup. getResourceName gives it in package:type/name form,
    // which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
