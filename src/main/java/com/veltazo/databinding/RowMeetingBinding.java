/*
 * Binds the row_meeting layout, giving typed, final access to its root ConstraintLayout and 28
 * child views: text fields, seven AppCompatButtons, image views, a CardView, a TabLayout and a
 * ViewPager2. The inflate overloads create the tree and pass its root to bind. bind looks the
 * children up one after another, each lookup overwriting id, and stops at the first one absent.
 * The private constructor runs only when every lookup succeeds, so no field of a returned holder
 * is null; otherwise the exception names the id that failed.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.veltazo.R;

public final class RowMeetingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every field below, this is assigned once in the constructor and typed to match the cast
   * that its lookup in bind performs.
   */
  @NonNull
  public final TextView meetingAgoTextView;

  /**
   * One of seven AppCompatButton fields; bind requires an AppCompatButton or a subclass, so a
   * plain Button with this id throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton meetingAttendButton;

  /**
   * bind checks only this container's id and class, not its children.
   */
  @NonNull
  public final LinearLayout meetingButtonsLinearLayout;

  @NonNull
  public final AppCompatButton meetingCancelButton;

  @NonNull
  public final ImageView meetingCityImageView;

  @NonNull
  public final TextView meetingCityTextView;

  @NonNull
  public final TextView meetingDateTextView;

  @NonNull
  public final TextView meetingDateTitleTextView;

  @NonNull
  public final TextView meetingDescriptionTextView;

  @NonNull
  public final AppCompatButton meetingEditButton;

  /**
   * Typed ImageButton, which is narrower than the ImageView fields: a plain ImageView with this id
   * fails the cast in bind.
   */
  @NonNull
  public final ImageButton meetingGuestListImageButton;

  @NonNull
  public final TextView meetingGuestListTextView;

  @NonNull
  public final TextView meetingGuestListTitleTextView;

  @NonNull
  public final ImageView meetingGuestsImageView;

  @NonNull
  public final TextView meetingGuestsTextView;

  /**
   * A CardView from the androidx cardview library; bind needs that class or a subclass, and a
   * plain FrameLayout does not qualify.
   */
  @NonNull
  public final CardView meetingHostCardView;

  @NonNull
  public final ImageView meetingHostImageView;

  @NonNull
  public final TextView meetingHostNameTextView;

  @NonNull
  public final AppCompatButton meetingLeaveButton;

  @NonNull
  public final TextView meetingLocationAddressTextView;

  @NonNull
  public final TextView meetingLocationNameTextView;

  @NonNull
  public final TextView meetingLocationTitleTextView;

  @NonNull
  public final AppCompatButton meetingLostButton;

  @NonNull
  public final AppCompatButton meetingPhotoButton;

  @NonNull
  public final AppCompatButton meetingReplyButton;

  @NonNull
  public final TextView meetingStatusTextView;

  /**
   * A TabLayout kept next to meetingViewPager; any link between the two is made by callers, not in
   * this class.
   */
  @NonNull
  public final TabLayout meetingTabLayout;

  @NonNull
  public final ViewPager2 meetingViewPager;

  /**
   * Parameters follow the order used at the call in bind; since many share a type, swapping two
   * TextView arguments would compile yet wire the wrong views to fields.
   */
  private RowMeetingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView meetingAgoTextView, @NonNull AppCompatButton meetingAttendButton,
      @NonNull LinearLayout meetingButtonsLinearLayout,
      @NonNull AppCompatButton meetingCancelButton, @NonNull ImageView meetingCityImageView,
      @NonNull TextView meetingCityTextView, @NonNull TextView meetingDateTextView,
      @NonNull TextView meetingDateTitleTextView, @NonNull TextView meetingDescriptionTextView,
      @NonNull AppCompatButton meetingEditButton,
      @NonNull ImageButton meetingGuestListImageButton, @NonNull TextView meetingGuestListTextView,
      @NonNull TextView meetingGuestListTitleTextView,
      @NonNull ImageView meetingGuestsImageView, @NonNull TextView meetingGuestsTextView,
      @NonNull CardView meetingHostCardView, @NonNull ImageView meetingHostImageView,
      @NonNull TextView meetingHostNameTextView, @NonNull AppCompatButton meetingLeaveButton,
      @NonNull TextView meetingLocationAddressTextView,
      @NonNull TextView meetingLocationNameTextView,
      @NonNull TextView meetingLocationTitleTextView, @NonNull AppCompatButton meetingLostButton,
      @NonNull AppCompatButton meetingPhotoButton, @NonNull AppCompatButton meetingReplyButton,
      @NonNull TextView meetingStatusTextView, @NonNull TabLayout meetingTabLayout,
      @NonNull ViewPager2 meetingViewPager) {
    this.rootView = rootView;
    this.meetingAgoTextView = meetingAgoTextView;
    this.meetingAttendButton = meetingAttendButton;
    this.meetingButtonsLinearLayout = meetingButtonsLinearLayout;
    this.meetingCancelButton = meetingCancelButton;
    this.meetingCityImageView = meetingCityImageView;
    this.meetingCityTextView = meetingCityTextView;
    this.meetingDateTextView = meetingDateTextView;
    this.meetingDateTitleTextView = meetingDateTitleTextView;
    this.meetingDescriptionTextView = meetingDescriptionTextView;
    this.meetingEditButton = meetingEditButton;
    this.meetingGuestListImageButton = meetingGuestListImageButton;
    this.meetingGuestListTextView = meetingGuestListTextView;
    this.meetingGuestListTitleTextView = meetingGuestListTitleTextView;
    this.meetingGuestsImageView = meetingGuestsImageView;
    this.meetingGuestsTextView = meetingGuestsTextView;
    this.meetingHostCardView = meetingHostCardView;
    this.meetingHostImageView = meetingHostImageView;
    this.meetingHostNameTextView = meetingHostNameTextView;
    this.meetingLeaveButton = meetingLeaveButton;
    this.meetingLocationAddressTextView = meetingLocationAddressTextView;
    this.meetingLocationNameTextView = meetingLocationNameTextView;
    this.meetingLocationTitleTextView = meetingLocationTitleTextView;
    this.meetingLostButton = meetingLostButton;
    this.meetingPhotoButton = meetingPhotoButton;
    this.meetingReplyButton = meetingReplyButton;
    this.meetingStatusTextView = meetingStatusTextView;
    this.meetingTabLayout = meetingTabLayout;
    this.meetingViewPager = meetingViewPager;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, relying on the cast made in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot build layout params for the root, so its layout_
    // attributes go unused until the root is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root itself when asked, so attachToParent true with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.row_meeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMeetingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in alphabetical order of field name, and each overwrites id before its null
      // test, so after a break id names the first missing view; with both meetingCancelButton and
      // meetingViewPager absent, only meetingCancelButton is reported.
      id = R.id.meetingAgoTextView;
      // TextView slots also accept subclasses such as Button or EditText, so a button given this
      // id would pass.
      TextView meetingAgoTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingAgoTextView == null) {
        break missingId;
      }

      id = R.id.meetingAttendButton;
      // A view with this id that is not an AppCompatButton throws ClassCastException at this
      // assignment, before the null test runs.
      AppCompatButton meetingAttendButton = ViewBindings.findChildViewById(rootView, id);
      if (meetingAttendButton == null) {
        break missingId;
      }

      id = R.id.meetingButtonsLinearLayout;
      // Any LinearLayout subclass satisfies this lookup; only a different class or a missing id
      // stops binding here.
      LinearLayout meetingButtonsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (meetingButtonsLinearLayout == null) {
        break missingId;
      }

      id = R.id.meetingCancelButton;
      AppCompatButton meetingCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (meetingCancelButton == null) {
        break missingId;
      }

      id = R.id.meetingCityImageView;
      ImageView meetingCityImageView = ViewBindings.findChildViewById(rootView, id);
      if (meetingCityImageView == null) {
        break missingId;
      }

      id = R.id.meetingCityTextView;
      TextView meetingCityTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingCityTextView == null) {
        break missingId;
      }

      id = R.id.meetingDateTextView;
      // If this view is missing, the six lookups before it have already succeeded, and id holds
      // R.id.meetingDateTextView when the break leaves the block.
      TextView meetingDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingDateTextView == null) {
        break missingId;
      }

      id = R.id.meetingDateTitleTextView;
      TextView meetingDateTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingDateTitleTextView == null) {
        break missingId;
      }

      id = R.id.meetingDescriptionTextView;
      TextView meetingDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.meetingEditButton;
      AppCompatButton meetingEditButton = ViewBindings.findChildViewById(rootView, id);
      if (meetingEditButton == null) {
        break missingId;
      }

      id = R.id.meetingGuestListImageButton;
      // ImageButton extends ImageView, so this lookup is stricter than the ImageView ones: a plain
      // ImageView with this id fails the cast.
      ImageButton meetingGuestListImageButton = ViewBindings.findChildViewById(rootView, id);
      if (meetingGuestListImageButton == null) {
        break missingId;
      }

      id = R.id.meetingGuestListTextView;
      TextView meetingGuestListTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingGuestListTextView == null) {
        break missingId;
      }

      id = R.id.meetingGuestListTitleTextView;
      TextView meetingGuestListTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingGuestListTitleTextView == null) {
        break missingId;
      }

      id = R.id.meetingGuestsImageView;
      // An ImageButton would pass this ImageView lookup, since the check follows the class
      // hierarchy.
      ImageView meetingGuestsImageView = ViewBindings.findChildViewById(rootView, id);
      if (meetingGuestsImageView == null) {
        break missingId;
      }

      id = R.id.meetingGuestsTextView;
      TextView meetingGuestsTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingGuestsTextView == null) {
        break missingId;
      }

      id = R.id.meetingHostCardView;
      // If this lookup misses, the fifteen views already found are dropped; bind keeps no state
      // between calls.
      CardView meetingHostCardView = ViewBindings.findChildViewById(rootView, id);
      if (meetingHostCardView == null) {
        break missingId;
      }

      id = R.id.meetingHostImageView;
      ImageView meetingHostImageView = ViewBindings.findChildViewById(rootView, id);
      if (meetingHostImageView == null) {
        break missingId;
      }

      id = R.id.meetingHostNameTextView;
      TextView meetingHostNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingHostNameTextView == null) {
        break missingId;
      }

      id = R.id.meetingLeaveButton;
      AppCompatButton meetingLeaveButton = ViewBindings.findChildViewById(rootView, id);
      if (meetingLeaveButton == null) {
        break missingId;
      }

      id = R.id.meetingLocationAddressTextView;
      TextView meetingLocationAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingLocationAddressTextView == null) {
        break missingId;
      }

      id = R.id.meetingLocationNameTextView;
      TextView meetingLocationNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingLocationNameTextView == null) {
        break missingId;
      }

      id = R.id.meetingLocationTitleTextView;
      TextView meetingLocationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingLocationTitleTextView == null) {
        break missingId;
      }

      id = R.id.meetingLostButton;
      AppCompatButton meetingLostButton = ViewBindings.findChildViewById(rootView, id);
      if (meetingLostButton == null) {
        break missingId;
      }

      id = R.id.meetingPhotoButton;
      AppCompatButton meetingPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (meetingPhotoButton == null) {
        break missingId;
      }

      id = R.id.meetingReplyButton;
      AppCompatButton meetingReplyButton = ViewBindings.findChildViewById(rootView, id);
      if (meetingReplyButton == null) {
        break missingId;
      }

      id = R.id.meetingStatusTextView;
      TextView meetingStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingStatusTextView == null) {
        break missingId;
      }

      id = R.id.meetingTabLayout;
      // The view must be the Material Components TabLayout or a subclass for this cast to hold.
      TabLayout meetingTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (meetingTabLayout == null) {
        break missingId;
      }

      id = R.id.meetingViewPager;
      // Last lookup; reaching the return below proves that all 28 views exist with the expected
      // classes.
      ViewPager2 meetingViewPager = ViewBindings.findChildViewById(rootView, id);
      if (meetingViewPager == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for any root that is not a ConstraintLayout, even
      // after every child lookup has passed.
      return new RowMeetingBinding((ConstraintLayout) rootView, meetingAgoTextView,
          meetingAttendButton, meetingButtonsLinearLayout, meetingCancelButton, meetingCityImageView,
          meetingCityTextView, meetingDateTextView, meetingDateTitleTextView,
          meetingDescriptionTextView, meetingEditButton, meetingGuestListImageButton,
          meetingGuestListTextView, meetingGuestListTitleTextView, meetingGuestsImageView,
          meetingGuestsTextView, meetingHostCardView, meetingHostImageView, meetingHostNameTextView,
          meetingLeaveButton, meetingLocationAddressTextView, meetingLocationNameTextView,
          meetingLocationTitleTextView, meetingLostButton, meetingPhotoButton, meetingReplyButton,
          meetingStatusTextView, meetingTabLayout, meetingViewPager);
    }
    // Reached only by a break, when id holds the failed lookup's resource id; getResourceName
    // renders it as package:type/entry, ending in id/meetingViewPager when that view is the one
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
