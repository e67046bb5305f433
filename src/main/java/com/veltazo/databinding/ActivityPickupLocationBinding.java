/*
 * Binds the activity_pickup_location layout to typed fields: a RelativeLayout root, two
 * AppCompatButton children and three TextView children. inflate turns the layout resource into a
 * view tree and forwards it to bind. bind finds the five children by id in a fixed order and
 * builds the holder only when all five are present. The fields are final and set once in the
 * private constructor, so a holder never changes which views it points at.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class ActivityPickupLocationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton getCurrentLocationButton;

  @NonNull
  public final AppCompatButton locationDoneButton;

  @NonNull
  public final TextView orTextView;

  @NonNull
  public final TextView setLocationAddressTextView;

  @NonNull
  public final TextView setLocationNameTextView;

  private ActivityPickupLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton getCurrentLocationButton,
      @NonNull AppCompatButton locationDoneButton, @NonNull TextView orTextView,
      @NonNull TextView setLocationAddressTextView, @NonNull TextView setLocationNameTextView) {
    this.rootView = rootView;
    this.getCurrentLocationButton = getCurrentLocationButton;
    this.locationDoneButton = locationDoneButton;
    this.orTextView = orTextView;
    this.setLocationAddressTextView = setLocationAddressTextView;
    this.setLocationNameTextView = setLocationNameTextView;
  }

  /**
   * Returns the RelativeLayout type rather than View, so callers can use the root's own methods
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPickupLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout parameters for, so the layout_
    // attributes on the layout's root element are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPickupLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pickup_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPickupLocationBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // The id variable keeps the id of the lookup in progress, so after any break it names the
    // child that was not found; a normal return skips the code after the block.
    missingId: {
      id = R.id.getCurrentLocationButton;
      AppCompatButton getCurrentLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (getCurrentLocationButton == null) {
        break missingId;
      }

      id = R.id.locationDoneButton;
      AppCompatButton locationDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (locationDoneButton == null) {
        break missingId;
      }

      id = R.id.orTextView;
      TextView orTextView = ViewBindings.findChildViewById(rootView, id);
      if (orTextView == null) {
        break missingId;
      }

      id = R.id.setLocationAddressTextView;
      TextView setLocationAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (setLocationAddressTextView == null) {
        break missingId;
      }

      id = R.id.setLocationNameTextView;
      TextView setLocationNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (setLocationNameTextView == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout, or a ClassCastException is thrown; it runs
      // only once all five children were found.
      return new ActivityPickupLocationBinding((RelativeLayout) rootView, getCurrentLocationButton,
          locationDoneButton, orTextView, setLocationAddressTextView, setLocationNameTextView);
    }
    // For example, a missing orTextView gives a name like com.veltazo:id/orTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
