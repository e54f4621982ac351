/*
 * Binds the ppw_edit_newsfeed layout, exposing its FrameLayout root, six TextViews and five plain
 * Views given divider names. inflate creates the tree and passes it to bind. bind looks up eleven
 * IDs one by one and either builds the binding through the private constructor or throws for the
 * first ID not found. Fields are final and assigned only in the constructor, so the references
 * never change after binding.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltetia.R;

public final class PpwEditNewsfeedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView blockUserTextView;

  @NonNull
  public final TextView deleteTextView;

  /**
   * Declared only as View, so any view type under this ID satisfies the lookup; the same holds for
   * the other four divider fields.
   */
  @NonNull
  public final View dividerBlockUser;

  @NonNull
  public final View dividerDelete;

  @NonNull
  public final View dividerHidePost;

  @NonNull
  public final View dividerReportPost;

  @NonNull
  public final View dividerReportUser;

  @NonNull
  public final TextView hidePostTextView;

  @NonNull
  public final TextView modifyTextView;

  @NonNull
  public final TextView reportPostTextView;

  @NonNull
  public final TextView reportUserTextView;

  private PpwEditNewsfeedBinding(@NonNull FrameLayout rootView,
      @NonNull TextView blockUserTextView, @NonNull TextView deleteTextView,
      @NonNull View dividerBlockUser, @NonNull View dividerDelete,
      @NonNull View dividerHidePost, @NonNull View dividerReportPost,
      @NonNull View dividerReportUser, @NonNull TextView hidePostTextView,
      @NonNull TextView modifyTextView, @NonNull TextView reportPostTextView,
      @NonNull TextView reportUserTextView) {
    this.rootView = rootView;
    this.blockUserTextView = blockUserTextView;
    this.deleteTextView = deleteTextView;
    this.dividerBlockUser = dividerBlockUser;
    this.dividerDelete = dividerDelete;
    this.dividerHidePost = dividerHidePost;
    this.dividerReportPost = dividerReportPost;
    this.dividerReportUser = dividerReportUser;
    this.hidePostTextView = hidePostTextView;
    this.modifyTextView = modifyTextView;
    this.reportPostTextView = reportPostTextView;
    this.reportUserTextView = reportUserTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PpwEditNewsfeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attach, so the root gets no parent-derived layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PpwEditNewsfeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The root is attached by addView only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.ppw_edit_newsfeed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PpwEditNewsfeedBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each of the eleven lookups. A null result breaks out of this block
    // past the return, leaving id at the failed ID for the message below, and no later lookup
    // runs.
    missingId: {
      id = R.id.blockUserTextView;
      TextView blockUserTextView = ViewBindings.findChildViewById(rootView, id);
      if (blockUserTextView == null) {
        break missingId;
      }

      id = R.id.deleteTextView;
      TextView deleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteTextView == null) {
        break missingId;
      }

      id = R.id.dividerBlockUser;
      View dividerBlockUser = ViewBindings.findChildViewById(rootView, id);
      if (dividerBlockUser == null) {
        break missingId;
      }

      id = R.id.dividerDelete;
      View dividerDelete = ViewBindings.findChildViewById(rootView, id);
      if (dividerDelete == null) {
        break missingId;
      }

      id = R.id.dividerHidePost;
      View dividerHidePost = ViewBindings.findChildViewById(rootView, id);
      if (dividerHidePost == null) {
        break missingId;
      }

      id = R.id.dividerReportPost;
      View dividerReportPost = ViewBindings.findChildViewById(rootView, id);
      if (dividerReportPost == null) {
        break missingId;
      }

      id = R.id.dividerReportUser;
      View dividerReportUser = ViewBindings.findChildViewById(rootView, id);
      if (dividerReportUser == null) {
        break missingId;
      }

      id = R.id.hidePostTextView;
      TextView hidePostTextView = ViewBindings.findChildViewById(rootView, id);
      if (hidePostTextView == null) {
        break missingId;
      }

      id = R.id.modifyTextView;
      TextView modifyTextView = ViewBindings.findChildViewById(rootView, id);
      if (modifyTextView == null) {
        break missingId;
      }

      id = R.id.reportPostTextView;
      TextView reportPostTextView = ViewBindings.findChildViewById(rootView, id);
      if (reportPostTextView == null) {
        break missingId;
      }

      // This is the last required lookup; reaching the return below means all eleven were found.
      id = R.id.reportUserTextView;
      TextView reportUserTextView = ViewBindings.findChildViewById(rootView, id);
      if (reportUserTextView == null) {
        break missingId;
      }

      // The cast requires the bound root to be a FrameLayout. Any other root type throws
      // ClassCastException instead of the missing-view exception.
      return new PpwEditNewsfeedBinding((FrameLayout) rootView, blockUserTextView, deleteTextView,
          dividerBlockUser, dividerDelete, dividerHidePost, dividerReportPost, dividerReportUser,
          hidePostTextView, modifyTextView, reportPostTextView, reportUserTextView);
    }
    // For example, a layout without deleteTextView throws "Missing required view with ID:
    // com.teltetia:id/deleteTextView", after blockUserTextView was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
