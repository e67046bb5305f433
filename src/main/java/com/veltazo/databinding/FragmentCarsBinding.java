/*
 * Binds the fragment_cars layout, whose root FrameLayout is also exposed as carsFrameLayout.
 * inflate builds the tree and calls bind. bind takes the root itself as carsFrameLayout without a
 * lookup, then finds four descendants by id and throws on the first one missing. getRoot and
 * carsFrameLayout therefore return the same object.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class FragmentCarsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same instance as rootView; bind assigns it from the root rather than searching for it.
   */
  @NonNull
  public final FrameLayout carsFrameLayout;

  @NonNull
  public final ProgressBar carsProgressBar;

  @NonNull
  public final RecyclerView carsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout carsRefreshLayout;

  @NonNull
  public final TextView noListingTextView;

  private FragmentCarsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout carsFrameLayout, @NonNull ProgressBar carsProgressBar,
      @NonNull RecyclerView carsRecyclerView, @NonNull SwipeRefreshLayout carsRefreshLayout,
      @NonNull TextView noListingTextView) {
    this.rootView = rootView;
    this.carsFrameLayout = carsFrameLayout;
    this.carsProgressBar = carsProgressBar;
    this.carsRecyclerView = carsRecyclerView;
    this.carsRefreshLayout = carsRefreshLayout;
    this.noListingTextView = noListingTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps root as the inflated FrameLayout handed to bind.
    View root = inflater.inflate(R.layout.fragment_cars, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; breaks out with the id of the first missing one.
    int id;
    missingId: {
      // No lookup here: the root view itself is this view, and findChildViewById would not find it
      // because it searches only descendants. The cast comes before the first id assignment, so a
      // root of another type throws ClassCastException before any lookup and never reaches the
      // missing-id path.
      FrameLayout carsFrameLayout = (FrameLayout) rootView;

      id = R.id.carsProgressBar;
      ProgressBar carsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (carsProgressBar == null) {
        break missingId;
      }

      id = R.id.carsRecyclerView;
      RecyclerView carsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (carsRecyclerView == null) {
        break missingId;
      }

      // Found anywhere below the root, not only among its direct children.
      id = R.id.carsRefreshLayout;
      SwipeRefreshLayout carsRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (carsRefreshLayout == null) {
        break missingId;
      }

      id = R.id.noListingTextView;
      TextView noListingTextView = ViewBindings.findChildViewById(rootView, id);
      if (noListingTextView == null) {
        break missingId;
      }

      // rootView is stored twice: once as the root and again, already cast, as carsFrameLayout.
      return new FragmentCarsBinding((FrameLayout) rootView, carsFrameLayout, carsProgressBar,
          carsRecyclerView, carsRefreshLayout, noListingTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
