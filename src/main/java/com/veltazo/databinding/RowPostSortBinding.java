/*
 * Gives typed access to the row_post_sort layout: a ConstraintLayout root wrapping one
 * RecyclerView. inflate creates the tree and calls bind. bind returns a binding when the
 * RecyclerView exists and throws, naming its id, when it does not.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class RowPostSortBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rowPostSortRecyclerView;

  private RowPostSortBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rowPostSortRecyclerView) {
    this.rootView = rootView;
    this.rowPostSortRecyclerView = rowPostSortRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPostSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPostSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, so the row is the root passed to bind, not the
    // container.
    View root = inflater.inflate(R.layout.row_post_sort, parent, false);
    // addView is called on parent directly, so attaching with a null parent fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPostSortBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, the only id a break can leave behind is rowPostSortRecyclerView's.
    missingId: {
      id = R.id.rowPostSortRecyclerView;
      RecyclerView rowPostSortRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rowPostSortRecyclerView == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout; any other root class throws ClassCastException
      // rather than the missing-view error.
      return new RowPostSortBinding((ConstraintLayout) rootView, rowPostSortRecyclerView);
    }
    // Gives a message naming the missing ID in full, e.g. "com.veltazo:id/rowPostSortRecyclerView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
