package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

/**
 * Holds the views of activity_story_new, whose root is a LinearLayout: the picture button, the
 * description field, the post and cancel buttons and the progress bar. Every field is non-null
 * once bind returns.
 */
public final class ActivityStoryNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton newStoryCancelButton;

  @NonNull
  public final EditText newStoryDescriptionEditText;

  @NonNull
  public final ImageButton newStoryImageButton;

  @NonNull
  public final AppCompatButton newStoryPostButton;

  @NonNull
  public final ProgressBar newStoryProgressBar;

  private ActivityStoryNewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton newStoryCancelButton, @NonNull EditText newStoryDescriptionEditText,
      @NonNull ImageButton newStoryImageButton, @NonNull AppCompatButton newStoryPostButton,
      @NonNull ProgressBar newStoryProgressBar) {
    this.rootView = rootView;
    this.newStoryCancelButton = newStoryCancelButton;
    this.newStoryDescriptionEditText = newStoryDescriptionEditText;
    this.newStoryImageButton = newStoryImageButton;
    this.newStoryPostButton = newStoryPostButton;
    this.newStoryProgressBar = newStoryProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoryNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoryNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false because attaching would return the parent instead of the layout root that
    // bind needs.
    View root = inflater.inflate(R.layout.activity_story_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoryNewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.newStoryCancelButton;
      AppCompatButton newStoryCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (newStoryCancelButton == null) {
        break missingId;
      }

      id = R.id.newStoryDescriptionEditText;
      EditText newStoryDescriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (newStoryDescriptionEditText == null) {
        break missingId;
      }

      id = R.id.newStoryImageButton;
      ImageButton newStoryImageButton = ViewBindings.findChildViewById(rootView, id);
      if (newStoryImageButton == null) {
        break missingId;
      }

      id = R.id.newStoryPostButton;
      AppCompatButton newStoryPostButton = ViewBindings.findChildViewById(rootView, id);
      if (newStoryPostButton == null) {
        break missingId;
      }

      id = R.id.newStoryProgressBar;
      ProgressBar newStoryProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (newStoryProgressBar == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new ActivityStoryNewBinding((LinearLayout) rootView, newStoryCancelButton,
          newStoryDescriptionEditText, newStoryImageButton, newStoryPostButton,
          newStoryProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
