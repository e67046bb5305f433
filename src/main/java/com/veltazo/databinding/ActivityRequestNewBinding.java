/*
 * Exposes the new-request screen as typed fields: cancel and post buttons, a DatePicker and
 * TimePicker, a description EditText, pickup and dropoff location buttons each with name and
 * address TextViews, a ProgressBar and several label TextViews. inflate inflates the
 * activity_request_new layout without attaching it, optionally adds it to a parent, and hands the
 * root to bind. bind looks up all fifteen child views in the same order as the fields are
 * declared, stopping at the first null with a NullPointerException that names that view's id.
 * Otherwise it casts the root to LinearLayout and builds the binding, so every public field is
 * final and non-null once an instance exists.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class ActivityRequestNewBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and handed out through getRoot; its LinearLayout type is
   * why bind casts the incoming root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton newRequestCancelButton;

  @NonNull
  public final DatePicker newRequestDatePicker;

  @NonNull
  public final TextView newRequestDateTextView;

  @NonNull
  public final EditText newRequestDescriptionEditText;

  @NonNull
  public final TextView newRequestDescriptionTextView;

  @NonNull
  public final TextView newRequestDropoffLocationAddressTextView;

  @NonNull
  public final AppCompatButton newRequestDropoffLocationButton;

  @NonNull
  public final TextView newRequestDropoffLocationNameTextView;

  @NonNull
  public final TextView newRequestPickupLocationAddressTextView;

  @NonNull
  public final AppCompatButton newRequestPickupLocationButton;

  @NonNull
  public final TextView newRequestPickupLocationNameTextView;

  @NonNull
  public final AppCompatButton newRequestPostButton;

  /**
   * Held like the other views; this class sets no visibility or other state on it or on any view,
   * it only exposes them.
   */
  @NonNull
  public final ProgressBar newRequestProgressBar;

  @NonNull
  public final TimePicker newRequestTimePicker;

  @NonNull
  public final TextView newRequestTitleTextView;

  /**
   * Takes the root plus fifteen views in the same order bind finds them. Being private, it can
   * only receive views that bind has already null-checked.
   */
  private ActivityRequestNewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton newRequestCancelButton, @NonNull DatePicker newRequestDatePicker,
      @NonNull TextView newRequestDateTextView, @NonNull EditText newRequestDescriptionEditText,
      @NonNull TextView newRequestDescriptionTextView,
      @NonNull TextView newRequestDropoffLocationAddressTextView,
      @NonNull AppCompatButton newRequestDropoffLocationButton,
      @NonNull TextView newRequestDropoffLocationNameTextView,
      @NonNull TextView newRequestPickupLocationAddressTextView,
      @NonNull AppCompatButton newRequestPickupLocationButton,
      @NonNull TextView newRequestPickupLocationNameTextView,
      @NonNull AppCompatButton newRequestPostButton, @NonNull ProgressBar newRequestProgressBar,
      @NonNull TimePicker newRequestTimePicker, @NonNull TextView newRequestTitleTextView) {
    this.rootView = rootView;
    this.newRequestCancelButton = newRequestCancelButton;
    this.newRequestDatePicker = newRequestDatePicker;
    this.newRequestDateTextView = newRequestDateTextView;
    this.newRequestDescriptionEditText = newRequestDescriptionEditText;
    this.newRequestDescriptionTextView = newRequestDescriptionTextView;
    this.newRequestDropoffLocationAddressTextView = newRequestDropoffLocationAddressTextView;
    this.newRequestDropoffLocationButton = newRequestDropoffLocationButton;
    this.newRequestDropoffLocationNameTextView = newRequestDropoffLocationNameTextView;
    this.newRequestPickupLocationAddressTextView = newRequestPickupLocationAddressTextView;
    this.newRequestPickupLocationButton = newRequestPickupLocationButton;
    this.newRequestPickupLocationNameTextView = newRequestPickupLocationNameTextView;
    this.newRequestPostButton = newRequestPostButton;
    this.newRequestProgressBar = newRequestProgressBar;
    this.newRequestTimePicker = newRequestTimePicker;
    this.newRequestTitleTextView = newRequestTitleTextView;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the layout is inflated with no parent, so the root's
   * layout params from the XML are not resolved against any container and nothing is attached.
   */
  @NonNull
  public static ActivityRequestNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequestNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new layout root rather than parent, which bind
    // needs. The explicit addView then attaches it only on request, and a true attachToParent with
    // a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_request_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequestNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each step stores the id before its lookup, so if the lookup returns null the code after the
    // block still knows which view was missing. The order of the steps therefore decides which id
    // is reported when several views are absent.
    missingId: {
      id = R.id.newRequestCancelButton;
      AppCompatButton newRequestCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (newRequestCancelButton == null) {
        break missingId;
      }

      id = R.id.newRequestDatePicker;
      DatePicker newRequestDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (newRequestDatePicker == null) {
        break missingId;
      }

      id = R.id.newRequestDateTextView;
      TextView newRequestDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (newRequestDateTextView == null) {
        break missingId;
      }

      id = R.id.newRequestDescriptionEditText;
      EditText newRequestDescriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (newRequestDescriptionEditText == null) {
        break missingId;
      }

      id = R.id.newRequestDescriptionTextView;
      TextView newRequestDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (newRequestDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.newRequestDropoffLocationAddressTextView;
      TextView newRequestDropoffLocationAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (newRequestDropoffLocationAddressTextView == null) {
        break missingId;
      }

      id = R.id.newRequestDropoffLocationButton;
      AppCompatButton newRequestDropoffLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (newRequestDropoffLocationButton == null) {
        break missingId;
      }

      id = R.id.newRequestDropoffLocationNameTextView;
      TextView newRequestDropoffLocationNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (newRequestDropoffLocationNameTextView == null) {
        break missingId;
      }

      id = R.id.newRequestPickupLocationAddressTextView;
      TextView newRequestPickupLocationAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (newRequestPickupLocationAddressTextView == null) {
        break missingId;
      }

      id = R.id.newRequestPickupLocationButton;
      AppCompatButton newRequestPickupLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (newRequestPickupLocationButton == null) {
        break missingId;
      }

      id = R.id.newRequestPickupLocationNameTextView;
      TextView newRequestPickupLocationNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (newRequestPickupLocationNameTextView == null) {
        break missingId;
      }

      id = R.id.newRequestPostButton;
      AppCompatButton newRequestPostButton = ViewBindings.findChildViewById(rootView, id);
      if (newRequestPostButton == null) {
        break missingId;
      }

      id = R.id.newRequestProgressBar;
      ProgressBar newRequestProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (newRequestProgressBar == null) {
        break missingId;
      }

      id = R.id.newRequestTimePicker;
      TimePicker newRequestTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (newRequestTimePicker == null) {
        break missingId;
      }

      id = R.id.newRequestTitleTextView;
      TextView newRequestTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (newRequestTitleTextView == null) {
        break missingId;
      }

      // Even when all fifteen children were found, this cast throws ClassCastException if the view
      // handed to bind is not a LinearLayout.
      return new ActivityRequestNewBinding((LinearLayout) rootView, newRequestCancelButton,
          newRequestDatePicker, newRequestDateTextView, newRequestDescriptionEditText,
          newRequestDescriptionTextView, newRequestDropoffLocationAddressTextView,
          newRequestDropoffLocationButton, newRequestDropoffLocationNameTextView,
          newRequestPickupLocationAddressTextView, newRequestPickupLocationButton,
          newRequestPickupLocationNameTextView, newRequestPostButton, newRequestProgressBar,
          newRequestTimePicker, newRequestTitleTextView);
    }
    // Only breaks reach here. If, say, both newRequestProgressBar and newRequestTitleTextView were
    // missing, the progress bar step breaks first, so the message names id/newRequestProgressBar
    // and the title lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
