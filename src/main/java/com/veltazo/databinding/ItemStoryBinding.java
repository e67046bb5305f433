/*
 * Gives typed access to the ten child views of R.layout.item_story, under a LinearLayout root:
 * five text views and four image views for counts and labels, plus the main image view. inflate
 * builds the tree and hands its root to bind. bind resolves every id before constructing the
 * binding, so a binding never exists with only some views bound. A failed lookup ends in a
 * NullPointerException naming the first id not found.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class ItemStoryBinding implements ViewBinding {
  /**
   * The same view bind received, returned by getRoot as the LinearLayout it was cast to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemStoryCarTextView;

  @NonNull
  public final ImageView itemStoryCommentsImageView;

  @NonNull
  public final TextView itemStoryCommentsTextView;

  @NonNull
  public final ImageView itemStoryImageView;

  @NonNull
  public final ImageView itemStoryLikesImageView;

  @NonNull
  public final TextView itemStoryLikesTextView;

  @NonNull
  public final TextView itemStoryUnreadTextView;

  @NonNull
  public final TextView itemStoryUserTextView;

  @NonNull
  public final ImageView itemStoryViewsImageView;

  @NonNull
  public final TextView itemStoryViewsTextView;

  private ItemStoryBinding(@NonNull LinearLayout rootView, @NonNull TextView itemStoryCarTextView,
      @NonNull ImageView itemStoryCommentsImageView, @NonNull TextView itemStoryCommentsTextView,
      @NonNull ImageView itemStoryImageView, @NonNull ImageView itemStoryLikesImageView,
      @NonNull TextView itemStoryLikesTextView, @NonNull TextView itemStoryUnreadTextView,
      @NonNull TextView itemStoryUserTextView, @NonNull ImageView itemStoryViewsImageView,
      @NonNull TextView itemStoryViewsTextView) {
    this.rootView = rootView;
    this.itemStoryCarTextView = itemStoryCarTextView;
    this.itemStoryCommentsImageView = itemStoryCommentsImageView;
    this.itemStoryCommentsTextView = itemStoryCommentsTextView;
    this.itemStoryImageView = itemStoryImageView;
    this.itemStoryLikesImageView = itemStoryLikesImageView;
    this.itemStoryLikesTextView = itemStoryLikesTextView;
    this.itemStoryUnreadTextView = itemStoryUnreadTextView;
    this.itemStoryUserTextView = itemStoryUserTextView;
    this.itemStoryViewsImageView = itemStoryViewsImageView;
    this.itemStoryViewsTextView = itemStoryViewsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout params are not applied until the view is added to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does it afterwards so that bind receives the inflated
    // root rather than the parent. attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoryBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.itemStoryCarTextView;
      // Lookups go in declaration order and stop at the first miss. For example, if
      // itemStoryLikesTextView and itemStoryViewsTextView are both absent, only
      // itemStoryLikesTextView is reported. A view with the id but the wrong class throws
      // ClassCastException on assignment instead.
      TextView itemStoryCarTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemStoryCarTextView == null) {
        break missingId;
      }

      id = R.id.itemStoryCommentsImageView;
      ImageView itemStoryCommentsImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemStoryCommentsImageView == null) {
        break missingId;
      }

      id = R.id.itemStoryCommentsTextView;
      TextView itemStoryCommentsTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemStoryCommentsTextView == null) {
        break missingId;
      }

      id = R.id.itemStoryImageView;
      ImageView itemStoryImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemStoryImageView == null) {
        break missingId;
      }

      id = R.id.itemStoryLikesImageView;
      ImageView itemStoryLikesImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemStoryLikesImageView == null) {
        break missingId;
      }

      id = R.id.itemStoryLikesTextView;
      TextView itemStoryLikesTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemStoryLikesTextView == null) {
        break missingId;
      }

      id = R.id.itemStoryUnreadTextView;
      TextView itemStoryUnreadTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemStoryUnreadTextView == null) {
        break missingId;
      }

      id = R.id.itemStoryUserTextView;
      TextView itemStoryUserTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemStoryUserTextView == null) {
        break missingId;
      }

      id = R.id.itemStoryViewsImageView;
      ImageView itemStoryViewsImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemStoryViewsImageView == null) {
        break missingId;
      }

      id = R.id.itemStoryViewsTextView;
      TextView itemStoryViewsTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemStoryViewsTextView == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed; a root that is not a LinearLayout
      // gives ClassCastException here.
      return new ItemStoryBinding((LinearLayout) rootView, itemStoryCarTextView,
          itemStoryCommentsImageView, itemStoryCommentsTextView, itemStoryImageView,
          itemStoryLikesImageView, itemStoryLikesTextView, itemStoryUnreadTextView,
          itemStoryUserTextView, itemStoryViewsImageView, itemStoryViewsTextView);
    }
    // getResourceName throws Resources.NotFoundException if the id has no name, which would
    // replace the missing-view message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
