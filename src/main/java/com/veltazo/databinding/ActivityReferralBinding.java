/*
 * Gives typed access to the activity_referral layout: a LinearLayout root and twenty-one required
 * children, among them two CardViews, an EditText, an ImageButton, a plain View and sixteen fields
 * typed TextView. inflate turns the layout resource into a view tree and always finishes in bind.
 * bind looks the children up one id at a time and stops at the first that is absent. It builds the
 * holder only after all lookups succeed, so every public field of a returned holder refers to a
 * found view.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class ActivityReferralBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the same object on every call.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and assigned once in the constructor, so a holder keeps pointing at
   * the views found during bind even if the tree later changes.
   */
  @NonNull
  public final CardView referral1CardView;

  @NonNull
  public final TextView referral1TextView;

  @NonNull
  public final CardView referral2CardView;

  @NonNull
  public final TextView referral2TextView;

  @NonNull
  public final TextView referralCodeTextView;

  @NonNull
  public final TextView referralReferrals1TextView;

  @NonNull
  public final TextView referralReferrals2TextView;

  @NonNull
  public final TextView referralReferrals3TextView;

  @NonNull
  public final TextView referralReferrals4TextView;

  @NonNull
  public final TextView referralReferralsTextView;

  @NonNull
  public final TextView referralTitleTextView;

  /**
   * Declared as plain View, so any view class under this id passes the lookup; every other field
   * demands its specific class.
   */
  @NonNull
  public final View referralViewDivider2;

  @NonNull
  public final TextView referralYourReferralCodeTextView;

  @NonNull
  public final TextView referralYoutube1TextView;

  @NonNull
  public final TextView referralYoutube2TextView;

  @NonNull
  public final TextView referralYoutube3TextView;

  @NonNull
  public final TextView referralYoutube4TextView;

  @NonNull
  public final TextView referralYoutube5TextView;

  @NonNull
  public final EditText referralYoutubeEditText;

  @NonNull
  public final ImageButton referralYoutubeImageButton;

  @NonNull
  public final TextView referralYoutubeTextView;

  /**
   * Takes the root plus the twenty-one children in the order the fields are declared; bind
   * supplies them by position, so the many same-typed TextView parameters must line up with the
   * matching lookups.
   */
  private ActivityReferralBinding(@NonNull LinearLayout rootView,
      @NonNull CardView referral1CardView, @NonNull TextView referral1TextView,
      @NonNull CardView referral2CardView, @NonNull TextView referral2TextView,
      @NonNull TextView referralCodeTextView, @NonNull TextView referralReferrals1TextView,
      @NonNull TextView referralReferrals2TextView, @NonNull TextView referralReferrals3TextView,
      @NonNull TextView referralReferrals4TextView, @NonNull TextView referralReferralsTextView,
      @NonNull TextView referralTitleTextView, @NonNull View referralViewDivider2,
      @NonNull TextView referralYourReferralCodeTextView,
      @NonNull TextView referralYoutube1TextView, @NonNull TextView referralYoutube2TextView,
      @NonNull TextView referralYoutube3TextView, @NonNull TextView referralYoutube4TextView,
      @NonNull TextView referralYoutube5TextView, @NonNull EditText referralYoutubeEditText,
      @NonNull ImageButton referralYoutubeImageButton, @NonNull TextView referralYoutubeTextView) {
    this.rootView = rootView;
    this.referral1CardView = referral1CardView;
    this.referral1TextView = referral1TextView;
    this.referral2CardView = referral2CardView;
    this.referral2TextView = referral2TextView;
    this.referralCodeTextView = referralCodeTextView;
    this.referralReferrals1TextView = referralReferrals1TextView;
    this.referralReferrals2TextView = referralReferrals2TextView;
    this.referralReferrals3TextView = referralReferrals3TextView;
    this.referralReferrals4TextView = referralReferrals4TextView;
    this.referralReferralsTextView = referralReferralsTextView;
    this.referralTitleTextView = referralTitleTextView;
    this.referralViewDivider2 = referralViewDivider2;
    this.referralYourReferralCodeTextView = referralYourReferralCodeTextView;
    this.referralYoutube1TextView = referralYoutube1TextView;
    this.referralYoutube2TextView = referralYoutube2TextView;
    this.referralYoutube3TextView = referralYoutube3TextView;
    this.referralYoutube4TextView = referralYoutube4TextView;
    this.referralYoutube5TextView = referralYoutube5TextView;
    this.referralYoutubeEditText = referralYoutubeEditText;
    this.referralYoutubeImageButton = referralYoutubeImageButton;
    this.referralYoutubeTextView = referralYoutubeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout, narrowing the ViewBinding return type, so callers get the root's own
    // class without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityReferralBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; with no parent the inflater builds no layout
    // parameters for the root, so layout_ attributes on the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand when asked, so bind always receives the
    // layout's own root rather than parent; a true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_referral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so the same checks guard both paths.
    return bind(root);
  }

  @NonNull
  public static ActivityReferralBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // The break statements jump past the return to the code after this labeled block, so leaving
    // the block that way means the child whose id is held in id was not found.
    missingId: {
      id = R.id.referral1CardView;
      // findChildViewById searches below rootView, not rootView itself; assigning its result casts
      // it to CardView, so a view of another class with this id throws ClassCastException here
      // rather than reaching the missing-view message.
      CardView referral1CardView = ViewBindings.findChildViewById(rootView, id);
      if (referral1CardView == null) {
        break missingId;
      }

      id = R.id.referral1TextView;
      TextView referral1TextView = ViewBindings.findChildViewById(rootView, id);
      if (referral1TextView == null) {
        break missingId;
      }

      id = R.id.referral2CardView;
      CardView referral2CardView = ViewBindings.findChildViewById(rootView, id);
      if (referral2CardView == null) {
        break missingId;
      }

      id = R.id.referral2TextView;
      TextView referral2TextView = ViewBindings.findChildViewById(rootView, id);
      if (referral2TextView == null) {
        break missingId;
      }

      id = R.id.referralCodeTextView;
      TextView referralCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (referralCodeTextView == null) {
        break missingId;
      }

      id = R.id.referralReferrals1TextView;
      TextView referralReferrals1TextView = ViewBindings.findChildViewById(rootView, id);
      if (referralReferrals1TextView == null) {
        break missingId;
      }

      id = R.id.referralReferrals2TextView;
      TextView referralReferrals2TextView = ViewBindings.findChildViewById(rootView, id);
      if (referralReferrals2TextView == null) {
        break missingId;
      }

      id = R.id.referralReferrals3TextView;
      TextView referralReferrals3TextView = ViewBindings.findChildViewById(rootView, id);
      if (referralReferrals3TextView == null) {
        break missingId;
      }

      id = R.id.referralReferrals4TextView;
      TextView referralReferrals4TextView = ViewBindings.findChildViewById(rootView, id);
      if (referralReferrals4TextView == null) {
        break missingId;
      }

      id = R.id.referralReferralsTextView;
      TextView referralReferralsTextView = ViewBindings.findChildViewById(rootView, id);
      if (referralReferralsTextView == null) {
        break missingId;
      }

      id = R.id.referralTitleTextView;
      TextView referralTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (referralTitleTextView == null) {
        break missingId;
      }

      // The lookups run in field order, so if, say, referralViewDivider2 and
      // referralYoutubeTextView are both absent, only referralViewDivider2 is named.
      id = R.id.referralViewDivider2;
      View referralViewDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (referralViewDivider2 == null) {
        break missingId;
      }

      id = R.id.referralYourReferralCodeTextView;
      TextView referralYourReferralCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (referralYourReferralCodeTextView == null) {
        break missingId;
      }

      id = R.id.referralYoutube1TextView;
      TextView referralYoutube1TextView = ViewBindings.findChildViewById(rootView, id);
      if (referralYoutube1TextView == null) {
        break missingId;
      }

      id = R.id.referralYoutube2TextView;
      TextView referralYoutube2TextView = ViewBindings.findChildViewById(rootView, id);
      if (referralYoutube2TextView == null) {
        break missingId;
      }

      id = R.id.referralYoutube3TextView;
      TextView referralYoutube3TextView = ViewBindings.findChildViewById(rootView, id);
      if (referralYoutube3TextView == null) {
        break missingId;
      }

      id = R.id.referralYoutube4TextView;
      TextView referralYoutube4TextView = ViewBindings.findChildViewById(rootView, id);
      if (referralYoutube4TextView == null) {
        break missingId;
      }

      id = R.id.referralYoutube5TextView;
      TextView referralYoutube5TextView = ViewBindings.findChildViewById(rootView, id);
      if (referralYoutube5TextView == null) {
        break missingId;
      }

      id = R.id.referralYoutubeEditText;
      // EditText extends TextView, but this lookup requires an EditText, so a plain TextView under
      // this id would fail the cast.
      EditText referralYoutubeEditText = ViewBindings.findChildViewById(rootView, id);
      if (referralYoutubeEditText == null) {
        break missingId;
      }

      id = R.id.referralYoutubeImageButton;
      ImageButton referralYoutubeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (referralYoutubeImageButton == null) {
        break missingId;
      }

      id = R.id.referralYoutubeTextView;
      TextView referralYoutubeTextView = ViewBindings.findChildViewById(rootView, id);
      if (referralYoutubeTextView == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeed; the root must be a LinearLayout or the
      // cast throws ClassCastException, even though every child was found.
      return new ActivityReferralBinding((LinearLayout) rootView, referral1CardView,
          referral1TextView, referral2CardView, referral2TextView, referralCodeTextView,
          referralReferrals1TextView, referralReferrals2TextView, referralReferrals3TextView,
          referralReferrals4TextView, referralReferralsTextView, referralTitleTextView,
          referralViewDivider2, referralYourReferralCodeTextView, referralYoutube1TextView,
          referralYoutube2TextView, referralYoutube3TextView, referralYoutube4TextView,
          referralYoutube5TextView, referralYoutubeEditText, referralYoutubeImageButton,
          referralYoutubeTextView);
    }
    // For example, a missing edit field gives a name like com.veltazo:id/referralYoutubeEditText.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed text followed by the full resource name, giving for example Missing
    // required view with ID: com.veltazo:id/referralCodeTextView when that TextView is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
