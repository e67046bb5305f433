/*
 * Gives typed access to the row_post layout: a ConstraintLayout root, sixteen children found by
 * id, and one field that is the root itself. The children include text views, image buttons,
 * AppCompat buttons, two LinearLayouts, a CardView, a TabLayout and a ViewPager2. Both inflate
 * overloads create the tree and defer to bind. bind walks the ids in a fixed order, leaves at the
 * first missing view, and otherwise passes everything to the private constructor. As a result,
 * every field of a returned binding refers to a live view in this one tree.
 */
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.veltazo.R;

public final class RowPostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView rowPostAgoTextView;

  @NonNull
  public final LinearLayout rowPostButtonsLinearLayout;

  @NonNull
  public final ImageButton rowPostCommentImageButton;

  @NonNull
  public final TextView rowPostCommentsTextView;

  /**
   * This field holds the same object as rootView, not a separate nested layout; the two fields can
   * be used interchangeably.
   */
  @NonNull
  public final ConstraintLayout rowPostConstraintLayout;

  @NonNull
  public final AppCompatButton rowPostDeleteButton;

  @NonNull
  public final TextView rowPostDescriptionTextView;

  @NonNull
  public final AppCompatButton rowPostEditButton;

  @NonNull
  public final ImageButton rowPostLikeImageButton;

  @NonNull
  public final LinearLayout rowPostLikesLinearLayout;

  @NonNull
  public final TextView rowPostLikesTextView;

  @NonNull
  public final CardView rowPostOwnerCardView;

  @NonNull
  public final ImageButton rowPostOwnerImageButton;

  @NonNull
  public final TextView rowPostOwnerTextView;

  @NonNull
  public final AppCompatButton rowPostReplyButton;

  @NonNull
  public final TabLayout rowPostTabLayout;

  @NonNull
  public final ViewPager2 rowPostViewPager;

  /**
   * The constructor is private, so instances come only from bind, and the seventeen view arguments
   * arrive already null-checked.
   */
  private RowPostBinding(@NonNull ConstraintLayout rootView, @NonNull TextView rowPostAgoTextView,
      @NonNull LinearLayout rowPostButtonsLinearLayout,
      @NonNull ImageButton rowPostCommentImageButton, @NonNull TextView rowPostCommentsTextView,
      @NonNull ConstraintLayout rowPostConstraintLayout,
      @NonNull AppCompatButton rowPostDeleteButton, @NonNull TextView rowPostDescriptionTextView,
      @NonNull AppCompatButton rowPostEditButton, @NonNull ImageButton rowPostLikeImageButton,
      @NonNull LinearLayout rowPostLikesLinearLayout, @NonNull TextView rowPostLikesTextView,
      @NonNull CardView rowPostOwnerCardView, @NonNull ImageButton rowPostOwnerImageButton,
      @NonNull TextView rowPostOwnerTextView, @NonNull AppCompatButton rowPostReplyButton,
      @NonNull TabLayout rowPostTabLayout, @NonNull ViewPager2 rowPostViewPager) {
    this.rootView = rootView;
    this.rowPostAgoTextView = rowPostAgoTextView;
    this.rowPostButtonsLinearLayout = rowPostButtonsLinearLayout;
    this.rowPostCommentImageButton = rowPostCommentImageButton;
    this.rowPostCommentsTextView = rowPostCommentsTextView;
    this.rowPostConstraintLayout = rowPostConstraintLayout;
    this.rowPostDeleteButton = rowPostDeleteButton;
    this.rowPostDescriptionTextView = rowPostDescriptionTextView;
    this.rowPostEditButton = rowPostEditButton;
    this.rowPostLikeImageButton = rowPostLikeImageButton;
    this.rowPostLikesLinearLayout = rowPostLikesLinearLayout;
    this.rowPostLikesTextView = rowPostLikesTextView;
    this.rowPostOwnerCardView = rowPostOwnerCardView;
    this.rowPostOwnerImageButton = rowPostOwnerImageButton;
    this.rowPostOwnerTextView = rowPostOwnerTextView;
    this.rowPostReplyButton = rowPostReplyButton;
    this.rowPostTabLayout = rowPostTabLayout;
    this.rowPostViewPager = rowPostViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent with attach set to false lets the row pick up the parent's
    // layout params while the row itself stays the returned root.
    View root = inflater.inflate(R.layout.row_post, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPostBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives all sixteen lookups a single failure exit. Each break leaves id set
    // to the view that was just found missing.
    missingId: {
      id = R.id.rowPostAgoTextView;
      TextView rowPostAgoTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowPostAgoTextView == null) {
        break missingId;
      }

      id = R.id.rowPostButtonsLinearLayout;
      LinearLayout rowPostButtonsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowPostButtonsLinearLayout == null) {
        break missingId;
      }

      id = R.id.rowPostCommentImageButton;
      ImageButton rowPostCommentImageButton = ViewBindings.findChildViewById(rootView, id);
      if (rowPostCommentImageButton == null) {
        break missingId;
      }

      id = R.id.rowPostCommentsTextView;
      TextView rowPostCommentsTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowPostCommentsTextView == null) {
        break missingId;
      }

      // The root's own id cannot be found by a child lookup, because findChildViewById searches
      // only below the view it is given. This field is therefore taken from the root by a cast,
      // with no null check.
      ConstraintLayout rowPostConstraintLayout = (ConstraintLayout) rootView;

      // Lookups resume after the root assignment. A missing delete button is reported only if
      // every earlier view was found.
      id = R.id.rowPostDeleteButton;
      AppCompatButton rowPostDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (rowPostDeleteButton == null) {
        break missingId;
      }

      id = R.id.rowPostDescriptionTextView;
      TextView rowPostDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowPostDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.rowPostEditButton;
      AppCompatButton rowPostEditButton = ViewBindings.findChildViewById(rootView, id);
      if (rowPostEditButton == null) {
        break missingId;
      }

      id = R.id.rowPostLikeImageButton;
      ImageButton rowPostLikeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (rowPostLikeImageButton == null) {
        break missingId;
      }

      id = R.id.rowPostLikesLinearLayout;
      LinearLayout rowPostLikesLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowPostLikesLinearLayout == null) {
        break missingId;
      }

      id = R.id.rowPostLikesTextView;
      TextView rowPostLikesTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowPostLikesTextView == null) {
        break missingId;
      }

      id = R.id.rowPostOwnerCardView;
      CardView rowPostOwnerCardView = ViewBindings.findChildViewById(rootView, id);
      if (rowPostOwnerCardView == null) {
        break missingId;
      }

      id = R.id.rowPostOwnerImageButton;
      ImageButton rowPostOwnerImageButton = ViewBindings.findChildViewById(rootView, id);
      if (rowPostOwnerImageButton == null) {
        break missingId;
      }

      id = R.id.rowPostOwnerTextView;
      TextView rowPostOwnerTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowPostOwnerTextView == null) {
        break missingId;
      }

      id = R.id.rowPostReplyButton;
      AppCompatButton rowPostReplyButton = ViewBindings.findChildViewById(rootView, id);
      if (rowPostReplyButton == null) {
        break missingId;
      }

      // The TabLayout and ViewPager2 are bound as separate fields. Connecting the two views is
      // left to the code that uses this binding.
      id = R.id.rowPostTabLayout;
      TabLayout rowPostTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowPostTabLayout == null) {
        break missingId;
      }

      id = R.id.rowPostViewPager;
      ViewPager2 rowPostViewPager = ViewBindings.findChildViewById(rootView, id);
      if (rowPostViewPager == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as rowPostConstraintLayout. Many parameters
      // share a type, so the argument order must match the constructor exactly or views land in
      // the wrong fields without a compile error.
      return new RowPostBinding((ConstraintLayout) rootView, rowPostAgoTextView,
          rowPostButtonsLinearLayout, rowPostCommentImageButton, rowPostCommentsTextView,
          rowPostConstraintLayout, rowPostDeleteButton, rowPostDescriptionTextView,
          rowPostEditButton, rowPostLikeImageButton, rowPostLikesLinearLayout, rowPostLikesTextView,
          rowPostOwnerCardView, rowPostOwnerImageButton, rowPostOwnerTextView, rowPostReplyButton,
          rowPostTabLayout, rowPostViewPager);
    }
    // The message carries the full resource name, for example "com.veltazo:id/rowPostTabLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
