/*
 * Wraps the row_listing_sort layout so callers reach its root ConstraintLayout and its one
 * RecyclerView through typed fields instead of repeated id lookups. Both inflate overloads end in
 * bind, which finds the RecyclerView among the root's descendants and then either builds the
 * holder or throws an exception naming the absent id.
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

public final class RowListingSortBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Never null once constructed, because bind calls the constructor only after this lookup has
   * succeeded.
   */
  @NonNull
  public final RecyclerView rowListingSortRecyclerView;

  private RowListingSortBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rowListingSortRecyclerView) {
    this.rootView = rootView;
    this.rowListingSortRecyclerView = rowListingSortRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowListingSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowListingSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; the root is
    // attached by hand afterward, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.row_listing_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowListingSortBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rowListingSortRecyclerView;
      RecyclerView rowListingSortRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rowListingSortRecyclerView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new RowListingSortBinding((ConstraintLayout) rootView, rowListingSortRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
