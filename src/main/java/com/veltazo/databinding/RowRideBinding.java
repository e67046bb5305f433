/*
 * Gives typed access to the views of the row_ride layout: its ConstraintLayout root plus fifteen
 * children covering host, guest and car pictures, their cards and several text fields. The inflate
 * overloads inflate the layout unattached, optionally add it to the parent and pass the root to
 * bind. bind first takes the root itself as rideConstraintLayout, then looks up the fifteen
 * required children in field order and builds the binding only when all are found, otherwise
 * throwing with the name of the first missing ID. rootView and rideConstraintLayout therefore
 * refer to the same view.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class RowRideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the private rootView, so this field and getRoot return the same view.
   */
  @NonNull
  public final ConstraintLayout rideConstraintLayout;

  /**
   * Like every child field, final and never null once bound, since the constructor runs only after
   * all lookups succeed.
   */
  @NonNull
  public final ImageView rowRideAdditionalGuestImageView;

  @NonNull
  public final TextView rowRideCarBackgroundTextView;

  @NonNull
  public final CardView rowRideCarCardView;

  @NonNull
  public final ImageView rowRideCarImageView;

  @NonNull
  public final TextView rowRideCarTextView;

  @NonNull
  public final CardView rowRideGuestCardView;

  @NonNull
  public final ImageView rowRideGuestImageView;

  @NonNull
  public final CardView rowRideHostCardView;

  @NonNull
  public final TextView rowRideHostGuestTextView;

  @NonNull
  public final ImageView rowRideHostImageView;

  @NonNull
  public final TextView rowRideHourTextView;

  @NonNull
  public final ImageView rowRidePickupImageView;

  @NonNull
  public final TextView rowRideScheduledTextView;

  @NonNull
  public final TextView rowRideStatusTextView;

  @NonNull
  public final ImageView rowRideTypeImageView;

  /**
   * Private, so instances come only from bind; rootView and rideConstraintLayout receive the same
   * object there.
   */
  private RowRideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rideConstraintLayout,
      @NonNull ImageView rowRideAdditionalGuestImageView,
      @NonNull TextView rowRideCarBackgroundTextView, @NonNull CardView rowRideCarCardView,
      @NonNull ImageView rowRideCarImageView, @NonNull TextView rowRideCarTextView,
      @NonNull CardView rowRideGuestCardView, @NonNull ImageView rowRideGuestImageView,
      @NonNull CardView rowRideHostCardView, @NonNull TextView rowRideHostGuestTextView,
      @NonNull ImageView rowRideHostImageView, @NonNull TextView rowRideHourTextView,
      @NonNull ImageView rowRidePickupImageView, @NonNull TextView rowRideScheduledTextView,
      @NonNull TextView rowRideStatusTextView, @NonNull ImageView rowRideTypeImageView) {
    this.rootView = rootView;
    this.rideConstraintLayout = rideConstraintLayout;
    this.rowRideAdditionalGuestImageView = rowRideAdditionalGuestImageView;
    this.rowRideCarBackgroundTextView = rowRideCarBackgroundTextView;
    this.rowRideCarCardView = rowRideCarCardView;
    this.rowRideCarImageView = rowRideCarImageView;
    this.rowRideCarTextView = rowRideCarTextView;
    this.rowRideGuestCardView = rowRideGuestCardView;
    this.rowRideGuestImageView = rowRideGuestImageView;
    this.rowRideHostCardView = rowRideHostCardView;
    this.rowRideHostGuestTextView = rowRideHostGuestTextView;
    this.rowRideHostImageView = rowRideHostImageView;
    this.rowRideHourTextView = rowRideHourTextView;
    this.rowRidePickupImageView = rowRidePickupImageView;
    this.rowRideScheduledTextView = rowRideScheduledTextView;
    this.rowRideStatusTextView = rowRideStatusTextView;
    this.rowRideTypeImageView = rowRideTypeImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied; pass the parent when the row
    // goes into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the row's root, not parent, while parent still
    // supplies its layout params.
    View root = inflater.inflate(R.layout.row_ride, parent, false);
    // attachToParent true needs a non-null parent, and the row is added before bind runs, so a
    // missing view throws with the row already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRideBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // findChildViewById searches only below the root, so the root, which serves as
      // rideConstraintLayout, is taken by cast instead of looked up; this cast runs before any
      // lookup, so a root that is not a ConstraintLayout fails with ClassCastException first.
      ConstraintLayout rideConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.rowRideAdditionalGuestImageView;
      // Returns null when no descendant has the ID; that breaks out of the labeled block to the
      // throw below, which is reachable only by such a break since the block ends in return.
      ImageView rowRideAdditionalGuestImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowRideAdditionalGuestImageView == null) {
        break missingId;
      }

      id = R.id.rowRideCarBackgroundTextView;
      TextView rowRideCarBackgroundTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowRideCarBackgroundTextView == null) {
        break missingId;
      }

      id = R.id.rowRideCarCardView;
      CardView rowRideCarCardView = ViewBindings.findChildViewById(rootView, id);
      if (rowRideCarCardView == null) {
        break missingId;
      }

      id = R.id.rowRideCarImageView;
      ImageView rowRideCarImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowRideCarImageView == null) {
        break missingId;
      }

      id = R.id.rowRideCarTextView;
      TextView rowRideCarTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowRideCarTextView == null) {
        break missingId;
      }

      // Lookups follow field order, so only the first missing view is reported: with both
      // rowRideGuestCardView and rowRideTypeImageView absent, the message names the guest card.
      id = R.id.rowRideGuestCardView;
      CardView rowRideGuestCardView = ViewBindings.findChildViewById(rootView, id);
      if (rowRideGuestCardView == null) {
        break missingId;
      }

      id = R.id.rowRideGuestImageView;
      ImageView rowRideGuestImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowRideGuestImageView == null) {
        break missingId;
      }

      id = R.id.rowRideHostCardView;
      CardView rowRideHostCardView = ViewBindings.findChildViewById(rootView, id);
      if (rowRideHostCardView == null) {
        break missingId;
      }

      id = R.id.rowRideHostGuestTextView;
      TextView rowRideHostGuestTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowRideHostGuestTextView == null) {
        break missingId;
      }

      id = R.id.rowRideHostImageView;
      ImageView rowRideHostImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowRideHostImageView == null) {
        break missingId;
      }

      id = R.id.rowRideHourTextView;
      TextView rowRideHourTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowRideHourTextView == null) {
        break missingId;
      }

      id = R.id.rowRidePickupImageView;
      ImageView rowRidePickupImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowRidePickupImageView == null) {
        break missingId;
      }

      id = R.id.rowRideScheduledTextView;
      TextView rowRideScheduledTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowRideScheduledTextView == null) {
        break missingId;
      }

      id = R.id.rowRideStatusTextView;
      TextView rowRideStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowRideStatusTextView == null) {
        break missingId;
      }

      id = R.id.rowRideTypeImageView;
      ImageView rowRideTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowRideTypeImageView == null) {
        break missingId;
      }

      // This cast repeats the earlier one on the same object, so it cannot fail here.
      return new RowRideBinding((ConstraintLayout) rootView, rideConstraintLayout,
          rowRideAdditionalGuestImageView, rowRideCarBackgroundTextView, rowRideCarCardView,
          rowRideCarImageView, rowRideCarTextView, rowRideGuestCardView, rowRideGuestImageView,
          rowRideHostCardView, rowRideHostGuestTextView, rowRideHostImageView, rowRideHourTextView,
          rowRidePickupImageView, rowRideScheduledTextView, rowRideStatusTextView,
          rowRideTypeImageView);
    }
    // id still holds the failed ID; getResourceName gives its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as NullPointerException as soon as the row is bound, rather than later
    // when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
