/*
 * Binds the activity_listings_filter layout: a LinearLayout root with a NumberPicker and TextView
 * pair for category and for city, a CheckBox, two ImageButtons, an AppCompatButton and a title
 * TextView. The one-argument inflate forwards with no parent. The three-argument one inflates,
 * optionally attaches, and both hand the root to bind. bind looks up all nine children in a fixed
 * order and only then calls the private constructor, so each public field is set once and is never
 * null afterwards.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class ActivityListingsFilterBinding implements ViewBinding {
  /**
   * Returned from getRoot; it is the very view bind was given, never a parent it was attached to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker filterListingsCategoryPicker;

  @NonNull
  public final TextView filterListingsCategoryTextView;

  @NonNull
  public final NumberPicker filterListingsCityPicker;

  @NonNull
  public final TextView filterListingsCityTextView;

  @NonNull
  public final CheckBox filterListingsHidePassiveCheckBox;

  @NonNull
  public final ImageButton filterListingsNextCategoryImageButton;

  @NonNull
  public final ImageButton filterListingsPreviousCategoryImageButton;

  @NonNull
  public final AppCompatButton filterListingsShowResultsButton;

  @NonNull
  public final TextView filterListingsTitleTextView;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private ActivityListingsFilterBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker filterListingsCategoryPicker,
      @NonNull TextView filterListingsCategoryTextView,
      @NonNull NumberPicker filterListingsCityPicker, @NonNull TextView filterListingsCityTextView,
      @NonNull CheckBox filterListingsHidePassiveCheckBox,
      @NonNull ImageButton filterListingsNextCategoryImageButton,
      @NonNull ImageButton filterListingsPreviousCategoryImageButton,
      @NonNull AppCompatButton filterListingsShowResultsButton,
      @NonNull TextView filterListingsTitleTextView) {
    this.rootView = rootView;
    this.filterListingsCategoryPicker = filterListingsCategoryPicker;
    this.filterListingsCategoryTextView = filterListingsCategoryTextView;
    this.filterListingsCityPicker = filterListingsCityPicker;
    this.filterListingsCityTextView = filterListingsCityTextView;
    this.filterListingsHidePassiveCheckBox = filterListingsHidePassiveCheckBox;
    this.filterListingsNextCategoryImageButton = filterListingsNextCategoryImageButton;
    this.filterListingsPreviousCategoryImageButton = filterListingsPreviousCategoryImageButton;
    this.filterListingsShowResultsButton = filterListingsShowResultsButton;
    this.filterListingsTitleTextView = filterListingsTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListingsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no parent to build layout
    // params from, and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListingsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater; attaching by hand keeps root pointing at the
    // inflated layout rather than the parent, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_listings_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListingsFilterBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, while id,
    // declared outside it, still names the view that was not found.
    missingId: {
      id = R.id.filterListingsCategoryPicker;
      NumberPicker filterListingsCategoryPicker = ViewBindings.findChildViewById(rootView, id);
      if (filterListingsCategoryPicker == null) {
        break missingId;
      }

      id = R.id.filterListingsCategoryTextView;
      TextView filterListingsCategoryTextView = ViewBindings.findChildViewById(rootView, id);
      if (filterListingsCategoryTextView == null) {
        break missingId;
      }

      id = R.id.filterListingsCityPicker;
      NumberPicker filterListingsCityPicker = ViewBindings.findChildViewById(rootView, id);
      if (filterListingsCityPicker == null) {
        break missingId;
      }

      id = R.id.filterListingsCityTextView;
      TextView filterListingsCityTextView = ViewBindings.findChildViewById(rootView, id);
      if (filterListingsCityTextView == null) {
        break missingId;
      }

      // Unlike the other lookups, this one uses a snake_case ID,
      // filter_listings_hide_passive_check_box, bound to the camelCase field
      // filterListingsHidePassiveCheckBox.
      id = R.id.filter_listings_hide_passive_check_box;
      CheckBox filterListingsHidePassiveCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (filterListingsHidePassiveCheckBox == null) {
        break missingId;
      }

      id = R.id.filterListingsNextCategoryImageButton;
      ImageButton filterListingsNextCategoryImageButton = ViewBindings.findChildViewById(rootView, id);
      if (filterListingsNextCategoryImageButton == null) {
        break missingId;
      }

      id = R.id.filterListingsPreviousCategoryImageButton;
      ImageButton filterListingsPreviousCategoryImageButton = ViewBindings.findChildViewById(rootView, id);
      if (filterListingsPreviousCategoryImageButton == null) {
        break missingId;
      }

      id = R.id.filterListingsShowResultsButton;
      AppCompatButton filterListingsShowResultsButton = ViewBindings.findChildViewById(rootView, id);
      if (filterListingsShowResultsButton == null) {
        break missingId;
      }

      id = R.id.filterListingsTitleTextView;
      TextView filterListingsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (filterListingsTitleTextView == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast throws ClassCastException if the root
      // passed to bind is not a LinearLayout.
      return new ActivityListingsFilterBinding((LinearLayout) rootView,
          filterListingsCategoryPicker, filterListingsCategoryTextView, filterListingsCityPicker,
          filterListingsCityTextView, filterListingsHidePassiveCheckBox,
          filterListingsNextCategoryImageButton, filterListingsPreviousCategoryImageButton,
          filterListingsShowResultsButton, filterListingsTitleTextView);
    }
    // Checks run in field order, so if both pickers are missing only the category picker, checked
    // first, is named; getResourceName gives the full package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
