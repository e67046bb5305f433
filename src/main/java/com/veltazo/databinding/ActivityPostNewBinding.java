/*
 * Maps the activity_post_new layout onto eleven typed child fields plus its LinearLayout root: two
 * AppCompatButtons, a NumberPicker, two TextViews, an EditText, three ImageButtons, a nested
 * LinearLayout and a ProgressBar. inflate builds the tree from the layout resource and always
 * hands it to bind. bind walks the eleven ids one after another and stops at the first absent one,
 * so a holder is built only from a tree in which every child was found.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class ActivityPostNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton newPostCancelButton;

  @NonNull
  public final NumberPicker newPostCategoryPicker;

  @NonNull
  public final TextView newPostCategoryTextView;

  @NonNull
  public final EditText newPostDescriptionEditText;

  @NonNull
  public final ImageButton newPostImage1Button;

  @NonNull
  public final ImageButton newPostImage2Button;

  @NonNull
  public final ImageButton newPostImage3Button;

  /**
   * Typed as LinearLayout like the root, but it is a distinct view looked up by its own id among
   * the root's descendants, not the object getRoot returns.
   */
  @NonNull
  public final LinearLayout newPostImagesLinearLayout;

  @NonNull
  public final ProgressBar newPostProgressBar;

  @NonNull
  public final AppCompatButton newPostShareButton;

  @NonNull
  public final TextView newPostTitleTextView;

  /**
   * Twelve parameters in the same order as the fields; bind passes them by position, so swapping
   * two of one type, such as the two AppCompatButtons, would still compile but bind the wrong
   * views.
   */
  private ActivityPostNewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton newPostCancelButton, @NonNull NumberPicker newPostCategoryPicker,
      @NonNull TextView newPostCategoryTextView, @NonNull EditText newPostDescriptionEditText,
      @NonNull ImageButton newPostImage1Button, @NonNull ImageButton newPostImage2Button,
      @NonNull ImageButton newPostImage3Button, @NonNull LinearLayout newPostImagesLinearLayout,
      @NonNull ProgressBar newPostProgressBar, @NonNull AppCompatButton newPostShareButton,
      @NonNull TextView newPostTitleTextView) {
    this.rootView = rootView;
    this.newPostCancelButton = newPostCancelButton;
    this.newPostCategoryPicker = newPostCategoryPicker;
    this.newPostCategoryTextView = newPostCategoryTextView;
    this.newPostDescriptionEditText = newPostDescriptionEditText;
    this.newPostImage1Button = newPostImage1Button;
    this.newPostImage2Button = newPostImage2Button;
    this.newPostImage3Button = newPostImage3Button;
    this.newPostImagesLinearLayout = newPostImagesLinearLayout;
    this.newPostProgressBar = newPostProgressBar;
    this.newPostShareButton = newPostShareButton;
    this.newPostTitleTextView = newPostTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root the holder was bound to, typed as LinearLayout, on every call.
    return rootView;
  }

  @NonNull
  public static ActivityPostNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving the caller to place getRoot() in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the root afterwards, so the view handed
    // to bind is the layout's own root and not parent; when attachToParent is true, parent must
    // not be null.
    View root = inflater.inflate(R.layout.activity_post_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostNewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Each step first stores the id, then looks it up; the stored id is what the code after the
      // block reports if the view is null.
      id = R.id.newPostCancelButton;
      AppCompatButton newPostCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (newPostCancelButton == null) {
        break missingId;
      }

      id = R.id.newPostCategoryPicker;
      NumberPicker newPostCategoryPicker = ViewBindings.findChildViewById(rootView, id);
      if (newPostCategoryPicker == null) {
        break missingId;
      }

      id = R.id.newPostCategoryTextView;
      TextView newPostCategoryTextView = ViewBindings.findChildViewById(rootView, id);
      if (newPostCategoryTextView == null) {
        break missingId;
      }

      id = R.id.newPostDescriptionEditText;
      // The result is cast to the declared type on assignment, so a view of another class under
      // this id throws ClassCastException here instead of being reported as missing.
      EditText newPostDescriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPostDescriptionEditText == null) {
        break missingId;
      }

      id = R.id.newPostImage1Button;
      ImageButton newPostImage1Button = ViewBindings.findChildViewById(rootView, id);
      if (newPostImage1Button == null) {
        break missingId;
      }

      id = R.id.newPostImage2Button;
      ImageButton newPostImage2Button = ViewBindings.findChildViewById(rootView, id);
      if (newPostImage2Button == null) {
        break missingId;
      }

      id = R.id.newPostImage3Button;
      ImageButton newPostImage3Button = ViewBindings.findChildViewById(rootView, id);
      if (newPostImage3Button == null) {
        break missingId;
      }

      id = R.id.newPostImagesLinearLayout;
      LinearLayout newPostImagesLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPostImagesLinearLayout == null) {
        break missingId;
      }

      id = R.id.newPostProgressBar;
      ProgressBar newPostProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (newPostProgressBar == null) {
        break missingId;
      }

      id = R.id.newPostShareButton;
      AppCompatButton newPostShareButton = ViewBindings.findChildViewById(rootView, id);
      if (newPostShareButton == null) {
        break missingId;
      }

      id = R.id.newPostTitleTextView;
      TextView newPostTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (newPostTitleTextView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root cast also requires a
      // LinearLayout.
      return new ActivityPostNewBinding((LinearLayout) rootView, newPostCancelButton,
          newPostCategoryPicker, newPostCategoryTextView, newPostDescriptionEditText,
          newPostImage1Button, newPostImage2Button, newPostImage3Button, newPostImagesLinearLayout,
          newPostProgressBar, newPostShareButton, newPostTitleTextView);
    }
    // For example, a missing share button gives a name like com.veltazo:id/newPostShareButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
