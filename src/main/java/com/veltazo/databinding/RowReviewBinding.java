/*
 * Gives typed access to the views of the row_review layout, a ConstraintLayout row with text
 * fields, a ride image, a user picture in a card, five separate star images and a divider. The
 * inflate overloads inflate the layout unattached, optionally add it to the parent and pass the
 * root to bind. bind looks up all fourteen children in field order and builds the binding only if
 * every one is found, otherwise throwing with the name of the first missing ID.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class RowReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView rowReviewAgoTextView;

  @NonNull
  public final TextView rowReviewCarTextView;

  @NonNull
  public final TextView rowReviewNameTextView;

  @NonNull
  public final TextView rowReviewReviewerTextView;

  @NonNull
  public final ImageView rowReviewRideImageView;

  /**
   * The five stars are separate fields rather than an array, so code that sets them must address
   * each one by name; each is also a separate required lookup in bind.
   */
  @NonNull
  public final ImageView rowReviewStar1ImageView;

  @NonNull
  public final ImageView rowReviewStar2ImageView;

  @NonNull
  public final ImageView rowReviewStar3ImageView;

  @NonNull
  public final ImageView rowReviewStar4ImageView;

  @NonNull
  public final ImageView rowReviewStar5ImageView;

  @NonNull
  public final TextView rowReviewTextView;

  @NonNull
  public final CardView rowReviewUserCardView;

  @NonNull
  public final ImageView rowReviewUserImageView;

  /**
   * Typed as plain View, so any view class carrying this ID satisfies the lookup; only its
   * presence is checked.
   */
  @NonNull
  public final View viewDivider;

  private RowReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView rowReviewAgoTextView, @NonNull TextView rowReviewCarTextView,
      @NonNull TextView rowReviewNameTextView, @NonNull TextView rowReviewReviewerTextView,
      @NonNull ImageView rowReviewRideImageView, @NonNull ImageView rowReviewStar1ImageView,
      @NonNull ImageView rowReviewStar2ImageView, @NonNull ImageView rowReviewStar3ImageView,
      @NonNull ImageView rowReviewStar4ImageView, @NonNull ImageView rowReviewStar5ImageView,
      @NonNull TextView rowReviewTextView, @NonNull CardView rowReviewUserCardView,
      @NonNull ImageView rowReviewUserImageView, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.rowReviewAgoTextView = rowReviewAgoTextView;
    this.rowReviewCarTextView = rowReviewCarTextView;
    this.rowReviewNameTextView = rowReviewNameTextView;
    this.rowReviewReviewerTextView = rowReviewReviewerTextView;
    this.rowReviewRideImageView = rowReviewRideImageView;
    this.rowReviewStar1ImageView = rowReviewStar1ImageView;
    this.rowReviewStar2ImageView = rowReviewStar2ImageView;
    this.rowReviewStar3ImageView = rowReviewStar3ImageView;
    this.rowReviewStar4ImageView = rowReviewStar4ImageView;
    this.rowReviewStar5ImageView = rowReviewStar5ImageView;
    this.rowReviewTextView = rowReviewTextView;
    this.rowReviewUserCardView = rowReviewUserCardView;
    this.rowReviewUserImageView = rowReviewUserImageView;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied; pass the parent when the row
    // goes into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the row's root, not parent, while parent still
    // supplies its layout params; the attach below is done by hand.
    View root = inflater.inflate(R.layout.row_review, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws with the row already added to parent.
    return bind(root);
  }

  @NonNull
  public static RowReviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each null result breaks out of this block to the throw after it; the block ends in return,
    // so only a break reaches the throw.
    missingId: {
      id = R.id.rowReviewAgoTextView;
      // findChildViewById returns null if no descendant has the ID or if the root is not a
      // ViewGroup, so both cases end in the missing-view error naming this first ID.
      TextView rowReviewAgoTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowReviewAgoTextView == null) {
        break missingId;
      }

      id = R.id.rowReviewCarTextView;
      TextView rowReviewCarTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowReviewCarTextView == null) {
        break missingId;
      }

      id = R.id.rowReviewNameTextView;
      TextView rowReviewNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowReviewNameTextView == null) {
        break missingId;
      }

      id = R.id.rowReviewReviewerTextView;
      TextView rowReviewReviewerTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowReviewReviewerTextView == null) {
        break missingId;
      }

      id = R.id.rowReviewRideImageView;
      ImageView rowReviewRideImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowReviewRideImageView == null) {
        break missingId;
      }

      // Star lookups run 1 through 5, so if only the fifth star is absent from the layout the
      // message names rowReviewStar5ImageView.
      id = R.id.rowReviewStar1ImageView;
      ImageView rowReviewStar1ImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowReviewStar1ImageView == null) {
        break missingId;
      }

      id = R.id.rowReviewStar2ImageView;
      ImageView rowReviewStar2ImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowReviewStar2ImageView == null) {
        break missingId;
      }

      id = R.id.rowReviewStar3ImageView;
      ImageView rowReviewStar3ImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowReviewStar3ImageView == null) {
        break missingId;
      }

      id = R.id.rowReviewStar4ImageView;
      ImageView rowReviewStar4ImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowReviewStar4ImageView == null) {
        break missingId;
      }

      id = R.id.rowReviewStar5ImageView;
      ImageView rowReviewStar5ImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowReviewStar5ImageView == null) {
        break missingId;
      }

      id = R.id.rowReviewTextView;
      TextView rowReviewTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowReviewTextView == null) {
        break missingId;
      }

      id = R.id.rowReviewUserCardView;
      CardView rowReviewUserCardView = ViewBindings.findChildViewById(rootView, id);
      if (rowReviewUserCardView == null) {
        break missingId;
      }

      id = R.id.rowReviewUserImageView;
      ImageView rowReviewUserImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowReviewUserImageView == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after every lookup, so a ViewGroup root of another class
      // fails with ClassCastException instead.
      return new RowReviewBinding((ConstraintLayout) rootView, rowReviewAgoTextView,
          rowReviewCarTextView, rowReviewNameTextView, rowReviewReviewerTextView,
          rowReviewRideImageView, rowReviewStar1ImageView, rowReviewStar2ImageView,
          rowReviewStar3ImageView, rowReviewStar4ImageView, rowReviewStar5ImageView,
          rowReviewTextView, rowReviewUserCardView, rowReviewUserImageView, viewDivider);
    }
    // id still holds the failed ID; getResourceName renders it as package:type/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
