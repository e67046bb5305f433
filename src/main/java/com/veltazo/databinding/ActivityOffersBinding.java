/*
 * Gives typed access to the two views of the activity_offers layout, a RecyclerView and a title
 * TextView. inflate builds the layout and passes its root to bind, which looks up both views by id
 * and throws if either is missing. Otherwise bind builds the instance, and getRoot returns the top
 * LinearLayout.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class ActivityOffersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView offersRecyclerView;

  @NonNull
  public final TextView offersTitleTextView;

  /**
   * Private, so instances come only from bind after both views have been found.
   */
  private ActivityOffersBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView offersRecyclerView, @NonNull TextView offersTitleTextView) {
    this.rootView = rootView;
    this.offersRecyclerView = offersRecyclerView;
    this.offersTitleTextView = offersTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOffersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so only layout params come from parent; attaching happens below on
    // request and then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOffersBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.offersRecyclerView;
      // The RecyclerView is looked up first, so when both views are absent the error names the
      // RecyclerView.
      RecyclerView offersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (offersRecyclerView == null) {
        break missingId;
      }

      id = R.id.offersTitleTextView;
      TextView offersTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (offersTitleTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout and throws ClassCastException
      // if it is not.
      return new ActivityOffersBinding((LinearLayout) rootView, offersRecyclerView,
          offersTitleTextView);
    }
    // Builds the exception text from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
