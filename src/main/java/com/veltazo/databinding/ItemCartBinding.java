/*
 * Binds the cart row layout: the LinearLayout root, exposed both through getRoot and as cartItem,
 * plus four text views for label, quantity, total price and unit price. inflate inflates the
 * layout and delegates to bind, which throws for the first missing id.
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

public final class ItemCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, set from the cast at the start of bind instead of being found by
   * id.
   */
  @NonNull
  public final LinearLayout cartItem;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView quantity;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final TextView unitPrice;

  private ItemCartBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cartItem,
      @NonNull TextView label, @NonNull TextView quantity, @NonNull TextView totalPrice,
      @NonNull TextView unitPrice) {
    this.rootView = rootView;
    this.cartItem = cartItem;
    this.label = label;
    this.quantity = quantity;
    this.totalPrice = totalPrice;
    this.unitPrice = unitPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is left to addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to LinearLayout comes before any lookup, so a root of another type throws
   * ClassCastException even if a child id is also missing.
   */
  @NonNull
  public static ItemCartBinding bind(@NonNull View rootView) {
    // The root layout itself is the cart item view.
    LinearLayout cartItem = (LinearLayout) rootView;

    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookups run label, quantity, total_price and unit_price in that order; for example, with
    // quantity missing, id is R.id.quantity when the block exits and total_price is never
    // searched.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.total_price;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R.id.unit_price;
      TextView unitPrice = ViewBindings.findChildViewById(rootView, id);
      if (unitPrice == null) {
        break missingId;
      }

      return new ItemCartBinding((LinearLayout) rootView, cartItem, label, quantity, totalPrice,
          unitPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
