/*
 * Gives typed access to six views of activity_album: the albumRecycler RecyclerView, a floating
 * action button, the emptyView LinearLayout, a ProgressBar, the SwipeRefreshLayout and the
 * Toolbar. inflate produces the root view, and bind resolves the six children by ID in
 * alphabetical order of ID before the constructor stores them. The first ID not found stops the
 * lookup and is reported by name in a NullPointerException. The root must be a RelativeLayout, as
 * bind casts it.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.teltetia.R;

/**
 * Binds activity_album, the list of photo albums.
 */
public final class ActivityAlbumBinding implements ViewBinding {
  /**
   * Root returned by getRoot; all six public views were found beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView albumRecycler;

  @NonNull
  public final FloatingActionButton createAlbumButton;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, and only after every argument has been found, so each public field
   * refers to an existing view.
   */
  private ActivityAlbumBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView albumRecycler, @NonNull FloatingActionButton createAlbumButton,
      @NonNull LinearLayout emptyView, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.albumRecycler = albumRecycler;
    this.createAlbumButton = createAlbumButton;
    this.emptyView = emptyView;
    this.progressBar = progressBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a root with no parent that is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.albumRecycler;
      // ViewBindings.findChildViewById returns null instead of throwing when no descendant has the
      // ID, which lets the chain fall through to the error.
      RecyclerView albumRecycler = ViewBindings.findChildViewById(rootView, id);
      if (albumRecycler == null) {
        break missingId;
      }

      id = R.id.createAlbumButton;
      FloatingActionButton createAlbumButton = ViewBindings.findChildViewById(rootView, id);
      if (createAlbumButton == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only if all six lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new ActivityAlbumBinding((RelativeLayout) rootView, albumRecycler, createAlbumButton,
          emptyView, progressBar, swipeRefreshLayout, toolbar);
    }
    // Example: if both emptyView and toolbar are absent, emptyView is checked first. id is then
    // R.id.emptyView, and the message names it alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
