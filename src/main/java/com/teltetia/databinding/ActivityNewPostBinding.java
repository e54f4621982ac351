/*
 * Gives typed access to the activity_new_post tree: a LinearLayout root with a toolbar and
 * progress bar, a kind radio group, and title and message fields. It also holds photo and file
 * buttons, a cover image, a photo list, a poll section with five option fields, a target-mode
 * radio group, and a share label and list. inflate builds the layout, optionally attaches it, and
 * hands the root to bind. bind finds the eighteen children in a fixed order and either returns a
 * binding holding all of them or throws NullPointerException naming the first one absent. The
 * binding keeps no state beyond these final references.
 */
package com.teltetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.teltetia.R;

/**
 * Binds activity_new_post, the publication editor (post, album, folder, poll).
 */
public final class ActivityNewPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioGroup kindGroup;

  @NonNull
  public final EditText titleEditText;

  @NonNull
  public final EditText messageEditText;

  @NonNull
  public final Button photoImageButton;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final RecyclerView photoRecyclerView;

  @NonNull
  public final Button fileButton;

  @NonNull
  public final LinearLayout pollLayout;

  /**
   * option1 to option5 are five separate fields, not an array, so code that walks the poll options
   * has to name each one.
   */
  @NonNull
  public final EditText option1;

  @NonNull
  public final EditText option2;

  @NonNull
  public final EditText option3;

  @NonNull
  public final EditText option4;

  @NonNull
  public final EditText option5;

  @NonNull
  public final RadioGroup targetModeGroup;

  @NonNull
  public final TextView shareTextView;

  @NonNull
  public final RecyclerView shareRecyclerView;

  /**
   * Only stores references. The nineteen parameters repeat types (seven EditText, two Button, two
   * RadioGroup, two RecyclerView), so a swapped pair still compiles. The order here, in the fields
   * and in bind's call must be kept together.
   */
  private ActivityNewPostBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ProgressBar progressBar, @NonNull RadioGroup kindGroup, @NonNull EditText titleEditText, @NonNull EditText messageEditText, @NonNull Button photoImageButton, @NonNull ImageView coverImageView, @NonNull RecyclerView photoRecyclerView, @NonNull Button fileButton, @NonNull LinearLayout pollLayout, @NonNull EditText option1, @NonNull EditText option2, @NonNull EditText option3, @NonNull EditText option4, @NonNull EditText option5, @NonNull RadioGroup targetModeGroup, @NonNull TextView shareTextView, @NonNull RecyclerView shareRecyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
    this.kindGroup = kindGroup;
    this.titleEditText = titleEditText;
    this.messageEditText = messageEditText;
    this.photoImageButton = photoImageButton;
    this.coverImageView = coverImageView;
    this.photoRecyclerView = photoRecyclerView;
    this.fileButton = fileButton;
    this.pollLayout = pollLayout;
    this.option1 = option1;
    this.option2 = option2;
    this.option3 = option3;
    this.option4 = option4;
    this.option5 = option5;
    this.targetModeGroup = targetModeGroup;
    this.shareTextView = shareTextView;
    this.shareRecyclerView = shareRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewPostBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is not attached and gets no LayoutParams from this call.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lets the inflater build the root's LayoutParams even without attaching.
    // Setting attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_new_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewPostBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // id is assigned before each lookup, so a break leaves it on the view not found, and views
      // after it are never searched. For example, with option3 missing, the ten lookups before
      // option1 succeed, then option1 and option2, and the message names option3.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.kindGroup;
      RadioGroup kindGroup = ViewBindings.findChildViewById(rootView, id);
      if (kindGroup == null) {
        break missingId;
      }

      id = R.id.titleEditText;
      EditText titleEditText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditText == null) {
        break missingId;
      }

      id = R.id.messageEditText;
      EditText messageEditText = ViewBindings.findChildViewById(rootView, id);
      if (messageEditText == null) {
        break missingId;
      }

      id = R.id.photoImageButton;
      Button photoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (photoImageButton == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.photoRecyclerView;
      RecyclerView photoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (photoRecyclerView == null) {
        break missingId;
      }

      id = R.id.fileButton;
      Button fileButton = ViewBindings.findChildViewById(rootView, id);
      if (fileButton == null) {
        break missingId;
      }

      // Every view is required whatever its visibility, since findChildViewById matches by ID
      // only. Removing pollLayout or an option field from the layout makes bind throw, while
      // hiding them does not.
      id = R.id.pollLayout;
      LinearLayout pollLayout = ViewBindings.findChildViewById(rootView, id);
      if (pollLayout == null) {
        break missingId;
      }

      id = R.id.option1;
      EditText option1 = ViewBindings.findChildViewById(rootView, id);
      if (option1 == null) {
        break missingId;
      }

      id = R.id.option2;
      EditText option2 = ViewBindings.findChildViewById(rootView, id);
      if (option2 == null) {
        break missingId;
      }

      id = R.id.option3;
      EditText option3 = ViewBindings.findChildViewById(rootView, id);
      if (option3 == null) {
        break missingId;
      }

      id = R.id.option4;
      EditText option4 = ViewBindings.findChildViewById(rootView, id);
      if (option4 == null) {
        break missingId;
      }

      id = R.id.option5;
      EditText option5 = ViewBindings.findChildViewById(rootView, id);
      if (option5 == null) {
        break missingId;
      }

      id = R.id.targetModeGroup;
      RadioGroup targetModeGroup = ViewBindings.findChildViewById(rootView, id);
      if (targetModeGroup == null) {
        break missingId;
      }

      id = R.id.shareTextView;
      TextView shareTextView = ViewBindings.findChildViewById(rootView, id);
      if (shareTextView == null) {
        break missingId;
      }

      id = R.id.shareRecyclerView;
      RecyclerView shareRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (shareRecyclerView == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups; the root is cast to LinearLayout last, so a root
      // of another type fails here with ClassCastException.
      return new ActivityNewPostBinding((LinearLayout) rootView, toolbar, progressBar, kindGroup, titleEditText, messageEditText, photoImageButton, coverImageView, photoRecyclerView, fileButton, pollLayout, option1, option2, option3, option4, option5, targetModeGroup, shareTextView, shareRecyclerView);
    }
    // getResourceName gives the package:type/entry name of the missing ID, which concat appends to
    // the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
