/*
 * Binds the fragment_posts layout: the FrameLayout root doubles as postsFrameLayout, and bind
 * looks up noPostTextView and postsRecyclerView below it. inflate builds the tree and delegates to
 * bind, which throws with the resource name of the first missing id.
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

public final class FragmentPostsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView noPostTextView;

  /**
   * Same object as rootView, filled from the root instead of by a lookup.
   */
  @NonNull
  public final FrameLayout postsFrameLayout;

  @NonNull
  public final RecyclerView postsRecyclerView;

  private FragmentPostsBinding(@NonNull FrameLayout rootView, @NonNull TextView noPostTextView,
      @NonNull FrameLayout postsFrameLayout, @NonNull RecyclerView postsRecyclerView) {
    this.rootView = rootView;
    this.noPostTextView = noPostTextView;
    this.postsFrameLayout = postsFrameLayout;
    this.postsRecyclerView = postsRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_posts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; breaks out with the id of the first missing one.
    int id;
    missingId: {
      id = R.id.noPostTextView;
      TextView noPostTextView = ViewBindings.findChildViewById(rootView, id);
      if (noPostTextView == null) {
        break missingId;
      }

      // Here the root cast sits between the two lookups, so noPostTextView is checked first. If
      // that view is missing, the NullPointerException comes before any ClassCastException from a
      // root of the wrong type.
      FrameLayout postsFrameLayout = (FrameLayout) rootView;

      id = R.id.postsRecyclerView;
      RecyclerView postsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (postsRecyclerView == null) {
        break missingId;
      }

      // This cast repeats the earlier one on the same object, so it cannot fail once that one has
      // passed.
      return new FragmentPostsBinding((FrameLayout) rootView, noPostTextView, postsFrameLayout,
          postsRecyclerView);
    }
    // id can only be one of the two looked-up ids, never the root's, because the root cast sets
    // none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
