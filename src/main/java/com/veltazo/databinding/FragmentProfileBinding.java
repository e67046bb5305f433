/*
 * Holds typed references to the thirteen views of the profile layout, each found once when the
 * binding is built, so callers read fields instead of searching the tree again. Both inflate
 * overloads inflate the profile layout and pass the result to bind. bind looks up each view by id
 * in a fixed order and either builds the binding or throws for the first id it cannot find. The
 * root must be a FrameLayout, and every field is final and set only through the private
 * constructor.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the view it receives to FrameLayout, so a
   * root of any other type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText profileAboutMeEditText;

  @NonNull
  public final CardView profileCardView;

  @NonNull
  public final ImageButton profileImageButton;

  @NonNull
  public final EditText profileInstagramEditText;

  @NonNull
  public final AppCompatButton profileInviteFriendsButton;

  @NonNull
  public final TextView profileNameTextView;

  @NonNull
  public final ImageButton profilePhotoInfoImageButton;

  @NonNull
  public final ProgressBar profileProgressBar;

  @NonNull
  public final AppCompatButton profileResendActivationEmailButton;

  @NonNull
  public final ImageButton profileVerificationStatusInfoImageButton;

  @NonNull
  public final TextView profileVerificationStatusTextView;

  @NonNull
  public final AppCompatButton profileVerifyButton;

  @NonNull
  public final AppCompatButton profileYourCreditsButton;

  /**
   * Private, so instances come only from bind, which passes views it has already found; the
   * constructor just stores the references.
   */
  private FragmentProfileBinding(@NonNull FrameLayout rootView,
      @NonNull EditText profileAboutMeEditText, @NonNull CardView profileCardView,
      @NonNull ImageButton profileImageButton, @NonNull EditText profileInstagramEditText,
      @NonNull AppCompatButton profileInviteFriendsButton,
      @NonNull TextView profileNameTextView,
      @NonNull ImageButton profilePhotoInfoImageButton, @NonNull ProgressBar profileProgressBar,
      @NonNull AppCompatButton profileResendActivationEmailButton,
      @NonNull ImageButton profileVerificationStatusInfoImageButton,
      @NonNull TextView profileVerificationStatusTextView,
      @NonNull AppCompatButton profileVerifyButton,
      @NonNull AppCompatButton profileYourCreditsButton) {
    this.rootView = rootView;
    this.profileAboutMeEditText = profileAboutMeEditText;
    this.profileCardView = profileCardView;
    this.profileImageButton = profileImageButton;
    this.profileInstagramEditText = profileInstagramEditText;
    this.profileInviteFriendsButton = profileInviteFriendsButton;
    this.profileNameTextView = profileNameTextView;
    this.profilePhotoInfoImageButton = profilePhotoInfoImageButton;
    this.profileProgressBar = profileProgressBar;
    this.profileResendActivationEmailButton = profileResendActivationEmailButton;
    this.profileVerificationStatusInfoImageButton = profileVerificationStatusInfoImageButton;
    this.profileVerificationStatusTextView = profileVerificationStatusTextView;
    this.profileVerifyButton = profileVerifyButton;
    this.profileYourCreditsButton = profileYourCreditsButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the inflater has no parent from which to build
   * layout params for the root.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params for the root;
    // attaching is left to the addView below, so the view is attached at most once.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly; the view is added as the parent's last child before binding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the profile ids, not only one produced by inflate.
   * Lookups run in field order, so when several ids are missing only the first in that order is
   * reported.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A null lookup breaks out of this labeled block to the throw below, with id still holding the
    // id that failed; reaching the end of the block means every view was found and the method
    // returns from inside it.
    missingId: {
      id = R.id.profile_about_me_edit_text;
      // findChildViewById is generic, so assigning its result to EditText casts it: a view with
      // this id but another class throws ClassCastException instead of reaching the null check.
      EditText profileAboutMeEditText = ViewBindings.findChildViewById(rootView, id);
      if (profileAboutMeEditText == null) {
        break missingId;
      }

      id = R.id.profileCardView;
      CardView profileCardView = ViewBindings.findChildViewById(rootView, id);
      if (profileCardView == null) {
        break missingId;
      }

      id = R.id.profileImageButton;
      ImageButton profileImageButton = ViewBindings.findChildViewById(rootView, id);
      if (profileImageButton == null) {
        break missingId;
      }

      id = R.id.profile_instagram_edit_text;
      EditText profileInstagramEditText = ViewBindings.findChildViewById(rootView, id);
      if (profileInstagramEditText == null) {
        break missingId;
      }

      id = R.id.profile_invite_friends_button;
      AppCompatButton profileInviteFriendsButton = ViewBindings.findChildViewById(rootView, id);
      if (profileInviteFriendsButton == null) {
        break missingId;
      }

      id = R.id.profile_name_text_view;
      TextView profileNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (profileNameTextView == null) {
        break missingId;
      }

      id = R.id.profilePhotoInfoImageButton;
      ImageButton profilePhotoInfoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (profilePhotoInfoImageButton == null) {
        break missingId;
      }

      id = R.id.profileProgressBar;
      ProgressBar profileProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (profileProgressBar == null) {
        break missingId;
      }

      id = R.id.profile_resend_activation_email_button;
      AppCompatButton profileResendActivationEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (profileResendActivationEmailButton == null) {
        break missingId;
      }

      id = R.id.profile_verification_status_info_image_button;
      ImageButton profileVerificationStatusInfoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (profileVerificationStatusInfoImageButton == null) {
        break missingId;
      }

      id = R.id.profile_verification_status_text_view;
      TextView profileVerificationStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (profileVerificationStatusTextView == null) {
        break missingId;
      }

      id = R.id.profile_verify_button;
      AppCompatButton profileVerifyButton = ViewBindings.findChildViewById(rootView, id);
      if (profileVerifyButton == null) {
        break missingId;
      }

      id = R.id.profile_your_credits_button;
      AppCompatButton profileYourCreditsButton = ViewBindings.findChildViewById(rootView, id);
      if (profileYourCreditsButton == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all thirteen lookups succeed, so a root of the wrong
      // type that also lacks a child reports the missing id first.
      return new FragmentProfileBinding((FrameLayout) rootView, profileAboutMeEditText,
          profileCardView, profileImageButton, profileInstagramEditText,
          profileInviteFriendsButton, profileNameTextView, profilePhotoInfoImageButton,
          profileProgressBar, profileResendActivationEmailButton,
          profileVerificationStatusInfoImageButton, profileVerificationStatusTextView,
          profileVerifyButton, profileYourCreditsButton);
    }
    // getResourceName turns the numeric id into its full resource name for the message; for
    // example, if only the card view is absent, the message ends with the name of the
    // profileCardView id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
