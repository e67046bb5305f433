/*
 * Gives typed access to the nine child views inside R.layout.row_comment_other, under a
 * ConstraintLayout root. inflate builds the tree and passes its root to bind. bind looks up each
 * view by id, stopping at the first that is absent, and constructs the binding only when all nine
 * are found. The container views are bound alongside the views they may hold, each through its own
 * id.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class RowCommentOtherBinding implements ViewBinding {
  /**
   * The view passed to bind, returned by getRoot as the ConstraintLayout it was cast to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView otherCommentAgoTextView;

  @NonNull
  public final ImageButton otherCommentLikeImageButton;

  /**
   * The container for the like count is bound as a LinearLayout, so a layout that changes its
   * class must change this field and the lookup below together.
   */
  @NonNull
  public final LinearLayout otherCommentLikesLinearLayout;

  @NonNull
  public final TextView otherCommentLikesTextView;

  @NonNull
  public final CardView otherCommentOwnerCardView;

  @NonNull
  public final ImageView otherCommentOwnerImageView;

  @NonNull
  public final TextView otherCommentOwnerNameTextView;

  @NonNull
  public final TextView otherCommentReplyTextView;

  @NonNull
  public final TextView otherCommentTextView;

  private RowCommentOtherBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView otherCommentAgoTextView,
      @NonNull ImageButton otherCommentLikeImageButton,
      @NonNull LinearLayout otherCommentLikesLinearLayout,
      @NonNull TextView otherCommentLikesTextView, @NonNull CardView otherCommentOwnerCardView,
      @NonNull ImageView otherCommentOwnerImageView,
      @NonNull TextView otherCommentOwnerNameTextView,
      @NonNull TextView otherCommentReplyTextView, @NonNull TextView otherCommentTextView) {
    this.rootView = rootView;
    this.otherCommentAgoTextView = otherCommentAgoTextView;
    this.otherCommentLikeImageButton = otherCommentLikeImageButton;
    this.otherCommentLikesLinearLayout = otherCommentLikesLinearLayout;
    this.otherCommentLikesTextView = otherCommentLikesTextView;
    this.otherCommentOwnerCardView = otherCommentOwnerCardView;
    this.otherCommentOwnerImageView = otherCommentOwnerImageView;
    this.otherCommentOwnerNameTextView = otherCommentOwnerNameTextView;
    this.otherCommentReplyTextView = otherCommentReplyTextView;
    this.otherCommentTextView = otherCommentTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCommentOtherBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_width and layout_height from XML are not applied until the
    // view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCommentOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does it afterwards so that bind gets the inflated root.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.row_comment_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCommentOtherBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the message after a break names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.otherCommentAgoTextView;
      // Lookups run in declaration order and stop at the first miss. For example, with
      // otherCommentLikesTextView and otherCommentReplyTextView both absent, only
      // otherCommentLikesTextView is reported.
      TextView otherCommentAgoTextView = ViewBindings.findChildViewById(rootView, id);
      if (otherCommentAgoTextView == null) {
        break missingId;
      }

      id = R.id.otherCommentLikeImageButton;
      ImageButton otherCommentLikeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (otherCommentLikeImageButton == null) {
        break missingId;
      }

      id = R.id.otherCommentLikesLinearLayout;
      // The declared type is enforced on assignment: a view with this id that is not a
      // LinearLayout throws ClassCastException rather than the missing-view message.
      LinearLayout otherCommentLikesLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherCommentLikesLinearLayout == null) {
        break missingId;
      }

      id = R.id.otherCommentLikesTextView;
      TextView otherCommentLikesTextView = ViewBindings.findChildViewById(rootView, id);
      if (otherCommentLikesTextView == null) {
        break missingId;
      }

      id = R.id.otherCommentOwnerCardView;
      // The lookup searches the views under rootView at any depth, so views nested inside other
      // bound views are found by id just as direct children are.
      CardView otherCommentOwnerCardView = ViewBindings.findChildViewById(rootView, id);
      if (otherCommentOwnerCardView == null) {
        break missingId;
      }

      id = R.id.otherCommentOwnerImageView;
      ImageView otherCommentOwnerImageView = ViewBindings.findChildViewById(rootView, id);
      if (otherCommentOwnerImageView == null) {
        break missingId;
      }

      id = R.id.otherCommentOwnerNameTextView;
      TextView otherCommentOwnerNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (otherCommentOwnerNameTextView == null) {
        break missingId;
      }

      id = R.id.otherCommentReplyTextView;
      TextView otherCommentReplyTextView = ViewBindings.findChildViewById(rootView, id);
      if (otherCommentReplyTextView == null) {
        break missingId;
      }

      id = R.id.otherCommentTextView;
      TextView otherCommentTextView = ViewBindings.findChildViewById(rootView, id);
      if (otherCommentTextView == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed; a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new RowCommentOtherBinding((ConstraintLayout) rootView, otherCommentAgoTextView,
          otherCommentLikeImageButton, otherCommentLikesLinearLayout, otherCommentLikesTextView,
          otherCommentOwnerCardView, otherCommentOwnerImageView, otherCommentOwnerNameTextView,
          otherCommentReplyTextView, otherCommentTextView);
    }
    // Produces the full "package:type/entry" name of the missing id, for example
    // "com.veltazo:id/otherCommentTextView".
    String missingId = rootView.getResources().getResourceName(id);
    // An id with no resource name would make getResourceName throw Resources.NotFoundException
    // before this line is reached.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
