/*
 * Gives typed access to the PhotoView inflated from R.layout.item_meeting_image, a layout whose
 * root is the only view bound. Both inflate overloads end in bind, which casts the given view and
 * stores that same PhotoView object as both the root and meetingImageView.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.veltazo.R;

public final class ItemMeetingImageBinding implements ViewBinding {
  @NonNull
  private final PhotoView rootView;

  @NonNull
  public final PhotoView meetingImageView;

  private ItemMeetingImageBinding(@NonNull PhotoView rootView,
      @NonNull PhotoView meetingImageView) {
    this.rootView = rootView;
    this.meetingImageView = meetingImageView;
  }

  @Override
  @NonNull
  public PhotoView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetingImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetingImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach; parent only supplies layout params for the root, and
    // attaching is done below with addView. With attachToParent true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_meeting_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetingImageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a PhotoView fails here with ClassCastException; no child lookup is
    // needed.
    PhotoView meetingImageView = (PhotoView) rootView;

    return new ItemMeetingImageBinding((PhotoView) rootView, meetingImageView);
  }
}
