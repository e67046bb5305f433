/*
 * Binds a layout whose root is itself a PhotoView, so the one public field and getRoot both refer
 * to the same object. bind does no id lookup; it only casts the view it is given.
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

public final class ItemCarImageBinding implements ViewBinding {
  @NonNull
  private final PhotoView rootView;

  @NonNull
  public final PhotoView listingCarImageView;

  private ItemCarImageBinding(@NonNull PhotoView rootView,
      @NonNull PhotoView listingCarImageView) {
    this.rootView = rootView;
    this.listingCarImageView = listingCarImageView;
  }

  @Override
  @NonNull
  public PhotoView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_car_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarImageBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check a null root would be stored silently in both
    // fields; instead it fails here with a NullPointerException named rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a PhotoView throws ClassCastException here.
    PhotoView listingCarImageView = (PhotoView) rootView;

    return new ItemCarImageBinding((PhotoView) rootView, listingCarImageView);
  }
}
