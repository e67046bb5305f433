/*
 * Holds typed references to the views of the row_comment_posted layout, so callers can reach them
 * without their own lookups. Either inflate overload creates the layout and hands its root to
 * bind, or a caller passes an already inflated root straight to bind. bind looks up nine child ids
 * in a fixed order and throws on the first one it cannot find. On success the root and the nine
 * children go into final fields that are set once in the constructor, and getRoot returns the root
 * for placing on screen.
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

/**
 * Instances come only from bind, which returns one only after every lookup succeeded, so no field
 * of a held instance is null.
 */
public final class RowCommentPostedBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, narrowed by a cast to ConstraintLayout; a layout
   * whose root is another type fails that cast with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView postedCommentAgoTextView;

  @NonNull
  public final TextView postedCommentDeleteTextView;

  @NonNull
  public final ImageButton postedCommentLikeImageButton;

  @NonNull
  public final LinearLayout postedCommentLikesLinearLayout;

  @NonNull
  public final TextView postedCommentLikesTextView;

  @NonNull
  public final CardView postedCommentOwnerCardView;

  @NonNull
  public final ImageView postedCommentOwnerImageView;

  @NonNull
  public final TextView postedCommentOwnerNameTextView;

  @NonNull
  public final TextView postedCommentTextView;

  /**
   * Private, so every instance goes through bind's checks first; it only stores its arguments.
   */
  private RowCommentPostedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView postedCommentAgoTextView, @NonNull TextView postedCommentDeleteTextView,
      @NonNull ImageButton postedCommentLikeImageButton,
      @NonNull LinearLayout postedCommentLikesLinearLayout,
      @NonNull TextView postedCommentLikesTextView, @NonNull CardView postedCommentOwnerCardView,
      @NonNull ImageView postedCommentOwnerImageView,
      @NonNull TextView postedCommentOwnerNameTextView, @NonNull TextView postedCommentTextView) {
    this.rootView = rootView;
    this.postedCommentAgoTextView = postedCommentAgoTextView;
    this.postedCommentDeleteTextView = postedCommentDeleteTextView;
    this.postedCommentLikeImageButton = postedCommentLikeImageButton;
    this.postedCommentLikesLinearLayout = postedCommentLikesLinearLayout;
    this.postedCommentLikesTextView = postedCommentLikesTextView;
    this.postedCommentOwnerCardView = postedCommentOwnerCardView;
    this.postedCommentOwnerImageView = postedCommentOwnerImageView;
    this.postedCommentOwnerNameTextView = postedCommentOwnerNameTextView;
    this.postedCommentTextView = postedCommentTextView;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers can use
   * layout methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build the root's layout parameters from,
   * and nothing is attached; the caller must add getRoot to a parent itself.
   */
  @NonNull
  public static RowCommentPostedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCommentPostedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while giving false lets the inflater create layout parameters that suit
    // parent without adding the view, and addView below attaches it only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.row_comment_posted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so if a child id is missing the exception is thrown
    // with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static RowCommentPostedBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the exception below.
    int id;
    // id always holds the last id tried, so after a break it names the view that was not found;
    // for example, if the delete text view is absent, the ago lookup succeeds, id becomes
    // R.id.postedCommentDeleteTextView, that lookup returns null, and the break reports it.
    missingId: {
      id = R.id.postedCommentAgoTextView;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // instead of throwing when no view has the id.
      TextView postedCommentAgoTextView = ViewBindings.findChildViewById(rootView, id);
      if (postedCommentAgoTextView == null) {
        break missingId;
      }

      id = R.id.postedCommentDeleteTextView;
      TextView postedCommentDeleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (postedCommentDeleteTextView == null) {
        break missingId;
      }

      id = R.id.postedCommentLikeImageButton;
      ImageButton postedCommentLikeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (postedCommentLikeImageButton == null) {
        break missingId;
      }

      id = R.id.postedCommentLikesLinearLayout;
      LinearLayout postedCommentLikesLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (postedCommentLikesLinearLayout == null) {
        break missingId;
      }

      id = R.id.postedCommentLikesTextView;
      TextView postedCommentLikesTextView = ViewBindings.findChildViewById(rootView, id);
      if (postedCommentLikesTextView == null) {
        break missingId;
      }

      id = R.id.postedCommentOwnerCardView;
      CardView postedCommentOwnerCardView = ViewBindings.findChildViewById(rootView, id);
      if (postedCommentOwnerCardView == null) {
        break missingId;
      }

      id = R.id.postedCommentOwnerImageView;
      ImageView postedCommentOwnerImageView = ViewBindings.findChildViewById(rootView, id);
      if (postedCommentOwnerImageView == null) {
        break missingId;
      }

      id = R.id.postedCommentOwnerNameTextView;
      TextView postedCommentOwnerNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (postedCommentOwnerNameTextView == null) {
        break missingId;
      }

      id = R.id.postedCommentTextView;
      TextView postedCommentTextView = ViewBindings.findChildViewById(rootView, id);
      if (postedCommentTextView == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view.
      return new RowCommentPostedBinding((ConstraintLayout) rootView, postedCommentAgoTextView,
          postedCommentDeleteTextView, postedCommentLikeImageButton, postedCommentLikesLinearLayout,
          postedCommentLikesTextView, postedCommentOwnerCardView, postedCommentOwnerImageView,
          postedCommentOwnerNameTextView, postedCommentTextView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as NullPointerException, and only the first missing id in lookup order is named even
    // when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
