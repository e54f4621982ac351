/*
 * Wraps the fragment_news layout in an object that holds a typed reference to each required view,
 * so callers reach views by field instead of repeated lookups. The inflate overloads build the
 * view tree from the layout and pass its root to bind. bind checks every required id in a fixed
 * order and either returns a binding with every field filled or throws naming the first id it
 * could not find. The root must be a SlidingUpPanelLayout, and two included sub-layouts are
 * wrapped in their own binding objects. All fields are final and set once in the private
 * constructor, so a binding exists only when every view was found.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.teltetia.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Instances come only from bind, directly or through inflate, and every reference they hold points
 * into the single tree under rootView.
 */
public final class FragmentNewsBinding implements ViewBinding {
  /**
   * Top of the inflated tree and returned by getRoot; it is the same object as slidingLayout
   * because bind takes both from the root.
   */
  @NonNull
  private final SlidingUpPanelLayout rootView;

  @NonNull
  public final ImageView childAvatarImageView;

  @NonNull
  public final ConstraintLayout childLayout;

  @NonNull
  public final TextView childNameTextView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final TextView emptyViewcptext;

  @NonNull
  public final ProgressBar loadmoreprogress;

  @NonNull
  public final ProgressBar loadmoreprogressCP;

  @NonNull
  public final FloatingActionButton newPostButton;

  @NonNull
  public final TextView numberTextView;

  @NonNull
  public final LinearLayout postalCardEmptyView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout publishingLayout;

  @NonNull
  public final ImageView questionImageView;

  @NonNull
  public final RelativeLayout rateClassHeaderLayout;

  /**
   * Holds the binding for the included rateclassbody layout, built by RateclassbodyBinding.bind
   * from the view under that id, rather than the raw view itself.
   */
  @NonNull
  public final RateclassbodyBinding rateclassbody;

  /**
   * Holds the included rateclassheader layout as a binding object, built the same way as
   * rateclassbody.
   */
  @NonNull
  public final RateclassheaderBinding rateclassheader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewCP;

  /**
   * Not looked up by id: bind stores the root view here, so this field and getRoot() return the
   * same instance.
   */
  @NonNull
  public final SlidingUpPanelLayout slidingLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayoutCP;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind after every lookup succeeded, which is what lets each field be NonNull;
   * many neighbouring parameters share a type, so the argument order must match the field list
   * exactly, or views land in the wrong fields with no compile error.
   */
  private FragmentNewsBinding(@NonNull SlidingUpPanelLayout rootView,
      @NonNull ImageView childAvatarImageView, @NonNull ConstraintLayout childLayout,
      @NonNull TextView childNameTextView, @NonNull LinearLayout emptyView,
      @NonNull TextView emptyViewcptext, @NonNull ProgressBar loadmoreprogress,
      @NonNull ProgressBar loadmoreprogressCP, @NonNull FloatingActionButton newPostButton,
      @NonNull TextView numberTextView, @NonNull LinearLayout postalCardEmptyView,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout publishingLayout,
      @NonNull ImageView questionImageView, @NonNull RelativeLayout rateClassHeaderLayout,
      @NonNull RateclassbodyBinding rateclassbody, @NonNull RateclassheaderBinding rateclassheader,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerViewCP,
      @NonNull SlidingUpPanelLayout slidingLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayoutCP, @NonNull TabLayout tabLayout,
      @NonNull TextView titleTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.childAvatarImageView = childAvatarImageView;
    this.childLayout = childLayout;
    this.childNameTextView = childNameTextView;
    this.emptyView = emptyView;
    this.emptyViewcptext = emptyViewcptext;
    this.loadmoreprogress = loadmoreprogress;
    this.loadmoreprogressCP = loadmoreprogressCP;
    this.newPostButton = newPostButton;
    this.numberTextView = numberTextView;
    this.postalCardEmptyView = postalCardEmptyView;
    this.progressBar = progressBar;
    this.publishingLayout = publishingLayout;
    this.questionImageView = questionImageView;
    this.rateClassHeaderLayout = rateClassHeaderLayout;
    this.rateclassbody = rateclassbody;
    this.rateclassheader = rateclassheader;
    this.recyclerView = recyclerView;
    this.recyclerViewCP = recyclerViewCP;
    this.slidingLayout = slidingLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.swipeRefreshLayoutCP = swipeRefreshLayoutCP;
    this.tabLayout = tabLayout;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  /**
   * The narrowed return type lets callers use the panel methods without a cast.
   */
  @Override
  @NonNull
  public SlidingUpPanelLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the layout params written on the root in XML are not
   * applied.
   */
  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to parent without
    // adding the view, and makes it return the inflated root rather than parent; attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only under root, so attaching first does not change which views it finds.
    return bind(root);
  }

  /**
   * Resolves each required child of rootView in field order; the first lookup that returns null
   * ends the search, so only one missing id is reported even if several are absent.
   */
  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Normal completion returns from inside this block, so the code after it runs only after a
    // break.
    missingId: {
      // id is set before each lookup so that, on a break, it holds exactly the id whose lookup
      // failed.
      id = R.id.childAvatarImageView;
      ImageView childAvatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (childAvatarImageView == null) {
        break missingId;
      }

      id = R.id.childLayout;
      ConstraintLayout childLayout = ViewBindings.findChildViewById(rootView, id);
      if (childLayout == null) {
        break missingId;
      }

      id = R.id.childNameTextView;
      TextView childNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (childNameTextView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.emptyViewcptext;
      TextView emptyViewcptext = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewcptext == null) {
        break missingId;
      }

      id = R.id.loadmoreprogress;
      ProgressBar loadmoreprogress = ViewBindings.findChildViewById(rootView, id);
      if (loadmoreprogress == null) {
        break missingId;
      }

      id = R.id.loadmoreprogressCP;
      ProgressBar loadmoreprogressCP = ViewBindings.findChildViewById(rootView, id);
      if (loadmoreprogressCP == null) {
        break missingId;
      }

      id = R.id.newPostButton;
      FloatingActionButton newPostButton = ViewBindings.findChildViewById(rootView, id);
      if (newPostButton == null) {
        break missingId;
      }

      id = R.id.numberTextView;
      TextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.postalCardEmptyView;
      LinearLayout postalCardEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (postalCardEmptyView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.publishingLayout;
      LinearLayout publishingLayout = ViewBindings.findChildViewById(rootView, id);
      if (publishingLayout == null) {
        break missingId;
      }

      id = R.id.questionImageView;
      ImageView questionImageView = ViewBindings.findChildViewById(rootView, id);
      if (questionImageView == null) {
        break missingId;
      }

      id = R.id.rateClassHeaderLayout;
      RelativeLayout rateClassHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateClassHeaderLayout == null) {
        break missingId;
      }

      id = R.id.rateclassbody;
      // Fetched as a plain View because the included layout's own root type is handled by its
      // binding class.
      View rateclassbody = ViewBindings.findChildViewById(rootView, id);
      if (rateclassbody == null) {
        break missingId;
      }
      // Any exception from RateclassbodyBinding.bind propagates from here, before the later ids
      // are checked.
      RateclassbodyBinding rateclassbodyBinding = RateclassbodyBinding.bind(rateclassbody);

      id = R.id.rateclassheader;
      View rateclassheader = ViewBindings.findChildViewById(rootView, id);
      if (rateclassheader == null) {
        break missingId;
      }
      RateclassheaderBinding rateclassheaderBinding = RateclassheaderBinding.bind(rateclassheader);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewCP;
      RecyclerView recyclerViewCP = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCP == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById looks only among
      // descendants; a root of another type throws ClassCastException here, not the missing-view
      // error.
      SlidingUpPanelLayout slidingLayout = (SlidingUpPanelLayout) rootView;

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayoutCP;
      SwipeRefreshLayout swipeRefreshLayoutCP = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayoutCP == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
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

      // The root is cast again for rootView, giving the same instance as slidingLayout.
      return new FragmentNewsBinding((SlidingUpPanelLayout) rootView, childAvatarImageView,
          childLayout, childNameTextView, emptyView, emptyViewcptext, loadmoreprogress,
          loadmoreprogressCP, newPostButton, numberTextView, postalCardEmptyView, progressBar,
          publishingLayout, questionImageView, rateClassHeaderLayout, rateclassbodyBinding,
          rateclassheaderBinding, recyclerView, recyclerViewCP, slidingLayout, swipeRefreshLayout,
          swipeRefreshLayoutCP, tabLayout, titleTextView, toolbar);
    }
    // Example: if every view but toolbar is present, id still holds R.id.toolbar here, and
    // getResourceName yields a name of the form <package>:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a mismatch between layout and binding at bind time, instead of leaving a null field
    // for later code to trip on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
