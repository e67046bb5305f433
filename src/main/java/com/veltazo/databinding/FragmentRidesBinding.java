/*
 * Binds the rides layout, a FrameLayout root holding two text views, a linear layout, a no-ride
 * text view and a RecyclerView, each fetched once by id. inflate inflates the layout and delegates
 * to bind, which either returns a binding with all five views or throws for the first id it cannot
 * find.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class FragmentRidesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView newRide1TextView;

  @NonNull
  public final TextView newRide2TextView;

  @NonNull
  public final LinearLayout newRideLinearLayout;

  @NonNull
  public final TextView noRideTextView;

  /**
   * bind only finds this view; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView ridesRecyclerView;

  private FragmentRidesBinding(@NonNull FrameLayout rootView, @NonNull TextView newRide1TextView,
      @NonNull TextView newRide2TextView, @NonNull LinearLayout newRideLinearLayout,
      @NonNull TextView noRideTextView, @NonNull RecyclerView ridesRecyclerView) {
    this.rootView = rootView;
    this.newRide1TextView = newRide1TextView;
    this.newRide2TextView = newRide2TextView;
    this.newRideLinearLayout = newRideLinearLayout;
    this.noRideTextView = noRideTextView;
    this.ridesRecyclerView = ridesRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRidesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRidesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater give the root the parent's kind of layout
    // params, while attaching stays under the check below.
    View root = inflater.inflate(R.layout.fragment_rides, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; the one-argument overload never reaches this line because it
      // passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRidesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // For example, if newRide1TextView is found but newRide2TextView is not, the break leaves id
    // set to R.id.newRide2TextView, the exception names that id, and the remaining three lookups
    // are skipped.
    missingId: {
      id = R.id.newRide1TextView;
      TextView newRide1TextView = ViewBindings.findChildViewById(rootView, id);
      if (newRide1TextView == null) {
        break missingId;
      }

      id = R.id.newRide2TextView;
      TextView newRide2TextView = ViewBindings.findChildViewById(rootView, id);
      if (newRide2TextView == null) {
        break missingId;
      }

      id = R.id.newRideLinearLayout;
      LinearLayout newRideLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (newRideLinearLayout == null) {
        break missingId;
      }

      id = R.id.noRideTextView;
      TextView noRideTextView = ViewBindings.findChildViewById(rootView, id);
      if (noRideTextView == null) {
        break missingId;
      }

      id = R.id.ridesRecyclerView;
      RecyclerView ridesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ridesRecyclerView == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; the FrameLayout cast throws
      // ClassCastException if the root is another type.
      return new FragmentRidesBinding((FrameLayout) rootView, newRide1TextView, newRide2TextView,
          newRideLinearLayout, noRideTextView, ridesRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
