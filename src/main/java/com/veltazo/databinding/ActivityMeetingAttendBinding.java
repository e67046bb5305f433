/*
 * Gives typed access to the views of the activity_meeting_attend layout so callers need no lookups
 * by id or casts. A caller starts at inflate, which builds the layout and passes its root to bind.
 * bind finds each of the eight child views in turn and hands them all to the private constructor.
 * The finished object keeps these references fixed, and getRoot returns the top LinearLayout to
 * show on screen.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class ActivityMeetingAttendBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout so callers get the concrete type without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton attendMeetingAttendButton;

  @NonNull
  public final NumberPicker attendMeetingCarPicker;

  @NonNull
  public final EditText attendMeetingOtherCarEditText;

  @NonNull
  public final ImageButton attendMeetingRestrictedInfoImageButton;

  @NonNull
  public final LinearLayout attendMeetingRestrictedLinearLayout;

  @NonNull
  public final TextView attendMeetingRestrictedTextView;

  @NonNull
  public final TextView attendMeetingTextView;

  @NonNull
  public final TextView attendMeetingTitleTextView;

  private ActivityMeetingAttendBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton attendMeetingAttendButton,
      @NonNull NumberPicker attendMeetingCarPicker,
      @NonNull EditText attendMeetingOtherCarEditText,
      @NonNull ImageButton attendMeetingRestrictedInfoImageButton,
      @NonNull LinearLayout attendMeetingRestrictedLinearLayout,
      @NonNull TextView attendMeetingRestrictedTextView,
      @NonNull TextView attendMeetingTextView,
      @NonNull TextView attendMeetingTitleTextView) {
    this.rootView = rootView;
    this.attendMeetingAttendButton = attendMeetingAttendButton;
    this.attendMeetingCarPicker = attendMeetingCarPicker;
    this.attendMeetingOtherCarEditText = attendMeetingOtherCarEditText;
    this.attendMeetingRestrictedInfoImageButton = attendMeetingRestrictedInfoImageButton;
    this.attendMeetingRestrictedLinearLayout = attendMeetingRestrictedLinearLayout;
    this.attendMeetingRestrictedTextView = attendMeetingRestrictedTextView;
    this.attendMeetingTextView = attendMeetingTextView;
    this.attendMeetingTitleTextView = attendMeetingTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingAttendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere; the caller places it, for example with setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingAttendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to the
    // parent's type without adding the view yet; it is added below only when asked. A caller
    // passing true must also pass a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_meeting_attend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingAttendBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.attendMeetingAttendButton;
      // Each lookup searches the views beneath rootView, and id is set before the lookup so a null
      // result breaks out with the right id. For example, if the button and picker are found but
      // the EditText is not, id still holds R.id.attendMeetingOtherCarEditText, and that is the
      // view named in the error.
      AppCompatButton attendMeetingAttendButton = ViewBindings.findChildViewById(rootView, id);
      if (attendMeetingAttendButton == null) {
        break missingId;
      }

      id = R.id.attendMeetingCarPicker;
      NumberPicker attendMeetingCarPicker = ViewBindings.findChildViewById(rootView, id);
      if (attendMeetingCarPicker == null) {
        break missingId;
      }

      id = R.id.attendMeetingOtherCarEditText;
      EditText attendMeetingOtherCarEditText = ViewBindings.findChildViewById(rootView, id);
      if (attendMeetingOtherCarEditText == null) {
        break missingId;
      }

      id = R.id.attendMeetingRestrictedInfoImageButton;
      ImageButton attendMeetingRestrictedInfoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (attendMeetingRestrictedInfoImageButton == null) {
        break missingId;
      }

      id = R.id.attendMeetingRestrictedLinearLayout;
      LinearLayout attendMeetingRestrictedLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (attendMeetingRestrictedLinearLayout == null) {
        break missingId;
      }

      id = R.id.attendMeetingRestrictedTextView;
      TextView attendMeetingRestrictedTextView = ViewBindings.findChildViewById(rootView, id);
      if (attendMeetingRestrictedTextView == null) {
        break missingId;
      }

      id = R.id.attendMeetingTextView;
      TextView attendMeetingTextView = ViewBindings.findChildViewById(rootView, id);
      if (attendMeetingTextView == null) {
        break missingId;
      }

      id = R.id.attendMeetingTitleTextView;
      TextView attendMeetingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (attendMeetingTitleTextView == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast requires the layout's top element
      // to be a LinearLayout and throws ClassCastException otherwise.
      return new ActivityMeetingAttendBinding((LinearLayout) rootView, attendMeetingAttendButton,
          attendMeetingCarPicker, attendMeetingOtherCarEditText,
          attendMeetingRestrictedInfoImageButton, attendMeetingRestrictedLinearLayout,
          attendMeetingRestrictedTextView, attendMeetingTextView, attendMeetingTitleTextView);
    }
    // Turns the integer id into its resource name so the message shows which view is absent;
    // lookups run in alphabetical order of field name, so only the first missing one in that order
    // is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
