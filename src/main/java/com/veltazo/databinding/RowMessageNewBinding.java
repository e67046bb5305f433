/*
 * Binds the row_message_new layout, exposing its root ConstraintLayout, an EditText and an
 * ImageButton as final fields. inflate builds the tree and passes the root to bind. bind finds the
 * text field first and the button second, then either constructs the holder or throws naming the
 * first absent id.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class RowMessageNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed EditText: a plain TextView with this id fails the cast in bind, while EditText
   * subclasses pass.
   */
  @NonNull
  public final EditText newMessageEditText;

  @NonNull
  public final ImageButton newMessageSendImageButton;

  private RowMessageNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText newMessageEditText, @NonNull ImageButton newMessageSendImageButton) {
    this.rootView = rootView;
    this.newMessageEditText = newMessageEditText;
    this.newMessageSendImageButton = newMessageSendImageButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMessageNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMessageNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching is done by addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.row_message_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMessageNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.newMessageEditText;
      EditText newMessageEditText = ViewBindings.findChildViewById(rootView, id);
      if (newMessageEditText == null) {
        break missingId;
      }

      // Reached only after the EditText was found; if both views are missing, the message names
      // newMessageEditText because its id was recorded first.
      id = R.id.newMessageSendImageButton;
      ImageButton newMessageSendImageButton = ViewBindings.findChildViewById(rootView, id);
      if (newMessageSendImageButton == null) {
        break missingId;
      }

      return new RowMessageNewBinding((ConstraintLayout) rootView, newMessageEditText,
          newMessageSendImageButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
