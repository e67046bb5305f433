/*
 * Binds the views of the balance screen's layout to typed, non-null fields so callers need no
 * repeated id lookups. Both inflate overloads inflate the layout and hand its root to bind. bind
 * looks up each required child by id in a fixed order. If every child is found, bind builds the
 * binding. Otherwise it throws at the first absent id, so a binding never holds a null view.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class ActivityBalanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView balanceBankInfoCardView;

  @NonNull
  public final AppCompatButton balanceCreditsButton;

  @NonNull
  public final ImageButton balanceCreditsInfoImageButton;

  @NonNull
  public final TextView balanceCreditsTextView;

  @NonNull
  public final AppCompatButton balancePayoutsButton;

  @NonNull
  public final TextView balanceTitleTextView;

  @NonNull
  public final ImageButton balanceWithdrawableInfoImageButton;

  @NonNull
  public final TextView balanceWithdrawableTextView;

  /**
   * Private, so bind is the only way to create an instance. That guarantees every field was
   * checked non-null first.
   */
  private ActivityBalanceBinding(@NonNull LinearLayout rootView,
      @NonNull CardView balanceBankInfoCardView, @NonNull AppCompatButton balanceCreditsButton,
      @NonNull ImageButton balanceCreditsInfoImageButton,
      @NonNull TextView balanceCreditsTextView, @NonNull AppCompatButton balancePayoutsButton,
      @NonNull TextView balanceTitleTextView,
      @NonNull ImageButton balanceWithdrawableInfoImageButton,
      @NonNull TextView balanceWithdrawableTextView) {
    this.rootView = rootView;
    this.balanceBankInfoCardView = balanceBankInfoCardView;
    this.balanceCreditsButton = balanceCreditsButton;
    this.balanceCreditsInfoImageButton = balanceCreditsInfoImageButton;
    this.balanceCreditsTextView = balanceCreditsTextView;
    this.balancePayoutsButton = balancePayoutsButton;
    this.balanceTitleTextView = balanceTitleTextView;
    this.balanceWithdrawableInfoImageButton = balanceWithdrawableInfoImageButton;
    this.balanceWithdrawableTextView = balanceWithdrawableTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root is not attached anywhere and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand below. That way inflate
    // returns the layout root itself rather than the parent, and bind needs the layout root to
    // search and cast.
    View root = inflater.inflate(R.layout.activity_balance, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBalanceBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when the block breaks it still holds the id that failed and the
    // error can name it.
    int id;
    // Any break leaves this labeled block early, skipping the return and falling through to the
    // throw below.
    missingId: {
      id = R.id.balanceBankInfoCardView;
      // Lookups run in field order and stop at the first null. If two views are absent, only the
      // earlier one, such as the card view, is reported.
      CardView balanceBankInfoCardView = ViewBindings.findChildViewById(rootView, id);
      if (balanceBankInfoCardView == null) {
        break missingId;
      }

      id = R.id.balanceCreditsButton;
      AppCompatButton balanceCreditsButton = ViewBindings.findChildViewById(rootView, id);
      if (balanceCreditsButton == null) {
        break missingId;
      }

      id = R.id.balanceCreditsInfoImageButton;
      ImageButton balanceCreditsInfoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (balanceCreditsInfoImageButton == null) {
        break missingId;
      }

      id = R.id.balanceCreditsTextView;
      TextView balanceCreditsTextView = ViewBindings.findChildViewById(rootView, id);
      if (balanceCreditsTextView == null) {
        break missingId;
      }

      id = R.id.balancePayoutsButton;
      AppCompatButton balancePayoutsButton = ViewBindings.findChildViewById(rootView, id);
      if (balancePayoutsButton == null) {
        break missingId;
      }

      id = R.id.balanceTitleTextView;
      TextView balanceTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (balanceTitleTextView == null) {
        break missingId;
      }

      id = R.id.balanceWithdrawableInfoImageButton;
      ImageButton balanceWithdrawableInfoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (balanceWithdrawableInfoImageButton == null) {
        break missingId;
      }

      id = R.id.balanceWithdrawableTextView;
      TextView balanceWithdrawableTextView = ViewBindings.findChildViewById(rootView, id);
      if (balanceWithdrawableTextView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // fails here with ClassCastException.
      return new ActivityBalanceBinding((LinearLayout) rootView, balanceBankInfoCardView,
          balanceCreditsButton, balanceCreditsInfoImageButton, balanceCreditsTextView,
          balancePayoutsButton, balanceTitleTextView, balanceWithdrawableInfoImageButton,
          balanceWithdrawableTextView);
    }
    // getResourceName gives the full "package:type/entry" form, for example
    // "com.veltazo:id/balanceTitleTextView", which makes the message point at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
