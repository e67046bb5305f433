/*
 * Binds the fragment_meetings layout: a FrameLayout root, which is also exposed as
 * meetingsFrameLayout, plus a RecyclerView and a TextView found by id. inflate feeds the inflated
 * root to bind. bind throws NullPointerException naming the first missing id, and the instance
 * keeps no state beyond its final fields.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class FragmentMeetingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the root itself, so it is the same object as getRoot().
   */
  @NonNull
  public final FrameLayout meetingsFrameLayout;

  @NonNull
  public final RecyclerView meetingsRecyclerView;

  @NonNull
  public final TextView noMeetingTextView;

  private FragmentMeetingsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout meetingsFrameLayout, @NonNull RecyclerView meetingsRecyclerView,
      @NonNull TextView noMeetingTextView) {
    this.rootView = rootView;
    this.meetingsFrameLayout = meetingsFrameLayout;
    this.meetingsRecyclerView = meetingsRecyclerView;
    this.noMeetingTextView = noMeetingTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeetingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params; it receives the view only through the addView
    // below.
    View root = inflater.inflate(R.layout.fragment_meetings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetingsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; breaks out with the id of the first missing one.
    int id;
    missingId: {
      // Taken from the root without a search. The cast runs first, so a root of another type fails
      // with ClassCastException before any id lookup.
      FrameLayout meetingsFrameLayout = (FrameLayout) rootView;

      id = R.id.meetingsRecyclerView;
      RecyclerView meetingsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (meetingsRecyclerView == null) {
        break missingId;
      }

      // Checked after the RecyclerView, so if both are missing the error names
      // meetingsRecyclerView.
      id = R.id.noMeetingTextView;
      TextView noMeetingTextView = ViewBindings.findChildViewById(rootView, id);
      if (noMeetingTextView == null) {
        break missingId;
      }

      return new FragmentMeetingsBinding((FrameLayout) rootView, meetingsFrameLayout,
          meetingsRecyclerView, noMeetingTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
