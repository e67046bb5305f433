/*
 * Gives typed access to the row_request_add layout: a LinearLayout root containing one
 * AppCompatButton. inflate builds the view and hands it to bind. bind returns the binding when the
 * button is present and otherwise throws a NullPointerException naming its id.
 */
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

public final class RowRequestAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton rowRequestAddButton;

  private RowRequestAddBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton rowRequestAddButton) {
    this.rootView = rootView;
    this.rowRequestAddButton = rowRequestAddButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRequestAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRequestAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach set to false applies its layout params while keeping the row
    // as the returned root.
    View root = inflater.inflate(R.layout.row_request_add, parent, false);
    // Attaching calls addView on parent, so parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRequestAddBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The button is the only required child, so a failed lookup always reports
    // rowRequestAddButton.
    missingId: {
      id = R.id.rowRequestAddButton;
      AppCompatButton rowRequestAddButton = ViewBindings.findChildViewById(rootView, id);
      if (rowRequestAddButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a differently typed root throws ClassCastException
      // here.
      return new RowRequestAddBinding((LinearLayout) rootView, rowRequestAddButton);
    }
    // The failing id becomes package:type/name text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
