/*
 * Binds the row_listings_for_sale layout, exposing its root ConstraintLayout and a RecyclerView as
 * final fields. inflate creates the tree and passes its root to bind, which looks up the
 * RecyclerView and then either constructs the holder or throws a NullPointerException carrying the
 * missing id's resource name.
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

public final class RowListingsForSaleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, obtained in bind by casting the root rather than by searching for an
   * id.
   */
  @NonNull
  public final ConstraintLayout rowListingsForSaleLayout;

  @NonNull
  public final RecyclerView rowListingsForSaleRecyclerView;

  private RowListingsForSaleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rowListingsForSaleLayout,
      @NonNull RecyclerView rowListingsForSaleRecyclerView) {
    this.rootView = rootView;
    this.rowListingsForSaleLayout = rowListingsForSaleLayout;
    this.rowListingsForSaleRecyclerView = rowListingsForSaleRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowListingsForSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowListingsForSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterward lets the parent supply layout params while the
    // root is attached at most once; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.row_listings_for_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowListingsForSaleBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      ConstraintLayout rowListingsForSaleLayout = (ConstraintLayout) rootView;

      // A view that carries this id but is not a RecyclerView throws ClassCastException here, not
      // the missing-view message.
      id = R.id.rowListingsForSaleRecyclerView;
      RecyclerView rowListingsForSaleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rowListingsForSaleRecyclerView == null) {
        break missingId;
      }

      return new RowListingsForSaleBinding((ConstraintLayout) rootView, rowListingsForSaleLayout,
          rowListingsForSaleRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
