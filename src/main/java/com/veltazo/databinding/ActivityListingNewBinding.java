/*
 * Inflates or wraps the activity_listing_new layout and exposes 42 of its child views, plus the
 * root LinearLayout, as final typed fields. Callers reach bind either directly with an existing
 * view or through an inflate overload, which inflates the layout first. bind looks up every
 * required id in a fixed order and calls the private constructor only after all 42 lookups
 * succeed, so a built instance never holds a null field. The first missing id stops the process
 * and is reported by resource name in a NullPointerException.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class ActivityListingNewBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot. Its type is LinearLayout because bind casts the
   * view it receives to that class before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and assigned once in the constructor. The NonNull marks hold
   * because bind throws before construction if any lookup comes back null.
   */
  @NonNull
  public final AppCompatButton newListingCancelButton;

  @NonNull
  public final EditText newListingCarEditText;

  /**
   * The nine numbered ImageButton fields are separate members rather than an array, each with its
   * own id, constructor parameter, assignment and lookup block. Adding or removing one means
   * editing field, parameter, assignment, lookup and the constructor call in bind together.
   */
  @NonNull
  public final ImageButton newListingCarImage1Button;

  @NonNull
  public final ImageButton newListingCarImage2Button;

  @NonNull
  public final ImageButton newListingCarImage3Button;

  @NonNull
  public final ImageButton newListingCarImage4Button;

  @NonNull
  public final ImageButton newListingCarImage5Button;

  @NonNull
  public final ImageButton newListingCarImage6Button;

  @NonNull
  public final ImageButton newListingCarImage7Button;

  @NonNull
  public final ImageButton newListingCarImage8Button;

  @NonNull
  public final ImageButton newListingCarImage9Button;

  /**
   * A container view is bound like any other required child. Its declared type is the cast target
   * in bind, so if the layout element changes to another ViewGroup class and this field does not,
   * bind fails.
   */
  @NonNull
  public final LinearLayout newListingCarImagesLinearLayout;

  @NonNull
  public final TextView newListingCarTextView;

  @NonNull
  public final AppCompatButton newListingDeleteButton;

  @NonNull
  public final EditText newListingDescriptionEditText;

  @NonNull
  public final TextView newListingDescriptionTextView;

  @NonNull
  public final EditText newListingFlawsEditText;

  @NonNull
  public final TextView newListingFlawsTextView;

  @NonNull
  public final CheckBox newListingForSaleCheckBox;

  @NonNull
  public final EditText newListingForSalePriceEditText;

  @NonNull
  public final TextView newListingForSalePriceTextView;

  @NonNull
  public final TextView newListingInsuranceTextView;

  @NonNull
  public final TextView newListingInsuranceTitleTextView;

  @NonNull
  public final EditText newListingMileageEditText;

  @NonNull
  public final TextView newListingMileageTextView;

  @NonNull
  public final EditText newListingModelYearEditText;

  @NonNull
  public final LinearLayout newListingModelYearMileageLinearLayout;

  @NonNull
  public final TextView newListingModelYearTextView;

  @NonNull
  public final TextView newListingPickupLocationAddressTextView;

  @NonNull
  public final AppCompatButton newListingPickupLocationButton;

  @NonNull
  public final TextView newListingPickupLocationNameTextView;

  @NonNull
  public final TextView newListingPickupLocationPrivacyTextView;

  @NonNull
  public final TextView newListingPictureTextView;

  @NonNull
  public final EditText newListingPlateEditText;

  @NonNull
  public final ImageButton newListingPlateInfoImageButton;

  @NonNull
  public final TextView newListingPlateTextView;

  @NonNull
  public final AppCompatButton newListingPostButton;

  @NonNull
  public final ImageButton newListingPricingInfoImageButton;

  @NonNull
  public final TextView newListingPricingTextView;

  /**
   * The progress bar is required like every other field, so a layout that lacks it cannot be bound
   * at all, even by a caller that never touches it.
   */
  @NonNull
  public final ProgressBar newListingProgressBar;

  @NonNull
  public final CheckBox newListingTermsCheckBox;

  @NonNull
  public final TextView newListingTitleTextView;

  /**
   * Private, so bind is the only way to get an instance. Many parameters share a type, so two
   * TextView or EditText arguments swapped at the call site still compile but put each view in the
   * other's field; the call in bind must keep this exact order.
   */
  private ActivityListingNewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton newListingCancelButton, @NonNull EditText newListingCarEditText,
      @NonNull ImageButton newListingCarImage1Button,
      @NonNull ImageButton newListingCarImage2Button,
      @NonNull ImageButton newListingCarImage3Button,
      @NonNull ImageButton newListingCarImage4Button,
      @NonNull ImageButton newListingCarImage5Button,
      @NonNull ImageButton newListingCarImage6Button,
      @NonNull ImageButton newListingCarImage7Button,
      @NonNull ImageButton newListingCarImage8Button,
      @NonNull ImageButton newListingCarImage9Button,
      @NonNull LinearLayout newListingCarImagesLinearLayout,
      @NonNull TextView newListingCarTextView, @NonNull AppCompatButton newListingDeleteButton,
      @NonNull EditText newListingDescriptionEditText,
      @NonNull TextView newListingDescriptionTextView, @NonNull EditText newListingFlawsEditText,
      @NonNull TextView newListingFlawsTextView, @NonNull CheckBox newListingForSaleCheckBox,
      @NonNull EditText newListingForSalePriceEditText,
      @NonNull TextView newListingForSalePriceTextView,
      @NonNull TextView newListingInsuranceTextView,
      @NonNull TextView newListingInsuranceTitleTextView,
      @NonNull EditText newListingMileageEditText, @NonNull TextView newListingMileageTextView,
      @NonNull EditText newListingModelYearEditText,
      @NonNull LinearLayout newListingModelYearMileageLinearLayout,
      @NonNull TextView newListingModelYearTextView,
      @NonNull TextView newListingPickupLocationAddressTextView,
      @NonNull AppCompatButton newListingPickupLocationButton,
      @NonNull TextView newListingPickupLocationNameTextView,
      @NonNull TextView newListingPickupLocationPrivacyTextView,
      @NonNull TextView newListingPictureTextView, @NonNull EditText newListingPlateEditText,
      @NonNull ImageButton newListingPlateInfoImageButton,
      @NonNull TextView newListingPlateTextView, @NonNull AppCompatButton newListingPostButton,
      @NonNull ImageButton newListingPricingInfoImageButton,
      @NonNull TextView newListingPricingTextView, @NonNull ProgressBar newListingProgressBar,
      @NonNull CheckBox newListingTermsCheckBox, @NonNull TextView newListingTitleTextView) {
    // Plain one-to-one copies with no checks, since bind has already rejected every null before
    // calling here.
    this.rootView = rootView;
    this.newListingCancelButton = newListingCancelButton;
    this.newListingCarEditText = newListingCarEditText;
    this.newListingCarImage1Button = newListingCarImage1Button;
    this.newListingCarImage2Button = newListingCarImage2Button;
    this.newListingCarImage3Button = newListingCarImage3Button;
    this.newListingCarImage4Button = newListingCarImage4Button;
    this.newListingCarImage5Button = newListingCarImage5Button;
    this.newListingCarImage6Button = newListingCarImage6Button;
    this.newListingCarImage7Button = newListingCarImage7Button;
    this.newListingCarImage8Button = newListingCarImage8Button;
    this.newListingCarImage9Button = newListingCarImage9Button;
    this.newListingCarImagesLinearLayout = newListingCarImagesLinearLayout;
    this.newListingCarTextView = newListingCarTextView;
    this.newListingDeleteButton = newListingDeleteButton;
    this.newListingDescriptionEditText = newListingDescriptionEditText;
    this.newListingDescriptionTextView = newListingDescriptionTextView;
    this.newListingFlawsEditText = newListingFlawsEditText;
    this.newListingFlawsTextView = newListingFlawsTextView;
    this.newListingForSaleCheckBox = newListingForSaleCheckBox;
    this.newListingForSalePriceEditText = newListingForSalePriceEditText;
    this.newListingForSalePriceTextView = newListingForSalePriceTextView;
    this.newListingInsuranceTextView = newListingInsuranceTextView;
    this.newListingInsuranceTitleTextView = newListingInsuranceTitleTextView;
    this.newListingMileageEditText = newListingMileageEditText;
    this.newListingMileageTextView = newListingMileageTextView;
    this.newListingModelYearEditText = newListingModelYearEditText;
    this.newListingModelYearMileageLinearLayout = newListingModelYearMileageLinearLayout;
    this.newListingModelYearTextView = newListingModelYearTextView;
    this.newListingPickupLocationAddressTextView = newListingPickupLocationAddressTextView;
    this.newListingPickupLocationButton = newListingPickupLocationButton;
    this.newListingPickupLocationNameTextView = newListingPickupLocationNameTextView;
    this.newListingPickupLocationPrivacyTextView = newListingPickupLocationPrivacyTextView;
    this.newListingPictureTextView = newListingPictureTextView;
    this.newListingPlateEditText = newListingPlateEditText;
    this.newListingPlateInfoImageButton = newListingPlateInfoImageButton;
    this.newListingPlateTextView = newListingPlateTextView;
    this.newListingPostButton = newListingPostButton;
    this.newListingPricingInfoImageButton = newListingPricingInfoImageButton;
    this.newListingPricingTextView = newListingPricingTextView;
    this.newListingProgressBar = newListingProgressBar;
    this.newListingTermsCheckBox = newListingTermsCheckBox;
    // The last assignment; the constructor sets each field exactly once and does no other work.
    this.newListingTitleTextView = newListingTitleTextView;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower LinearLayout return type, handing back the
   * same view that bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates to the three-argument overload with no parent and no attaching, so the inflated root
   * gets no layout params from a parent.
   */
  @NonNull
  public static ActivityListingNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is needed whenever attachToParent is true, because the addView call below
   * uses it; with false, the parent may be null.
   */
  @NonNull
  public static ActivityListingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed as the inflater's attach flag even when attaching is wanted, so the inflater
    // returns the layout root itself rather than the parent. The parent still lets the inflater
    // build matching layout params.
    View root = inflater.inflate(R.layout.activity_listing_new, parent, false);
    if (attachToParent) {
      // Attaching happens here, after inflation, so in both branches the view passed to bind is
      // the layout root.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view inflated from this layout or any tree whose root is a LinearLayout holding all
   * 42 ids. Lookups run in alphabetical order of the id names, and that order decides which id is
   * reported when several are missing. With both newListingPostButton and newListingTitleTextView
   * absent, only newListingPostButton appears in the message.
   */
  @NonNull
  public static ActivityListingNewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // The block's only normal exit is the return at its end. Every break skips that return and
    // lands on the error lines, and the locals found so far go out of scope, leaving id as the
    // only state carried across.
    missingId: {
      id = R.id.newListingCancelButton;
      // findChildViewById has a generic return type, so this assignment inserts a cast. A view
      // with this id but an unrelated class throws ClassCastException here instead of taking the
      // missing-id path.
      AppCompatButton newListingCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (newListingCancelButton == null) {
        break missingId;
      }

      id = R.id.newListingCarEditText;
      EditText newListingCarEditText = ViewBindings.findChildViewById(rootView, id);
      if (newListingCarEditText == null) {
        break missingId;
      }

      // Each image button is looked up from rootView rather than from the images LinearLayout
      // found later, so these lookups do not depend on that container being bound first.
      id = R.id.newListingCarImage1Button;
      ImageButton newListingCarImage1Button = ViewBindings.findChildViewById(rootView, id);
      if (newListingCarImage1Button == null) {
        break missingId;
      }

      id = R.id.newListingCarImage2Button;
      ImageButton newListingCarImage2Button = ViewBindings.findChildViewById(rootView, id);
      if (newListingCarImage2Button == null) {
        break missingId;
      }

      id = R.id.newListingCarImage3Button;
      ImageButton newListingCarImage3Button = ViewBindings.findChildViewById(rootView, id);
      if (newListingCarImage3Button == null) {
        break missingId;
      }

      id = R.id.newListingCarImage4Button;
      ImageButton newListingCarImage4Button = ViewBindings.findChildViewById(rootView, id);
      if (newListingCarImage4Button == null) {
        break missingId;
      }

      id = R.id.newListingCarImage5Button;
      ImageButton newListingCarImage5Button = ViewBindings.findChildViewById(rootView, id);
      if (newListingCarImage5Button == null) {
        break missingId;
      }

      id = R.id.newListingCarImage6Button;
      ImageButton newListingCarImage6Button = ViewBindings.findChildViewById(rootView, id);
      if (newListingCarImage6Button == null) {
        break missingId;
      }

      id = R.id.newListingCarImage7Button;
      ImageButton newListingCarImage7Button = ViewBindings.findChildViewById(rootView, id);
      if (newListingCarImage7Button == null) {
        break missingId;
      }

      id = R.id.newListingCarImage8Button;
      ImageButton newListingCarImage8Button = ViewBindings.findChildViewById(rootView, id);
      if (newListingCarImage8Button == null) {
        break missingId;
      }

      id = R.id.newListingCarImage9Button;
      ImageButton newListingCarImage9Button = ViewBindings.findChildViewById(rootView, id);
      if (newListingCarImage9Button == null) {
        break missingId;
      }

      // Reaching this lookup means the eleven before it succeeded: the cancel button, the car
      // EditText and the nine image buttons. If this id alone is missing, the message names it.
      id = R.id.newListingCarImagesLinearLayout;
      LinearLayout newListingCarImagesLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (newListingCarImagesLinearLayout == null) {
        break missingId;
      }

      id = R.id.newListingCarTextView;
      TextView newListingCarTextView = ViewBindings.findChildViewById(rootView, id);
      if (newListingCarTextView == null) {
        break missingId;
      }

      id = R.id.newListingDeleteButton;
      AppCompatButton newListingDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (newListingDeleteButton == null) {
        break missingId;
      }

      id = R.id.newListingDescriptionEditText;
      EditText newListingDescriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (newListingDescriptionEditText == null) {
        break missingId;
      }

      id = R.id.newListingDescriptionTextView;
      TextView newListingDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (newListingDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.newListingFlawsEditText;
      EditText newListingFlawsEditText = ViewBindings.findChildViewById(rootView, id);
      if (newListingFlawsEditText == null) {
        break missingId;
      }

      id = R.id.newListingFlawsTextView;
      TextView newListingFlawsTextView = ViewBindings.findChildViewById(rootView, id);
      if (newListingFlawsTextView == null) {
        break missingId;
      }

      id = R.id.newListingForSaleCheckBox;
      CheckBox newListingForSaleCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (newListingForSaleCheckBox == null) {
        break missingId;
      }

      // id is reassigned before every lookup, so after a break it always names the lookup that
      // failed. A missing newListingForSalePriceEditText leaves id at
      // R.id.newListingForSalePriceEditText even though newListingForSaleCheckBox was already
      // found.
      id = R.id.newListingForSalePriceEditText;
      EditText newListingForSalePriceEditText = ViewBindings.findChildViewById(rootView, id);
      if (newListingForSalePriceEditText == null) {
        break missingId;
      }

      id = R.id.newListingForSalePriceTextView;
      TextView newListingForSalePriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (newListingForSalePriceTextView == null) {
        break missingId;
      }

      id = R.id.newListingInsuranceTextView;
      TextView newListingInsuranceTextView = ViewBindings.findChildViewById(rootView, id);
      if (newListingInsuranceTextView == null) {
        break missingId;
      }

      id = R.id.newListingInsuranceTitleTextView;
      TextView newListingInsuranceTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (newListingInsuranceTitleTextView == null) {
        break missingId;
      }

      id = R.id.newListingMileageEditText;
      EditText newListingMileageEditText = ViewBindings.findChildViewById(rootView, id);
      if (newListingMileageEditText == null) {
        break missingId;
      }

      id = R.id.newListingMileageTextView;
      TextView newListingMileageTextView = ViewBindings.findChildViewById(rootView, id);
      if (newListingMileageTextView == null) {
        break missingId;
      }

      id = R.id.newListingModelYearEditText;
      EditText newListingModelYearEditText = ViewBindings.findChildViewById(rootView, id);
      if (newListingModelYearEditText == null) {
        break missingId;
      }

      id = R.id.newListingModelYearMileageLinearLayout;
      LinearLayout newListingModelYearMileageLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (newListingModelYearMileageLinearLayout == null) {
        break missingId;
      }

      id = R.id.newListingModelYearTextView;
      TextView newListingModelYearTextView = ViewBindings.findChildViewById(rootView, id);
      if (newListingModelYearTextView == null) {
        break missingId;
      }

      id = R.id.newListingPickupLocationAddressTextView;
      TextView newListingPickupLocationAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (newListingPickupLocationAddressTextView == null) {
        break missingId;
      }

      id = R.id.newListingPickupLocationButton;
      AppCompatButton newListingPickupLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (newListingPickupLocationButton == null) {
        break missingId;
      }

      id = R.id.newListingPickupLocationNameTextView;
      TextView newListingPickupLocationNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (newListingPickupLocationNameTextView == null) {
        break missingId;
      }

      id = R.id.newListingPickupLocationPrivacyTextView;
      TextView newListingPickupLocationPrivacyTextView = ViewBindings.findChildViewById(rootView, id);
      if (newListingPickupLocationPrivacyTextView == null) {
        break missingId;
      }

      // Each id, local and field share one name, which keeps the five places that handle a given
      // view easy to match when editing.
      id = R.id.newListingPictureTextView;
      TextView newListingPictureTextView = ViewBindings.findChildViewById(rootView, id);
      if (newListingPictureTextView == null) {
        break missingId;
      }

      id = R.id.newListingPlateEditText;
      EditText newListingPlateEditText = ViewBindings.findChildViewById(rootView, id);
      if (newListingPlateEditText == null) {
        break missingId;
      }

      id = R.id.newListingPlateInfoImageButton;
      ImageButton newListingPlateInfoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (newListingPlateInfoImageButton == null) {
        break missingId;
      }

      id = R.id.newListingPlateTextView;
      TextView newListingPlateTextView = ViewBindings.findChildViewById(rootView, id);
      if (newListingPlateTextView == null) {
        break missingId;
      }

      // The declared local type must be the element's class or one of its superclasses. An
      // AppCompatButton in the layout could be stored as a TextView, but a plain TextView stored
      // as AppCompatButton fails the cast.
      id = R.id.newListingPostButton;
      AppCompatButton newListingPostButton = ViewBindings.findChildViewById(rootView, id);
      if (newListingPostButton == null) {
        break missingId;
      }

      id = R.id.newListingPricingInfoImageButton;
      ImageButton newListingPricingInfoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (newListingPricingInfoImageButton == null) {
        break missingId;
      }

      id = R.id.newListingPricingTextView;
      TextView newListingPricingTextView = ViewBindings.findChildViewById(rootView, id);
      if (newListingPricingTextView == null) {
        break missingId;
      }

      // Reaching this lookup means 39 ids have been found; only the progress bar, the terms check
      // box and the title remain.
      id = R.id.newListingProgressBar;
      ProgressBar newListingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (newListingProgressBar == null) {
        break missingId;
      }

      id = R.id.newListingTermsCheckBox;
      CheckBox newListingTermsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (newListingTermsCheckBox == null) {
        break missingId;
      }

      // The last lookup. If it succeeds, control falls through to the constructor call and the
      // method returns without reaching the error lines.
      id = R.id.newListingTitleTextView;
      TextView newListingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (newListingTitleTextView == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all 42 lookups, so a wrongly typed root is
      // noticed after the children are checked, not before. The arguments follow the constructor's
      // parameter order.
      return new ActivityListingNewBinding((LinearLayout) rootView, newListingCancelButton,
          newListingCarEditText, newListingCarImage1Button, newListingCarImage2Button,
          newListingCarImage3Button, newListingCarImage4Button, newListingCarImage5Button,
          newListingCarImage6Button, newListingCarImage7Button, newListingCarImage8Button,
          newListingCarImage9Button, newListingCarImagesLinearLayout, newListingCarTextView,
          newListingDeleteButton, newListingDescriptionEditText, newListingDescriptionTextView,
          newListingFlawsEditText, newListingFlawsTextView, newListingForSaleCheckBox,
          newListingForSalePriceEditText, newListingForSalePriceTextView,
          newListingInsuranceTextView, newListingInsuranceTitleTextView, newListingMileageEditText,
          newListingMileageTextView, newListingModelYearEditText,
          newListingModelYearMileageLinearLayout, newListingModelYearTextView,
          newListingPickupLocationAddressTextView, newListingPickupLocationButton,
          newListingPickupLocationNameTextView, newListingPickupLocationPrivacyTextView,
          newListingPictureTextView, newListingPlateEditText, newListingPlateInfoImageButton,
          newListingPlateTextView, newListingPostButton, newListingPricingInfoImageButton,
          newListingPricingTextView, newListingProgressBar, newListingTermsCheckBox,
          newListingTitleTextView);
    }
    // getResourceName converts the failing id into its package:type/name string. If
    // newListingTermsCheckBox were the first missing view, the message would end with
    // id/newListingTermsCheckBox.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so neither bind nor the inflate overloads declare it. A missing
    // view surfaces as a runtime failure unless a caller catches NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
