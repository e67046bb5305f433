/*
 * Gives typed access to the row_payout layout, whose root is a LinearLayout holding an amount
 * TextView and a date TextView. inflate builds the tree and calls bind. bind resolves both
 * children by id and throws a NullPointerException naming the first one that is absent.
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

public final class RowPayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowPayoutAmountTextView;

  @NonNull
  public final TextView rowPayoutDateTextView;

  private RowPayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rowPayoutAmountTextView, @NonNull TextView rowPayoutDateTextView) {
    this.rootView = rootView;
    this.rowPayoutAmountTextView = rowPayoutAmountTextView;
    this.rowPayoutDateTextView = rowPayoutDateTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching happens below so the row itself is
    // what bind receives.
    View root = inflater.inflate(R.layout.row_payout, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The amount view is checked first. If both views are missing, the message names
    // rowPayoutAmountTextView.
    missingId: {
      id = R.id.rowPayoutAmountTextView;
      TextView rowPayoutAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowPayoutAmountTextView == null) {
        break missingId;
      }

      id = R.id.rowPayoutDateTextView;
      TextView rowPayoutDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowPayoutDateTextView == null) {
        break missingId;
      }

      // Unlike the ConstraintLayout rows, this root is cast to LinearLayout, so binding a
      // differently rooted view throws ClassCastException.
      return new RowPayoutBinding((LinearLayout) rootView, rowPayoutAmountTextView,
          rowPayoutDateTextView);
    }
    // The failing id is turned into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
