/*
 * Builds or wraps the activity_guests layout and keeps typed handles to its root LinearLayout, a
 * RecyclerView and a TextView. inflate creates the view tree and delegates to bind. bind checks
 * both children by id in order and constructs the binding only if neither is missing; a missing
 * one raises an exception that names it.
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

public final class ActivityGuestsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView guestsRecyclerView;

  @NonNull
  public final TextView guestsTitleTextView;

  private ActivityGuestsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView guestsRecyclerView, @NonNull TextView guestsTitleTextView) {
    this.rootView = rootView;
    this.guestsRecyclerView = guestsRecyclerView;
    this.guestsTitleTextView = guestsTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuestsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without parent layout params and is never attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_guests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuestsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.guestsRecyclerView;
      RecyclerView guestsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (guestsRecyclerView == null) {
        break missingId;
      }

      id = R.id.guestsTitleTextView;
      TextView guestsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (guestsTitleTextView == null) {
        break missingId;
      }

      // The root cast assumes the top view passed in is a LinearLayout; any other root class fails
      // here with a ClassCastException, after both lookups have succeeded.
      return new ActivityGuestsBinding((LinearLayout) rootView, guestsRecyclerView,
          guestsTitleTextView);
    }
    // getResourceName turns the numeric id into its package:type/name string, so the message shows
    // the id name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
