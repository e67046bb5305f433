/*
 * Holds typed references to the views of the activity_verification layout, so callers need no
 * repeated findViewById calls. Either inflate overload builds the view tree from that layout and
 * passes its root to bind, or a caller hands an already inflated tree straight to bind. bind looks
 * up 24 child views by id in a fixed order. Only when every one is found does it call the private
 * constructor, which stores them in public final fields. After that the object holds no changing
 * state, and getRoot returns the same LinearLayout that bind received.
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
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class ActivityVerificationBinding implements ViewBinding {
  /**
   * The object bind received, cast to LinearLayout; the constructor is private and is called only
   * from bind, so this always comes from bind's argument.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and set once in the constructor, so callers can keep the references
   * for the life of the binding but cannot swap a view out.
   */
  @NonNull
  public final ImageButton verificationBackImageButton;

  @NonNull
  public final AppCompatButton verificationCancelButton;

  @NonNull
  public final TextView verificationDriversLicensePicturesTextView;

  @NonNull
  public final TextView verificationDriversLicenseTextView;

  @NonNull
  public final ImageButton verificationFrontImageButton;

  @NonNull
  public final TextView verificationKVKTextView;

  @NonNull
  public final TextView verificationNoDriversLicenseATextView;

  @NonNull
  public final TextView verificationNoDriversLicenseBTextView;

  /**
   * The three phone EditTexts are separate views with separate ids; bind requires all three, so a
   * layout without any one of them makes bind throw.
   */
  @NonNull
  public final EditText verificationPhoneAEditText;

  @NonNull
  public final EditText verificationPhoneBEditText;

  @NonNull
  public final EditText verificationPhoneCEditText;

  @NonNull
  public final TextView verificationPhoneTextView;

  @NonNull
  public final ProgressBar verificationProgressBar;

  @NonNull
  public final EditText verificationReferredByEditText;

  @NonNull
  public final TextView verificationReferredByTextView;

  @NonNull
  public final EditText verificationSSNEditText;

  @NonNull
  public final ImageButton verificationSSNInfoImageButton;

  @NonNull
  public final LinearLayout verificationSSNLinearLayout;

  @NonNull
  public final TextView verificationSSNTextView;

  @NonNull
  public final AppCompatButton verificationTermsButton;

  @NonNull
  public final CheckBox verificationTermsCheckBox;

  @NonNull
  public final TextView verificationTitleTextView;

  @NonNull
  public final ToggleButton verificationToggleButton;

  @NonNull
  public final AppCompatButton verificationVerifyButton;

  private ActivityVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton verificationBackImageButton,
      @NonNull AppCompatButton verificationCancelButton,
      @NonNull TextView verificationDriversLicensePicturesTextView,
      @NonNull TextView verificationDriversLicenseTextView,
      @NonNull ImageButton verificationFrontImageButton,
      @NonNull TextView verificationKVKTextView,
      @NonNull TextView verificationNoDriversLicenseATextView,
      @NonNull TextView verificationNoDriversLicenseBTextView,
      @NonNull EditText verificationPhoneAEditText, @NonNull EditText verificationPhoneBEditText,
      @NonNull EditText verificationPhoneCEditText, @NonNull TextView verificationPhoneTextView,
      @NonNull ProgressBar verificationProgressBar,
      @NonNull EditText verificationReferredByEditText,
      @NonNull TextView verificationReferredByTextView, @NonNull EditText verificationSSNEditText,
      @NonNull ImageButton verificationSSNInfoImageButton,
      @NonNull LinearLayout verificationSSNLinearLayout, @NonNull TextView verificationSSNTextView,
      @NonNull AppCompatButton verificationTermsButton,
      @NonNull CheckBox verificationTermsCheckBox, @NonNull TextView verificationTitleTextView,
      @NonNull ToggleButton verificationToggleButton,
      @NonNull AppCompatButton verificationVerifyButton) {
    this.rootView = rootView;
    this.verificationBackImageButton = verificationBackImageButton;
    this.verificationCancelButton = verificationCancelButton;
    this.verificationDriversLicensePicturesTextView = verificationDriversLicensePicturesTextView;
    this.verificationDriversLicenseTextView = verificationDriversLicenseTextView;
    this.verificationFrontImageButton = verificationFrontImageButton;
    this.verificationKVKTextView = verificationKVKTextView;
    this.verificationNoDriversLicenseATextView = verificationNoDriversLicenseATextView;
    this.verificationNoDriversLicenseBTextView = verificationNoDriversLicenseBTextView;
    this.verificationPhoneAEditText = verificationPhoneAEditText;
    this.verificationPhoneBEditText = verificationPhoneBEditText;
    this.verificationPhoneCEditText = verificationPhoneCEditText;
    this.verificationPhoneTextView = verificationPhoneTextView;
    this.verificationProgressBar = verificationProgressBar;
    this.verificationReferredByEditText = verificationReferredByEditText;
    this.verificationReferredByTextView = verificationReferredByTextView;
    this.verificationSSNEditText = verificationSSNEditText;
    this.verificationSSNInfoImageButton = verificationSSNInfoImageButton;
    this.verificationSSNLinearLayout = verificationSSNLinearLayout;
    this.verificationSSNTextView = verificationSSNTextView;
    this.verificationTermsButton = verificationTermsButton;
    this.verificationTermsCheckBox = verificationTermsCheckBox;
    this.verificationTitleTextView = verificationTitleTextView;
    this.verificationToggleButton = verificationToggleButton;
    this.verificationVerifyButton = verificationVerifyButton;
  }

  /**
   * The return type is narrowed from View to LinearLayout by the override, so callers get
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching. The root then gets no
   * layout params from a parent and is added nowhere; the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with a null parent and true, the addView
   * call throws NullPointerException.
   */
  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachToParent is true, because
    // LayoutInflater would otherwise return the parent instead of the new root and bind would
    // search the wrong tree. parent is still passed so the root's layout_ attributes become layout
    // params for that parent type.
    View root = inflater.inflate(R.layout.activity_verification, parent, false);
    if (attachToParent) {
      // Adding by hand after inflation keeps root pointing at the inflated view, so bind still
      // gets the layout's own root.
      parent.addView(root);
    }
    // If bind throws here and attachToParent was true, the inflated tree has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Fails on the first missing view, so a layout edit that drops or renames an id shows up at bind
   * time rather than as a null field later. The order of the lookups decides which id is reported
   * when several are missing.
   */
  @NonNull
  public static ActivityVerificationBinding bind(@NonNull View rootView) {
    // Looks up each required child view; breaks out with the id of the first missing one.
    int id;
    // id is set before each lookup, so when the block is left early it still names the view whose
    // lookup just returned null. For example, if verificationPhoneBEditText is absent, id equals
    // R.id.verificationPhoneBEditText and the later lookups never run.
    missingId: {
      id = R.id.verificationBackImageButton;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null rather than throwing when nothing matches. The target type is inferred from the
      // assignment, so a view of another class under this id fails with ClassCastException, not
      // with a null.
      ImageButton verificationBackImageButton = ViewBindings.findChildViewById(rootView, id);
      if (verificationBackImageButton == null) {
        break missingId;
      }

      id = R.id.verificationCancelButton;
      AppCompatButton verificationCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (verificationCancelButton == null) {
        break missingId;
      }

      id = R.id.verificationDriversLicensePicturesTextView;
      TextView verificationDriversLicensePicturesTextView = ViewBindings.findChildViewById(rootView, id);
      if (verificationDriversLicensePicturesTextView == null) {
        break missingId;
      }

      id = R.id.verificationDriversLicenseTextView;
      TextView verificationDriversLicenseTextView = ViewBindings.findChildViewById(rootView, id);
      if (verificationDriversLicenseTextView == null) {
        break missingId;
      }

      id = R.id.verificationFrontImageButton;
      ImageButton verificationFrontImageButton = ViewBindings.findChildViewById(rootView, id);
      if (verificationFrontImageButton == null) {
        break missingId;
      }

      id = R.id.verificationKVKTextView;
      TextView verificationKVKTextView = ViewBindings.findChildViewById(rootView, id);
      if (verificationKVKTextView == null) {
        break missingId;
      }

      id = R.id.verificationNoDriversLicenseATextView;
      TextView verificationNoDriversLicenseATextView = ViewBindings.findChildViewById(rootView, id);
      if (verificationNoDriversLicenseATextView == null) {
        break missingId;
      }

      id = R.id.verificationNoDriversLicenseBTextView;
      TextView verificationNoDriversLicenseBTextView = ViewBindings.findChildViewById(rootView, id);
      if (verificationNoDriversLicenseBTextView == null) {
        break missingId;
      }

      id = R.id.verificationPhoneAEditText;
      EditText verificationPhoneAEditText = ViewBindings.findChildViewById(rootView, id);
      if (verificationPhoneAEditText == null) {
        break missingId;
      }

      id = R.id.verificationPhoneBEditText;
      EditText verificationPhoneBEditText = ViewBindings.findChildViewById(rootView, id);
      if (verificationPhoneBEditText == null) {
        break missingId;
      }

      id = R.id.verificationPhoneCEditText;
      EditText verificationPhoneCEditText = ViewBindings.findChildViewById(rootView, id);
      if (verificationPhoneCEditText == null) {
        break missingId;
      }

      id = R.id.verificationPhoneTextView;
      TextView verificationPhoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (verificationPhoneTextView == null) {
        break missingId;
      }

      id = R.id.verificationProgressBar;
      ProgressBar verificationProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (verificationProgressBar == null) {
        break missingId;
      }

      id = R.id.verificationReferredByEditText;
      EditText verificationReferredByEditText = ViewBindings.findChildViewById(rootView, id);
      if (verificationReferredByEditText == null) {
        break missingId;
      }

      id = R.id.verificationReferredByTextView;
      TextView verificationReferredByTextView = ViewBindings.findChildViewById(rootView, id);
      if (verificationReferredByTextView == null) {
        break missingId;
      }

      id = R.id.verificationSSNEditText;
      EditText verificationSSNEditText = ViewBindings.findChildViewById(rootView, id);
      if (verificationSSNEditText == null) {
        break missingId;
      }

      id = R.id.verificationSSNInfoImageButton;
      ImageButton verificationSSNInfoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (verificationSSNInfoImageButton == null) {
        break missingId;
      }

      id = R.id.verificationSSNLinearLayout;
      LinearLayout verificationSSNLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (verificationSSNLinearLayout == null) {
        break missingId;
      }

      id = R.id.verificationSSNTextView;
      TextView verificationSSNTextView = ViewBindings.findChildViewById(rootView, id);
      if (verificationSSNTextView == null) {
        break missingId;
      }

      id = R.id.verificationTermsButton;
      AppCompatButton verificationTermsButton = ViewBindings.findChildViewById(rootView, id);
      if (verificationTermsButton == null) {
        break missingId;
      }

      id = R.id.verificationTermsCheckBox;
      CheckBox verificationTermsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (verificationTermsCheckBox == null) {
        break missingId;
      }

      id = R.id.verificationTitleTextView;
      TextView verificationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (verificationTitleTextView == null) {
        break missingId;
      }

      id = R.id.verificationToggleButton;
      ToggleButton verificationToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (verificationToggleButton == null) {
        break missingId;
      }

      id = R.id.verificationVerifyButton;
      AppCompatButton verificationVerifyButton = ViewBindings.findChildViewById(rootView, id);
      if (verificationVerifyButton == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded; the cast throws ClassCastException if the
      // layout's root element is not a LinearLayout.
      return new ActivityVerificationBinding((LinearLayout) rootView,
          verificationBackImageButton, verificationCancelButton,
          verificationDriversLicensePicturesTextView, verificationDriversLicenseTextView,
          verificationFrontImageButton, verificationKVKTextView,
          verificationNoDriversLicenseATextView, verificationNoDriversLicenseBTextView,
          verificationPhoneAEditText, verificationPhoneBEditText, verificationPhoneCEditText,
          verificationPhoneTextView, verificationProgressBar, verificationReferredByEditText,
          verificationReferredByTextView, verificationSSNEditText, verificationSSNInfoImageButton,
          verificationSSNLinearLayout, verificationSSNTextView, verificationTermsButton,
          verificationTermsCheckBox, verificationTitleTextView, verificationToggleButton,
          verificationVerifyButton);
    }
    // Reached only through a break, so id always holds the failing view's id. getResourceName
    // turns that number back into its full resource name (package, type and entry) for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches the exception, so it propagates to the caller of bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
