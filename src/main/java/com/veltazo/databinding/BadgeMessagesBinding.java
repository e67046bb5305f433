/*
 * Binds the badge_messages layout: a FrameLayout root holding one TextView that is found by id.
 * inflate produces the tree and passes it to bind. bind checks for that single child and throws,
 * naming its resource, if it is missing.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class BadgeMessagesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView unreadMessagesTextView;

  private BadgeMessagesBinding(@NonNull FrameLayout rootView,
      @NonNull TextView unreadMessagesTextView) {
    this.rootView = rootView;
    this.unreadMessagesTextView = unreadMessagesTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is the FrameLayout itself; attachToParent set to true with a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.badge_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeMessagesBinding bind(@NonNull View rootView) {
    // Looks up each required child view; breaks out with the id of the first missing one.
    int id;
    missingId: {
      id = R.id.unreadMessagesTextView;
      // The search covers only views below the root, so the TextView must be a descendant, not the
      // root itself.
      TextView unreadMessagesTextView = ViewBindings.findChildViewById(rootView, id);
      if (unreadMessagesTextView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a FrameLayout.
      return new BadgeMessagesBinding((FrameLayout) rootView, unreadMessagesTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
