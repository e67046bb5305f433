/*
 * Gives typed access to the views of the row_message_received layout: a ConstraintLayout root
 * holding two TextViews. Both inflate overloads build the view tree and hand it to bind. bind
 * finds each child by id and builds the binding only when every child is present. Otherwise it
 * throws a NullPointerException naming the first id it could not find.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class RowMessageReceivedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView receivedMessageAgoTextView;

  @NonNull
  public final TextView receivedMessageTextView;

  private RowMessageReceivedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView receivedMessageAgoTextView, @NonNull TextView receivedMessageTextView) {
    this.rootView = rootView;
    this.receivedMessageAgoTextView = receivedMessageAgoTextView;
    this.receivedMessageTextView = receivedMessageTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMessageReceivedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMessageReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params suited to it. Attaching is left
    // to addView so that the returned root is the row itself and not the parent.
    View root = inflater.inflate(R.layout.row_message_received, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMessageReceivedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, and the first null leaves the block at once. Later views are
    // never searched, so at most one missing id is reported.
    missingId: {
      id = R.id.receivedMessageAgoTextView;
      TextView receivedMessageAgoTextView = ViewBindings.findChildViewById(rootView, id);
      if (receivedMessageAgoTextView == null) {
        break missingId;
      }

      id = R.id.receivedMessageTextView;
      TextView receivedMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (receivedMessageTextView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; binding a root of any other
      // class throws ClassCastException here.
      return new RowMessageReceivedBinding((ConstraintLayout) rootView, receivedMessageAgoTextView,
          receivedMessageTextView);
    }
    // id still holds the first lookup that failed, giving a message such as
    // "com.veltazo:id/receivedMessageTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
