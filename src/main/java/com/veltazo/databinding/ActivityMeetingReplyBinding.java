/*
 * Gives typed access to the two views of the activity_meeting_reply layout, a RecyclerView and a
 * title TextView. inflate builds the layout and passes its root to bind, which looks up both views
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

public final class ActivityMeetingReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView replyMeetingCommentsRecyclerView;

  @NonNull
  public final TextView replyMeetingTitleTextView;

  /**
   * Private, so an instance exists only after bind has found both views.
   */
  private ActivityMeetingReplyBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView replyMeetingCommentsRecyclerView,
      @NonNull TextView replyMeetingTitleTextView) {
    this.rootView = rootView;
    this.replyMeetingCommentsRecyclerView = replyMeetingCommentsRecyclerView;
    this.replyMeetingTitleTextView = replyMeetingTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater only derives layout params from parent; the view
    // is added below only when attachToParent is true, and a null parent is not allowed in that
    // case.
    View root = inflater.inflate(R.layout.activity_meeting_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingReplyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.replyMeetingCommentsRecyclerView;
      // The RecyclerView is checked first, so if both views are missing only the RecyclerView's id
      // reaches the error message.
      RecyclerView replyMeetingCommentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (replyMeetingCommentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.replyMeetingTitleTextView;
      TextView replyMeetingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (replyMeetingTitleTextView == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout and throws
      // ClassCastException otherwise.
      return new ActivityMeetingReplyBinding((LinearLayout) rootView,
          replyMeetingCommentsRecyclerView, replyMeetingTitleTextView);
    }
    // Resolves the id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
