/*
 * Wraps an inflated R.layout.activity_listing view tree whose root is a LinearLayout and gives
 * typed, final access to each required child view, so callers avoid repeated findViewById calls
 * and casts. Both inflate overloads lead into bind. Inflation builds the tree, optional attachment
 * adds it to a parent, and bind then looks up each id in a fixed order before it calls the private
 * constructor. An absent id, or a root that is not a LinearLayout, makes binding fail with an
 * exception, so a returned instance holds all 66 child views plus the root. No other state is
 * kept, and the references never change after construction.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.veltazo.R;

/**
 * Holds one inflated tree's root and 66 of its descendants. The constructor is private, so in this
 * class an instance comes only from bind, which calls the constructor only after every lookup has
 * returned a non-null view.
 */
public final class ActivityListingBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot. bind casts the view it is
   * given to LinearLayout, so a root of another type fails with ClassCastException before this
   * field is set.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * One public final field per required id. The constructor sets each one exactly once from the
   * matching lookup in bind, so within an instance it never changes and is never null. If the
   * layout is inflated again, a new binding is needed, and old references keep pointing into the
   * old tree.
   */
  @NonNull
  public final LinearLayout listingAcceptanceLinearLayout;

  @NonNull
  public final TextView listingAcceptanceTextView;

  @NonNull
  public final LinearLayout listingActiveLinearLayout;

  /**
   * Declared as AppCompatButton rather than plain Button. The generic result of findChildViewById
   * is cast to this type at the assignment in bind, so the view with this id must be an
   * AppCompatButton or a subclass, or binding throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton listingAvailabilityButton;

  /**
   * bind only locates this ImageButton and attaches no listener, image or content description. Any
   * click handling has to be set on this field by the code that uses the binding.
   */
  @NonNull
  public final ImageButton listingAvailabilityInfoImageButton;

  /**
   * The only RelativeLayout among the fields. As with the other fields, the layout's view for this
   * id must be of this class, or the assignment in bind fails.
   */
  @NonNull
  public final RelativeLayout listingAvailabilityRelativeLayout;

  @NonNull
  public final AppCompatButton listingBookButton;

  @NonNull
  public final LinearLayout listingBottomLinearLayout;

  @NonNull
  public final LinearLayout listingButtonsLinearLayout;

  /**
   * Nothing in this class connects this TabLayout to listingCarViewPager. Any pairing of tabs with
   * pages has to be done by the code that receives the binding.
   */
  @NonNull
  public final TabLayout listingCarTabLayout;

  @NonNull
  public final TextView listingCarTextView;

  /**
   * ViewPager2 shows pages only through an adapter the caller sets. Here the view is only located,
   * so it shows no pages until code outside this class sets an adapter.
   */
  @NonNull
  public final ViewPager2 listingCarViewPager;

  @NonNull
  public final TextView listingDescriptionTextView;

  @NonNull
  public final AppCompatButton listingEditButton;

  @NonNull
  public final ImageButton listingEvaluationInfoImageButton;

  @NonNull
  public final LinearLayout listingEvaluationLinearLayout;

  @NonNull
  public final LinearLayout listingEvaluationTitleLinearLayout;

  @NonNull
  public final TextView listingEvaluationTitleTextView;

  @NonNull
  public final TextView listingFlawsTextView;

  @NonNull
  public final TextView listingFlawsTitleTextView;

  @NonNull
  public final TextView listingGoodPriceCountTextView;

  @NonNull
  public final ImageButton listingGoodPriceImageButton;

  @NonNull
  public final LinearLayout listingGoodPriceLinearLayout;

  @NonNull
  public final TextView listingGoodPriceTextView;

  @NonNull
  public final TextView listingHighPriceCountTextView;

  @NonNull
  public final ImageButton listingHighPriceImageButton;

  @NonNull
  public final LinearLayout listingHighPriceLinearLayout;

  @NonNull
  public final TextView listingHighPriceTextView;

  /**
   * CardView comes from androidx.cardview, so that library must be available for this class to
   * compile and for bind's assignment to match the view's class.
   */
  @NonNull
  public final CardView listingHostCardView;

  @NonNull
  public final ImageButton listingHostImageButton;

  @NonNull
  public final TextView listingHostTextView;

  @NonNull
  public final LinearLayout listingLastActiveLinearLayout;

  @NonNull
  public final TextView listingLastActiveTextView;

  @NonNull
  public final ImageButton listingLikeImageButton;

  @NonNull
  public final LinearLayout listingLikesLinearLayout;

  @NonNull
  public final TextView listingLikesTextView;

  /**
   * ImageView fields are bound the same way as the buttons and text views. This class sets no
   * drawables on them, so any image they show at runtime comes from the layout or from caller
   * code.
   */
  @NonNull
  public final ImageView listingLocationImageView;

  @NonNull
  public final LinearLayout listingLocationRidesLinearLayout;

  @NonNull
  public final TextView listingLocationTextView;

  @NonNull
  public final TextView listingMileageTextView;

  @NonNull
  public final ImageView listingMileageYearImageView;

  @NonNull
  public final ImageView listingModelYearImageView;

  @NonNull
  public final TextView listingModelYearTextView;

  @NonNull
  public final CardView listingOfferCardView;

  @NonNull
  public final TextView listingOfferTextView;

  @NonNull
  public final CardView listingPassiveCardView;

  @NonNull
  public final TextView listingPassiveTextView;

  @NonNull
  public final ImageButton listingPricingInfoImageButton;

  @NonNull
  public final TextView listingPricingTextView;

  @NonNull
  public final LinearLayout listingPricingTitleLinearLayout;

  @NonNull
  public final TextView listingPricingTitleTextView;

  @NonNull
  public final AppCompatButton listingPromoteButton;

  @NonNull
  public final TextView listingPromotionTextView;

  @NonNull
  public final ImageView listingRatingCountImageView;

  @NonNull
  public final TextView listingRatingCountTextView;

  @NonNull
  public final ImageView listingRatingImageView;

  @NonNull
  public final LinearLayout listingRatingLinearLayout;

  @NonNull
  public final TextView listingRatingTextView;

  @NonNull
  public final AppCompatButton listingReplyButton;

  @NonNull
  public final LinearLayout listingResponseLinearLayout;

  @NonNull
  public final TextView listingResponseTextView;

  @NonNull
  public final ImageButton listingShareImageButton;

  @NonNull
  public final AppCompatButton listingSpecificationsButton;

  /**
   * Only located here. No adapter is assigned in this class, so any adapter for this RecyclerView
   * has to be supplied by the caller.
   */
  @NonNull
  public final RecyclerView listingStoriesRecyclerView;

  @NonNull
  public final TextView listingTitleTextView;

  /**
   * Last field in alphabetical order, and also the last id bind checks. A missing
   * listingUserLinearLayout is reported only after all 65 earlier lookups have succeeded.
   */
  @NonNull
  public final LinearLayout listingUserLinearLayout;

  /**
   * Stores views that bind has already resolved and does no checks of its own, relying on bind to
   * reject any null first. The parameter order must match the argument order in bind's return
   * statement exactly. Many parameters share a type such as TextView or LinearLayout, so swapping
   * two of them would still compile but would put the wrong view in a field.
   */
  private ActivityListingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listingAcceptanceLinearLayout,
      @NonNull TextView listingAcceptanceTextView, @NonNull LinearLayout listingActiveLinearLayout,
      @NonNull AppCompatButton listingAvailabilityButton,
      @NonNull ImageButton listingAvailabilityInfoImageButton,
      @NonNull RelativeLayout listingAvailabilityRelativeLayout,
      @NonNull AppCompatButton listingBookButton, @NonNull LinearLayout listingBottomLinearLayout,
      @NonNull LinearLayout listingButtonsLinearLayout, @NonNull TabLayout listingCarTabLayout,
      @NonNull TextView listingCarTextView, @NonNull ViewPager2 listingCarViewPager,
      @NonNull TextView listingDescriptionTextView, @NonNull AppCompatButton listingEditButton,
      @NonNull ImageButton listingEvaluationInfoImageButton,
      @NonNull LinearLayout listingEvaluationLinearLayout,
      @NonNull LinearLayout listingEvaluationTitleLinearLayout,
      @NonNull TextView listingEvaluationTitleTextView,
      @NonNull TextView listingFlawsTextView, @NonNull TextView listingFlawsTitleTextView,
      @NonNull TextView listingGoodPriceCountTextView,
      @NonNull ImageButton listingGoodPriceImageButton,
      @NonNull LinearLayout listingGoodPriceLinearLayout,
      @NonNull TextView listingGoodPriceTextView,
      @NonNull TextView listingHighPriceCountTextView,
      @NonNull ImageButton listingHighPriceImageButton,
      @NonNull LinearLayout listingHighPriceLinearLayout,
      @NonNull TextView listingHighPriceTextView, @NonNull CardView listingHostCardView,
      @NonNull ImageButton listingHostImageButton, @NonNull TextView listingHostTextView,
      @NonNull LinearLayout listingLastActiveLinearLayout,
      @NonNull TextView listingLastActiveTextView, @NonNull ImageButton listingLikeImageButton,
      @NonNull LinearLayout listingLikesLinearLayout, @NonNull TextView listingLikesTextView,
      @NonNull ImageView listingLocationImageView,
      @NonNull LinearLayout listingLocationRidesLinearLayout,
      @NonNull TextView listingLocationTextView, @NonNull TextView listingMileageTextView,
      @NonNull ImageView listingMileageYearImageView,
      @NonNull ImageView listingModelYearImageView,
      @NonNull TextView listingModelYearTextView, @NonNull CardView listingOfferCardView,
      @NonNull TextView listingOfferTextView, @NonNull CardView listingPassiveCardView,
      @NonNull TextView listingPassiveTextView,
      @NonNull ImageButton listingPricingInfoImageButton, @NonNull TextView listingPricingTextView,
      @NonNull LinearLayout listingPricingTitleLinearLayout,
      @NonNull TextView listingPricingTitleTextView,
      @NonNull AppCompatButton listingPromoteButton,
      @NonNull TextView listingPromotionTextView,
      @NonNull ImageView listingRatingCountImageView,
      @NonNull TextView listingRatingCountTextView, @NonNull ImageView listingRatingImageView,
      @NonNull LinearLayout listingRatingLinearLayout, @NonNull TextView listingRatingTextView,
      @NonNull AppCompatButton listingReplyButton,
      @NonNull LinearLayout listingResponseLinearLayout, @NonNull TextView listingResponseTextView,
      @NonNull ImageButton listingShareImageButton,
      @NonNull AppCompatButton listingSpecificationsButton,
      @NonNull RecyclerView listingStoriesRecyclerView, @NonNull TextView listingTitleTextView,
      @NonNull LinearLayout listingUserLinearLayout) {
    // Plain assignments in the same alphabetical order as the parameters. Each field takes the
    // view passed in the matching position and is never reassigned, because all fields are final.
    this.rootView = rootView;
    this.listingAcceptanceLinearLayout = listingAcceptanceLinearLayout;
    this.listingAcceptanceTextView = listingAcceptanceTextView;
    this.listingActiveLinearLayout = listingActiveLinearLayout;
    this.listingAvailabilityButton = listingAvailabilityButton;
    this.listingAvailabilityInfoImageButton = listingAvailabilityInfoImageButton;
    this.listingAvailabilityRelativeLayout = listingAvailabilityRelativeLayout;
    this.listingBookButton = listingBookButton;
    this.listingBottomLinearLayout = listingBottomLinearLayout;
    this.listingButtonsLinearLayout = listingButtonsLinearLayout;
    this.listingCarTabLayout = listingCarTabLayout;
    this.listingCarTextView = listingCarTextView;
    this.listingCarViewPager = listingCarViewPager;
    this.listingDescriptionTextView = listingDescriptionTextView;
    this.listingEditButton = listingEditButton;
    this.listingEvaluationInfoImageButton = listingEvaluationInfoImageButton;
    this.listingEvaluationLinearLayout = listingEvaluationLinearLayout;
    this.listingEvaluationTitleLinearLayout = listingEvaluationTitleLinearLayout;
    this.listingEvaluationTitleTextView = listingEvaluationTitleTextView;
    this.listingFlawsTextView = listingFlawsTextView;
    this.listingFlawsTitleTextView = listingFlawsTitleTextView;
    this.listingGoodPriceCountTextView = listingGoodPriceCountTextView;
    this.listingGoodPriceImageButton = listingGoodPriceImageButton;
    this.listingGoodPriceLinearLayout = listingGoodPriceLinearLayout;
    this.listingGoodPriceTextView = listingGoodPriceTextView;
    this.listingHighPriceCountTextView = listingHighPriceCountTextView;
    this.listingHighPriceImageButton = listingHighPriceImageButton;
    this.listingHighPriceLinearLayout = listingHighPriceLinearLayout;
    this.listingHighPriceTextView = listingHighPriceTextView;
    this.listingHostCardView = listingHostCardView;
    this.listingHostImageButton = listingHostImageButton;
    this.listingHostTextView = listingHostTextView;
    this.listingLastActiveLinearLayout = listingLastActiveLinearLayout;
    this.listingLastActiveTextView = listingLastActiveTextView;
    this.listingLikeImageButton = listingLikeImageButton;
    this.listingLikesLinearLayout = listingLikesLinearLayout;
    this.listingLikesTextView = listingLikesTextView;
    this.listingLocationImageView = listingLocationImageView;
    this.listingLocationRidesLinearLayout = listingLocationRidesLinearLayout;
    this.listingLocationTextView = listingLocationTextView;
    this.listingMileageTextView = listingMileageTextView;
    this.listingMileageYearImageView = listingMileageYearImageView;
    this.listingModelYearImageView = listingModelYearImageView;
    this.listingModelYearTextView = listingModelYearTextView;
    this.listingOfferCardView = listingOfferCardView;
    this.listingOfferTextView = listingOfferTextView;
    this.listingPassiveCardView = listingPassiveCardView;
    this.listingPassiveTextView = listingPassiveTextView;
    this.listingPricingInfoImageButton = listingPricingInfoImageButton;
    this.listingPricingTextView = listingPricingTextView;
    this.listingPricingTitleLinearLayout = listingPricingTitleLinearLayout;
    this.listingPricingTitleTextView = listingPricingTitleTextView;
    this.listingPromoteButton = listingPromoteButton;
    this.listingPromotionTextView = listingPromotionTextView;
    this.listingRatingCountImageView = listingRatingCountImageView;
    this.listingRatingCountTextView = listingRatingCountTextView;
    this.listingRatingImageView = listingRatingImageView;
    this.listingRatingLinearLayout = listingRatingLinearLayout;
    this.listingRatingTextView = listingRatingTextView;
    this.listingReplyButton = listingReplyButton;
    this.listingResponseLinearLayout = listingResponseLinearLayout;
    this.listingResponseTextView = listingResponseTextView;
    this.listingShareImageButton = listingShareImageButton;
    this.listingSpecificationsButton = listingSpecificationsButton;
    this.listingStoriesRecyclerView = listingStoriesRecyclerView;
    this.listingTitleTextView = listingTitleTextView;
    this.listingUserLinearLayout = listingUserLinearLayout;
  }

  /**
   * Narrows ViewBinding.getRoot's View return type to LinearLayout, so callers can use
   * LinearLayout methods on the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view object bind was given, so changes made through it affect the tree that
    // was inflated.
    return rootView;
  }

  /**
   * Overload for a tree with no parent. No parent supplies layout parameters during inflation, and
   * the result is attached to nothing.
   */
  @NonNull
  public static ActivityListingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false as well as null means the three-argument path never reaches parent.addView,
    // which needs a non-null parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.activity_listing and binds the result. If attachToParent is true, parent
   * must be non-null, because addView is called on it directly; if false, parent may be null. A
   * tree that lacks a required id ends in the same NullPointerException that bind throws.
   */
  @NonNull
  public static ActivityListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot set to false, even when attachment is wanted.
    // LayoutInflater then returns the layout's own root instead of parent, which bind needs
    // because it casts that root to LinearLayout. A non-null parent still lets the inflater build
    // layout parameters that suit that parent.
    View root = inflater.inflate(R.layout.activity_listing, parent, false);
    // Attachment is done here by hand, after inflation and before binding. So if bind later throws
    // for a missing id, root has already been added to parent and stays there.
    if (attachToParent) {
      // addView with a single argument appends root as the parent's last child and keeps the
      // layout parameters that were set during inflation.
      parent.addView(root);
    }
    // Binding happens last, so the returned object's root is the view that was just inflated and,
    // if requested, attached.
    return bind(root);
  }

  /**
   * Accepts any already-inflated tree whose root is a LinearLayout with every required id below
   * it. Worked case: if R.id.listingBookButton is the first absent id, the six lookups before it
   * succeed, id still holds listingBookButton's value when the block is left, and the exception
   * names that resource. Lookups stop at that point, so later missing ids are not reported in the
   * same call.
   */
  @NonNull
  public static ActivityListingBinding bind(@NonNull View rootView) {
    // Looks up every required child view in turn and stops at the first one that is missing.
    int id;
    // id is declared outside the labeled block so the code after the block can still read which
    // lookup failed. It is assigned just before each lookup, so after any break it holds the id of
    // the view that came back null. The block can be left normally only by returning the binding.
    missingId: {
      // break missingId jumps to the first statement after this block and skips the constructor
      // call. Each local view variable is scoped to the block and used only in the final
      // constructor call.
      id = R.id.listingAcceptanceLinearLayout;
      // findChildViewById looks for the id among rootView's children and their descendants, not on
      // rootView itself, and returns null when nothing matches. The generic result is checked
      // against LinearLayout at this assignment, so a view of another class with this id throws
      // ClassCastException instead of breaking out.
      LinearLayout listingAcceptanceLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (listingAcceptanceLinearLayout == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of the id names rather than in layout order. So when
      // several ids are absent, the one reported is the alphabetically first, not necessarily the
      // first on screen.
      id = R.id.listingAcceptanceTextView;
      TextView listingAcceptanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingAcceptanceTextView == null) {
        break missingId;
      }

      id = R.id.listingActiveLinearLayout;
      LinearLayout listingActiveLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (listingActiveLinearLayout == null) {
        break missingId;
      }

      id = R.id.listingAvailabilityButton;
      AppCompatButton listingAvailabilityButton = ViewBindings.findChildViewById(rootView, id);
      if (listingAvailabilityButton == null) {
        break missingId;
      }

      id = R.id.listingAvailabilityInfoImageButton;
      ImageButton listingAvailabilityInfoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (listingAvailabilityInfoImageButton == null) {
        break missingId;
      }

      id = R.id.listingAvailabilityRelativeLayout;
      RelativeLayout listingAvailabilityRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (listingAvailabilityRelativeLayout == null) {
        break missingId;
      }

      id = R.id.listingBookButton;
      AppCompatButton listingBookButton = ViewBindings.findChildViewById(rootView, id);
      if (listingBookButton == null) {
        break missingId;
      }

      id = R.id.listingBottomLinearLayout;
      LinearLayout listingBottomLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (listingBottomLinearLayout == null) {
        break missingId;
      }

      id = R.id.listingButtonsLinearLayout;
      LinearLayout listingButtonsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (listingButtonsLinearLayout == null) {
        break missingId;
      }

      // The TabLayout lookup follows the same rule as the rest: a null result breaks out of the
      // block, and a view of the wrong class fails at this assignment.
      id = R.id.listingCarTabLayout;
      TabLayout listingCarTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (listingCarTabLayout == null) {
        break missingId;
      }

      id = R.id.listingCarTextView;
      TextView listingCarTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingCarTextView == null) {
        break missingId;
      }

      // ViewPager2 is checked right after listingCarTextView purely because of alphabetical order.
      // Nothing about the two views ties the order of their lookups together.
      id = R.id.listingCarViewPager;
      ViewPager2 listingCarViewPager = ViewBindings.findChildViewById(rootView, id);
      if (listingCarViewPager == null) {
        break missingId;
      }

      id = R.id.listingDescriptionTextView;
      TextView listingDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.listingEditButton;
      AppCompatButton listingEditButton = ViewBindings.findChildViewById(rootView, id);
      if (listingEditButton == null) {
        break missingId;
      }

      id = R.id.listingEvaluationInfoImageButton;
      ImageButton listingEvaluationInfoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (listingEvaluationInfoImageButton == null) {
        break missingId;
      }

      id = R.id.listingEvaluationLinearLayout;
      LinearLayout listingEvaluationLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (listingEvaluationLinearLayout == null) {
        break missingId;
      }

      id = R.id.listingEvaluationTitleLinearLayout;
      LinearLayout listingEvaluationTitleLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (listingEvaluationTitleLinearLayout == null) {
        break missingId;
      }

      id = R.id.listingEvaluationTitleTextView;
      TextView listingEvaluationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingEvaluationTitleTextView == null) {
        break missingId;
      }

      id = R.id.listingFlawsTextView;
      TextView listingFlawsTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingFlawsTextView == null) {
        break missingId;
      }

      id = R.id.listingFlawsTitleTextView;
      TextView listingFlawsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingFlawsTitleTextView == null) {
        break missingId;
      }

      id = R.id.listingGoodPriceCountTextView;
      TextView listingGoodPriceCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingGoodPriceCountTextView == null) {
        break missingId;
      }

      id = R.id.listingGoodPriceImageButton;
      ImageButton listingGoodPriceImageButton = ViewBindings.findChildViewById(rootView, id);
      if (listingGoodPriceImageButton == null) {
        break missingId;
      }

      id = R.id.listingGoodPriceLinearLayout;
      LinearLayout listingGoodPriceLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (listingGoodPriceLinearLayout == null) {
        break missingId;
      }

      id = R.id.listingGoodPriceTextView;
      TextView listingGoodPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingGoodPriceTextView == null) {
        break missingId;
      }

      id = R.id.listingHighPriceCountTextView;
      TextView listingHighPriceCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingHighPriceCountTextView == null) {
        break missingId;
      }

      id = R.id.listingHighPriceImageButton;
      ImageButton listingHighPriceImageButton = ViewBindings.findChildViewById(rootView, id);
      if (listingHighPriceImageButton == null) {
        break missingId;
      }

      id = R.id.listingHighPriceLinearLayout;
      LinearLayout listingHighPriceLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (listingHighPriceLinearLayout == null) {
        break missingId;
      }

      id = R.id.listingHighPriceTextView;
      TextView listingHighPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingHighPriceTextView == null) {
        break missingId;
      }

      // All three CardView ids (host, offer and passive) must be present, even if one is hidden at
      // runtime. A view with visibility GONE is still in the tree and is found, but a view the
      // layout never inflates breaks binding.
      id = R.id.listingHostCardView;
      CardView listingHostCardView = ViewBindings.findChildViewById(rootView, id);
      if (listingHostCardView == null) {
        break missingId;
      }

      id = R.id.listingHostImageButton;
      ImageButton listingHostImageButton = ViewBindings.findChildViewById(rootView, id);
      if (listingHostImageButton == null) {
        break missingId;
      }

      id = R.id.listingHostTextView;
      TextView listingHostTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingHostTextView == null) {
        break missingId;
      }

      id = R.id.listingLastActiveLinearLayout;
      LinearLayout listingLastActiveLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (listingLastActiveLinearLayout == null) {
        break missingId;
      }

      id = R.id.listingLastActiveTextView;
      TextView listingLastActiveTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingLastActiveTextView == null) {
        break missingId;
      }

      id = R.id.listingLikeImageButton;
      ImageButton listingLikeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (listingLikeImageButton == null) {
        break missingId;
      }

      id = R.id.listingLikesLinearLayout;
      LinearLayout listingLikesLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (listingLikesLinearLayout == null) {
        break missingId;
      }

      id = R.id.listingLikesTextView;
      TextView listingLikesTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingLikesTextView == null) {
        break missingId;
      }

      id = R.id.listingLocationImageView;
      ImageView listingLocationImageView = ViewBindings.findChildViewById(rootView, id);
      if (listingLocationImageView == null) {
        break missingId;
      }

      id = R.id.listingLocationRidesLinearLayout;
      LinearLayout listingLocationRidesLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (listingLocationRidesLinearLayout == null) {
        break missingId;
      }

      id = R.id.listingLocationTextView;
      TextView listingLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingLocationTextView == null) {
        break missingId;
      }

      id = R.id.listingMileageTextView;
      TextView listingMileageTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingMileageTextView == null) {
        break missingId;
      }

      id = R.id.listingMileageYearImageView;
      ImageView listingMileageYearImageView = ViewBindings.findChildViewById(rootView, id);
      if (listingMileageYearImageView == null) {
        break missingId;
      }

      id = R.id.listingModelYearImageView;
      ImageView listingModelYearImageView = ViewBindings.findChildViewById(rootView, id);
      if (listingModelYearImageView == null) {
        break missingId;
      }

      id = R.id.listingModelYearTextView;
      TextView listingModelYearTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingModelYearTextView == null) {
        break missingId;
      }

      id = R.id.listingOfferCardView;
      CardView listingOfferCardView = ViewBindings.findChildViewById(rootView, id);
      if (listingOfferCardView == null) {
        break missingId;
      }

      id = R.id.listingOfferTextView;
      TextView listingOfferTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingOfferTextView == null) {
        break missingId;
      }

      id = R.id.listingPassiveCardView;
      CardView listingPassiveCardView = ViewBindings.findChildViewById(rootView, id);
      if (listingPassiveCardView == null) {
        break missingId;
      }

      id = R.id.listingPassiveTextView;
      TextView listingPassiveTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingPassiveTextView == null) {
        break missingId;
      }

      id = R.id.listingPricingInfoImageButton;
      ImageButton listingPricingInfoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (listingPricingInfoImageButton == null) {
        break missingId;
      }

      id = R.id.listingPricingTextView;
      TextView listingPricingTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingPricingTextView == null) {
        break missingId;
      }

      id = R.id.listingPricingTitleLinearLayout;
      LinearLayout listingPricingTitleLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (listingPricingTitleLinearLayout == null) {
        break missingId;
      }

      id = R.id.listingPricingTitleTextView;
      TextView listingPricingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingPricingTitleTextView == null) {
        break missingId;
      }

      id = R.id.listingPromoteButton;
      AppCompatButton listingPromoteButton = ViewBindings.findChildViewById(rootView, id);
      if (listingPromoteButton == null) {
        break missingId;
      }

      id = R.id.listingPromotionTextView;
      TextView listingPromotionTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingPromotionTextView == null) {
        break missingId;
      }

      id = R.id.listingRatingCountImageView;
      ImageView listingRatingCountImageView = ViewBindings.findChildViewById(rootView, id);
      if (listingRatingCountImageView == null) {
        break missingId;
      }

      id = R.id.listingRatingCountTextView;
      TextView listingRatingCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingRatingCountTextView == null) {
        break missingId;
      }

      id = R.id.listingRatingImageView;
      ImageView listingRatingImageView = ViewBindings.findChildViewById(rootView, id);
      if (listingRatingImageView == null) {
        break missingId;
      }

      id = R.id.listingRatingLinearLayout;
      LinearLayout listingRatingLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (listingRatingLinearLayout == null) {
        break missingId;
      }

      id = R.id.listingRatingTextView;
      TextView listingRatingTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingRatingTextView == null) {
        break missingId;
      }

      id = R.id.listingReplyButton;
      AppCompatButton listingReplyButton = ViewBindings.findChildViewById(rootView, id);
      if (listingReplyButton == null) {
        break missingId;
      }

      id = R.id.listingResponseLinearLayout;
      LinearLayout listingResponseLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (listingResponseLinearLayout == null) {
        break missingId;
      }

      id = R.id.listingResponseTextView;
      TextView listingResponseTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingResponseTextView == null) {
        break missingId;
      }

      id = R.id.listingShareImageButton;
      ImageButton listingShareImageButton = ViewBindings.findChildViewById(rootView, id);
      if (listingShareImageButton == null) {
        break missingId;
      }

      id = R.id.listingSpecificationsButton;
      AppCompatButton listingSpecificationsButton = ViewBindings.findChildViewById(rootView, id);
      if (listingSpecificationsButton == null) {
        break missingId;
      }

      // The RecyclerView is found here but not configured. The binding hands it over as-is in the
      // constructor call below.
      id = R.id.listingStoriesRecyclerView;
      RecyclerView listingStoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listingStoriesRecyclerView == null) {
        break missingId;
      }

      id = R.id.listingTitleTextView;
      TextView listingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingTitleTextView == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means all 66 required ids resolved to views of the
      // declared classes.
      id = R.id.listingUserLinearLayout;
      LinearLayout listingUserLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (listingUserLinearLayout == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout is the only check on the root's own type, and it
      // happens only after every child lookup has succeeded. The arguments follow the
      // constructor's parameter order one to one.
      return new ActivityListingBinding((LinearLayout) rootView, listingAcceptanceLinearLayout,
          listingAcceptanceTextView, listingActiveLinearLayout, listingAvailabilityButton,
          listingAvailabilityInfoImageButton, listingAvailabilityRelativeLayout, listingBookButton,
          listingBottomLinearLayout, listingButtonsLinearLayout, listingCarTabLayout,
          listingCarTextView, listingCarViewPager, listingDescriptionTextView, listingEditButton,
          listingEvaluationInfoImageButton, listingEvaluationLinearLayout,
          listingEvaluationTitleLinearLayout, listingEvaluationTitleTextView, listingFlawsTextView,
          listingFlawsTitleTextView, listingGoodPriceCountTextView, listingGoodPriceImageButton,
          listingGoodPriceLinearLayout, listingGoodPriceTextView, listingHighPriceCountTextView,
          listingHighPriceImageButton, listingHighPriceLinearLayout, listingHighPriceTextView,
          listingHostCardView, listingHostImageButton, listingHostTextView,
          listingLastActiveLinearLayout, listingLastActiveTextView, listingLikeImageButton,
          listingLikesLinearLayout, listingLikesTextView, listingLocationImageView,
          listingLocationRidesLinearLayout, listingLocationTextView, listingMileageTextView,
          listingMileageYearImageView, listingModelYearImageView, listingModelYearTextView,
          listingOfferCardView, listingOfferTextView, listingPassiveCardView, listingPassiveTextView,
          listingPricingInfoImageButton, listingPricingTextView, listingPricingTitleLinearLayout,
          listingPricingTitleTextView, listingPromoteButton, listingPromotionTextView,
          listingRatingCountImageView, listingRatingCountTextView, listingRatingImageView,
          listingRatingLinearLayout, listingRatingTextView, listingReplyButton,
          listingResponseLinearLayout, listingResponseTextView, listingShareImageButton,
          listingSpecificationsButton, listingStoriesRecyclerView, listingTitleTextView,
          listingUserLinearLayout);
    }
    // Reached only through a break, with id still naming the lookup that failed. getResourceName
    // turns the integer into its package:type/entry form so the message is readable. This local
    // String is unrelated to the block label of the same name, since Java keeps labels and
    // variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller gets either a fully populated binding or an
    // exception, never a partial one. Example message when listingBookButton is absent and the
    // resource package is com.veltazo: Missing required view with ID:
    // com.veltazo:id/listingBookButton.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
