/*
 * Binds the row_listing_add layout, whose root is a LinearLayout holding one required button.
 * inflate creates the layout and passes it to bind; bind looks up the button by id and takes the
 * root itself as rowListingAddLinearLayout, so that field and getRoot return the same object.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class RowListingAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton rowListingAddButton;

  @NonNull
  public final LinearLayout rowListingAddLinearLayout;

  private RowListingAddBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton rowListingAddButton,
      @NonNull LinearLayout rowListingAddLinearLayout) {
    this.rootView = rootView;
    this.rowListingAddButton = rowListingAddButton;
    this.rowListingAddLinearLayout = rowListingAddLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowListingAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowListingAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout parameters here; addView attaches the root when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.row_listing_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowListingAddBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.rowListingAddButton;
      // The button is the only lookup, so the exception below always names
      // R.id.rowListingAddButton.
      AppCompatButton rowListingAddButton = ViewBindings.findChildViewById(rootView, id);
      if (rowListingAddButton == null) {
        break missingId;
      }

      // The cast follows the button lookup, so a root of another type that also lacks the button
      // reports the missing id, not a ClassCastException.
      LinearLayout rowListingAddLinearLayout = (LinearLayout) rootView;

      return new RowListingAddBinding((LinearLayout) rootView, rowListingAddButton,
          rowListingAddLinearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
