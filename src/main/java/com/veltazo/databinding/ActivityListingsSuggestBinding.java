/*
 * Binds the activity_listings_suggest layout to 22 typed child views under a LinearLayout root.
 * Seven input rows each pair a LinearLayout with a NumberPicker, and a budget row holds a
 * LinearLayout, a TextView and min and max EditTexts. A ScrollView, a ProgressBar, a results
 * LinearLayout and a results TextView complete the set. Both inflate methods funnel into bind,
 * which finds all 22 views before the private constructor stores them, so either every field is
 * set or no binding is made.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class ActivityListingsSuggestBinding implements ViewBinding {
  /**
   * The view bind was called on, kept for getRoot; it is a different object from the nested
   * LinearLayout fields below.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both the row container and its picker are bound for each criterion, so a caller can reach the
   * whole row or the picker alone.
   */
  @NonNull
  public final LinearLayout suggestListingsAgeLinearLayout;

  @NonNull
  public final NumberPicker suggestListingsAgePicker;

  @NonNull
  public final LinearLayout suggestListingsBudgetLinearLayout;

  /**
   * Max is declared before min because fields follow the alphabetical order of their names, which
   * is also the order bind checks them in.
   */
  @NonNull
  public final EditText suggestListingsBudgetMaxEditText;

  @NonNull
  public final EditText suggestListingsBudgetMinEditText;

  @NonNull
  public final TextView suggestListingsBudgetTextView;

  @NonNull
  public final LinearLayout suggestListingsComfortHandlingLinearLayout;

  @NonNull
  public final NumberPicker suggestListingsComfortHandlingPicker;

  @NonNull
  public final LinearLayout suggestListingsConvenienceReliabilityLinearLayout;

  @NonNull
  public final NumberPicker suggestListingsConvenienceReliabilityPicker;

  @NonNull
  public final LinearLayout suggestListingsFamilyLinearLayout;

  @NonNull
  public final NumberPicker suggestListingsFamilyPicker;

  @NonNull
  public final LinearLayout suggestListingsLoadLinearLayout;

  @NonNull
  public final NumberPicker suggestListingsLoadPicker;

  @NonNull
  public final LinearLayout suggestListingsPerformanceEconomyLinearLayout;

  @NonNull
  public final NumberPicker suggestListingsPerformanceEconomyPicker;

  @NonNull
  public final LinearLayout suggestListingsPositionLinearLayout;

  @NonNull
  public final NumberPicker suggestListingsPositionPicker;

  /**
   * Bound like the inputs, together with the results views and the scroll view; bind sets no
   * visibility or progress, so initial states come from the layout.
   */
  @NonNull
  public final ProgressBar suggestListingsProgressBar;

  @NonNull
  public final LinearLayout suggestListingsResultsLinearLayout;

  @NonNull
  public final TextView suggestListingsResultsTextView;

  @NonNull
  public final ScrollView suggestListingsScrollView;

  /**
   * Takes the root first and then the 22 children in the same alphabetical order as the fields;
   * only bind calls it, so argument order must match that one call.
   */
  private ActivityListingsSuggestBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout suggestListingsAgeLinearLayout,
      @NonNull NumberPicker suggestListingsAgePicker,
      @NonNull LinearLayout suggestListingsBudgetLinearLayout,
      @NonNull EditText suggestListingsBudgetMaxEditText,
      @NonNull EditText suggestListingsBudgetMinEditText,
      @NonNull TextView suggestListingsBudgetTextView,
      @NonNull LinearLayout suggestListingsComfortHandlingLinearLayout,
      @NonNull NumberPicker suggestListingsComfortHandlingPicker,
      @NonNull LinearLayout suggestListingsConvenienceReliabilityLinearLayout,
      @NonNull NumberPicker suggestListingsConvenienceReliabilityPicker,
      @NonNull LinearLayout suggestListingsFamilyLinearLayout,
      @NonNull NumberPicker suggestListingsFamilyPicker,
      @NonNull LinearLayout suggestListingsLoadLinearLayout,
      @NonNull NumberPicker suggestListingsLoadPicker,
      @NonNull LinearLayout suggestListingsPerformanceEconomyLinearLayout,
      @NonNull NumberPicker suggestListingsPerformanceEconomyPicker,
      @NonNull LinearLayout suggestListingsPositionLinearLayout,
      @NonNull NumberPicker suggestListingsPositionPicker,
      @NonNull ProgressBar suggestListingsProgressBar,
      @NonNull LinearLayout suggestListingsResultsLinearLayout,
      @NonNull TextView suggestListingsResultsTextView,
      @NonNull ScrollView suggestListingsScrollView) {
    // Each parameter is stored once in its final field; nothing here re-reads the views, so the
    // binding stays tied to this one inflated tree.
    this.rootView = rootView;
    this.suggestListingsAgeLinearLayout = suggestListingsAgeLinearLayout;
    this.suggestListingsAgePicker = suggestListingsAgePicker;
    this.suggestListingsBudgetLinearLayout = suggestListingsBudgetLinearLayout;
    this.suggestListingsBudgetMaxEditText = suggestListingsBudgetMaxEditText;
    this.suggestListingsBudgetMinEditText = suggestListingsBudgetMinEditText;
    this.suggestListingsBudgetTextView = suggestListingsBudgetTextView;
    this.suggestListingsComfortHandlingLinearLayout = suggestListingsComfortHandlingLinearLayout;
    this.suggestListingsComfortHandlingPicker = suggestListingsComfortHandlingPicker;
    this.suggestListingsConvenienceReliabilityLinearLayout = suggestListingsConvenienceReliabilityLinearLayout;
    this.suggestListingsConvenienceReliabilityPicker = suggestListingsConvenienceReliabilityPicker;
    this.suggestListingsFamilyLinearLayout = suggestListingsFamilyLinearLayout;
    this.suggestListingsFamilyPicker = suggestListingsFamilyPicker;
    this.suggestListingsLoadLinearLayout = suggestListingsLoadLinearLayout;
    this.suggestListingsLoadPicker = suggestListingsLoadPicker;
    this.suggestListingsPerformanceEconomyLinearLayout = suggestListingsPerformanceEconomyLinearLayout;
    this.suggestListingsPerformanceEconomyPicker = suggestListingsPerformanceEconomyPicker;
    this.suggestListingsPositionLinearLayout = suggestListingsPositionLinearLayout;
    this.suggestListingsPositionPicker = suggestListingsPositionPicker;
    this.suggestListingsProgressBar = suggestListingsProgressBar;
    this.suggestListingsResultsLinearLayout = suggestListingsResultsLinearLayout;
    this.suggestListingsResultsTextView = suggestListingsResultsTextView;
    this.suggestListingsScrollView = suggestListingsScrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root instance on every call: the view passed to bind, or the inflated
    // layout when inflate was used.
    return rootView;
  }

  @NonNull
  public static ActivityListingsSuggestBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_width and layout_height attributes are not turned into
    // layout params at inflate time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListingsSuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater generate LayoutParams for the root from it.
    // attachToParent stays false there so that the returned view is the root itself, which bind
    // needs. A true flag with a null parent calls addView on null.
    View root = inflater.inflate(R.layout.activity_listings_suggest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListingsSuggestBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Every lookup below follows the same steps: set id, search beneath rootView, and break out if
    // nothing is found. The lookups stop at the first failure, so later views are not searched.
    missingId: {
      id = R.id.suggestListingsAgeLinearLayout;
      LinearLayout suggestListingsAgeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestListingsAgeLinearLayout == null) {
        break missingId;
      }

      // A NumberPicker nested inside its row container is still found, since the search covers the
      // whole tree under rootView and not just its direct children.
      id = R.id.suggestListingsAgePicker;
      NumberPicker suggestListingsAgePicker = ViewBindings.findChildViewById(rootView, id);
      if (suggestListingsAgePicker == null) {
        break missingId;
      }

      id = R.id.suggestListingsBudgetLinearLayout;
      LinearLayout suggestListingsBudgetLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestListingsBudgetLinearLayout == null) {
        break missingId;
      }

      // The two budget fields are separate required views; if the max field is missing, the min
      // field is never looked up and the error names the max one.
      id = R.id.suggestListingsBudgetMaxEditText;
      EditText suggestListingsBudgetMaxEditText = ViewBindings.findChildViewById(rootView, id);
      if (suggestListingsBudgetMaxEditText == null) {
        break missingId;
      }

      id = R.id.suggestListingsBudgetMinEditText;
      EditText suggestListingsBudgetMinEditText = ViewBindings.findChildViewById(rootView, id);
      if (suggestListingsBudgetMinEditText == null) {
        break missingId;
      }

      // The budget label is checked after both EditTexts, again following alphabetical order.
      id = R.id.suggestListingsBudgetTextView;
      TextView suggestListingsBudgetTextView = ViewBindings.findChildViewById(rootView, id);
      if (suggestListingsBudgetTextView == null) {
        break missingId;
      }

      id = R.id.suggestListingsComfortHandlingLinearLayout;
      LinearLayout suggestListingsComfortHandlingLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestListingsComfortHandlingLinearLayout == null) {
        break missingId;
      }

      // For each of the seven criterion rows the container is checked before its picker, so a
      // layout that drops a whole row reports the container ID.
      id = R.id.suggestListingsComfortHandlingPicker;
      NumberPicker suggestListingsComfortHandlingPicker = ViewBindings.findChildViewById(rootView, id);
      if (suggestListingsComfortHandlingPicker == null) {
        break missingId;
      }

      id = R.id.suggestListingsConvenienceReliabilityLinearLayout;
      LinearLayout suggestListingsConvenienceReliabilityLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestListingsConvenienceReliabilityLinearLayout == null) {
        break missingId;
      }

      id = R.id.suggestListingsConvenienceReliabilityPicker;
      NumberPicker suggestListingsConvenienceReliabilityPicker = ViewBindings.findChildViewById(rootView, id);
      if (suggestListingsConvenienceReliabilityPicker == null) {
        break missingId;
      }

      id = R.id.suggestListingsFamilyLinearLayout;
      LinearLayout suggestListingsFamilyLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestListingsFamilyLinearLayout == null) {
        break missingId;
      }

      id = R.id.suggestListingsFamilyPicker;
      NumberPicker suggestListingsFamilyPicker = ViewBindings.findChildViewById(rootView, id);
      if (suggestListingsFamilyPicker == null) {
        break missingId;
      }

      id = R.id.suggestListingsLoadLinearLayout;
      LinearLayout suggestListingsLoadLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestListingsLoadLinearLayout == null) {
        break missingId;
      }

      id = R.id.suggestListingsLoadPicker;
      NumberPicker suggestListingsLoadPicker = ViewBindings.findChildViewById(rootView, id);
      if (suggestListingsLoadPicker == null) {
        break missingId;
      }

      id = R.id.suggestListingsPerformanceEconomyLinearLayout;
      LinearLayout suggestListingsPerformanceEconomyLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestListingsPerformanceEconomyLinearLayout == null) {
        break missingId;
      }

      id = R.id.suggestListingsPerformanceEconomyPicker;
      NumberPicker suggestListingsPerformanceEconomyPicker = ViewBindings.findChildViewById(rootView, id);
      if (suggestListingsPerformanceEconomyPicker == null) {
        break missingId;
      }

      id = R.id.suggestListingsPositionLinearLayout;
      LinearLayout suggestListingsPositionLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestListingsPositionLinearLayout == null) {
        break missingId;
      }

      id = R.id.suggestListingsPositionPicker;
      NumberPicker suggestListingsPositionPicker = ViewBindings.findChildViewById(rootView, id);
      if (suggestListingsPositionPicker == null) {
        break missingId;
      }

      // The progress bar and results views come after the input rows only because of alphabetical
      // order; nothing in bind depends on their position.
      id = R.id.suggestListingsProgressBar;
      ProgressBar suggestListingsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (suggestListingsProgressBar == null) {
        break missingId;
      }

      id = R.id.suggestListingsResultsLinearLayout;
      LinearLayout suggestListingsResultsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestListingsResultsLinearLayout == null) {
        break missingId;
      }

      id = R.id.suggestListingsResultsTextView;
      TextView suggestListingsResultsTextView = ViewBindings.findChildViewById(rootView, id);
      if (suggestListingsResultsTextView == null) {
        break missingId;
      }

      // The ScrollView is the last lookup, so a layout missing only it still runs all 21 earlier
      // searches before failing.
      id = R.id.suggestListingsScrollView;
      ScrollView suggestListingsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (suggestListingsScrollView == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws ClassCastException
      // here even when all 22 children were found.
      return new ActivityListingsSuggestBinding((LinearLayout) rootView,
          suggestListingsAgeLinearLayout, suggestListingsAgePicker,
          suggestListingsBudgetLinearLayout, suggestListingsBudgetMaxEditText,
          suggestListingsBudgetMinEditText, suggestListingsBudgetTextView,
          suggestListingsComfortHandlingLinearLayout, suggestListingsComfortHandlingPicker,
          suggestListingsConvenienceReliabilityLinearLayout, suggestListingsConvenienceReliabilityPicker,
          suggestListingsFamilyLinearLayout, suggestListingsFamilyPicker,
          suggestListingsLoadLinearLayout, suggestListingsLoadPicker,
          suggestListingsPerformanceEconomyLinearLayout, suggestListingsPerformanceEconomyPicker,
          suggestListingsPositionLinearLayout, suggestListingsPositionPicker,
          suggestListingsProgressBar, suggestListingsResultsLinearLayout,
          suggestListingsResultsTextView, suggestListingsScrollView);
    }
    // Only a break leads here. For example, a layout missing suggestListingsFamilyPicker passes
    // the first eleven checks and fails the twelfth, and the message ends in
    // id/suggestListingsFamilyPicker.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so a caller catching only other exception
    // types will not intercept this failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
