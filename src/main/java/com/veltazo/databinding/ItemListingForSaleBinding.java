/*
 * Binds the for-sale listing item layout, which has the same shape as the available-listing item:
 * a LinearLayout root with a car image, city text, host card, host image and listing text. inflate
 * builds the tree and hands it to bind, which searches the five ids in that order and throws
 * NullPointerException for the first one that is absent.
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

public final class ItemListingForSaleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemListingForSaleCarImageView;

  @NonNull
  public final TextView itemListingForSaleCityTextView;

  @NonNull
  public final CardView itemListingForSaleHostCardView;

  @NonNull
  public final ImageView itemListingForSaleHostImageView;

  @NonNull
  public final TextView itemListingForSaleTextView;

  private ItemListingForSaleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemListingForSaleCarImageView,
      @NonNull TextView itemListingForSaleCityTextView,
      @NonNull CardView itemListingForSaleHostCardView,
      @NonNull ImageView itemListingForSaleHostImageView,
      @NonNull TextView itemListingForSaleTextView) {
    this.rootView = rootView;
    this.itemListingForSaleCarImageView = itemListingForSaleCarImageView;
    this.itemListingForSaleCityTextView = itemListingForSaleCityTextView;
    this.itemListingForSaleHostCardView = itemListingForSaleHostCardView;
    this.itemListingForSaleHostImageView = itemListingForSaleHostImageView;
    this.itemListingForSaleTextView = itemListingForSaleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListingForSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListingForSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the addView below does the attaching and
    // dereferences parent, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_listing_for_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each found view is cast to the type its field declares, so a view with one of these ids but a
   * different class throws ClassCastException at assignment instead of the missing-view exception.
   */
  @NonNull
  public static ItemListingForSaleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Reaching the return means all five lookups were non-null; any null leaves through the break
    // with id at the failing lookup, for example R.id.itemListingForSaleHostCardView if only the
    // card is missing.
    missingId: {
      id = R.id.itemListingForSaleCarImageView;
      ImageView itemListingForSaleCarImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemListingForSaleCarImageView == null) {
        break missingId;
      }

      id = R.id.itemListingForSaleCityTextView;
      TextView itemListingForSaleCityTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemListingForSaleCityTextView == null) {
        break missingId;
      }

      id = R.id.itemListingForSaleHostCardView;
      CardView itemListingForSaleHostCardView = ViewBindings.findChildViewById(rootView, id);
      if (itemListingForSaleHostCardView == null) {
        break missingId;
      }

      id = R.id.itemListingForSaleHostImageView;
      ImageView itemListingForSaleHostImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemListingForSaleHostImageView == null) {
        break missingId;
      }

      id = R.id.itemListingForSaleTextView;
      TextView itemListingForSaleTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemListingForSaleTextView == null) {
        break missingId;
      }

      return new ItemListingForSaleBinding((LinearLayout) rootView, itemListingForSaleCarImageView,
          itemListingForSaleCityTextView, itemListingForSaleHostCardView,
          itemListingForSaleHostImageView, itemListingForSaleTextView);
    }
    // getResourceName maps the id to its resource name for the message, and itself throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
