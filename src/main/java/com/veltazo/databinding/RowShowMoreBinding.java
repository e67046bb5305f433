package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

/**
 * Holds the one view of R.layout.row_show_more, whose root is a LinearLayout: the button under the
 * cars list that opens the listing filter.
 */
public final class RowShowMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton showMoreListingsButton;

  private RowShowMoreBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton showMoreListingsButton) {
    this.rootView = rootView;
    this.showMoreListingsButton = showMoreListingsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowShowMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowShowMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the layout root rather than the parent. If
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.row_show_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowShowMoreBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.showMoreListingsButton;
      AppCompatButton showMoreListingsButton = ViewBindings.findChildViewById(rootView, id);
      if (showMoreListingsButton == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a LinearLayout.
      return new RowShowMoreBinding((LinearLayout) rootView, showMoreListingsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
