/*
 * Gives typed access to the views of the row_request layout. Both inflate overloads inflate the
 * layout and hand its root to bind, which looks up fourteen required children in a fixed order and
 * either builds the binding from them or throws naming the first ID it could not find. The binding
 * holds only final references set once by the private constructor, so it stays tied to the one
 * view tree it was built from.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.veltazo.R;

public final class RowRequestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and never null once built, because bind calls the constructor only
   * after every lookup has returned a view; callers can use the fields without null checks.
   */
  @NonNull
  public final ImageView meetingCityImageView;

  @NonNull
  public final TextView rowRequestAgoTextView;

  @NonNull
  public final LinearLayout rowRequestButtonsLinearLayout;

  @NonNull
  public final AppCompatButton rowRequestCancelButton;

  @NonNull
  public final LinearLayout rowRequestDateLinearLayout;

  @NonNull
  public final TextView rowRequestDateTextView;

  @NonNull
  public final TextView rowRequestDescriptionTextView;

  @NonNull
  public final AppCompatButton rowRequestEditButton;

  @NonNull
  public final CardView rowRequestGuestCardView;

  @NonNull
  public final ImageView rowRequestGuestImageView;

  @NonNull
  public final TextView rowRequestGuestNameTextView;

  @NonNull
  public final TextView rowRequestLocationBackgroundTextView;

  @NonNull
  public final TextView rowRequestLocationTextView;

  @NonNull
  public final AppCompatButton rowRequestOfferButton;

  private RowRequestBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView meetingCityImageView,
      @NonNull TextView rowRequestAgoTextView, @NonNull LinearLayout rowRequestButtonsLinearLayout,
      @NonNull AppCompatButton rowRequestCancelButton, @NonNull LinearLayout rowRequestDateLinearLayout,
      @NonNull TextView rowRequestDateTextView, @NonNull TextView rowRequestDescriptionTextView,
      @NonNull AppCompatButton rowRequestEditButton, @NonNull CardView rowRequestGuestCardView,
      @NonNull ImageView rowRequestGuestImageView, @NonNull TextView rowRequestGuestNameTextView,
      @NonNull TextView rowRequestLocationBackgroundTextView, @NonNull TextView rowRequestLocationTextView,
      @NonNull AppCompatButton rowRequestOfferButton) {
    this.rootView = rootView;
    this.meetingCityImageView = meetingCityImageView;
    this.rowRequestAgoTextView = rowRequestAgoTextView;
    this.rowRequestButtonsLinearLayout = rowRequestButtonsLinearLayout;
    this.rowRequestCancelButton = rowRequestCancelButton;
    this.rowRequestDateLinearLayout = rowRequestDateLinearLayout;
    this.rowRequestDateTextView = rowRequestDateTextView;
    this.rowRequestDescriptionTextView = rowRequestDescriptionTextView;
    this.rowRequestEditButton = rowRequestEditButton;
    this.rowRequestGuestCardView = rowRequestGuestCardView;
    this.rowRequestGuestImageView = rowRequestGuestImageView;
    this.rowRequestGuestNameTextView = rowRequestGuestNameTextView;
    this.rowRequestLocationBackgroundTextView = rowRequestLocationBackgroundTextView;
    this.rowRequestLocationTextView = rowRequestLocationTextView;
    this.rowRequestOfferButton = rowRequestOfferButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied; pass a parent when the row goes into one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the row's own root rather than
    // parent, while parent still shapes the root's layout params; attaching, when asked, is done
    // by hand below.
    View root = inflater.inflate(R.layout.row_request, parent, false);
    // When attachToParent is true, parent must not be null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is missing the exception is thrown with
    // the row already inside parent.
    return bind(root);
  }

  @NonNull
  public static RowRequestBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw below; the block itself always ends in return, so the throw is reached only by a
    // break.
    missingId: {
      id = R.id.meetingCityImageView;
      // findChildViewById searches below the root and returns null when no descendant has the ID,
      // and also when the root is not a ViewGroup; a found view of another class fails with
      // ClassCastException at this assignment instead.
      ImageView meetingCityImageView = ViewBindings.findChildViewById(rootView, id);
      if (meetingCityImageView == null) {
        break missingId;
      }

      // Lookups follow field order, so only the first missing view is reported: with both
      // rowRequestEditButton and rowRequestOfferButton absent, the message names the edit button.
      id = R.id.rowRequestAgoTextView;
      TextView rowRequestAgoTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowRequestAgoTextView == null) {
        break missingId;
      }

      id = R.id.rowRequestButtonsLinearLayout;
      LinearLayout rowRequestButtonsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowRequestButtonsLinearLayout == null) {
        break missingId;
      }

      id = R.id.rowRequestCancelButton;
      AppCompatButton rowRequestCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (rowRequestCancelButton == null) {
        break missingId;
      }

      id = R.id.rowRequestDateLinearLayout;
      LinearLayout rowRequestDateLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowRequestDateLinearLayout == null) {
        break missingId;
      }

      id = R.id.rowRequestDateTextView;
      TextView rowRequestDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowRequestDateTextView == null) {
        break missingId;
      }

      id = R.id.rowRequestDescriptionTextView;
      TextView rowRequestDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowRequestDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.rowRequestEditButton;
      AppCompatButton rowRequestEditButton = ViewBindings.findChildViewById(rootView, id);
      if (rowRequestEditButton == null) {
        break missingId;
      }

      id = R.id.rowRequestGuestCardView;
      CardView rowRequestGuestCardView = ViewBindings.findChildViewById(rootView, id);
      if (rowRequestGuestCardView == null) {
        break missingId;
      }

      id = R.id.rowRequestGuestImageView;
      ImageView rowRequestGuestImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowRequestGuestImageView == null) {
        break missingId;
      }

      id = R.id.rowRequestGuestNameTextView;
      TextView rowRequestGuestNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowRequestGuestNameTextView == null) {
        break missingId;
      }

      id = R.id.rowRequestLocationBackgroundTextView;
      TextView rowRequestLocationBackgroundTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowRequestLocationBackgroundTextView == null) {
        break missingId;
      }

      id = R.id.rowRequestLocationTextView;
      TextView rowRequestLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowRequestLocationTextView == null) {
        break missingId;
      }

      id = R.id.rowRequestOfferButton;
      AppCompatButton rowRequestOfferButton = ViewBindings.findChildViewById(rootView, id);
      if (rowRequestOfferButton == null) {
        break missingId;
      }

      // The root is cast only after all fourteen lookups succeed, so a ViewGroup root of another
      // class surfaces as ClassCastException, not as the missing-view message.
      return new RowRequestBinding((ConstraintLayout) rootView, meetingCityImageView,
          rowRequestAgoTextView, rowRequestButtonsLinearLayout, rowRequestCancelButton,
          rowRequestDateLinearLayout, rowRequestDateTextView, rowRequestDescriptionTextView,
          rowRequestEditButton, rowRequestGuestCardView, rowRequestGuestImageView,
          rowRequestGuestNameTextView, rowRequestLocationBackgroundTextView,
          rowRequestLocationTextView, rowRequestOfferButton);
    }
    // id still holds the ID whose lookup failed; getResourceName expands it to its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so a layout that lacks a required view fails as soon as
    // it is bound rather than on first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
