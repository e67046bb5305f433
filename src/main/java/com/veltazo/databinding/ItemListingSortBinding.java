/*
 * Binds the sort-option item layout: a LinearLayout root with a text view and a divider view, both
 * found by id. inflate builds the view and delegates to bind, which throws NullPointerException
 * for the first missing id.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class ItemListingSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemListingSortTextView;

  /**
   * Typed as plain View, so bind accepts a view of any class with this id without a cast failure.
   */
  @NonNull
  public final View itemListingSortViewDivider;

  private ItemListingSortBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemListingSortTextView, @NonNull View itemListingSortViewDivider) {
    this.rootView = rootView;
    this.itemListingSortTextView = itemListingSortTextView;
    this.itemListingSortViewDivider = itemListingSortViewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListingSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListingSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView below attaches the view when asked and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_listing_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListingSortBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The text view is looked up first, so if both ids are missing the message names the text view
    // id.
    missingId: {
      id = R.id.itemListingSortTextView;
      TextView itemListingSortTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemListingSortTextView == null) {
        break missingId;
      }

      id = R.id.itemListingSortViewDivider;
      View itemListingSortViewDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemListingSortViewDivider == null) {
        break missingId;
      }

      // The LinearLayout cast is reached only when both views were found.
      return new ItemListingSortBinding((LinearLayout) rootView, itemListingSortTextView,
          itemListingSortViewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
