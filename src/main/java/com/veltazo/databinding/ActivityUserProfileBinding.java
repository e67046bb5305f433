/*
 * Gives typed access to the views of the user profile layout so callers do not repeat id lookups.
 * Both inflate overloads build the layout from R.layout.activity_user_profile and pass its root to
 * bind. bind looks up every required child by id, wraps the nested toolbar in its own
 * ToolbarBinding, and hands the results to the private constructor. bind stops at the first id it
 * cannot find and throws a NullPointerException naming that id, so any instance it returns has
 * every field set. The fields are final and set once, so they point at the views present when bind
 * ran.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

/**
 * Instances can only come from inflate or bind, because the constructor is private; getRoot
 * satisfies the ViewBinding contract by returning the layout's root LinearLayout.
 */
public final class ActivityUserProfileBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. bind casts the given view to LinearLayout, so a root
   * of any other type fails with a ClassCastException, but only after all child lookups have
   * succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ToolbarBinding rather than a View: bind finds the view with R.id.toolbar and wraps
   * it, so the toolbar's own children are reached through this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView userProfileAboutTextView;

  @NonNull
  public final CardView userProfileCardView;

  @NonNull
  public final RecyclerView userProfileCarsRecyclerView;

  @NonNull
  public final TextView userProfileCarsTextView;

  @NonNull
  public final ImageButton userProfileImageButton;

  @NonNull
  public final ImageView userProfileInstagramImageView;

  @NonNull
  public final LinearLayout userProfileInstagramLinearLayout;

  @NonNull
  public final TextView userProfileInstagramTextView;

  @NonNull
  public final ImageView userProfileLocationImageView;

  @NonNull
  public final TextView userProfileLocationTextView;

  @NonNull
  public final TextView userProfileMeetingsHostedTextView;

  @NonNull
  public final TextView userProfileMemberSinceTextView;

  @NonNull
  public final TextView userProfileNameAgeTextView;

  @NonNull
  public final RecyclerView userProfileReviewsRecyclerView;

  @NonNull
  public final TextView userProfileReviewsTextView;

  @NonNull
  public final TextView userProfileRidesBookedTextView;

  @NonNull
  public final TextView userProfileRidesHostedTextView;

  /**
   * The five stage image views are separate fields, each matched to its own id, so code that walks
   * them as a sequence has to name all five itself.
   */
  @NonNull
  public final ImageView userProfileStage1ImageView;

  @NonNull
  public final ImageView userProfileStage2ImageView;

  @NonNull
  public final ImageView userProfileStage3ImageView;

  @NonNull
  public final ImageView userProfileStage4ImageView;

  @NonNull
  public final ImageView userProfileStage5ImageView;

  @NonNull
  public final LinearLayout userProfileStageLinearLayout;

  @NonNull
  public final TextView userProfileStageTextView;

  @NonNull
  public final TextView userProfileStatsTextView;

  @NonNull
  public final TextView userProfileThreadsPostedTextView;

  /**
   * The dividers are looked up as plain View, so bind checks only that a view with each id exists,
   * whatever its class.
   */
  @NonNull
  public final View viewDivider1;

  @NonNull
  public final View viewDivider2;

  @NonNull
  public final View viewDivider3;

  @NonNull
  public final View viewDivider4;

  @NonNull
  public final View viewDivider5;

  private ActivityUserProfileBinding(@NonNull LinearLayout rootView, @NonNull ToolbarBinding toolbar,
      @NonNull TextView userProfileAboutTextView, @NonNull CardView userProfileCardView,
      @NonNull RecyclerView userProfileCarsRecyclerView, @NonNull TextView userProfileCarsTextView,
      @NonNull ImageButton userProfileImageButton, @NonNull ImageView userProfileInstagramImageView,
      @NonNull LinearLayout userProfileInstagramLinearLayout,
      @NonNull TextView userProfileInstagramTextView,
      @NonNull ImageView userProfileLocationImageView, @NonNull TextView userProfileLocationTextView,
      @NonNull TextView userProfileMeetingsHostedTextView,
      @NonNull TextView userProfileMemberSinceTextView, @NonNull TextView userProfileNameAgeTextView,
      @NonNull RecyclerView userProfileReviewsRecyclerView,
      @NonNull TextView userProfileReviewsTextView,
      @NonNull TextView userProfileRidesBookedTextView,
      @NonNull TextView userProfileRidesHostedTextView,
      @NonNull ImageView userProfileStage1ImageView, @NonNull ImageView userProfileStage2ImageView,
      @NonNull ImageView userProfileStage3ImageView, @NonNull ImageView userProfileStage4ImageView,
      @NonNull ImageView userProfileStage5ImageView,
      @NonNull LinearLayout userProfileStageLinearLayout,
      @NonNull TextView userProfileStageTextView, @NonNull TextView userProfileStatsTextView,
      @NonNull TextView userProfileThreadsPostedTextView, @NonNull View viewDivider1,
      @NonNull View viewDivider2, @NonNull View viewDivider3, @NonNull View viewDivider4,
      @NonNull View viewDivider5) {
    // Plain one-to-one assignments with no checks or copies; the order has no effect.
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.userProfileAboutTextView = userProfileAboutTextView;
    this.userProfileCardView = userProfileCardView;
    this.userProfileCarsRecyclerView = userProfileCarsRecyclerView;
    this.userProfileCarsTextView = userProfileCarsTextView;
    this.userProfileImageButton = userProfileImageButton;
    this.userProfileInstagramImageView = userProfileInstagramImageView;
    this.userProfileInstagramLinearLayout = userProfileInstagramLinearLayout;
    this.userProfileInstagramTextView = userProfileInstagramTextView;
    this.userProfileLocationImageView = userProfileLocationImageView;
    this.userProfileLocationTextView = userProfileLocationTextView;
    this.userProfileMeetingsHostedTextView = userProfileMeetingsHostedTextView;
    this.userProfileMemberSinceTextView = userProfileMemberSinceTextView;
    this.userProfileNameAgeTextView = userProfileNameAgeTextView;
    this.userProfileReviewsRecyclerView = userProfileReviewsRecyclerView;
    this.userProfileReviewsTextView = userProfileReviewsTextView;
    this.userProfileRidesBookedTextView = userProfileRidesBookedTextView;
    this.userProfileRidesHostedTextView = userProfileRidesHostedTextView;
    this.userProfileStage1ImageView = userProfileStage1ImageView;
    this.userProfileStage2ImageView = userProfileStage2ImageView;
    this.userProfileStage3ImageView = userProfileStage3ImageView;
    this.userProfileStage4ImageView = userProfileStage4ImageView;
    this.userProfileStage5ImageView = userProfileStage5ImageView;
    this.userProfileStageLinearLayout = userProfileStageLinearLayout;
    this.userProfileStageTextView = userProfileStageTextView;
    this.userProfileStatsTextView = userProfileStatsTextView;
    this.userProfileThreadsPostedTextView = userProfileThreadsPostedTextView;
    this.viewDivider1 = viewDivider1;
    this.viewDivider2 = viewDivider2;
    this.viewDivider3 = viewDivider3;
    this.viewDivider4 = viewDivider4;
    this.viewDivider5 = viewDivider5;
  }

  /**
   * Returns the same object that was passed to bind, narrowed to LinearLayout, not a fresh lookup.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so LayoutInflater has no parent from which to build
   * layout params for the root's layout attributes.
   */
  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater.inflate returns the parent
    // instead of the layout root, and bind needs the root itself. Passing parent still lets the
    // root get layout params from it.
    View root = inflater.inflate(R.layout.activity_user_profile, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true the root is already in parent before bind runs, so if bind
    // throws, the view stays attached.
    return bind(root);
  }

  /**
   * Works on any view tree that holds these ids, not only one made by inflate. Lookups are scoped
   * to rootView, and bind returns normally only when every id is found.
   */
  @NonNull
  public static ActivityUserProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The labeled block gives a single exit for every failed lookup: each break skips the return
    // below and lands on the error path, with id still set to the lookup that failed. For example,
    // if the toolbar and the about text view are found but R.id.userProfileCardView is not, id
    // holds the card's id when the break runs.
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is wrapped as soon as it is found, before the other lookups. So an exception
      // from ToolbarBinding.bind about the toolbar's own children surfaces before any later view
      // here is checked.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.userProfileAboutTextView;
      // The result type is taken from the variable being assigned. A view that has this id but a
      // different class therefore fails with a ClassCastException on this line, not with the
      // missing-view message.
      TextView userProfileAboutTextView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileAboutTextView == null) {
        break missingId;
      }

      id = R.id.userProfileCardView;
      CardView userProfileCardView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileCardView == null) {
        break missingId;
      }

      id = R.id.userProfileCarsRecyclerView;
      // Both RecyclerViews are only found and stored; nothing in this class sets their adapters or
      // layout managers.
      RecyclerView userProfileCarsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileCarsRecyclerView == null) {
        break missingId;
      }

      id = R.id.userProfileCarsTextView;
      TextView userProfileCarsTextView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileCarsTextView == null) {
        break missingId;
      }

      id = R.id.userProfileImageButton;
      ImageButton userProfileImageButton = ViewBindings.findChildViewById(rootView, id);
      if (userProfileImageButton == null) {
        break missingId;
      }

      id = R.id.userProfileInstagramImageView;
      ImageView userProfileInstagramImageView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileInstagramImageView == null) {
        break missingId;
      }

      id = R.id.userProfileInstagramLinearLayout;
      LinearLayout userProfileInstagramLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (userProfileInstagramLinearLayout == null) {
        break missingId;
      }

      id = R.id.userProfileInstagramTextView;
      TextView userProfileInstagramTextView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileInstagramTextView == null) {
        break missingId;
      }

      id = R.id.userProfileLocationImageView;
      ImageView userProfileLocationImageView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileLocationImageView == null) {
        break missingId;
      }

      id = R.id.userProfileLocationTextView;
      TextView userProfileLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileLocationTextView == null) {
        break missingId;
      }

      id = R.id.userProfileMeetingsHostedTextView;
      TextView userProfileMeetingsHostedTextView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileMeetingsHostedTextView == null) {
        break missingId;
      }

      id = R.id.userProfileMemberSinceTextView;
      TextView userProfileMemberSinceTextView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileMemberSinceTextView == null) {
        break missingId;
      }

      id = R.id.userProfileNameAgeTextView;
      TextView userProfileNameAgeTextView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileNameAgeTextView == null) {
        break missingId;
      }

      id = R.id.userProfileReviewsRecyclerView;
      RecyclerView userProfileReviewsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileReviewsRecyclerView == null) {
        break missingId;
      }

      id = R.id.userProfileReviewsTextView;
      TextView userProfileReviewsTextView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileReviewsTextView == null) {
        break missingId;
      }

      id = R.id.userProfileRidesBookedTextView;
      TextView userProfileRidesBookedTextView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileRidesBookedTextView == null) {
        break missingId;
      }

      id = R.id.userProfileRidesHostedTextView;
      TextView userProfileRidesHostedTextView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileRidesHostedTextView == null) {
        break missingId;
      }

      id = R.id.userProfileStage1ImageView;
      // The stage image views are checked in order 1 to 5; if several are absent, the exception
      // names the lowest-numbered one.
      ImageView userProfileStage1ImageView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileStage1ImageView == null) {
        break missingId;
      }

      id = R.id.userProfileStage2ImageView;
      ImageView userProfileStage2ImageView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileStage2ImageView == null) {
        break missingId;
      }

      id = R.id.userProfileStage3ImageView;
      ImageView userProfileStage3ImageView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileStage3ImageView == null) {
        break missingId;
      }

      id = R.id.userProfileStage4ImageView;
      ImageView userProfileStage4ImageView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileStage4ImageView == null) {
        break missingId;
      }

      id = R.id.userProfileStage5ImageView;
      ImageView userProfileStage5ImageView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileStage5ImageView == null) {
        break missingId;
      }

      // The stage LinearLayout is looked up separately from the stage image views; bind does not
      // check whether those images sit inside it.
      id = R.id.userProfileStageLinearLayout;
      LinearLayout userProfileStageLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (userProfileStageLinearLayout == null) {
        break missingId;
      }

      id = R.id.userProfileStageTextView;
      TextView userProfileStageTextView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileStageTextView == null) {
        break missingId;
      }

      id = R.id.userProfileStatsTextView;
      TextView userProfileStatsTextView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileStatsTextView == null) {
        break missingId;
      }

      id = R.id.userProfileThreadsPostedTextView;
      TextView userProfileThreadsPostedTextView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileThreadsPostedTextView == null) {
        break missingId;
      }

      id = R.id.viewDivider1;
      // The dividers are the last lookups, so a missing divider is reported only after every other
      // view has been found.
      View viewDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider1 == null) {
        break missingId;
      }

      id = R.id.viewDivider2;
      View viewDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider2 == null) {
        break missingId;
      }

      id = R.id.viewDivider3;
      View viewDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider3 == null) {
        break missingId;
      }

      id = R.id.viewDivider4;
      View viewDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider4 == null) {
        break missingId;
      }

      id = R.id.viewDivider5;
      View viewDivider5 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider5 == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The argument order must match the
      // constructor's parameter order, because several neighbouring parameters share a type and a
      // swap would still compile.
      return new ActivityUserProfileBinding((LinearLayout) rootView, binding_toolbar,
          userProfileAboutTextView, userProfileCardView, userProfileCarsRecyclerView,
          userProfileCarsTextView, userProfileImageButton, userProfileInstagramImageView,
          userProfileInstagramLinearLayout, userProfileInstagramTextView,
          userProfileLocationImageView, userProfileLocationTextView,
          userProfileMeetingsHostedTextView, userProfileMemberSinceTextView,
          userProfileNameAgeTextView, userProfileReviewsRecyclerView, userProfileReviewsTextView,
          userProfileRidesBookedTextView, userProfileRidesHostedTextView,
          userProfileStage1ImageView, userProfileStage2ImageView, userProfileStage3ImageView,
          userProfileStage4ImageView, userProfileStage5ImageView, userProfileStageLinearLayout,
          userProfileStageTextView, userProfileStatsTextView, userProfileThreadsPostedTextView,
          viewDivider1, viewDivider2, viewDivider3, viewDivider4, viewDivider5);
    }
    // The numeric id is turned into its full resource name, for example
    // "com.veltazo:id/viewDivider3", so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break out of the labeled block, so at most one missing id is reported
    // per call. The exception is unchecked, so callers of inflate and bind are not made to handle
    // it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
