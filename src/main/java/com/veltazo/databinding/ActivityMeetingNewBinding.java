/*
 * Gives typed access to the views of the activity_meeting_new layout: pickers for date, time and a
 * number, text fields, check boxes, buttons, a progress bar and labels. inflate builds the layout
 * and passes its root to bind. bind finds each of the nineteen child views in turn and stops at
 * the first one it cannot find. The private constructor is called only once every view has been
 * found, so each public field is always set. getRoot hands back the top LinearLayout for the
 * caller to place on screen.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class ActivityMeetingNewBinding implements ViewBinding {
  /**
   * The root is private and exposed only through getRoot, whose covariant LinearLayout return type
   * spares callers a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton newMeetingCancelButton;

  @NonNull
  public final NumberPicker newMeetingCarPicker;

  @NonNull
  public final TextView newMeetingCarTextView;

  @NonNull
  public final DatePicker newMeetingDatePicker;

  @NonNull
  public final TextView newMeetingDateTextView;

  @NonNull
  public final EditText newMeetingDescriptionEditText;

  @NonNull
  public final TextView newMeetingDescriptionTextView;

  @NonNull
  public final ImageButton newMeetingImageButton;

  @NonNull
  public final TextView newMeetingImageTextView;

  @NonNull
  public final TextView newMeetingLocationAddressTextView;

  @NonNull
  public final AppCompatButton newMeetingLocationButton;

  @NonNull
  public final TextView newMeetingLocationNameTextView;

  @NonNull
  public final EditText newMeetingOtherCarEditText;

  @NonNull
  public final AppCompatButton newMeetingPostButton;

  @NonNull
  public final ProgressBar newMeetingProgressBar;

  @NonNull
  public final CheckBox newMeetingRestrictedCheckBox;

  @NonNull
  public final CheckBox newMeetingSharePhoneCheckBox;

  @NonNull
  public final TimePicker newMeetingTimePicker;

  @NonNull
  public final TextView newMeetingTitleTextView;

  private ActivityMeetingNewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton newMeetingCancelButton,
      @NonNull NumberPicker newMeetingCarPicker, @NonNull TextView newMeetingCarTextView,
      @NonNull DatePicker newMeetingDatePicker, @NonNull TextView newMeetingDateTextView,
      @NonNull EditText newMeetingDescriptionEditText,
      @NonNull TextView newMeetingDescriptionTextView,
      @NonNull ImageButton newMeetingImageButton, @NonNull TextView newMeetingImageTextView,
      @NonNull TextView newMeetingLocationAddressTextView,
      @NonNull AppCompatButton newMeetingLocationButton,
      @NonNull TextView newMeetingLocationNameTextView,
      @NonNull EditText newMeetingOtherCarEditText, @NonNull AppCompatButton newMeetingPostButton,
      @NonNull ProgressBar newMeetingProgressBar,
      @NonNull CheckBox newMeetingRestrictedCheckBox,
      @NonNull CheckBox newMeetingSharePhoneCheckBox,
      @NonNull TimePicker newMeetingTimePicker, @NonNull TextView newMeetingTitleTextView) {
    this.rootView = rootView;
    this.newMeetingCancelButton = newMeetingCancelButton;
    this.newMeetingCarPicker = newMeetingCarPicker;
    this.newMeetingCarTextView = newMeetingCarTextView;
    this.newMeetingDatePicker = newMeetingDatePicker;
    this.newMeetingDateTextView = newMeetingDateTextView;
    this.newMeetingDescriptionEditText = newMeetingDescriptionEditText;
    this.newMeetingDescriptionTextView = newMeetingDescriptionTextView;
    this.newMeetingImageButton = newMeetingImageButton;
    this.newMeetingImageTextView = newMeetingImageTextView;
    this.newMeetingLocationAddressTextView = newMeetingLocationAddressTextView;
    this.newMeetingLocationButton = newMeetingLocationButton;
    this.newMeetingLocationNameTextView = newMeetingLocationNameTextView;
    this.newMeetingOtherCarEditText = newMeetingOtherCarEditText;
    this.newMeetingPostButton = newMeetingPostButton;
    this.newMeetingProgressBar = newMeetingProgressBar;
    this.newMeetingRestrictedCheckBox = newMeetingRestrictedCheckBox;
    this.newMeetingSharePhoneCheckBox = newMeetingSharePhoneCheckBox;
    this.newMeetingTimePicker = newMeetingTimePicker;
    this.newMeetingTitleTextView = newMeetingTitleTextView;
  }

  /**
   * Overrides the ViewBinding method with the narrower LinearLayout type; it is the same object
   * bind received, now cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingNewBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and no attachment, the usual choice when
    // the root becomes an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with attachToRoot false gives the root layout params that match
    // the parent's type, while the attach step stays under this method's control. A true
    // attachToParent needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_meeting_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.newMeetingCancelButton;
      // The first lookup: if the cancel button is absent, the block is left at once with id set to
      // R.id.newMeetingCancelButton, and none of the other eighteen views is searched.
      AppCompatButton newMeetingCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (newMeetingCancelButton == null) {
        break missingId;
      }

      id = R.id.newMeetingCarPicker;
      NumberPicker newMeetingCarPicker = ViewBindings.findChildViewById(rootView, id);
      if (newMeetingCarPicker == null) {
        break missingId;
      }

      id = R.id.newMeetingCarTextView;
      TextView newMeetingCarTextView = ViewBindings.findChildViewById(rootView, id);
      if (newMeetingCarTextView == null) {
        break missingId;
      }

      id = R.id.newMeetingDatePicker;
      // The generic lookup returns whatever type the variable asks for. A view with this id that
      // is not a DatePicker therefore fails with ClassCastException at this assignment rather than
      // taking the missing-view break.
      DatePicker newMeetingDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (newMeetingDatePicker == null) {
        break missingId;
      }

      id = R.id.newMeetingDateTextView;
      TextView newMeetingDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (newMeetingDateTextView == null) {
        break missingId;
      }

      id = R.id.newMeetingDescriptionEditText;
      EditText newMeetingDescriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (newMeetingDescriptionEditText == null) {
        break missingId;
      }

      id = R.id.newMeetingDescriptionTextView;
      TextView newMeetingDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (newMeetingDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.newMeetingImageButton;
      // Lookups run in alphabetical order of field name, not in layout order. If both the image
      // button and the post button were missing, the break would happen here and only the image
      // button would be named.
      ImageButton newMeetingImageButton = ViewBindings.findChildViewById(rootView, id);
      if (newMeetingImageButton == null) {
        break missingId;
      }

      id = R.id.newMeetingImageTextView;
      TextView newMeetingImageTextView = ViewBindings.findChildViewById(rootView, id);
      if (newMeetingImageTextView == null) {
        break missingId;
      }

      id = R.id.newMeetingLocationAddressTextView;
      TextView newMeetingLocationAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (newMeetingLocationAddressTextView == null) {
        break missingId;
      }

      id = R.id.newMeetingLocationButton;
      AppCompatButton newMeetingLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (newMeetingLocationButton == null) {
        break missingId;
      }

      id = R.id.newMeetingLocationNameTextView;
      TextView newMeetingLocationNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (newMeetingLocationNameTextView == null) {
        break missingId;
      }

      id = R.id.newMeetingOtherCarEditText;
      EditText newMeetingOtherCarEditText = ViewBindings.findChildViewById(rootView, id);
      if (newMeetingOtherCarEditText == null) {
        break missingId;
      }

      id = R.id.newMeetingPostButton;
      AppCompatButton newMeetingPostButton = ViewBindings.findChildViewById(rootView, id);
      if (newMeetingPostButton == null) {
        break missingId;
      }

      id = R.id.newMeetingProgressBar;
      // The progress bar is found and checked like every other view; reaching this line means the
      // fourteen lookups before it all returned non-null.
      ProgressBar newMeetingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (newMeetingProgressBar == null) {
        break missingId;
      }

      id = R.id.newMeetingRestrictedCheckBox;
      CheckBox newMeetingRestrictedCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (newMeetingRestrictedCheckBox == null) {
        break missingId;
      }

      id = R.id.newMeetingSharePhoneCheckBox;
      CheckBox newMeetingSharePhoneCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (newMeetingSharePhoneCheckBox == null) {
        break missingId;
      }

      id = R.id.newMeetingTimePicker;
      TimePicker newMeetingTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (newMeetingTimePicker == null) {
        break missingId;
      }

      id = R.id.newMeetingTitleTextView;
      // The last lookup. Passing this check means all nineteen views exist under rootView, so
      // control falls through to the constructor call instead of the throw.
      TextView newMeetingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (newMeetingTitleTextView == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a LinearLayout; the nineteen arguments
      // follow the constructor's parameter order, which matches the order of the lookups.
      return new ActivityMeetingNewBinding((LinearLayout) rootView, newMeetingCancelButton,
          newMeetingCarPicker, newMeetingCarTextView, newMeetingDatePicker, newMeetingDateTextView,
          newMeetingDescriptionEditText, newMeetingDescriptionTextView, newMeetingImageButton,
          newMeetingImageTextView, newMeetingLocationAddressTextView, newMeetingLocationButton,
          newMeetingLocationNameTextView, newMeetingOtherCarEditText, newMeetingPostButton,
          newMeetingProgressBar, newMeetingRestrictedCheckBox, newMeetingSharePhoneCheckBox,
          newMeetingTimePicker, newMeetingTitleTextView);
    }
    // Reached only by a break, so id holds the view that was not found; getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
