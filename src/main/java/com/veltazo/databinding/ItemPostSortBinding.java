/*
 * Binds the two child views of R.layout.item_post_sort, a text view and a divider under a
 * LinearLayout root. inflate creates the tree and passes its root to bind. bind resolves both ids
 * before constructing the binding, or throws naming the id that was not found.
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

public final class ItemPostSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemPostSortTextView;

  @NonNull
  public final View itemPostSortViewDivider;

  private ItemPostSortBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemPostSortTextView, @NonNull View itemPostSortViewDivider) {
    this.rootView = rootView;
    this.itemPostSortTextView = itemPostSortTextView;
    this.itemPostSortViewDivider = itemPostSortViewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so bind gets the inflated root itself; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_post_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostSortBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The text view is looked up first, so if both views are absent the error names
      // itemPostSortTextView. id keeps the last attempted value for the message after a break.
      id = R.id.itemPostSortTextView;
      TextView itemPostSortTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemPostSortTextView == null) {
        break missingId;
      }

      id = R.id.itemPostSortViewDivider;
      View itemPostSortViewDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemPostSortViewDivider == null) {
        break missingId;
      }

      // The cast happens only once both children exist; a root other than a LinearLayout throws
      // ClassCastException here.
      return new ItemPostSortBinding((LinearLayout) rootView, itemPostSortTextView,
          itemPostSortViewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
