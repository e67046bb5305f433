/*
 * Binds the review screen, a LinearLayout root holding a review EditText, title, experience and
 * rating TextViews, five star ImageViews, a post button, a second LinearLayout, a TextView and an
 * ImageButton. inflate inflates activity_review and forwards the root to bind. bind resolves the
 * thirteen child views in field order and builds the binding only when all are present. A missing
 * view ends bind with a NullPointerException whose message carries that view's resource name. The
 * stars are five separate fields rather than a collection, so code that walks them has to name
 * each one.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class ActivityReviewBinding implements ViewBinding {
  /**
   * Top LinearLayout of the inflated layout, returned by getRoot; bind casts the incoming view to
   * this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText reviewEditText;

  @NonNull
  public final TextView reviewExperienceTextView;

  @NonNull
  public final ImageButton reviewHiddenInfoImageButton;

  /**
   * Looked up from the root by id like every other view here, so bind does not depend on which of
   * the views sit inside it.
   */
  @NonNull
  public final LinearLayout reviewHiddenLinearLayout;

  @NonNull
  public final TextView reviewHiddenTextView;

  @NonNull
  public final AppCompatButton reviewPostButton;

  @NonNull
  public final TextView reviewRatingTextView;

  /**
   * Stars 1 to 5 are independent fields checked in ascending order. With stars 2 and 4 both
   * missing, for example, the error names reviewStar2ImageView and stars 3 to 5 are never looked
   * up.
   */
  @NonNull
  public final ImageView reviewStar1ImageView;

  @NonNull
  public final ImageView reviewStar2ImageView;

  @NonNull
  public final ImageView reviewStar3ImageView;

  @NonNull
  public final ImageView reviewStar4ImageView;

  @NonNull
  public final ImageView reviewStar5ImageView;

  @NonNull
  public final TextView reviewTitleTextView;

  /**
   * Private and fed only by bind, so each of the fourteen arguments, the root and thirteen
   * children, has already passed a null check.
   */
  private ActivityReviewBinding(@NonNull LinearLayout rootView, @NonNull EditText reviewEditText,
      @NonNull TextView reviewExperienceTextView,
      @NonNull ImageButton reviewHiddenInfoImageButton,
      @NonNull LinearLayout reviewHiddenLinearLayout, @NonNull TextView reviewHiddenTextView,
      @NonNull AppCompatButton reviewPostButton, @NonNull TextView reviewRatingTextView,
      @NonNull ImageView reviewStar1ImageView, @NonNull ImageView reviewStar2ImageView,
      @NonNull ImageView reviewStar3ImageView, @NonNull ImageView reviewStar4ImageView,
      @NonNull ImageView reviewStar5ImageView, @NonNull TextView reviewTitleTextView) {
    this.rootView = rootView;
    this.reviewEditText = reviewEditText;
    this.reviewExperienceTextView = reviewExperienceTextView;
    this.reviewHiddenInfoImageButton = reviewHiddenInfoImageButton;
    this.reviewHiddenLinearLayout = reviewHiddenLinearLayout;
    this.reviewHiddenTextView = reviewHiddenTextView;
    this.reviewPostButton = reviewPostButton;
    this.reviewRatingTextView = reviewRatingTextView;
    this.reviewStar1ImageView = reviewStar1ImageView;
    this.reviewStar2ImageView = reviewStar2ImageView;
    this.reviewStar3ImageView = reviewStar3ImageView;
    this.reviewStar4ImageView = reviewStar4ImageView;
    this.reviewStar5ImageView = reviewStar5ImageView;
    this.reviewTitleTextView = reviewTitleTextView;
  }

  /**
   * Returns the same LinearLayout passed in through bind, typed concretely so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment; the caller decides where the returned
    // root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's own root, which bind needs. addView attaches
    // it afterwards only on request, and a true attachToParent with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Every lookup writes id first, so after any break the code below the block reads the id of
    // the first view that was not found.
    missingId: {
      id = R.id.reviewEditText;
      EditText reviewEditText = ViewBindings.findChildViewById(rootView, id);
      if (reviewEditText == null) {
        break missingId;
      }

      id = R.id.reviewExperienceTextView;
      TextView reviewExperienceTextView = ViewBindings.findChildViewById(rootView, id);
      if (reviewExperienceTextView == null) {
        break missingId;
      }

      id = R.id.reviewHiddenInfoImageButton;
      ImageButton reviewHiddenInfoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewHiddenInfoImageButton == null) {
        break missingId;
      }

      id = R.id.reviewHiddenLinearLayout;
      LinearLayout reviewHiddenLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewHiddenLinearLayout == null) {
        break missingId;
      }

      id = R.id.reviewHiddenTextView;
      TextView reviewHiddenTextView = ViewBindings.findChildViewById(rootView, id);
      if (reviewHiddenTextView == null) {
        break missingId;
      }

      id = R.id.reviewPostButton;
      AppCompatButton reviewPostButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewPostButton == null) {
        break missingId;
      }

      id = R.id.reviewRatingTextView;
      TextView reviewRatingTextView = ViewBindings.findChildViewById(rootView, id);
      if (reviewRatingTextView == null) {
        break missingId;
      }

      id = R.id.reviewStar1ImageView;
      ImageView reviewStar1ImageView = ViewBindings.findChildViewById(rootView, id);
      if (reviewStar1ImageView == null) {
        break missingId;
      }

      id = R.id.reviewStar2ImageView;
      ImageView reviewStar2ImageView = ViewBindings.findChildViewById(rootView, id);
      if (reviewStar2ImageView == null) {
        break missingId;
      }

      id = R.id.reviewStar3ImageView;
      ImageView reviewStar3ImageView = ViewBindings.findChildViewById(rootView, id);
      if (reviewStar3ImageView == null) {
        break missingId;
      }

      id = R.id.reviewStar4ImageView;
      ImageView reviewStar4ImageView = ViewBindings.findChildViewById(rootView, id);
      if (reviewStar4ImageView == null) {
        break missingId;
      }

      id = R.id.reviewStar5ImageView;
      ImageView reviewStar5ImageView = ViewBindings.findChildViewById(rootView, id);
      if (reviewStar5ImageView == null) {
        break missingId;
      }

      id = R.id.reviewTitleTextView;
      TextView reviewTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (reviewTitleTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a LinearLayout, even though
      // all thirteen children were found.
      return new ActivityReviewBinding((LinearLayout) rootView, reviewEditText,
          reviewExperienceTextView, reviewHiddenInfoImageButton, reviewHiddenLinearLayout,
          reviewHiddenTextView, reviewPostButton, reviewRatingTextView, reviewStar1ImageView,
          reviewStar2ImageView, reviewStar3ImageView, reviewStar4ImageView, reviewStar5ImageView,
          reviewTitleTextView);
    }
    // Reached only by a break. If reviewTitleTextView alone is absent, every earlier lookup passes
    // and the message ends with the resource name for id/reviewTitleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
