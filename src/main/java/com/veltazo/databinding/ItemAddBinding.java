/*
 * Binds the add-item layout, whose LinearLayout root contains a text view and an image view found
 * by id. inflate builds the view and passes it to bind, which throws NullPointerException naming
 * the first of the two ids that is absent.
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

public final class ItemAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemStoryAddTextView;

  @NonNull
  public final ImageView itemStoryImageView;

  private ItemAddBinding(@NonNull LinearLayout rootView, @NonNull TextView itemStoryAddTextView,
      @NonNull ImageView itemStoryImageView) {
    this.rootView = rootView;
    this.itemStoryAddTextView = itemStoryAddTextView;
    this.itemStoryImageView = itemStoryImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView below, so the view
    // is never attached twice.
    View root = inflater.inflate(R.layout.item_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // If the text view is missing, the image view lookup never runs and id still holds the text
    // view id for the message.
    missingId: {
      id = R.id.itemStoryAddTextView;
      TextView itemStoryAddTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemStoryAddTextView == null) {
        break missingId;
      }

      id = R.id.itemStoryImageView;
      ImageView itemStoryImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemStoryImageView == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both lookups succeed.
      return new ItemAddBinding((LinearLayout) rootView, itemStoryAddTextView, itemStoryImageView);
    }
    // getResourceName converts the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
