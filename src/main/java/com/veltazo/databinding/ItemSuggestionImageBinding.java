/*
 * Binds the image view and text view inside R.layout.item_suggestion_image, whose root is a
 * RelativeLayout. inflate creates the tree and passes its root to bind. bind finds both children
 * by id, constructs the binding only when both exist, and otherwise throws naming the first id not
 * found.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class ItemSuggestionImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemSuggestionImageView;

  @NonNull
  public final TextView itemSuggestionTextView;

  private ItemSuggestionImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemSuggestionImageView, @NonNull TextView itemSuggestionTextView) {
    this.rootView = rootView;
    this.itemSuggestionImageView = itemSuggestionImageView;
    this.itemSuggestionTextView = itemSuggestionTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSuggestionImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSuggestionImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params because the inflater never attaches; addView below
    // attaches instead, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_suggestion_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSuggestionImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image view is looked up first, so when both children are missing the message names
      // itemSuggestionImageView. A view carrying the id but of another class throws
      // ClassCastException on assignment.
      id = R.id.itemSuggestionImageView;
      ImageView itemSuggestionImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemSuggestionImageView == null) {
        break missingId;
      }

      id = R.id.itemSuggestionTextView;
      TextView itemSuggestionTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemSuggestionTextView == null) {
        break missingId;
      }

      // A root other than a RelativeLayout throws ClassCastException, reached only after both
      // lookups succeed.
      return new ItemSuggestionImageBinding((RelativeLayout) rootView, itemSuggestionImageView,
          itemSuggestionTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
