/*
 * Binds the row_listings_suggest layout, exposing its root ConstraintLayout and a ViewPager2 so
 * callers skip id lookups. Both inflate overloads build the tree and defer to bind, which finds
 * the pager and then either builds the holder or throws naming the absent id.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.veltazo.R;

public final class RowListingsSuggestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null after construction, because bind returns a holder only once the pager has been found.
   */
  @NonNull
  public final ViewPager2 rowListingsSuggestViewPager;

  private RowListingsSuggestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 rowListingsSuggestViewPager) {
    this.rootView = rootView;
    this.rowListingsSuggestViewPager = rowListingsSuggestViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowListingsSuggestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowListingsSuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honored by the addView below rather than by the inflater, so a true value
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.row_listings_suggest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowListingsSuggestBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rowListingsSuggestViewPager;
      ViewPager2 rowListingsSuggestViewPager = ViewBindings.findChildViewById(rootView, id);
      if (rowListingsSuggestViewPager == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root class throws ClassCastException at this
      // cast.
      return new RowListingsSuggestBinding((ConstraintLayout) rootView,
          rowListingsSuggestViewPager);
    }
    // The recorded id is turned into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
