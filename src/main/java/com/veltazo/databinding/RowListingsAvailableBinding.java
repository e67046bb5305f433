/*
 * Holds typed references into the row_listings_available layout: the root ConstraintLayout, a
 * TextView and a RecyclerView. Inflation builds the view tree and hands its root to bind, which
 * resolves both children in a fixed order and throws for the first one absent. The root is
 * reachable both through getRoot and through rowListingsAvailableLayout, which hold the same
 * object.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class RowListingsAvailableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Taken in bind by casting the root itself rather than by a lookup, so it is always identical to
   * rootView.
   */
  @NonNull
  public final ConstraintLayout rowListingsAvailableLayout;

  @NonNull
  public final TextView rowListingsAvailableNoTextView;

  @NonNull
  public final RecyclerView rowListingsAvailableRecyclerView;

  private RowListingsAvailableBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rowListingsAvailableLayout,
      @NonNull TextView rowListingsAvailableNoTextView,
      @NonNull RecyclerView rowListingsAvailableRecyclerView) {
    this.rootView = rootView;
    this.rowListingsAvailableLayout = rowListingsAvailableLayout;
    this.rowListingsAvailableNoTextView = rowListingsAvailableNoTextView;
    this.rowListingsAvailableRecyclerView = rowListingsAvailableRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowListingsAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowListingsAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_listings_available, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowListingsAvailableBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another class fails with ClassCastException
      // instead of the missing-view message.
      ConstraintLayout rowListingsAvailableLayout = (ConstraintLayout) rootView;

      // Lookups stop at the first miss: if both children are absent, id still holds
      // R.id.rowListingsAvailableNoTextView, so only that one is named.
      id = R.id.rowListingsAvailableNoTextView;
      TextView rowListingsAvailableNoTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowListingsAvailableNoTextView == null) {
        break missingId;
      }

      id = R.id.rowListingsAvailableRecyclerView;
      RecyclerView rowListingsAvailableRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rowListingsAvailableRecyclerView == null) {
        break missingId;
      }

      return new RowListingsAvailableBinding((ConstraintLayout) rootView,
          rowListingsAvailableLayout, rowListingsAvailableNoTextView,
          rowListingsAvailableRecyclerView);
    }
    // getResourceName turns the recorded id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
