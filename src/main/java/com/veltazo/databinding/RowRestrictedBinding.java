/*
 * Gives typed access to the row_restricted layout, a LinearLayout root holding an info image
 * button and a text view. The inflate overloads inflate without attaching, attach by hand on
 * request and pass the root to bind, which looks both children up and throws naming the first one
 * missing.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class RowRestrictedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton attendMeetingRestrictedInfoImageButton;

  @NonNull
  public final TextView attendMeetingRestrictedTextView;

  private RowRestrictedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton attendMeetingRestrictedInfoImageButton,
      @NonNull TextView attendMeetingRestrictedTextView) {
    this.rootView = rootView;
    this.attendMeetingRestrictedInfoImageButton = attendMeetingRestrictedInfoImageButton;
    this.attendMeetingRestrictedTextView = attendMeetingRestrictedTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRestrictedBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes have no container to apply to; use the
    // three-argument form for rows placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRestrictedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_restricted, parent, false);
    // attachToParent true requires a non-null parent, as addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRestrictedBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A null lookup breaks to the throw after this block; with both children missing, the message
    // names attendMeetingRestrictedInfoImageButton because it is checked first.
    missingId: {
      id = R.id.attendMeetingRestrictedInfoImageButton;
      ImageButton attendMeetingRestrictedInfoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (attendMeetingRestrictedInfoImageButton == null) {
        break missingId;
      }

      id = R.id.attendMeetingRestrictedTextView;
      TextView attendMeetingRestrictedTextView = ViewBindings.findChildViewById(rootView, id);
      if (attendMeetingRestrictedTextView == null) {
        break missingId;
      }

      // The LinearLayout cast runs only once both children are found, so a ViewGroup root of
      // another class fails here with ClassCastException.
      return new RowRestrictedBinding((LinearLayout) rootView,
          attendMeetingRestrictedInfoImageButton, attendMeetingRestrictedTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
