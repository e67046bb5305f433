/*
 * Binds the row_listing layout, the largest row here, with sixteen required child views: text
 * views, image views and two card views for a car and a host. inflate creates the layout and
 * defers to bind, which looks up each child id in a fixed order and throws at the first one
 * missing. The resulting object holds the root and all sixteen children in final fields set once
 * by the private constructor, and getRoot hands back the root.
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

/**
 * A held instance has every field non-null, because bind builds one only after all sixteen lookups
 * succeed.
 */
public final class RowListingBinding implements ViewBinding {
  /**
   * The object given to bind, cast to ConstraintLayout when the binding is built.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView rowListingAgoTextView;

  @NonNull
  public final TextView rowListingCarBackgroundTextView;

  @NonNull
  public final CardView rowListingCarCardView;

  @NonNull
  public final ImageView rowListingCarImageView;

  @NonNull
  public final TextView rowListingCarTextView;

  /**
   * Its lookup id is row_listing_for_sale_price_text_view, not an id spelled like this field, so
   * searching the layout for the field's name will not find it.
   */
  @NonNull
  public final TextView rowListingForSalePriceTextView;

  @NonNull
  public final CardView rowListingHostCardView;

  @NonNull
  public final ImageView rowListingHostImageView;

  @NonNull
  public final TextView rowListingHostTextView;

  @NonNull
  public final TextView rowListingLocationTextView;

  @NonNull
  public final ImageView rowListingMileageImageView;

  @NonNull
  public final TextView rowListingMileageTextView;

  @NonNull
  public final ImageView rowListingModelYearImageView;

  @NonNull
  public final TextView rowListingModelYearTextView;

  @NonNull
  public final TextView rowListingStatusTextView;

  @NonNull
  public final ImageView rowListingTestDriveImageView;

  @NonNull
  public final TextView rowListingTestDrivePriceTextView;

  /**
   * Private; the argument order matches the order of the lookups in bind and of the fields above.
   */
  private RowListingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView rowListingAgoTextView, @NonNull TextView rowListingCarBackgroundTextView,
      @NonNull CardView rowListingCarCardView, @NonNull ImageView rowListingCarImageView,
      @NonNull TextView rowListingCarTextView, @NonNull TextView rowListingForSalePriceTextView,
      @NonNull CardView rowListingHostCardView, @NonNull ImageView rowListingHostImageView,
      @NonNull TextView rowListingHostTextView, @NonNull TextView rowListingLocationTextView,
      @NonNull ImageView rowListingMileageImageView, @NonNull TextView rowListingMileageTextView,
      @NonNull ImageView rowListingModelYearImageView,
      @NonNull TextView rowListingModelYearTextView, @NonNull TextView rowListingStatusTextView,
      @NonNull ImageView rowListingTestDriveImageView,
      @NonNull TextView rowListingTestDrivePriceTextView) {
    this.rootView = rootView;
    this.rowListingAgoTextView = rowListingAgoTextView;
    this.rowListingCarBackgroundTextView = rowListingCarBackgroundTextView;
    this.rowListingCarCardView = rowListingCarCardView;
    this.rowListingCarImageView = rowListingCarImageView;
    this.rowListingCarTextView = rowListingCarTextView;
    this.rowListingForSalePriceTextView = rowListingForSalePriceTextView;
    this.rowListingHostCardView = rowListingHostCardView;
    this.rowListingHostImageView = rowListingHostImageView;
    this.rowListingHostTextView = rowListingHostTextView;
    this.rowListingLocationTextView = rowListingLocationTextView;
    this.rowListingMileageImageView = rowListingMileageImageView;
    this.rowListingMileageTextView = rowListingMileageTextView;
    this.rowListingModelYearImageView = rowListingModelYearImageView;
    this.rowListingModelYearTextView = rowListingModelYearTextView;
    this.rowListingStatusTextView = rowListingStatusTextView;
    this.rowListingTestDriveImageView = rowListingTestDriveImageView;
    this.rowListingTestDrivePriceTextView = rowListingTestDrivePriceTextView;
  }

  /**
   * Narrows the View of ViewBinding.getRoot to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching; layout parameters then
   * come from no container.
   */
  @NonNull
  public static RowListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater pick layout parameters that fit parent without
    // adding the view; addView adds it only when attachToParent is true.
    View root = inflater.inflate(R.layout.row_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding comes after the optional addView, so a missing id throws with the root already
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static RowListingBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the exception below.
    int id;
    // id records the lookup in progress, so after a break it names the missing view; if the
    // location text view is absent, the nine lookups before it succeed, id is
    // R.id.rowListingLocationTextView, and that name goes into the message.
    missingId: {
      id = R.id.rowListingAgoTextView;
      // findChildViewById searches the views under rootView, excluding rootView itself, and yields
      // null when none has the id.
      TextView rowListingAgoTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowListingAgoTextView == null) {
        break missingId;
      }

      id = R.id.rowListingCarBackgroundTextView;
      TextView rowListingCarBackgroundTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowListingCarBackgroundTextView == null) {
        break missingId;
      }

      id = R.id.rowListingCarCardView;
      CardView rowListingCarCardView = ViewBindings.findChildViewById(rootView, id);
      if (rowListingCarCardView == null) {
        break missingId;
      }

      id = R.id.rowListingCarImageView;
      ImageView rowListingCarImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowListingCarImageView == null) {
        break missingId;
      }

      id = R.id.rowListingCarTextView;
      TextView rowListingCarTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowListingCarTextView == null) {
        break missingId;
      }

      // The one id here written in snake case; the other fifteen ids match their field names.
      id = R.id.row_listing_for_sale_price_text_view;
      TextView rowListingForSalePriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowListingForSalePriceTextView == null) {
        break missingId;
      }

      id = R.id.rowListingHostCardView;
      CardView rowListingHostCardView = ViewBindings.findChildViewById(rootView, id);
      if (rowListingHostCardView == null) {
        break missingId;
      }

      id = R.id.rowListingHostImageView;
      ImageView rowListingHostImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowListingHostImageView == null) {
        break missingId;
      }

      id = R.id.rowListingHostTextView;
      TextView rowListingHostTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowListingHostTextView == null) {
        break missingId;
      }

      id = R.id.rowListingLocationTextView;
      TextView rowListingLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowListingLocationTextView == null) {
        break missingId;
      }

      id = R.id.rowListingMileageImageView;
      ImageView rowListingMileageImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowListingMileageImageView == null) {
        break missingId;
      }

      id = R.id.rowListingMileageTextView;
      TextView rowListingMileageTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowListingMileageTextView == null) {
        break missingId;
      }

      id = R.id.rowListingModelYearImageView;
      ImageView rowListingModelYearImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowListingModelYearImageView == null) {
        break missingId;
      }

      id = R.id.rowListingModelYearTextView;
      TextView rowListingModelYearTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowListingModelYearTextView == null) {
        break missingId;
      }

      id = R.id.rowListingStatusTextView;
      TextView rowListingStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowListingStatusTextView == null) {
        break missingId;
      }

      // The test drive image and price views are checked last, so they are named in the error only
      // when every earlier view was found.
      id = R.id.rowListingTestDriveImageView;
      ImageView rowListingTestDriveImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowListingTestDriveImageView == null) {
        break missingId;
      }

      id = R.id.rowListingTestDrivePriceTextView;
      TextView rowListingTestDrivePriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowListingTestDrivePriceTextView == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups found a view; the cast of rootView throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new RowListingBinding((ConstraintLayout) rootView, rowListingAgoTextView,
          rowListingCarBackgroundTextView, rowListingCarCardView, rowListingCarImageView,
          rowListingCarTextView, rowListingForSalePriceTextView, rowListingHostCardView,
          rowListingHostImageView, rowListingHostTextView, rowListingLocationTextView,
          rowListingMileageImageView, rowListingMileageTextView, rowListingModelYearImageView,
          rowListingModelYearTextView, rowListingStatusTextView, rowListingTestDriveImageView,
          rowListingTestDrivePriceTextView);
    }
    // getResourceName turns the id left by the failed lookup into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as NullPointerException naming just the first missing id in lookup order, even if
    // later ids are absent too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
