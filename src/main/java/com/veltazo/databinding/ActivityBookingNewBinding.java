/*
 * Binds the view tree of R.layout.activity_booking_new to typed fields, including a DatePicker, a
 * TimePicker and two views held as plain View. Both inflate overloads inflate the layout without
 * attaching it, optionally add it to a parent, then pass it to bind. bind looks up each id in turn
 * and builds an instance only when all are present. The first missing id aborts the lookup and is
 * named in a NullPointerException, so fields are never null on a live instance.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

/**
 * Every field is final and assigned once in the constructor, so an instance's view references
 * never change.
 */
public final class ActivityBookingNewBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the view passed to bind, cast to LinearLayout, so binding
   * a view of another class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton newBookingAvailabilityInfoImageButton;

  @NonNull
  public final LinearLayout newBookingAvailabilityInfoLinearLayout;

  @NonNull
  public final TextView newBookingAvailabilityInfoTextView;

  @NonNull
  public final AppCompatButton newBookingCancelButton;

  @NonNull
  public final TextView newBookingCarTextView;

  @NonNull
  public final AppCompatButton newBookingContinueButton;

  @NonNull
  public final DatePicker newBookingDatePicker;

  @NonNull
  public final TextView newBookingDateTextView;

  @NonNull
  public final LinearLayout newBookingPriceLinearLayout;

  @NonNull
  public final TextView newBookingPriceTextView;

  @NonNull
  public final TextView newBookingRideLocationTextView;

  @NonNull
  public final TextView newBookingRideLocationTitleTextView;

  @NonNull
  public final TextView newBookingTextView;

  @NonNull
  public final TimePicker newBookingTimePicker;

  @NonNull
  public final TextView newBookingTotalTextView;

  /**
   * Typed as plain View, so any view class carrying this id is accepted and no type cast can fail
   * for it.
   */
  @NonNull
  public final View newBookingViewDivider;

  @NonNull
  public final View newBookingViewDivider2;

  /**
   * Reachable only from bind, after every argument has been null-checked. Several arguments share
   * TextView, and the last two share View, so reordering parameters without matching the call in
   * bind would compile but swap views between fields.
   */
  private ActivityBookingNewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton newBookingAvailabilityInfoImageButton,
      @NonNull LinearLayout newBookingAvailabilityInfoLinearLayout,
      @NonNull TextView newBookingAvailabilityInfoTextView,
      @NonNull AppCompatButton newBookingCancelButton, @NonNull TextView newBookingCarTextView,
      @NonNull AppCompatButton newBookingContinueButton,
      @NonNull DatePicker newBookingDatePicker, @NonNull TextView newBookingDateTextView,
      @NonNull LinearLayout newBookingPriceLinearLayout,
      @NonNull TextView newBookingPriceTextView,
      @NonNull TextView newBookingRideLocationTextView,
      @NonNull TextView newBookingRideLocationTitleTextView,
      @NonNull TextView newBookingTextView, @NonNull TimePicker newBookingTimePicker,
      @NonNull TextView newBookingTotalTextView, @NonNull View newBookingViewDivider,
      @NonNull View newBookingViewDivider2) {
    this.rootView = rootView;
    this.newBookingAvailabilityInfoImageButton = newBookingAvailabilityInfoImageButton;
    this.newBookingAvailabilityInfoLinearLayout = newBookingAvailabilityInfoLinearLayout;
    this.newBookingAvailabilityInfoTextView = newBookingAvailabilityInfoTextView;
    this.newBookingCancelButton = newBookingCancelButton;
    this.newBookingCarTextView = newBookingCarTextView;
    this.newBookingContinueButton = newBookingContinueButton;
    this.newBookingDatePicker = newBookingDatePicker;
    this.newBookingDateTextView = newBookingDateTextView;
    this.newBookingPriceLinearLayout = newBookingPriceLinearLayout;
    this.newBookingPriceTextView = newBookingPriceTextView;
    this.newBookingRideLocationTextView = newBookingRideLocationTextView;
    this.newBookingRideLocationTitleTextView = newBookingRideLocationTitleTextView;
    this.newBookingTextView = newBookingTextView;
    this.newBookingTimePicker = newBookingTimePicker;
    this.newBookingTotalTextView = newBookingTotalTextView;
    this.newBookingViewDivider = newBookingViewDivider;
    this.newBookingViewDivider2 = newBookingViewDivider2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookingNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no layout params from a parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it without a check;
   * a non-null parent also supplies layout params during inflation.
   */
  @NonNull
  public static ActivityBookingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here so that the returned view is the layout root, not the
    // parent, which is what bind must search and cast.
    View root = inflater.inflate(R.layout.activity_booking_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookingNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so after any break it names the view that was not found.
    missingId: {
      id = R.id.newBookingAvailabilityInfoImageButton;
      // The generic return is cast to ImageButton on assignment; a view with this id but another
      // class throws ClassCastException instead of producing the missing-view message.
      ImageButton newBookingAvailabilityInfoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (newBookingAvailabilityInfoImageButton == null) {
        break missingId;
      }

      id = R.id.newBookingAvailabilityInfoLinearLayout;
      LinearLayout newBookingAvailabilityInfoLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (newBookingAvailabilityInfoLinearLayout == null) {
        break missingId;
      }

      id = R.id.newBookingAvailabilityInfoTextView;
      TextView newBookingAvailabilityInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (newBookingAvailabilityInfoTextView == null) {
        break missingId;
      }

      id = R.id.newBookingCancelButton;
      AppCompatButton newBookingCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (newBookingCancelButton == null) {
        break missingId;
      }

      id = R.id.newBookingCarTextView;
      TextView newBookingCarTextView = ViewBindings.findChildViewById(rootView, id);
      if (newBookingCarTextView == null) {
        break missingId;
      }

      id = R.id.newBookingContinueButton;
      AppCompatButton newBookingContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (newBookingContinueButton == null) {
        break missingId;
      }

      id = R.id.newBookingDatePicker;
      // The DatePicker and TimePicker lookups follow the same rules as the rest: null jumps to the
      // error path, and a view of the wrong class fails the cast.
      DatePicker newBookingDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (newBookingDatePicker == null) {
        break missingId;
      }

      id = R.id.newBookingDateTextView;
      TextView newBookingDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (newBookingDateTextView == null) {
        break missingId;
      }

      id = R.id.newBookingPriceLinearLayout;
      LinearLayout newBookingPriceLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (newBookingPriceLinearLayout == null) {
        break missingId;
      }

      id = R.id.newBookingPriceTextView;
      TextView newBookingPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (newBookingPriceTextView == null) {
        break missingId;
      }

      id = R.id.newBookingRideLocationTextView;
      TextView newBookingRideLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (newBookingRideLocationTextView == null) {
        break missingId;
      }

      id = R.id.newBookingRideLocationTitleTextView;
      TextView newBookingRideLocationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (newBookingRideLocationTitleTextView == null) {
        break missingId;
      }

      id = R.id.newBookingTextView;
      TextView newBookingTextView = ViewBindings.findChildViewById(rootView, id);
      if (newBookingTextView == null) {
        break missingId;
      }

      id = R.id.newBookingTimePicker;
      TimePicker newBookingTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (newBookingTimePicker == null) {
        break missingId;
      }

      id = R.id.newBookingTotalTextView;
      TextView newBookingTotalTextView = ViewBindings.findChildViewById(rootView, id);
      if (newBookingTotalTextView == null) {
        break missingId;
      }

      id = R.id.newBookingViewDivider;
      View newBookingViewDivider = ViewBindings.findChildViewById(rootView, id);
      if (newBookingViewDivider == null) {
        break missingId;
      }

      id = R.id.newBookingViewDivider2;
      View newBookingViewDivider2 = ViewBindings.findChildViewById(rootView, id);
      // Example: if every view is present except newBookingViewDivider2, all earlier lookups
      // succeed, but this break still prevents an instance from being built, and the message names
      // newBookingViewDivider2.
      if (newBookingViewDivider2 == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the arguments follow the constructor's
      // parameter order one for one.
      return new ActivityBookingNewBinding((LinearLayout) rootView,
          newBookingAvailabilityInfoImageButton, newBookingAvailabilityInfoLinearLayout,
          newBookingAvailabilityInfoTextView, newBookingCancelButton, newBookingCarTextView,
          newBookingContinueButton, newBookingDatePicker, newBookingDateTextView,
          newBookingPriceLinearLayout, newBookingPriceTextView, newBookingRideLocationTextView,
          newBookingRideLocationTitleTextView, newBookingTextView, newBookingTimePicker,
          newBookingTotalTextView, newBookingViewDivider, newBookingViewDivider2);
    }
    // Converts the integer id held at the break into its full resource name, so the exception
    // message identifies the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
