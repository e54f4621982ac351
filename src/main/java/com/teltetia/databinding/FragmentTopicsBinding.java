/*
 * Binds the fragment_topics layout, whose root is a ConstraintLayout, to typed fields for its
 * child views. inflate builds the tree and calls bind, which looks up ten views by ID in a fixed
 * order and also reuses the root itself as one more field. Any failed lookup ends in a
 * NullPointerException naming that ID. The private constructor only stores the references, so the
 * object carries no state beyond them.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.teltetia.R;

public final class FragmentTopicsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton activateButton;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final LinearLayout enableChatLayout;

  /**
   * Holds the same object as rootView, not a separate child, so changes made through either
   * reference apply to one view.
   */
  @NonNull
  public final ConstraintLayout messagePageBg;

  @NonNull
  public final ImageView messageTools;

  @NonNull
  public final FloatingActionButton newTopic;

  /**
   * Typed as ShimmerRecyclerView, so the layout element with this ID must be that class or a
   * subclass. Otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ShimmerRecyclerView recyclerView;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, and bind is the only caller. bind passes rootView twice, once as the root and once as
   * messagePageBg.
   */
  private FragmentTopicsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton activateButton, @NonNull LinearLayout emptyView,
      @NonNull LinearLayout enableChatLayout, @NonNull ConstraintLayout messagePageBg,
      @NonNull ImageView messageTools, @NonNull FloatingActionButton newTopic,
      @NonNull ShimmerRecyclerView recyclerView, @NonNull EditText searchEditText,
      @NonNull TextView subtitleTextView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activateButton = activateButton;
    this.emptyView = emptyView;
    this.enableChatLayout = enableChatLayout;
    this.messagePageBg = messagePageBg;
    this.messageTools = messageTools;
    this.newTopic = newTopic;
    this.recyclerView = recyclerView;
    this.searchEditText = searchEditText;
    this.subtitleTextView = subtitleTextView;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to LayoutInflater only for layout parameters. Attaching is handled below, so
    // bind always receives the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_topics, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopicsBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the throw below can name the first ID whose lookup
    // returned null.
    int id;
    missingId: {
      id = R.id.activateButton;
      MaterialButton activateButton = ViewBindings.findChildViewById(rootView, id);
      if (activateButton == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.enableChatLayout;
      LinearLayout enableChatLayout = ViewBindings.findChildViewById(rootView, id);
      if (enableChatLayout == null) {
        break missingId;
      }

      // The root view itself is the message page background
      ConstraintLayout messagePageBg = (ConstraintLayout) rootView;

      // The messagePageBg assignment above needs no lookup and no null check, because
      // findChildViewById searches only below the root. The ID tracking simply moves on to
      // messageTools.
      id = R.id.messageTools;
      ImageView messageTools = ViewBindings.findChildViewById(rootView, id);
      if (messageTools == null) {
        break missingId;
      }

      id = R.id.newTopic;
      FloatingActionButton newTopic = ViewBindings.findChildViewById(rootView, id);
      if (newTopic == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      ShimmerRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The root is cast again here, but a root that
      // is not a ConstraintLayout would already have failed with a ClassCastException at the
      // earlier messagePageBg cast.
      return new FragmentTopicsBinding((ConstraintLayout) rootView, activateButton, emptyView,
          enableChatLayout, messagePageBg, messageTools, newTopic, recyclerView, searchEditText,
          subtitleTextView, swipeRefresh, toolbar);
    }
    // Converts the integer ID to its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
