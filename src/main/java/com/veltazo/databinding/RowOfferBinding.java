/*
 * Gives typed access to the row_offer layout: a ConstraintLayout root with ten children found by
 * id. These are an accept button, a CardView, three ImageViews, four TextViews and a LinearLayout.
 * Either inflate overload inflates the layout and delegates to bind, which is also the entry point
 * for a view inflated elsewhere. bind looks the children up one by one and stops at the first that
 * is missing. Each field is final and set once in the private constructor, so a returned binding
 * never holds a null view.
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

public final class RowOfferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatButton: the generic lookup casts at assignment, so a view with this id of an
   * unrelated class throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton rowOfferAcceptButton;

  @NonNull
  public final TextView rowOfferCarTextView;

  @NonNull
  public final CardView rowOfferCardView;

  @NonNull
  public final ImageView rowOfferImageView;

  @NonNull
  public final TextView rowOfferNameTextView;

  @NonNull
  public final ImageView rowOfferRatingCountImageView;

  @NonNull
  public final TextView rowOfferRatingCountTextView;

  @NonNull
  public final ImageView rowOfferRatingImageView;

  @NonNull
  public final LinearLayout rowOfferRatingLinearLayout;

  @NonNull
  public final TextView rowOfferRatingTextView;

  /**
   * The constructor is private, so bind is the only way to get an instance, and it passes only
   * views it has checked for null.
   */
  private RowOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton rowOfferAcceptButton, @NonNull TextView rowOfferCarTextView,
      @NonNull CardView rowOfferCardView, @NonNull ImageView rowOfferImageView,
      @NonNull TextView rowOfferNameTextView, @NonNull ImageView rowOfferRatingCountImageView,
      @NonNull TextView rowOfferRatingCountTextView, @NonNull ImageView rowOfferRatingImageView,
      @NonNull LinearLayout rowOfferRatingLinearLayout, @NonNull TextView rowOfferRatingTextView) {
    this.rootView = rootView;
    this.rowOfferAcceptButton = rowOfferAcceptButton;
    this.rowOfferCarTextView = rowOfferCarTextView;
    this.rowOfferCardView = rowOfferCardView;
    this.rowOfferImageView = rowOfferImageView;
    this.rowOfferNameTextView = rowOfferNameTextView;
    this.rowOfferRatingCountImageView = rowOfferRatingCountImageView;
    this.rowOfferRatingCountTextView = rowOfferRatingCountTextView;
    this.rowOfferRatingImageView = rowOfferRatingImageView;
    this.rowOfferRatingLinearLayout = rowOfferRatingLinearLayout;
    this.rowOfferRatingTextView = rowOfferRatingTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false, so the row is returned as the
    // root rather than being swallowed into the parent.
    View root = inflater.inflate(R.layout.row_offer, parent, false);
    // Attaching requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOfferBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Searching follows the field order shown. If several views are absent, only the earliest,
    // such as rowOfferAcceptButton before rowOfferCarTextView, ends up in id.
    missingId: {
      id = R.id.rowOfferAcceptButton;
      AppCompatButton rowOfferAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (rowOfferAcceptButton == null) {
        break missingId;
      }

      id = R.id.rowOfferCarTextView;
      TextView rowOfferCarTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowOfferCarTextView == null) {
        break missingId;
      }

      // The CardView is looked up like any other descendant. Views nested inside it are still
      // found because the search covers the whole subtree below the root.
      id = R.id.rowOfferCardView;
      CardView rowOfferCardView = ViewBindings.findChildViewById(rootView, id);
      if (rowOfferCardView == null) {
        break missingId;
      }

      id = R.id.rowOfferImageView;
      ImageView rowOfferImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowOfferImageView == null) {
        break missingId;
      }

      id = R.id.rowOfferNameTextView;
      TextView rowOfferNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowOfferNameTextView == null) {
        break missingId;
      }

      id = R.id.rowOfferRatingCountImageView;
      ImageView rowOfferRatingCountImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowOfferRatingCountImageView == null) {
        break missingId;
      }

      id = R.id.rowOfferRatingCountTextView;
      TextView rowOfferRatingCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowOfferRatingCountTextView == null) {
        break missingId;
      }

      id = R.id.rowOfferRatingImageView;
      ImageView rowOfferRatingImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowOfferRatingImageView == null) {
        break missingId;
      }

      // The rating LinearLayout is bound alongside the views near it. Removing it from the layout
      // makes bind throw even if those other views remain.
      id = R.id.rowOfferRatingLinearLayout;
      LinearLayout rowOfferRatingLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowOfferRatingLinearLayout == null) {
        break missingId;
      }

      id = R.id.rowOfferRatingTextView;
      TextView rowOfferRatingTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowOfferRatingTextView == null) {
        break missingId;
      }

      // Several parameters share a type, for example four TextViews and three ImageViews. Swapping
      // two of them here would still compile but would wire the wrong views to the fields.
      return new RowOfferBinding((ConstraintLayout) rootView, rowOfferAcceptButton,
          rowOfferCarTextView, rowOfferCardView, rowOfferImageView, rowOfferNameTextView,
          rowOfferRatingCountImageView, rowOfferRatingCountTextView, rowOfferRatingImageView,
          rowOfferRatingLinearLayout, rowOfferRatingTextView);
    }
    // getResourceName turns the last tried id into text like "com.veltazo:id/rowOfferCardView" for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
