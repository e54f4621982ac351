/*
 * Binds the documents screen's back button, empty-state container, title text, list, search field
 * and pull-to-refresh container to typed fields. inflate creates the views from the layout and
 * passes the root to bind. bind resolves the six children by ID in a fixed order and only then
 * calls the private constructor, so every field of a returned binding is non-null.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

/**
 * Binds fragment_documents, the documents tab.
 */
public final class FragmentDocumentsBinding implements ViewBinding {
  /**
   * The root is a RelativeLayout here, unlike the LinearLayout roots of the row bindings; the cast
   * in bind enforces it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentDocumentsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout emptyView, @NonNull TextView name, @NonNull RecyclerView recyclerView,
      @NonNull EditText searchEditText, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.back = back;
    this.emptyView = emptyView;
    this.name = name;
    this.recyclerView = recyclerView;
    this.searchEditText = searchEditText;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout root; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Each step sets id before its lookup so that, on a miss, the labeled block exits with id
      // naming the view that was absent.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // Views nested inside other children, at any depth, are still found, since each child's
      // findViewById searches its whole subtree.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // All six views were found; a root that is not a RelativeLayout throws ClassCastException
      // here instead of returning.
      return new FragmentDocumentsBinding((RelativeLayout) rootView, back, emptyView, name,
          recyclerView, searchEditText, swipeRefresh);
    }
    // Example: with back and emptyView present but name absent, id is R.id.name and the message
    // ends in the resource name for id/name; if getResourceName cannot resolve the ID it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
