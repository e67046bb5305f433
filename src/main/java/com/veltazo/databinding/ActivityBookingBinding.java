/*
 * Wraps the view tree inflated from R.layout.activity_booking and holds a direct reference to each
 * required child view, so callers read fields instead of searching the tree each time. Either
 * inflate overload builds the tree and hands it to bind, which can also be called alone on a tree
 * inflated elsewhere. bind resolves every id in a fixed order and calls the private constructor
 * only when all are found. The first absent id stops the lookup and raises a NullPointerException
 * naming it, so no instance ever exists with a null field. The root must be a LinearLayout, or the
 * cast in bind fails.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; every field is final,
 * so an instance never changes after bind builds it.
 */
public final class ActivityBookingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view object that was passed to
   * bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field here, never null on a constructed instance, because bind throws before
   * construction when any lookup returns null.
   */
  @NonNull
  public final AppCompatButton bookingAcceptButton;

  @NonNull
  public final LinearLayout bookingButtonsLinearLayout;

  @NonNull
  public final ImageButton bookingCancellationInfoImageButton;

  @NonNull
  public final ImageButton bookingCarImageButton;

  /**
   * Many fields share the TextView type, so they are told apart only by name and by the position
   * in which bind passes them to the constructor.
   */
  @NonNull
  public final TextView bookingCarTextView;

  @NonNull
  public final TextView bookingDropoffAddressTextView;

  @NonNull
  public final TextView bookingDropoffNameTextView;

  @NonNull
  public final TextView bookingPickupAddressTextView;

  @NonNull
  public final TextView bookingPickupNameTextView;

  @NonNull
  public final TextView bookingPickupTitleTextView;

  @NonNull
  public final ImageButton bookingPricingInfoImageButton;

  @NonNull
  public final TextView bookingPricingTextView;

  @NonNull
  public final TextView bookingPricingTitleTextView;

  @NonNull
  public final ImageView bookingRatingCountImageView;

  @NonNull
  public final TextView bookingRatingCountTextView;

  @NonNull
  public final ImageView bookingRatingImageView;

  @NonNull
  public final LinearLayout bookingRatingLinearLayout;

  @NonNull
  public final TextView bookingRatingTextView;

  @NonNull
  public final AppCompatButton bookingRejectButton;

  @NonNull
  public final AppCompatButton bookingReviewButton;

  @NonNull
  public final TextView bookingScheduleTextView;

  @NonNull
  public final TextView bookingScheduleTitleTextView;

  @NonNull
  public final TextView bookingStatusTextView;

  @NonNull
  public final CardView bookingUserCardView;

  @NonNull
  public final ImageButton bookingUserImageButton;

  @NonNull
  public final TextView bookingUserTextView;

  @NonNull
  public final TextView bookingUsernameTextView;

  /**
   * Private, so bind is the only way to build an instance, and bind has already checked every
   * argument for null. Arguments are positional and many share a type, so reordering parameters
   * here without reordering the call in bind would still compile but would swap views between
   * fields.
   */
  private ActivityBookingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton bookingAcceptButton,
      @NonNull LinearLayout bookingButtonsLinearLayout,
      @NonNull ImageButton bookingCancellationInfoImageButton,
      @NonNull ImageButton bookingCarImageButton, @NonNull TextView bookingCarTextView,
      @NonNull TextView bookingDropoffAddressTextView,
      @NonNull TextView bookingDropoffNameTextView,
      @NonNull TextView bookingPickupAddressTextView,
      @NonNull TextView bookingPickupNameTextView, @NonNull TextView bookingPickupTitleTextView,
      @NonNull ImageButton bookingPricingInfoImageButton,
      @NonNull TextView bookingPricingTextView, @NonNull TextView bookingPricingTitleTextView,
      @NonNull ImageView bookingRatingCountImageView,
      @NonNull TextView bookingRatingCountTextView, @NonNull ImageView bookingRatingImageView,
      @NonNull LinearLayout bookingRatingLinearLayout, @NonNull TextView bookingRatingTextView,
      @NonNull AppCompatButton bookingRejectButton, @NonNull AppCompatButton bookingReviewButton,
      @NonNull TextView bookingScheduleTextView,
      @NonNull TextView bookingScheduleTitleTextView,
      @NonNull TextView bookingStatusTextView, @NonNull CardView bookingUserCardView,
      @NonNull ImageButton bookingUserImageButton, @NonNull TextView bookingUserTextView,
      @NonNull TextView bookingUsernameTextView) {
    this.rootView = rootView;
    this.bookingAcceptButton = bookingAcceptButton;
    this.bookingButtonsLinearLayout = bookingButtonsLinearLayout;
    this.bookingCancellationInfoImageButton = bookingCancellationInfoImageButton;
    this.bookingCarImageButton = bookingCarImageButton;
    this.bookingCarTextView = bookingCarTextView;
    this.bookingDropoffAddressTextView = bookingDropoffAddressTextView;
    this.bookingDropoffNameTextView = bookingDropoffNameTextView;
    this.bookingPickupAddressTextView = bookingPickupAddressTextView;
    this.bookingPickupNameTextView = bookingPickupNameTextView;
    this.bookingPickupTitleTextView = bookingPickupTitleTextView;
    this.bookingPricingInfoImageButton = bookingPricingInfoImageButton;
    this.bookingPricingTextView = bookingPricingTextView;
    this.bookingPricingTitleTextView = bookingPricingTitleTextView;
    this.bookingRatingCountImageView = bookingRatingCountImageView;
    this.bookingRatingCountTextView = bookingRatingCountTextView;
    this.bookingRatingImageView = bookingRatingImageView;
    this.bookingRatingLinearLayout = bookingRatingLinearLayout;
    this.bookingRatingTextView = bookingRatingTextView;
    this.bookingRejectButton = bookingRejectButton;
    this.bookingReviewButton = bookingReviewButton;
    this.bookingScheduleTextView = bookingScheduleTextView;
    this.bookingScheduleTitleTextView = bookingScheduleTitleTextView;
    this.bookingStatusTextView = bookingStatusTextView;
    this.bookingUserCardView = bookingUserCardView;
    this.bookingUserImageButton = bookingUserImageButton;
    this.bookingUserTextView = bookingUserTextView;
    this.bookingUsernameTextView = bookingUsernameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root held since construction; no inflation or lookup happens here.
    return rootView;
  }

  /**
   * With no parent, the tree is inflated standalone and attached nowhere, so no parent supplies
   * layout params to the root.
   */
  @NonNull
  public static ActivityBookingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent supplies layout params to the inflated root even when attachToParent is
   * false. attachToParent true needs a non-null parent, because addView is then called on it
   * directly.
   */
  @NonNull
  public static ActivityBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's own root; with true and a non-null
    // parent, inflate would return the parent, and bind would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.activity_booking, parent, false);
    if (attachToParent) {
      // Adding the view after inflation attaches it to the parent while root still refers to the
      // layout root.
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout missing a required id fails the same way whether it
    // was inflated here or bound directly.
    return bind(root);
  }

  /**
   * Works on any already inflated view, as long as it is a LinearLayout and its tree contains
   * every id looked up below.
   */
  @NonNull
  public static ActivityBookingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error path;
    // at that point id still holds the last id tried, which is the one that was missing.
    missingId: {
      id = R.id.bookingAcceptButton;
      // findChildViewById returns a generic type, so a view that has this id but a different class
      // fails with ClassCastException at this assignment rather than reaching the missing-view
      // message.
      AppCompatButton bookingAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (bookingAcceptButton == null) {
        // Breaking here skips every later lookup, so only one missing id is reported even when
        // several are absent.
        break missingId;
      }

      id = R.id.bookingButtonsLinearLayout;
      LinearLayout bookingButtonsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingButtonsLinearLayout == null) {
        break missingId;
      }

      id = R.id.bookingCancellationInfoImageButton;
      ImageButton bookingCancellationInfoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (bookingCancellationInfoImageButton == null) {
        break missingId;
      }

      id = R.id.bookingCarImageButton;
      ImageButton bookingCarImageButton = ViewBindings.findChildViewById(rootView, id);
      if (bookingCarImageButton == null) {
        break missingId;
      }

      id = R.id.bookingCarTextView;
      TextView bookingCarTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookingCarTextView == null) {
        break missingId;
      }

      id = R.id.bookingDropoffAddressTextView;
      TextView bookingDropoffAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookingDropoffAddressTextView == null) {
        break missingId;
      }

      id = R.id.bookingDropoffNameTextView;
      TextView bookingDropoffNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookingDropoffNameTextView == null) {
        break missingId;
      }

      id = R.id.bookingPickupAddressTextView;
      TextView bookingPickupAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookingPickupAddressTextView == null) {
        break missingId;
      }

      id = R.id.bookingPickupNameTextView;
      TextView bookingPickupNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookingPickupNameTextView == null) {
        break missingId;
      }

      id = R.id.bookingPickupTitleTextView;
      TextView bookingPickupTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookingPickupTitleTextView == null) {
        break missingId;
      }

      id = R.id.bookingPricingInfoImageButton;
      ImageButton bookingPricingInfoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (bookingPricingInfoImageButton == null) {
        break missingId;
      }

      id = R.id.bookingPricingTextView;
      TextView bookingPricingTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookingPricingTextView == null) {
        break missingId;
      }

      id = R.id.bookingPricingTitleTextView;
      TextView bookingPricingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookingPricingTitleTextView == null) {
        break missingId;
      }

      id = R.id.bookingRatingCountImageView;
      ImageView bookingRatingCountImageView = ViewBindings.findChildViewById(rootView, id);
      if (bookingRatingCountImageView == null) {
        break missingId;
      }

      id = R.id.bookingRatingCountTextView;
      TextView bookingRatingCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookingRatingCountTextView == null) {
        break missingId;
      }

      id = R.id.bookingRatingImageView;
      ImageView bookingRatingImageView = ViewBindings.findChildViewById(rootView, id);
      if (bookingRatingImageView == null) {
        break missingId;
      }

      id = R.id.bookingRatingLinearLayout;
      LinearLayout bookingRatingLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingRatingLinearLayout == null) {
        break missingId;
      }

      id = R.id.bookingRatingTextView;
      TextView bookingRatingTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookingRatingTextView == null) {
        break missingId;
      }

      id = R.id.bookingRejectButton;
      AppCompatButton bookingRejectButton = ViewBindings.findChildViewById(rootView, id);
      // Example: if the layout has every view up to bookingReviewButton but lacks
      // bookingRejectButton, id equals R.id.bookingRejectButton at this break, the message names
      // it, and the review, schedule, status and user views are never looked up.
      if (bookingRejectButton == null) {
        break missingId;
      }

      id = R.id.bookingReviewButton;
      AppCompatButton bookingReviewButton = ViewBindings.findChildViewById(rootView, id);
      if (bookingReviewButton == null) {
        break missingId;
      }

      id = R.id.bookingScheduleTextView;
      TextView bookingScheduleTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookingScheduleTextView == null) {
        break missingId;
      }

      id = R.id.bookingScheduleTitleTextView;
      TextView bookingScheduleTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookingScheduleTitleTextView == null) {
        break missingId;
      }

      id = R.id.bookingStatusTextView;
      TextView bookingStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookingStatusTextView == null) {
        break missingId;
      }

      id = R.id.bookingUserCardView;
      CardView bookingUserCardView = ViewBindings.findChildViewById(rootView, id);
      if (bookingUserCardView == null) {
        break missingId;
      }

      id = R.id.bookingUserImageButton;
      ImageButton bookingUserImageButton = ViewBindings.findChildViewById(rootView, id);
      if (bookingUserImageButton == null) {
        break missingId;
      }

      id = R.id.bookingUserTextView;
      TextView bookingUserTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookingUserTextView == null) {
        break missingId;
      }

      id = R.id.bookingUsernameTextView;
      TextView bookingUsernameTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookingUsernameTextView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the argument order must match the constructor's
      // parameter order exactly.
      return new ActivityBookingBinding((LinearLayout) rootView, bookingAcceptButton,
          bookingButtonsLinearLayout, bookingCancellationInfoImageButton, bookingCarImageButton,
          bookingCarTextView, bookingDropoffAddressTextView, bookingDropoffNameTextView,
          bookingPickupAddressTextView, bookingPickupNameTextView, bookingPickupTitleTextView,
          bookingPricingInfoImageButton, bookingPricingTextView, bookingPricingTitleTextView,
          bookingRatingCountImageView, bookingRatingCountTextView, bookingRatingImageView,
          bookingRatingLinearLayout, bookingRatingTextView, bookingRejectButton,
          bookingReviewButton, bookingScheduleTextView, bookingScheduleTitleTextView,
          bookingStatusTextView, bookingUserCardView, bookingUserImageButton, bookingUserTextView,
          bookingUsernameTextView);
    }
    // Runs only after a break; getResourceName turns the integer id into its full
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
