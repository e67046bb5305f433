/*
 * Gives typed access to the row_message_sent layout: a ConstraintLayout root with two TextViews.
 * inflate creates the tree and passes it to bind. bind resolves the children by id and either
 * returns a binding whose fields are all non-null or throws, naming the first absent id.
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

public final class RowMessageSentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView sentMessageAgoTextView;

  @NonNull
  public final TextView sentMessageTextView;

  private RowMessageSentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView sentMessageAgoTextView, @NonNull TextView sentMessageTextView) {
    this.rootView = rootView;
    this.sentMessageAgoTextView = sentMessageAgoTextView;
    this.sentMessageTextView = sentMessageTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMessageSentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMessageSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false still applies the parent's layout params. It
    // also keeps the inflated row, not the parent, as the value handed to bind.
    View root = inflater.inflate(R.layout.row_message_sent, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers that attach must
    // supply the container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMessageSentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id is assigned before each search, so any break carries the id of the view just found
    // missing out of the block.
    missingId: {
      id = R.id.sentMessageAgoTextView;
      TextView sentMessageAgoTextView = ViewBindings.findChildViewById(rootView, id);
      if (sentMessageAgoTextView == null) {
        break missingId;
      }

      id = R.id.sentMessageTextView;
      TextView sentMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (sentMessageTextView == null) {
        break missingId;
      }

      // Only this line creates an instance, so a binding exists only after both lookups succeed.
      return new RowMessageSentBinding((ConstraintLayout) rootView, sentMessageAgoTextView,
          sentMessageTextView);
    }
    // getResourceName turns the int id back into package:type/name text, so a missing
    // sentMessageAgoTextView reports as com.veltazo:id/sentMessageAgoTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
