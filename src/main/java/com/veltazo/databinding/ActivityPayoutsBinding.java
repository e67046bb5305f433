/*
 * Holds typed references to the LinearLayout root and the two required children of the
 * activity_payouts layout. Callers either call inflate, which builds the tree from the layout
 * resource and passes it to bind, or call bind directly on a tree they already have. bind either
 * returns a fully populated holder or throws, so no field of a returned holder is null.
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

public final class ActivityPayoutsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView payoutsRecyclerView;

  @NonNull
  public final TextView payoutsTitleTextView;

  /**
   * Private, so bind is the only way an instance is made, and bind passes only views it has
   * already checked for null.
   */
  private ActivityPayoutsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView payoutsRecyclerView, @NonNull TextView payoutsTitleTextView) {
    this.rootView = rootView;
    this.payoutsRecyclerView = payoutsRecyclerView;
    this.payoutsTitleTextView = payoutsTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayoutsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayoutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater resolve the root's layout parameters against it, while
    // false defers attaching to the step below; parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_payouts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayoutsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.payoutsRecyclerView;
      RecyclerView payoutsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (payoutsRecyclerView == null) {
        break missingId;
      }

      id = R.id.payoutsTitleTextView;
      TextView payoutsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (payoutsTitleTextView == null) {
        break missingId;
      }

      return new ActivityPayoutsBinding((LinearLayout) rootView, payoutsRecyclerView,
          payoutsTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
