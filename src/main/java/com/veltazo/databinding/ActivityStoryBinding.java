package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

/**
 * Holds the views of activity_story, whose root is a LinearLayout: the story picture, its host,
 * the like and view counts, the buttons to the next and previous stories and the comments list.
 * All fields are non-null after bind.
 */
public final class ActivityStoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView storyAgoTextView;

  @NonNull
  public final TextView storyCarTextView;

  @NonNull
  public final RecyclerView storyCommentsRecyclerView;

  @NonNull
  public final AppCompatButton storyDeleteButton;

  @NonNull
  public final TextView storyDescriptionTextView;

  @NonNull
  public final ImageButton storyHostImageButton;

  @NonNull
  public final TextView storyHostTextView;

  @NonNull
  public final ImageButton storyImageButton;

  @NonNull
  public final ImageButton storyLikeImageButton;

  @NonNull
  public final TextView storyLikesTextView;

  @NonNull
  public final ImageButton storyNext2ImageButton;

  @NonNull
  public final ImageButton storyNextImageButton;

  @NonNull
  public final ImageButton storyPrevious2ImageButton;

  @NonNull
  public final ImageButton storyPreviousImageButton;

  @NonNull
  public final ImageButton storyViewsImageButton;

  @NonNull
  public final TextView storyViewsTextView;

  private ActivityStoryBinding(@NonNull LinearLayout rootView, @NonNull TextView storyAgoTextView,
      @NonNull TextView storyCarTextView, @NonNull RecyclerView storyCommentsRecyclerView,
      @NonNull AppCompatButton storyDeleteButton, @NonNull TextView storyDescriptionTextView,
      @NonNull ImageButton storyHostImageButton, @NonNull TextView storyHostTextView,
      @NonNull ImageButton storyImageButton, @NonNull ImageButton storyLikeImageButton,
      @NonNull TextView storyLikesTextView, @NonNull ImageButton storyNext2ImageButton,
      @NonNull ImageButton storyNextImageButton, @NonNull ImageButton storyPrevious2ImageButton,
      @NonNull ImageButton storyPreviousImageButton, @NonNull ImageButton storyViewsImageButton,
      @NonNull TextView storyViewsTextView) {
    this.rootView = rootView;
    this.storyAgoTextView = storyAgoTextView;
    this.storyCarTextView = storyCarTextView;
    this.storyCommentsRecyclerView = storyCommentsRecyclerView;
    this.storyDeleteButton = storyDeleteButton;
    this.storyDescriptionTextView = storyDescriptionTextView;
    this.storyHostImageButton = storyHostImageButton;
    this.storyHostTextView = storyHostTextView;
    this.storyImageButton = storyImageButton;
    this.storyLikeImageButton = storyLikeImageButton;
    this.storyLikesTextView = storyLikesTextView;
    this.storyNext2ImageButton = storyNext2ImageButton;
    this.storyNextImageButton = storyNextImageButton;
    this.storyPrevious2ImageButton = storyPrevious2ImageButton;
    this.storyPreviousImageButton = storyPreviousImageButton;
    this.storyViewsImageButton = storyViewsImageButton;
    this.storyViewsTextView = storyViewsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params for the root. Attaching is done by the addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported by its resource
    // name.
    int id;
    missingId: {
      id = R.id.storyAgoTextView;
      TextView storyAgoTextView = ViewBindings.findChildViewById(rootView, id);
      if (storyAgoTextView == null) {
        break missingId;
      }

      id = R.id.storyCarTextView;
      TextView storyCarTextView = ViewBindings.findChildViewById(rootView, id);
      if (storyCarTextView == null) {
        break missingId;
      }

      id = R.id.storyCommentsRecyclerView;
      RecyclerView storyCommentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (storyCommentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.storyDeleteButton;
      AppCompatButton storyDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (storyDeleteButton == null) {
        break missingId;
      }

      id = R.id.storyDescriptionTextView;
      TextView storyDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (storyDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.storyHostImageButton;
      ImageButton storyHostImageButton = ViewBindings.findChildViewById(rootView, id);
      if (storyHostImageButton == null) {
        break missingId;
      }

      id = R.id.storyHostTextView;
      TextView storyHostTextView = ViewBindings.findChildViewById(rootView, id);
      if (storyHostTextView == null) {
        break missingId;
      }

      id = R.id.storyImageButton;
      ImageButton storyImageButton = ViewBindings.findChildViewById(rootView, id);
      if (storyImageButton == null) {
        break missingId;
      }

      id = R.id.storyLikeImageButton;
      ImageButton storyLikeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (storyLikeImageButton == null) {
        break missingId;
      }

      id = R.id.storyLikesTextView;
      TextView storyLikesTextView = ViewBindings.findChildViewById(rootView, id);
      if (storyLikesTextView == null) {
        break missingId;
      }

      id = R.id.storyNext2ImageButton;
      ImageButton storyNext2ImageButton = ViewBindings.findChildViewById(rootView, id);
      if (storyNext2ImageButton == null) {
        break missingId;
      }

      id = R.id.storyNextImageButton;
      ImageButton storyNextImageButton = ViewBindings.findChildViewById(rootView, id);
      if (storyNextImageButton == null) {
        break missingId;
      }

      id = R.id.storyPrevious2ImageButton;
      ImageButton storyPrevious2ImageButton = ViewBindings.findChildViewById(rootView, id);
      if (storyPrevious2ImageButton == null) {
        break missingId;
      }

      id = R.id.storyPreviousImageButton;
      ImageButton storyPreviousImageButton = ViewBindings.findChildViewById(rootView, id);
      if (storyPreviousImageButton == null) {
        break missingId;
      }

      id = R.id.storyViewsImageButton;
      ImageButton storyViewsImageButton = ViewBindings.findChildViewById(rootView, id);
      if (storyViewsImageButton == null) {
        break missingId;
      }

      id = R.id.storyViewsTextView;
      TextView storyViewsTextView = ViewBindings.findChildViewById(rootView, id);
      if (storyViewsTextView == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityStoryBinding((LinearLayout) rootView, storyAgoTextView, storyCarTextView,
          storyCommentsRecyclerView, storyDeleteButton, storyDescriptionTextView,
          storyHostImageButton, storyHostTextView, storyImageButton, storyLikeImageButton,
          storyLikesTextView, storyNext2ImageButton, storyNextImageButton,
          storyPrevious2ImageButton, storyPreviousImageButton, storyViewsImageButton,
          storyViewsTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
