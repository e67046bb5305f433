/*
 * Wraps the activity_post layout in typed references to its LinearLayout root, one RecyclerView
 * and one TextView. inflate produces the view tree from the layout resource, and every inflate
 * call ends in bind, which checks that both children exist before constructing the holder.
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

public final class ActivityPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView postCommentsRecyclerView;

  @NonNull
  public final TextView postTitleTextView;

  private ActivityPostBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView postCommentsRecyclerView, @NonNull TextView postTitleTextView) {
    this.rootView = rootView;
    this.postCommentsRecyclerView = postCommentsRecyclerView;
    this.postTitleTextView = postTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Checks go in a fixed order, so when both children are missing only
      // postCommentsRecyclerView is named in the exception.
      id = R.id.postCommentsRecyclerView;
      RecyclerView postCommentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (postCommentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.postTitleTextView;
      TextView postTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (postTitleTextView == null) {
        break missingId;
      }

      return new ActivityPostBinding((LinearLayout) rootView, postCommentsRecyclerView,
          postTitleTextView);
    }
    // getResourceName turns the numeric id into a package:type/entry name; an id unknown to these
    // resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
