/*
 * Binds the available-listing item layout: a LinearLayout root with a car image, a city text view,
 * a host card, a host image and a listing text view. inflate creates the view tree and passes it
 * to bind. bind looks the five views up by id in that order and either returns a binding holding
 * all of them or throws NullPointerException naming the first id it cannot find.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class ItemListingAvailableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemListingAvailableCarImageView;

  @NonNull
  public final TextView itemListingAvailableCityTextView;

  /**
   * Typed as CardView, so if the view with this id is of another class, the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final CardView itemListingAvailableHostCardView;

  @NonNull
  public final ImageView itemListingAvailableHostImageView;

  @NonNull
  public final TextView itemListingAvailableTextView;

  private ItemListingAvailableBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemListingAvailableCarImageView,
      @NonNull TextView itemListingAvailableCityTextView,
      @NonNull CardView itemListingAvailableHostCardView,
      @NonNull ImageView itemListingAvailableHostImageView,
      @NonNull TextView itemListingAvailableTextView) {
    this.rootView = rootView;
    this.itemListingAvailableCarImageView = itemListingAvailableCarImageView;
    this.itemListingAvailableCityTextView = itemListingAvailableCityTextView;
    this.itemListingAvailableHostCardView = itemListingAvailableHostCardView;
    this.itemListingAvailableHostImageView = itemListingAvailableHostImageView;
    this.itemListingAvailableTextView = itemListingAvailableTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListingAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListingAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is attached by addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_listing_available, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree contains the five ids, including one not created by inflate.
   */
  @NonNull
  public static ItemListingAvailableBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // When a lookup returns null, the break skips the rest of the block, including the
    // LinearLayout cast, so the missing id is reported even if the root type is also wrong.
    missingId: {
      id = R.id.itemListingAvailableCarImageView;
      ImageView itemListingAvailableCarImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemListingAvailableCarImageView == null) {
        break missingId;
      }

      id = R.id.itemListingAvailableCityTextView;
      TextView itemListingAvailableCityTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemListingAvailableCityTextView == null) {
        break missingId;
      }

      id = R.id.itemListingAvailableHostCardView;
      CardView itemListingAvailableHostCardView = ViewBindings.findChildViewById(rootView, id);
      if (itemListingAvailableHostCardView == null) {
        break missingId;
      }

      id = R.id.itemListingAvailableHostImageView;
      ImageView itemListingAvailableHostImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemListingAvailableHostImageView == null) {
        break missingId;
      }

      id = R.id.itemListingAvailableTextView;
      TextView itemListingAvailableTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemListingAvailableTextView == null) {
        break missingId;
      }

      return new ItemListingAvailableBinding((LinearLayout) rootView,
          itemListingAvailableCarImageView, itemListingAvailableCityTextView,
          itemListingAvailableHostCardView, itemListingAvailableHostImageView,
          itemListingAvailableTextView);
    }
    // The message is the fixed prefix followed by the full resource name of the failed id; for
    // example, it names the host image id if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
