/*
 * Binds the row_conversation layout: inflate creates it and defers to bind, which checks six child
 * ids in order and keeps the found views together with the root. conversationConstraintLayout is
 * not looked up by id; it is the root itself, so that field and getRoot refer to one object. A
 * failed lookup ends in an exception naming the first missing id, and no binding object is made.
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

public final class RowConversationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout conversationConstraintLayout;

  @NonNull
  public final TextView lastMessageAgoTextView;

  @NonNull
  public final TextView lastMessageTextView;

  @NonNull
  public final TextView otherNameTextView;

  @NonNull
  public final CardView otherUserCardView;

  @NonNull
  public final ImageView otherUserImageView;

  /**
   * Typed as plain View, so whatever view carries this id passes the assignment in bind without a
   * cast error.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Private; only bind creates instances, after each child was found.
   */
  private RowConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout conversationConstraintLayout,
      @NonNull TextView lastMessageAgoTextView, @NonNull TextView lastMessageTextView,
      @NonNull TextView otherNameTextView, @NonNull CardView otherUserCardView,
      @NonNull ImageView otherUserImageView, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.conversationConstraintLayout = conversationConstraintLayout;
    this.lastMessageAgoTextView = lastMessageAgoTextView;
    this.lastMessageTextView = lastMessageTextView;
    this.otherNameTextView = otherNameTextView;
    this.otherUserCardView = otherUserCardView;
    this.otherUserImageView = otherUserImageView;
    this.viewDivider = viewDivider;
  }

  /**
   * Returns the same object as conversationConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for building layout parameters during inflation; the view joins parent
   * through addView only when attachToParent is true.
   */
  @NonNull
  public static RowConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowConversationBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the exception below.
    int id;
    missingId: {
      // This cast runs before any id is set, so a root of another type fails here with
      // ClassCastException instead of taking the missing-id path.
      ConstraintLayout conversationConstraintLayout = (ConstraintLayout) rootView;

      // If otherNameTextView is absent, the two last-message lookups succeed, id is left at
      // R.id.otherNameTextView, and the exception reports that name.
      id = R.id.lastMessageAgoTextView;
      TextView lastMessageAgoTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastMessageAgoTextView == null) {
        break missingId;
      }

      id = R.id.lastMessageTextView;
      TextView lastMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastMessageTextView == null) {
        break missingId;
      }

      id = R.id.otherNameTextView;
      TextView otherNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (otherNameTextView == null) {
        break missingId;
      }

      id = R.id.otherUserCardView;
      CardView otherUserCardView = ViewBindings.findChildViewById(rootView, id);
      if (otherUserCardView == null) {
        break missingId;
      }

      id = R.id.otherUserImageView;
      ImageView otherUserImageView = ViewBindings.findChildViewById(rootView, id);
      if (otherUserImageView == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root goes in twice, once as rootView and once as conversationConstraintLayout.
      return new RowConversationBinding((ConstraintLayout) rootView, conversationConstraintLayout,
          lastMessageAgoTextView, lastMessageTextView, otherNameTextView, otherUserCardView,
          otherUserImageView, viewDivider);
    }
    // id still holds the value from the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
