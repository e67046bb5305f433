/*
 * Gives typed access to the three views of the activity_messages layout: a RecyclerView and two
 * TextViews, one of them named noMessageTextView. inflate builds the layout and passes its root to
 * bind, which finds the three views in alphabetical order of name and stops at the first one
 * missing. Only when all three are present does bind build the instance, whose getRoot returns the
 * top LinearLayout.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class ActivityMessagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView conversationsRecyclerView;

  @NonNull
  public final TextView messagesTitleTextView;

  @NonNull
  public final TextView noMessageTextView;

  /**
   * Private, so every instance comes from bind with all three references already checked for null.
   */
  private ActivityMessagesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView conversationsRecyclerView,
      @NonNull TextView messagesTitleTextView, @NonNull TextView noMessageTextView) {
    this.rootView = rootView;
    this.conversationsRecyclerView = conversationsRecyclerView;
    this.messagesTitleTextView = messagesTitleTextView;
    this.noMessageTextView = noMessageTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater size the root's layout params for that
    // parent; adding it is left to the check below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessagesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.conversationsRecyclerView;
      // id is set before each lookup so a break carries the failing one out. For example, if the
      // RecyclerView is found but messagesTitleTextView is not, the error names
      // messagesTitleTextView and noMessageTextView is never searched.
      RecyclerView conversationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (conversationsRecyclerView == null) {
        break missingId;
      }

      id = R.id.messagesTitleTextView;
      TextView messagesTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (messagesTitleTextView == null) {
        break missingId;
      }

      id = R.id.noMessageTextView;
      TextView noMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (noMessageTextView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root must be a LinearLayout for the cast
      // to hold.
      return new ActivityMessagesBinding((LinearLayout) rootView, conversationsRecyclerView,
          messagesTitleTextView, noMessageTextView);
    }
    // Converts the integer id kept from the break into its resource name so the exception text
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
