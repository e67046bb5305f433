/*
 * Binds the row_guest layout, whose root is a ConstraintLayout with eleven required child views,
 * among them two buttons, a text view used for a rating count and a linear layout grouping rating
 * views. inflate creates the layout and passes its root to bind; bind finds each child by id in a
 * fixed order, stops at the first one missing and throws with that id's name. Once built, the
 * object keeps the root and every child in final fields for the adapter or screen that shows the
 * row.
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

/**
 * Fields are only filled by the private constructor, which bind calls after all eleven lookups
 * returned a view.
 */
public final class RowGuestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * rowGuestCarTextView and rowGuestCardView differ by one letter but are separate ids of
   * different types, a TextView and a CardView.
   */
  @NonNull
  public final TextView rowGuestCarTextView;

  @NonNull
  public final CardView rowGuestCardView;

  @NonNull
  public final ImageView rowGuestImageView;

  @NonNull
  public final TextView rowGuestNameTextView;

  /**
   * Declared as AppCompatButton, so the assignment in bind casts the found view; a view under this
   * id that is not an AppCompatButton fails with ClassCastException rather than being reported as
   * missing.
   */
  @NonNull
  public final AppCompatButton rowGuestRateButton;

  @NonNull
  public final ImageView rowGuestRatingCountImageView;

  @NonNull
  public final TextView rowGuestRatingCountTextView;

  @NonNull
  public final ImageView rowGuestRatingImageView;

  @NonNull
  public final LinearLayout rowGuestRatingLinearLayout;

  @NonNull
  public final TextView rowGuestRatingTextView;

  @NonNull
  public final AppCompatButton rowGuestRideButton;

  /**
   * Stores each argument unchanged; it does no checks of its own, relying on bind having checked
   * them.
   */
  private RowGuestBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView rowGuestCarTextView, @NonNull CardView rowGuestCardView,
      @NonNull ImageView rowGuestImageView, @NonNull TextView rowGuestNameTextView,
      @NonNull AppCompatButton rowGuestRateButton,
      @NonNull ImageView rowGuestRatingCountImageView,
      @NonNull TextView rowGuestRatingCountTextView,
      @NonNull ImageView rowGuestRatingImageView, @NonNull LinearLayout rowGuestRatingLinearLayout,
      @NonNull TextView rowGuestRatingTextView, @NonNull AppCompatButton rowGuestRideButton) {
    this.rootView = rootView;
    this.rowGuestCarTextView = rowGuestCarTextView;
    this.rowGuestCardView = rowGuestCardView;
    this.rowGuestImageView = rowGuestImageView;
    this.rowGuestNameTextView = rowGuestNameTextView;
    this.rowGuestRateButton = rowGuestRateButton;
    this.rowGuestRatingCountImageView = rowGuestRatingCountImageView;
    this.rowGuestRatingCountTextView = rowGuestRatingCountTextView;
    this.rowGuestRatingImageView = rowGuestRatingImageView;
    this.rowGuestRatingLinearLayout = rowGuestRatingLinearLayout;
    this.rowGuestRatingTextView = rowGuestRatingTextView;
    this.rowGuestRideButton = rowGuestRideButton;
  }

  /**
   * Returns the ConstraintLayout that bind received, narrowed from View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, leaving the caller to add getRoot somewhere.
   */
  @NonNull
  public static RowGuestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowGuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent but passing false lets the inflater set layout parameters for parent while
    // leaving the view detached, so attaching happens only through addView.
    View root = inflater.inflate(R.layout.row_guest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowGuestBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the exception below.
    int id;
    // Lookups run in field order, so the error reports the earliest missing id in that order; if
    // the rate button is absent, the first four lookups succeed, id is R.id.rowGuestRateButton,
    // the lookup returns null, and that name is reported.
    missingId: {
      id = R.id.rowGuestCarTextView;
      TextView rowGuestCarTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowGuestCarTextView == null) {
        break missingId;
      }

      id = R.id.rowGuestCardView;
      CardView rowGuestCardView = ViewBindings.findChildViewById(rootView, id);
      if (rowGuestCardView == null) {
        break missingId;
      }

      id = R.id.rowGuestImageView;
      ImageView rowGuestImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowGuestImageView == null) {
        break missingId;
      }

      id = R.id.rowGuestNameTextView;
      TextView rowGuestNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowGuestNameTextView == null) {
        break missingId;
      }

      id = R.id.rowGuestRateButton;
      // Each lookup returns null when no view below rootView has the id, which is the only case
      // that breaks out here.
      AppCompatButton rowGuestRateButton = ViewBindings.findChildViewById(rootView, id);
      if (rowGuestRateButton == null) {
        break missingId;
      }

      id = R.id.rowGuestRatingCountImageView;
      ImageView rowGuestRatingCountImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowGuestRatingCountImageView == null) {
        break missingId;
      }

      id = R.id.rowGuestRatingCountTextView;
      TextView rowGuestRatingCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowGuestRatingCountTextView == null) {
        break missingId;
      }

      id = R.id.rowGuestRatingImageView;
      ImageView rowGuestRatingImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowGuestRatingImageView == null) {
        break missingId;
      }

      id = R.id.rowGuestRatingLinearLayout;
      LinearLayout rowGuestRatingLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowGuestRatingLinearLayout == null) {
        break missingId;
      }

      id = R.id.rowGuestRatingTextView;
      TextView rowGuestRatingTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowGuestRatingTextView == null) {
        break missingId;
      }

      // Last lookup; when it succeeds every child has been found and no break is possible.
      id = R.id.rowGuestRideButton;
      AppCompatButton rowGuestRideButton = ViewBindings.findChildViewById(rootView, id);
      if (rowGuestRideButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups, so a root of another
      // type with every child present fails at this cast.
      return new RowGuestBinding((ConstraintLayout) rootView, rowGuestCarTextView, rowGuestCardView,
          rowGuestImageView, rowGuestNameTextView, rowGuestRateButton, rowGuestRatingCountImageView,
          rowGuestRatingCountTextView, rowGuestRatingImageView, rowGuestRatingLinearLayout,
          rowGuestRatingTextView, rowGuestRideButton);
    }
    // getResourceName turns id into the resource's full name, so the message shows that name
    // instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException carrying the name of the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
