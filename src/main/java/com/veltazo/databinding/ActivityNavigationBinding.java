/*
 * Gives typed access to the activity_navigation layout: a bottom navigation bar, a FrameLayout
 * container and an included toolbar. inflate builds the layout and hands its root to bind. bind
 * finds the three views and wraps the toolbar view in its own ToolbarBinding, so the toolbar's
 * views are reached through that nested object. getRoot returns the top ConstraintLayout.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.veltazo.R;

public final class ActivityNavigationBinding implements ViewBinding {
  /**
   * Unlike the other bindings here, this root is a ConstraintLayout, and getRoot's return type and
   * the cast in bind both depend on that.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * A nested binding rather than a View, so callers go through toolbar to reach the views inside
   * the toolbar layout.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigationView,
      @NonNull FrameLayout fragmentContainer, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the root's layout params fit that parent; the
    // add below runs only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavigationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bottomNavigationView;
      // Lookups run bottomNavigationView, fragmentContainer, toolbar; the first one missing is the
      // only one reported.
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is fetched as a plain View because it is not stored as a widget; it is passed
      // to ToolbarBinding.bind, and the result is what the constructor receives.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast requires the inflated layout's top element to be a ConstraintLayout.
      return new ActivityNavigationBinding((ConstraintLayout) rootView, bottomNavigationView,
          fragmentContainer, binding_toolbar);
    }
    // Only a break reaches here, so id names the missing view; getResourceName makes it readable
    // in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
