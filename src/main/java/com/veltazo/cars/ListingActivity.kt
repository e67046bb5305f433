/*
 * Shows one listing received in the intent and connects its controls to the realtime database.
 * onCreate fills the views, starts one-shot reads and attaches live listeners. The reads cover the
 * host profile (chaining into response rate, then acceptance rate), the viewer's view count, likes
 * and price evaluations. The live listeners cover stories, availability and the specification, and
 * onDestroy removes them. Fields such as liked, likes and the evaluation counts mirror server
 * state, so a tap updates the screen at once and then writes the change. Owner controls and
 * visitor controls are shown or disabled by comparing the listing's uid with the signed-in uid.
 */
package com.veltazo.cars

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.databinding.ActivityListingBinding
import com.veltazo.models.Booking
import com.veltazo.models.Listing
import com.veltazo.models.Specification
import com.veltazo.models.Story
import com.veltazo.models.UserProfile
import com.veltazo.profile.UserProfileActivity
import com.veltazo.registration.NavigationActivity
import com.veltazo.services.UserService
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import kotlin.math.roundToInt

class ListingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityListingBinding

    /**
     * Limits the review prompt to one per activity instance.
     */
    private var reviewFlowShown = false
    private var liked = false
    /**
     * Set once the viewer's liked listings have been read. likeCar does nothing before that, so
     * liked and likedListingsCount are known before any toggle.
     */
    private var likedLoaded = false
    private var evaluatedGood = false
    private var evaluatedHigh = false
    /**
     * Request code for the edit screen. It differs from storyCode (0 versus 1) so that
     * onActivityResult can tell the two results apart.
     */
    private var listingCode = 0
    private var goodPriceCount = 0
    private var highPriceCount = 0
    /**
     * Incremented by the host checks: more than 90 days since last activity, and a response or
     * acceptance rate below 50% over more than one case.
     */
    private var passiveIndications = 0
    private var hostCredits = 0
    private var likedListingsCount = 0
    /**
     * Set when the viewer already has any liked listing, so the one-time like explanation appears
     * only on a first like.
     */
    private var likeInfoShown = false
    private var likes: Int = 0
    /**
     * Credits a promotion costs. It is compared with hostCredits before the dialog and subtracted
     * in showAlert's approve branch.
     */
    private var promotionPrice = 49
    private var storyCode = 1
    private var hostProfile = UserProfile()
    private var listing = Listing()
    private var spec = Specification()
    private lateinit var listingImagesAdapter: ListingImagesAdapter
    /**
     * Reassigned in onCreate to this listing's evaluatedBy node before any evaluation can be read
     * or written.
     */
    private var listingEvaluationsRef: DatabaseReference = FirebaseDatabase.getInstance().getReference("listings")
    /**
     * The !! throws if no user is signed in when the activity is constructed. This uid keys the
     * per-user nodes below and every vote and like.
     */
    private val uid = FirebaseAuth.getInstance().currentUser!!.uid
    private val userRef = FirebaseDatabase.getInstance().getReference("users")
    private val viewerRef = FirebaseDatabase.getInstance().getReference("users/${uid}/viewedListings")
    private val likerRef = FirebaseDatabase.getInstance().getReference("users/${uid}/likedListings")
    private val listingRef = FirebaseDatabase.getInstance().getReference("listings")
    private val storyRef = FirebaseDatabase.getInstance().getReference("stories")
    private val specRef = FirebaseDatabase.getInstance().getReference("specifications")
    private var forSalePricing = ""
    private var passengerRidePricing = ""
    private var promotionPricing = ""

    private var stories = ArrayList<Story>()
    /**
     * Kept so that onDestroy can detach these live listeners. The single-value reads need no
     * removal.
     */
    private var storiesListener: ValueEventListener? = null
    private var availabilityListener: ValueEventListener? = null
    private var specListener: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val photoURLs = mutableListOf<String>()
        // The listing is a required serialized extra, and every later step reads from it.
        listing = intent.getSerializableExtra("listing") as Listing

        // Hidden until the stories listener finds at least one story.
        binding.listingStoriesRecyclerView.visibility = View.GONE

        for (photo in listing.carPhotos.values) photoURLs.add(photo)
        // A double tap likes the car, but only for viewers who are not the owner. A single tap
        // opens the reply screen.
        listingImagesAdapter = ListingImagesAdapter(this, photoURLs, {
            if (listing.uid != uid) likeCar()
        }, {
            val intent = Intent(this, ReplyListingActivity::class.java)
            intent.putExtra("listing", listing)
            startActivity(intent)
        })

        binding.listingCarViewPager.adapter = listingImagesAdapter

        // Links the tab indicator to the pager pages. The configuration lambda is empty, so the
        // tabs get no text.
        TabLayoutMediator(binding.listingCarTabLayout, binding.listingCarViewPager) { tab, position ->
        }.attach()

        val hostRef = userRef.child(listing.uid)
        // Loads the host profile and fills the rating, photo and last-active time. It then starts
        // calculateResponseRate, which in turn starts calculateAcceptanceRate, so the three reads
        // run one after another.
        hostRef.addListenerForSingleValueEvent(object : ValueEventListener {
            @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    // If the host node does not exist, the default UserProfile is kept and only
                    // its uid is set from the key.
                    hostProfile = dataSnapshot.getValue(UserProfile::class.java)!!
                }
                hostProfile.uid = dataSnapshot.key.toString()
                hostProfile.deriveUserProfile()

                if (hostProfile.ratingCount == 0) binding.listingRatingLinearLayout.visibility = View.GONE else {
                    binding.listingRatingLinearLayout.visibility = View.VISIBLE
                    binding.listingRatingCountTextView.text = hostProfile.ratingCount.toString()
                    binding.listingRatingTextView.text = hostProfile.rating.toString()
                }

                Glide.with(applicationContext).load(hostProfile.photoURL).into(binding.listingHostImageButton)
                hostCredits = hostProfile.credits
                val lastActiveDate = Date(hostProfile.lastActiveTimestamp.toLong())
                binding.listingLastActiveTextView.text = lastActiveDate.getTimeAgo(this@ListingActivity)
                val today = Calendar.getInstance().time
                val difference = today.time - lastActiveDate.time
                // Whole days since the host was last active. For example, 100 days adds one
                // passive indication and 90 days adds none.
                val days = (difference / (1000 * 60 * 60 * 24))
                if (days > 90) passiveIndications += 1

                calculateResponseRate()
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })

        // Per-viewer view count. It increments the stored count for this listing, or writes 1 on a
        // first view. The return stops the loop so the fallback write of 1 does not also run.
        viewerRef.addListenerForSingleValueEvent(object : ValueEventListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val viewData = HashMap<String, Any>()
                for (data in dataSnapshot.children) {
                    if (data.key == listing.id) {
                        val count = data.value.toString().toInt() + 1
                        viewData[listing.id] = count
                        viewerRef.updateChildren(viewData)
                        return
                    }
                }
                viewData[listing.id] = 1
                viewerRef.updateChildren(viewData)
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })

        listingEvaluationsRef = listingRef.child(listing.id + "/evaluatedBy")
        val listingLikesRef = listingRef.child(listing.id + "/likedBy")

        // These maps let an existing like be written again on both the listing and the user side.
        val listingLikesData = HashMap<String, Any>()
        val likerData = HashMap<String, Any>()
        listingLikesData[uid] = true
        likerData[listing.id] = true

        likerRef.addListenerForSingleValueEvent(object : ValueEventListener {
            @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                likedListingsCount = dataSnapshot.childrenCount.toInt()
                likedLoaded = true

                // Any child at all sets likeInfoShown, so a viewer who has liked anything before
                // skips the first-like alert.
                for (data in dataSnapshot.children) {
                    likeInfoShown = true

                    if (data.key == listing.id) {
                        binding.listingLikeImageButton.setImageResource(R.drawable.ic_favorite)
                        // When this listing is already liked, both the listing's likedBy entry and
                        // the user's likedListings entry are written again, keeping the two sides
                        // paired.
                        listingLikesRef.updateChildren(listingLikesData)
                        likerRef.updateChildren(likerData)
                        liked = true

                        break
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })

        listingLikesRef.addListenerForSingleValueEvent(object : ValueEventListener {
            @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                likes = dataSnapshot.childrenCount.toInt()
                if (likes == 0) binding.listingLikesTextView.visibility = View.GONE else {
                    binding.listingLikesTextView.visibility = View.VISIBLE
                    binding.listingLikesTextView.text = likes.toString()
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })

        // Counts good and high evaluations across all users and restores this viewer's own choice
        // on the buttons. A zero count leaves the label as it was.
        listingEvaluationsRef.addListenerForSingleValueEvent(object : ValueEventListener {
            @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                for (data in dataSnapshot.children) {
                    if (data.value == "good") {
                        goodPriceCount += 1

                        if (data.key == uid) {
                            binding.listingGoodPriceImageButton.setImageResource(R.drawable.ic_thumb_up)
                            evaluatedGood = true
                        }
                    } else if (data.value == "high") {
                        highPriceCount += 1

                        if (data.key == uid) {
                            binding.listingHighPriceImageButton.setImageResource(R.drawable.ic_thumb_down)
                            evaluatedHigh = true
                        }
                    }
                }

                if (goodPriceCount > 0) binding.listingGoodPriceCountTextView.text = goodPriceCount.toString()
                if (highPriceCount > 0) binding.listingHighPriceCountTextView.text = highPriceCount.toString()
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })

        binding.listingCarTextView.text = listing.car
        binding.listingDescriptionTextView.text = listing.carDescription
        binding.listingHostTextView.text = listing.hostName
        binding.listingFlawsTextView.text = listing.flaws
        binding.listingLocationTextView.text = listing.city
        // A model year of 0 hides the whole year and mileage row.
        if (listing.modelYear == 0) binding.listingLocationRidesLinearLayout.visibility = View.GONE
        else {
            binding.listingModelYearTextView.text = listing.modelYear.toString()
            binding.listingMileageTextView.text = if (listing.country == "gb") {
                val mileageMiles = DecimalFormat("#,###").format(listing.mileage)
                "$mileageMiles mi"
            } else {
                val mileageKilometers = DecimalFormat("#,###").format(listing.mileage)
                "$mileageKilometers km"
            }
        }

        // Formats the for-sale price by country code with thousands grouping. For example, 25000
        // for tr becomes 25,000 ₺ under a comma-grouping locale. Any other code gives an empty
        // string.
        forSalePricing = if (listing.country == "tr") DecimalFormat("#,###").format(listing.forSalePrice) + " ₺"
        else if (listing.country == "us") "$ " + DecimalFormat("#,###").format(listing.forSalePrice)
        else if (listing.country == "az") DecimalFormat("#,###").format(listing.forSalePrice) + " ₼"
        else if (listing.country == "de") DecimalFormat("#,###").format(listing.forSalePrice) + " €"
        else if (listing.country == "nl") DecimalFormat("#,###").format(listing.forSalePrice) + " €"
        else if (listing.country == "gb") "£ " + DecimalFormat("#,###").format(listing.forSalePrice)
        else if (listing.country == "co") "$ " + DecimalFormat("#,###").format(listing.forSalePrice)
        else ""
        passengerRidePricing = if (listing.country == "tr") getString(R.string.passenger_ride_) + " " + listing.passengerRidePrice + " ₺"
        else if (listing.country == "us") getString(R.string.passenger_ride_) + " $ " + listing.passengerRidePrice
        else if (listing.country == "az") getString(R.string.passenger_ride_) + " " + listing.passengerRidePrice + " ₼"
        else if (listing.country == "de") getString(R.string.passenger_ride_) + " " + listing.passengerRidePrice + " €"
        else if (listing.country == "nl") getString(R.string.passenger_ride_) + " " + listing.passengerRidePrice + " €"
        else if (listing.country == "gb") getString(R.string.passenger_ride_) + " £ " + listing.passengerRidePrice
        else if (listing.country == "co") getString(R.string.passenger_ride_) + " $ " + listing.passengerRidePrice
        else ""

        // The for-sale price goes on the first line and the passenger-ride price in parentheses on
        // the second. With an unknown country code both parts are empty.
        binding.listingPricingTextView.text = "$forSalePricing\n($passengerRidePricing)"
        if (listing.comments > 0) binding.listingReplyButton.text = getString(R.string.reply) + " (" + listing.comments + ")"
        // For the owner, the reply button turns orange while the listing's read flag is false.
        if (uid == listing.uid && !listing.read) {
            binding.listingReplyButton.setTextColor(ContextCompat.getColor(this, R.color.colorOrange))
            binding.listingReplyButton.setBackgroundResource(R.drawable.button_orange)
        }

        if (listing.uid == uid) {
            binding.listingBookButton.visibility = View.GONE
            binding.listingLikeImageButton.isEnabled = false
            binding.listingLikesTextView.isEnabled = false
            binding.listingGoodPriceImageButton.isEnabled = false
            binding.listingGoodPriceTextView.isEnabled = false
            binding.listingHighPriceImageButton.isEnabled = false
            binding.listingHighPriceTextView.isEnabled = false
            binding.listingPassiveTextView.text = getString(R.string.your_listing_is_currently_passive_and)

            if (listing.promoted && listing.promotedTimestamp != 0.0) {
                // The end time is promotionStart plus 604,800,000 ms (7 × 24 × 60 × 60 × 1000),
                // formatted with the date format resource.
                val promotionEndTimestamp = listing.promotionStart.time + 604800000
                val promotionEndFormat = SimpleDateFormat(getString(R.string.date_format_1))
                val promotionEndString = promotionEndFormat.format(Date(promotionEndTimestamp))
                binding.listingPromotionTextView.text = getString(R.string.your_promotion_will_end_on_) + "\n" + promotionEndString
                binding.listingPromoteButton.visibility = View.GONE
            } else binding.listingPromotionTextView.visibility = View.GONE
        } else {
            // Visitors lose the owner controls: edit, promote, promotion text, evaluation info and
            // availability.
            binding.listingEditButton.visibility = View.GONE
            binding.listingPromoteButton.visibility = View.GONE
            binding.listingPromotionTextView.visibility = View.GONE
            binding.listingEvaluationInfoImageButton.visibility = View.GONE
            binding.listingAvailabilityRelativeLayout.visibility = View.GONE

            val viewListingRef = listingRef.child(listing.id)
            // Counts this visit on the listing itself, with its hits per day
            viewListingRef.addListenerForSingleValueEvent(ListingViewCounter(viewListingRef))
        }

        // Live query of the stories whose listingID equals this listing. Each change rebuilds the
        // list by inserting at index 0, which reverses the query's order.
        storiesListener = storyRef.orderByChild("listingID").equalTo(listing.id).addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                stories = ArrayList()
                for (data in dataSnapshot.children) {
                    val story = data.getValue(Story::class.java)!!
                    story.id = data.key.toString()
                    story.deriveStory()
                    stories.add(0, story)
                }
                if (stories.isNotEmpty()) {
                    binding.listingStoriesRecyclerView.visibility = View.VISIBLE
                    showStories()
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })

        binding.listingHostImageButton.setOnClickListener {
            val intent = Intent(this, UserProfileActivity::class.java)
            intent.putExtra("userProfile", hostProfile)
            startActivity(intent)
        }

        binding.listingPricingInfoImageButton.setOnClickListener {
            showAlert(getString(R.string.test_drives), getString(R.string.listing_pricing_info), getString(R.string.close_))
        }

        binding.listingEvaluationInfoImageButton.setOnClickListener {
            showAlert("", getString(R.string.listing_evaluation_info), getString(R.string.close_))
        }

        // Booking needs a loaded and verified profile. An unverified user gets an alert whose go
        // button leads to the profile screen through showAlert. With no profile loaded, the tap
        // does nothing.
        binding.listingBookButton.setOnClickListener {
            UserService.currentUserProfile?.let {
                if (it.verificationStatus == "Verified account") {
                    val intent = Intent(this, NewBookingActivity::class.java)
                    intent.putExtra("listing", listing)
                    startActivity(intent)
                } else {
                    val message = getString(R.string.please_verify_your_account_to_book_a_ride)

                    showAlert("", message, getString(R.string.go))
                }
            }
        }

        // If the edit screen returns RESULT_OK, this screen also closes, as handled in
        // onActivityResult.
        binding.listingEditButton.setOnClickListener {
            UserService.currentUserProfile?.let {
                val intent = Intent(this, NewListingActivity::class.java)
                intent.putExtra("listing", listing)
                startActivityForResult(intent, listingCode)
            } ?: showAlert("", getString(R.string.your_profile_hasnt_been_loaded_yet), getString(R.string.close_))
        }

        // Promotion is offered only when the credits read from the host profile cover
        // promotionPrice. The dialog uses the approve text as its button, which showAlert treats
        // as the signal to apply the promotion.
        binding.listingPromoteButton.setOnClickListener {
            if (hostCredits < promotionPrice) showAlert("", getString(R.string.you_don_t_have_enough_credits), getString(R.string.close_))
            else {
                promotionPricing = getString(R.string.promotion_pricing_1)
                // The text puts the country's currency symbol on the proper side of the price. For
                // co, ".000" follows the price, for example $49.000.
                promotionPricing += if (listing.country == "tr") promotionPrice.toString() + "₺" + getString(R.string.promotion_pricing_2)
                else if (listing.country == "us") "$" + promotionPrice + getString(R.string.promotion_pricing_2)
                else if (listing.country == "az") promotionPrice.toString() + "₼" + getString(R.string.promotion_pricing_2)
                else if (listing.country == "de") promotionPrice.toString() + "€" + getString(R.string.promotion_pricing_2)
                else if (listing.country == "nl") promotionPrice.toString() + "€" + getString(R.string.promotion_pricing_2)
                else if (listing.country == "gb") "£" + promotionPrice.toString() + getString(R.string.promotion_pricing_2)
                else if (listing.country == "co") "$" + promotionPrice.toString() + ".000" + getString(R.string.promotion_pricing_2)
                else ""
                showAlert(getString(R.string.promote_listing), promotionPricing, getString(R.string.approve))
            }
        }

        binding.listingReplyButton.setOnClickListener {
            val intent = Intent(this, ReplyListingActivity::class.java)
            intent.putExtra("listing", listing)
            startActivity(intent)
        }

        binding.listingLikeImageButton.setOnClickListener {
            likeCar()
        }

        binding.listingLikesTextView.setOnClickListener {
            likeCar()
        }

        binding.listingGoodPriceTextView.setOnClickListener {
            evaluateGood()
        }

        binding.listingHighPriceTextView.setOnClickListener {
            evaluateHigh()
        }

        binding.listingGoodPriceImageButton.setOnClickListener {
            evaluateGood()
        }

        binding.listingHighPriceImageButton.setOnClickListener {
            evaluateHigh()
        }

        binding.listingShareImageButton.setOnClickListener {
            // The share link ends with the car slug and the last five characters of the listing
            // id. For example, car "BMW 320i" and an id ending ab12c give bmw-320i-ab12c.
            val url = "https://www.veltazo.com/l/${listing.car.toSlug()}-${listing.id.takeLast(5)}/"
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, url)
                type = "text/plain"
            }
            startActivity(Intent.createChooser(intent, null))
        }

        binding.listingOfferCardView.visibility = View.GONE

        if (listing.status == "passive") {
            binding.listingActiveLinearLayout.visibility = View.GONE
            binding.listingPassiveCardView.visibility = View.VISIBLE
            binding.listingBookButton.visibility = View.GONE
        } else {
            binding.listingActiveLinearLayout.visibility = View.VISIBLE
            binding.listingPassiveCardView.visibility = View.GONE

            if (listing.status == "available") {
                binding.listingAvailabilityButton.text = getString(R.string.i_m_unavailable)
                binding.listingAvailabilityButton.setTextColor(ContextCompat.getColor(this, R.color.colorBurgundy))
                binding.listingAvailabilityButton.setBackgroundResource(R.drawable.button_red)
            }
        }

        // Keeps availabilityTimestamp current so that setAvailable compares against the latest
        // stored value. The value is read as a Long and deriveListing is run again afterward.
        availabilityListener = listingRef.child(listing.id).child("availabilityTimestamp").addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.value != null) {
                    listing.availabilityTimestamp = (dataSnapshot.value as Long).toDouble()
                    listing.deriveListing()
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })

        // The toggle is driven by the button's current text. The unavailable text means the
        // listing is available now, so the tap writes status active. Otherwise setAvailable marks
        // it available.
        binding.listingAvailabilityButton.setOnClickListener {
            if (binding.listingAvailabilityButton.text == getString(R.string.i_m_unavailable)) {
                binding.listingAvailabilityButton.text = getString(R.string.i_m_available)
                binding.listingAvailabilityButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                binding.listingAvailabilityButton.setBackgroundResource(R.drawable.button_green)

                val listingData = HashMap<String, Any?>()
                listingData["status"] = "active"
                listingRef.child(listing.id).updateChildren(listingData)
            } else setAvailable()
        }

        binding.listingAvailabilityInfoImageButton.setOnClickListener {
            val message = getString(R.string.are_you_ready_to_share_rides)
            showAlert("", message, getString(R.string.close_))
        }

        // The specification is listened for only when specID is non-zero. Otherwise the button is
        // hidden.
        if (listing.specID == 0) binding.listingSpecificationsButton.visibility = View.GONE else {
            specListener = specRef.child(listing.specID.toString()).addValueEventListener(object : ValueEventListener {
                @SuppressLint("NotifyDataSetChanged")
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    spec = dataSnapshot.getValue(Specification::class.java)!!
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
        }

        binding.listingSpecificationsButton.setOnClickListener {
            val intent = Intent(this, SpecificationsActivity::class.java)
            intent.putExtra("specification", spec)
            startActivity(intent)
        }
    }

    /**
     * Rebuilds the same query and paths that were used when attaching, so each listener is removed
     * from the location it was added to.
     */
    override fun onDestroy() {
        super.onDestroy()
        storiesListener?.let { storyRef.orderByChild("listingID").equalTo(listing.id).removeEventListener(it) }
        availabilityListener?.let { listingRef.child(listing.id).child("availabilityTimestamp").removeEventListener(it) }
        specListener?.let { specRef.child(listing.specID.toString()).removeEventListener(it) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A successful edit closes this screen and passes RESULT_OK to the screen that opened it.
        if (requestCode == listingCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK, Intent())
            finish()
        } else if (requestCode == storyCode && resultCode == RESULT_OK) {
            // recounts under stories/activeStoryCounts/<country>, where CarsFragment reads the count
            CarsFragment().fetchStories(listing.country)
        }
    }

    /**
     * Toggles the viewer's good-price vote, allowed only for verified or passenger-ride accounts.
     * Choosing good while high is set switches the vote: the single write replaces the value under
     * the viewer's uid, and the local high count drops. For example, good 3 / high 2 becomes 4 /
     * 1.
     */
    @SuppressLint("SetTextI18n")
    private fun evaluateGood() {
        UserService.currentUserProfile?.let {
            if (it.verificationStatus == "Verified account" || it.verificationStatus.contains("passenger ride")) {
                if (evaluatedGood) {
                    binding.listingGoodPriceImageButton.setImageResource(R.drawable.ic_thumb_up_outline)
                    evaluatedGood = false
                    goodPriceCount -= 1
                    listingEvaluationsRef.child(uid).removeValue()
                } else {
                    binding.listingGoodPriceImageButton.setImageResource(R.drawable.ic_thumb_up)
                    evaluatedGood = true
                    goodPriceCount += 1
                    val evaluation = HashMap<String, Any>()
                    evaluation[uid] = "good"
                    listingEvaluationsRef.updateChildren(evaluation)
                    // No separate removal is written for the high vote, because the update above
                    // already overwrote the viewer's value.
                    if (evaluatedHigh) {
                        binding.listingHighPriceImageButton.setImageResource(R.drawable.ic_thumb_down_outline)
                        evaluatedHigh = false
                        highPriceCount -= 1
                    }
                }
                updateEvaluationLabels()
            } else {
                val message = getString(R.string.please_verify_your_account_to_evaluate_listings)
                showAlert("", message, getString(R.string.go))
            }
        }
    }

    /**
     * The mirror of evaluateGood for the high-price vote, with the same account check and the same
     * switch between votes.
     */
    @SuppressLint("SetTextI18n")
    private fun evaluateHigh() {
        UserService.currentUserProfile?.let {
            if (it.verificationStatus == "Verified account" || it.verificationStatus.contains("passenger ride")) {
                if (evaluatedHigh) {
                    binding.listingHighPriceImageButton.setImageResource(R.drawable.ic_thumb_down_outline)
                    evaluatedHigh = false
                    highPriceCount -= 1
                    listingEvaluationsRef.child(uid).removeValue()
                } else {
                    binding.listingHighPriceImageButton.setImageResource(R.drawable.ic_thumb_down)
                    evaluatedHigh = true
                    highPriceCount += 1
                    val evaluation = HashMap<String, Any>()
                    evaluation[uid] = "high"
                    listingEvaluationsRef.updateChildren(evaluation)
                    if (evaluatedGood) {
                        binding.listingGoodPriceImageButton.setImageResource(R.drawable.ic_thumb_up_outline)
                        evaluatedGood = false
                        goodPriceCount -= 1
                    }
                }
                updateEvaluationLabels()
            } else {
                val message = getString(R.string.please_verify_your_account_to_evaluate_listings)
                showAlert("", message, getString(R.string.go))
            }
        }
    }

    /**
     * Rebuilt on each stories change. A tapped story opens StoryActivity with the full list, and
     * its result comes back under storyCode.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showStories() {
        binding.listingStoriesRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.listingStoriesRecyclerView.adapter = StoriesAdapter(this, stories) { story ->
            val intent = Intent(this, StoryActivity::class.java)
            intent.putExtra("story", story)
            intent.putExtra("stories", stories)

            FirebaseAuth.getInstance().currentUser?.let {
                startActivityForResult(intent, storyCode)
            } ?: Toast.makeText(this, getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The response rate is the number of conversations with messages that contain at least one
     * host message, divided by all conversations with messages. For example, 3 of 4 gives 75%.
     * With no such conversation the row is hidden. After a successful read it starts
     * calculateAcceptanceRate.
     */
    private fun calculateResponseRate() {
        val conversationRef = FirebaseDatabase.getInstance().getReference("conversations").child(listing.uid)
        conversationRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                var conversationNumber = 0
                var conversationNumbersRated = 0
                for (conversation in dataSnapshot.children) {
                    // Each conversation and each message is read as a map. The break counts a
                    // conversation once, however many host messages it holds.
                    val conversationData = conversation.value as HashMap<*, *>
                    if (conversationData["messages"] != null) {
                        val messages = conversationData["messages"] as HashMap<*, *>
                        conversationNumber += 1
                        for (message in messages) {
                            val messageData = message.value as HashMap<*, *>
                            if (messageData["senderUID"].toString() == listing.uid) {
                                conversationNumbersRated += 1
                                break
                            }
                        }
                    }
                }
                if (conversationNumber != 0) {
                    val responseRate = (conversationNumbersRated.toDouble() / conversationNumber) * 100
                    binding.listingResponseTextView.text = "${responseRate.roundToInt()}%"
                    // Needs more than one conversation, so a single unanswered one does not count
                    // as an indication.
                    if (conversationNumber > 1 && responseRate.roundToInt() < 50) passiveIndications += 1
                } else {
                    binding.listingResponseLinearLayout.visibility = View.GONE
                }

                calculateAcceptanceRate()
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    /**
     * Approved, finishing and completed bookings count as accepted. Pending, expired, rejected and
     * host-canceled bookings count only in the total. Other statuses are ignored. For example, 2
     * accepted out of 5 counted gives 40%.
     */
    private fun calculateAcceptanceRate() {
        val bookingRef = FirebaseDatabase.getInstance().getReference("bookings").orderByChild("hostUID").equalTo(listing.uid)
        bookingRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                var bookingNumber = 0
                var bookingNumbersApproved = 0
                for (bookingData in dataSnapshot.children) {
                    val booking = bookingData.getValue(Booking::class.java)!!

                    if (booking.status == "Approved" || booking.status == "Finishing" || booking.status == "Completed") {
                        bookingNumbersApproved += 1
                        bookingNumber += 1
                    } else if (booking.status == "Pending" || booking.status == "Expired" || booking.status == "Rejected" || booking.status == "Canceled by host") {
                        bookingNumber += 1
                    }
                }
                if (bookingNumber == 0) binding.listingAcceptanceLinearLayout.visibility = View.GONE else {
                    val acceptanceRate = (bookingNumbersApproved.toDouble() / bookingNumber) * 100
                    binding.listingAcceptanceTextView.text = "${acceptanceRate.roundToInt()}%"
                    if (bookingNumber > 1 && acceptanceRate.roundToInt() < 50) passiveIndications += 1
                }

                // Then marks the listing passive when the upper-cased car name contains the marker
                // word or the listing is not for sale, writing status passive and suggested false.
                // Otherwise a listing stored as passive is switched back to active and its booking
                // controls are shown.
                if (listing.car.uppercase().contains("SATILDI") || !listing.forSale) {
                    binding.listingActiveLinearLayout.visibility = View.GONE
                    binding.listingPassiveCardView.visibility = View.VISIBLE
                    binding.listingBookButton.visibility = View.GONE

                    val passiveData = HashMap<String, Any?>()
                    passiveData["status"] = "passive"
                    passiveData["suggested"] = false
                    listingRef.child(listing.id).updateChildren(passiveData)
                } else {
                    if (listing.status == "passive") {
                        binding.listingActiveLinearLayout.visibility = View.VISIBLE
                        binding.listingPassiveCardView.visibility = View.GONE
                        binding.listingBookButton.visibility = View.VISIBLE

                        val activeData = HashMap<String, Any?>()
                        activeData["status"] = "active"
                        listingRef.child(listing.id).updateChildren(activeData)
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    /**
     * Toggles the viewer's like. Both the user's likedListings entry and the listing's likedBy
     * entry are written or removed, and the local count and icon change at once. The listing's
     * likes field moves by one through a server increment, so likes from several users at once add
     * up.
     */
    @SuppressLint("SetTextI18n")
    private fun likeCar() {
        if (!likedLoaded) return
        val likesRef = listingRef.child(listing.id + "/likedBy")
        val likesData = HashMap<String, Any>()
        val likerData = HashMap<String, Any>()
        likesData[uid] = true
        likerData[listing.id] = true

        if (liked) {
            likes -= 1
            likerRef.child(listing.id).removeValue()
            likesRef.child(uid).removeValue()
            binding.listingLikeImageButton.setImageResource(R.drawable.ic_favorite_outline)
        } else {
            likes += 1
            likerRef.updateChildren(likerData)
            likesRef.updateChildren(likesData)
            if (!likeInfoShown) {
                val message = getString(R.string.you_liked_this_car)
                showAlert("", message, getString(R.string.got_it))
                likeInfoShown = true
            }
            binding.listingLikeImageButton.setImageResource(R.drawable.ic_favorite)
            // likedListingsCount is the count read at load and is not changed by toggles. A viewer
            // whose list held 10 entries gets the prompt on this like; one with 7 does not.
            if (!reviewFlowShown && likedListingsCount != 0 && likedListingsCount % 5 == 0) {
                askForReview()
                reviewFlowShown = true
            }
        }
        // Flipped after the branches, so the increment below uses the new state: +1 after liking
        // and −1 after unliking.
        liked = !liked

        if (likes == 0) {
            binding.listingLikesTextView.visibility = View.GONE
        } else {
            binding.listingLikesTextView.visibility = View.VISIBLE
            binding.listingLikesTextView.text = likes.toString()
        }

        val likeCountData = HashMap<String, Any>()
        likeCountData["likes"] = ServerValue.increment(if (liked) 1L else -1L)
        listingRef.child(listing.id).updateChildren(likeCountData)
    }

    /**
     * Notifies same-city users when the listing has never been available. It also notifies them
     * and posts a story when availability started more than 72 hours ago: 80 hours triggers both,
     * 10 hours neither. Then it stores status available with a server timestamp and recounts the
     * available listings for this country.
     */
    private fun setAvailable() {
        if (listing.availabilityTimestamp == 0.0) sendNewAvailableListingNotification()
        else {
            val today = Calendar.getInstance().time
            val difference = today.time - listing.availabilityStart.time
            val hours = difference / (1000 * 60 * 60)
            if (hours > 72) {
                sendNewAvailableListingNotification()
                postAvailableStory()
            }
        }

        val listingData = HashMap<String, Any?>()
        listingData["status"] = "available"
        listingData["availabilityTimestamp"] = ServerValue.TIMESTAMP
        listingRef.child(listing.id).updateChildren(listingData)
        binding.listingAvailabilityButton.text = getString(R.string.i_m_unavailable)
        binding.listingAvailabilityButton.setTextColor(ContextCompat.getColor(this, R.color.colorBurgundy))
        binding.listingAvailabilityButton.setBackgroundResource(R.drawable.button_red)
        listingRef.child(listing.id).updateChildren(listingData)

        // Reads every available listing and subtracts those from other countries. The result is
        // written under availableListingCounts with this listing's country code as the key.
        listingRef.orderByChild("status").equalTo("available").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                var availableListingCount = dataSnapshot.childrenCount.toInt()
                for (data in dataSnapshot.children) {
                    val listingDetails = data.getValue(Listing::class.java)!!
                    listingDetails.id = data.key.toString()
                    listingDetails.deriveListing()
                    if (listing.country != listingDetails.country) availableListingCount -= 1
                }
                val availableListingCountData = HashMap<String, Any?>()
                availableListingCountData[listing.country] = availableListingCount
                listingRef.child("availableListingCounts").updateChildren(availableListingCountData)
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    /**
     * Writes hostName and car under each same-city user's newAvailableListingNotification node,
     * skipping the signed-in user.
     */
    private fun sendNewAvailableListingNotification() {
        userRef.orderByChild("city").equalTo(listing.city).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                for (data in dataSnapshot.children) {
                    if (data.key != uid) {
                        val notificationData = HashMap<String, Any?>()
                        notificationData["hostName"] = listing.hostName
                        notificationData["car"] = listing.car
                        userRef.child(data.key.toString()).child("newAvailableListingNotification").updateChildren(notificationData)
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    /**
     * Pushes a new story for the listing. It uses the first car photo, a fixed description chosen
     * by country code (empty for other codes), counters set to zero, read set to true and a server
     * timestamp. After the write succeeds, it calls fetchStories on a new CarsFragment instance.
     */
    fun postAvailableStory() {
        val availableListingStoryDescription = if (listing.country == "tr") {
            "Test sürüşlerine çıkmaya hazırım 🏁 Üstteki fotoğrafa dokunarak ilanıma ulaşabilir ve test sürüşü rezervasyonu gönderebilirsiniz."
        } else if (listing.country == "us" || listing.country == "az" || listing.country == "de" || listing.country == "nl" || listing.country == "gb")
            "I am ready to give test drives 🏁 You can see my listing by tapping the picture above and book a test drive with my car."
        else if (listing.country == "co") "Estoy listo para dar pruebas de manejo 🏁 Puede ver mi listado tocando la imagen de arriba y reservar una prueba de manejo con mi auto."
        else ""

        val storyData = HashMap<String, Any?>()
        storyData["uid"] = listing.uid
        storyData["hostName"] = listing.hostName
        storyData["hostPhotoURL"] = listing.hostPhotoURL
        storyData["listingID"] = listing.id
        storyData["car"] = listing.car
        // !! requires a photo under key "0".
        storyData["photoURL"] = listing.carPhotos["0"]!!
        storyData["description"] = availableListingStoryDescription
        storyData["country"] = listing.country
        storyData["status"] = "active"
        storyData["views"] = 0
        storyData["likes"] = 0
        storyData["comments"] = 0
        storyData["timestamp"] = ServerValue.TIMESTAMP
        storyData["vehicleMake"] = listing.specMake
        storyData["vehicleModel"] = listing.specModel
        storyData["read"] = true

        val storyRef = FirebaseDatabase.getInstance().getReference("stories")
        val key = storyRef.push().key.toString()
        storyRef.child(key).setValue(storyData).addOnSuccessListener {
            val carsFragment = CarsFragment()
            carsFragment.fetchStories(listing.country)
        }
    }

    /**
     * Shows non-zero counts and blanks zeros, leaving the label unchanged for a negative count.
     * Then it writes both counts to the listing as evaluationsGood and evaluationsHigh.
     */
    @SuppressLint("SetTextI18n")
    private fun updateEvaluationLabels() {
        if (goodPriceCount == 0) binding.listingGoodPriceCountTextView.text = "" else if (goodPriceCount > 0) binding.listingGoodPriceCountTextView.text = goodPriceCount.toString()
        if (highPriceCount == 0) binding.listingHighPriceCountTextView.text = "" else if (highPriceCount > 0) binding.listingHighPriceCountTextView.text = highPriceCount.toString()

        val evaluationData = HashMap<String, Any>()
        evaluationData["evaluationsGood"] = goodPriceCount
        evaluationData["evaluationsHigh"] = highPriceCount
        listingRef.child(listing.id).updateChildren(evaluationData)
    }

    /**
     * Requests the in-app review flow and launches it when the request succeeds. Failures are only
     * recorded as exceptions, and the screen carries on either way.
     */
    private fun askForReview() {
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { reviewTask ->
            if (reviewTask.isSuccessful) {
                val reviewInfo = reviewTask.result
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnFailureListener { e ->
                    FirebaseCrashlytics.getInstance().recordException(RuntimeException("In-app review launch failed, reason: $e"))
                }.addOnCompleteListener { _ ->
                    // The flow has finished; continue regardless of the result.
                }
            } else {
                FirebaseCrashlytics.getInstance().recordException(RuntimeException("In-app review request failed, reason: ${reviewTask.exception}"))
                // There was some problem, continue regardless of the result.
            }
        }
    }

    /**
     * One alert builder serves every dialog, and the positive action depends on the strings
     * passed. The approve button applies the promotion, a success title finishes with RESULT_OK,
     * and the go button opens the profile tab. Any other combination only dismisses.
     */
    private fun showAlert(title: String, message: String, button: String) {
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setMessage(message)
        builder.setCancelable(true)
        builder.setPositiveButton(button) { dialog, _ ->
            dialog.dismiss()
            // The button text is the only thing that marks the promotion confirmation, so the same
            // string on another dialog would also apply a promotion.
            if (button == getString(R.string.approve)) {
                val listingData = HashMap<String, Any?>()
                listingData["creditsUsed"] = promotionPrice
                listingData["promoted"] = true
                listingData["promotedTimestamp"] = ServerValue.TIMESTAMP
                listingData["timestamp"] = ServerValue.TIMESTAMP
                listingRef.child(listing.id).updateChildren(listingData)

                val creditsData = HashMap<String, Any?>()
                // Credits are computed from the cached profile value and written as an absolute
                // number, for example 120 − 49 = 71. This needs the profile to be loaded.
                val currentCredits = UserService.currentUserProfile!!.credits
                creditsData["credits"] = currentCredits - promotionPrice
                userRef.child(uid).updateChildren(creditsData)

                showAlert(getString(R.string.success), getString(R.string.your_listing_has_been_promoted), getString(R.string.close_))

            } else if (title == getString(R.string.success)) {
                setResult(RESULT_OK, Intent())
                finish()

            } else if (button == getString(R.string.go)) {
                val intent = Intent(this, NavigationActivity::class.java)
                intent.putExtra("fragment", "profile")
                startActivity(intent)
                finish()
            }
        }
        val alert = builder.create()
        alert.setTitle(title)
        // The dialog is skipped once the activity is finishing, which avoids showing it on a
        // closing window.
        if (!isFinishing) {
            alert.show()
        }
    }

    /**
     * Age in whole years: the difference in years, minus one when today's month and day come
     * before the birth month and day. month is 0-based, as Calendar.set expects.
     */
    private fun getAge(year: Int, month: Int, day: Int): String {
        val dob = Calendar.getInstance()
        val today = Calendar.getInstance()
        dob[year, month] = day
        var age = today[Calendar.YEAR] - dob[Calendar.YEAR]
        if (today[Calendar.MONTH] < dob[Calendar.MONTH] ||
            (today[Calendar.MONTH] == dob[Calendar.MONTH] && today[Calendar.DAY_OF_MONTH] < dob[Calendar.DAY_OF_MONTH])) {
            age--
        }
        return age.toString()
    }
}

/**
 * Lower-cases the text and turns every character other than a–z, digits and whitespace into a
 * space. It then splits on spaces, joins with hyphens and collapses runs of hyphens. For example,
 * "Golf GTI (Mk7)" gives golf-gti-mk7-.
 */
fun String.toSlug(): String {
    return this.toLowerCase()
        .replace("\n", " ")
        .replace("[^a-z\\d\\s]".toRegex(), " ")
        .split(" ")
        .joinToString("-")
        .replace("-+".toRegex(), "-")
}
