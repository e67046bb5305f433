/*
 * Binds the activity_listing_reply layout to typed fields for its LinearLayout root, a
 * RecyclerView and a TextView. Both inflate methods end in bind, and callers may also call bind
 * directly on a root they already inflated. bind resolves every child first, so a returned binding
 * has no null field.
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

public final class ActivityListingReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView replyListingCommentsRecyclerView;

  @NonNull
  public final TextView replyListingTitleTextView;

  private ActivityListingReplyBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView replyListingCommentsRecyclerView,
      @NonNull TextView replyListingTitleTextView) {
    this.rootView = rootView;
    this.replyListingCommentsRecyclerView = replyListingCommentsRecyclerView;
    this.replyListingTitleTextView = replyListingTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListingReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListingReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build the root's layout params. Attaching is
    // done by hand below so that bind gets the layout root, not the parent. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_listing_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListingReplyBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.replyListingCommentsRecyclerView;
      RecyclerView replyListingCommentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (replyListingCommentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.replyListingTitleTextView;
      TextView replyListingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (replyListingTitleTextView == null) {
        break missingId;
      }

      return new ActivityListingReplyBinding((LinearLayout) rootView,
          replyListingCommentsRecyclerView, replyListingTitleTextView);
    }
    // Reached only through a break, with id still holding the lookup that failed; for a missing
    // title view the message ends in id/replyListingTitleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
