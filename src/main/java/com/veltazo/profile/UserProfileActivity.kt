/*
 * Shows one user's profile, passed in as a serialized UserProfile extra. It fills the header,
 * about text and Instagram link, then starts Firebase Realtime Database single-value queries that
 * count the user's completed rides, ended meetings, posts, listings and reviews. Each callback
 * updates its own text view when it arrives. Five callbacks also decrement the shared
 * pendingStageQueries counter, and when it reaches zero the counts are turned into a membership
 * stage that is written back to the user's record. The posts query starts a chain (attended
 * meetings, then referrals, then rewarded referrals), and only the end of that chain decrements
 * the counter.
 */
package com.veltazo.profile

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.cars.CarsAdapter
import com.veltazo.cars.ListingActivity
import com.veltazo.cars.toSlug
import com.veltazo.databinding.ActivityUserProfileBinding
import com.veltazo.models.Booking
import com.veltazo.models.Conversation
import com.veltazo.models.Listing
import com.veltazo.models.Meeting
import com.veltazo.models.Review
import com.veltazo.models.UserProfile
import com.veltazo.posts.messages.ConversationActivity
import com.veltazo.registration.NavigationActivity
import com.veltazo.services.UserService
import java.io.Serializable
import java.text.DateFormatSymbols
import java.time.ZoneId
import java.util.Calendar

/**
 * The counters below start at zero for each activity instance and are filled once by the queries
 * launched in onCreate; nothing re-runs those queries later.
 */
class UserProfileActivity : AppCompatActivity() {

    private lateinit var binding: ActivityUserProfileBinding

    /**
     * Read once when the activity is constructed; null when nobody is signed in. Comparing it with
     * the viewed profile's uid is what tells your own profile from someone else's.
     */
    private val uid = FirebaseAuth.getInstance().currentUser?.uid
    private val databaseRef = FirebaseDatabase.getInstance()
    /**
     * Replaced in onCreate by the "userProfile" extra before anything reads it.
     */
    private var userProfile = UserProfile()
    /**
     * Listings are inserted at index 0, so this list holds them in the reverse of the snapshot's
     * order.
     */
    private val listings: MutableList<Listing> = mutableListOf()
    private val reviews: MutableList<Review> = mutableListOf()
    private var ridesHosted = 0
    /**
     * Summed by two queries: bookings where the user is the guest and bookings where the user is
     * the additional guest.
     */
    private var ridesBooked = 0
    /**
     * Only assigned once every stage query has finished, as hosted plus booked rides.
     */
    private var ridesTotal = 0
    private var meetingsHosted = 0
    private var posts = 0
    private var referrals = 0
    private var meetingsAttended = 0
    /**
     * Computed stage that is only written to the database; the screen shows userProfile.stage from
     * the extra instead.
     */
    private var userStage = 0
    /**
     * Equals the number of onStageQueryDone calls: three booking queries, the hosted-meetings
     * query, and the end of the posts → attended meetings → referrals → rewarded referrals chain.
     */
    private var pendingStageQueries = 5
    /**
     * The menu fields stay null until onCreateOptionsMenu has run.
     */
    private var sendMessageItem: MenuItem? = null
    private var shareProfileItem: MenuItem? = null
    private var userProfileMenu: Menu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserProfileBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // The non-null cast throws if the extra is absent or holds another type.
        userProfile = intent.getSerializableExtra("userProfile") as UserProfile

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Viewing someone else's profile only changes the title; your own profile also gets the
        // person icon as up indicator and clears its notification count.
        if (userProfile.uid != uid) {
            supportActionBar!!.title = getString(R.string.user_profile)
        } else {
            supportActionBar!!.title = getString(R.string.my_profile)
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_person_green)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            // Reaching this branch means uid equals the profile's uid, so it is not null here.
            databaseRef.getReference("users").child(uid!!)
                .updateChildren(mapOf("profileNotificationCount" to 0))
        }


        Glide.with(this)
            .load(userProfile.photoURL)
            .into(binding.userProfileImageButton)
        // Age, join month and city are shown only for these two exact verification statuses; any
        // other status hides all four views.
        if (userProfile.verificationStatus == "Verified account" || userProfile.verificationStatus == "Eligible for passenger rides only") {
            try {
                val userLocalBirthday =
                    userProfile.birthday.toInstant()
                        .atZone(ZoneId.systemDefault())
                        .toLocalDate()
                // getAge expects a zero-based Calendar month, while LocalDate months run 1–12,
                // hence the minus one.
                val age = getAge(userLocalBirthday.year, userLocalBirthday.monthValue - 1, userLocalBirthday.dayOfMonth)
                binding.userProfileNameAgeTextView.text = "${userProfile.firstName}, $age"
                val userLocalCreated =
                    userProfile.created.toInstant()
                        .atZone(ZoneId.systemDefault())
                        .toLocalDate()
                val month =
                    DateFormatSymbols().months[userLocalCreated.monthValue - 1] // month range 1-12
                binding.userProfileMemberSinceTextView.text = getString(R.string.member_since) + " $month ${userLocalCreated.year}"
            } catch (e: NoSuchMethodError){
                binding.userProfileNameAgeTextView.text = userProfile.firstName
                binding.userProfileMemberSinceTextView.text = getString(R.string.member_since) + "..."
            }
            // Runs for both branches of the try, so the city is shown even when the date fallback
            // was taken.
            binding.userProfileLocationTextView.text = "${userProfile.city}"
        } else {
            binding.userProfileNameAgeTextView.visibility = View.GONE
            binding.userProfileMemberSinceTextView.visibility = View.GONE
            binding.userProfileLocationTextView.visibility = View.GONE
            binding.userProfileLocationImageView.visibility = View.GONE
        }
        // An empty string hides the view instead of showing a blank line.
        if (userProfile.aboutMe != "") {
            binding.userProfileAboutTextView.text = userProfile.aboutMe
        } else {
            binding.userProfileAboutTextView.visibility = View.GONE
        }
        if (userProfile.instagram != "") {
            binding.userProfileInstagramTextView.text = userProfile.instagram
            // The handle is stored with or without a leading "@"; removePrefix makes both forms
            // build the same profile address.
            binding.userProfileInstagramTextView.setOnClickListener {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.instagram.com/${userProfile.instagram.removePrefix("@")}")
                )
                intent.putExtras(bundleOf("new_window" to true))
                startActivity(intent)
            }
        } else {
            binding.userProfileInstagramLinearLayout.visibility = View.GONE
        }

        // count total rides
        binding.userProfileRidesBookedTextView.text = getString(R.string.no_rides_booked_yet)
        // These placeholder texts remain whenever the matching count ends at zero.
        binding.userProfileRidesHostedTextView.text = getString(R.string.no_rides_hosted_yet)
        binding.userProfileMeetingsHostedTextView.text = getString(R.string.no_meetings_hosted_yet)
        binding.userProfileThreadsPostedTextView.text = getString(R.string.no_threads_posted_yet)

        // Fetches every booking whose hostUID equals the viewed uid and counts only status
        // "Completed". For example, three bookings with two completed show the hosted_rides text
        // with "2".
        val ridesOfUserAsHost = databaseRef.getReference("bookings")
            .orderByChild("hostUID").equalTo(userProfile.uid)
        ridesOfUserAsHost.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                for (ridesSnapshot in dataSnapshot.children) {
                    val booking = ridesSnapshot.getValue(Booking::class.java)
                    if (booking?.status == "Completed") {
                        ridesHosted += 1
                    }
                }
                // Wording rule shared by all counters: above one uses the formatted plural string,
                // exactly one uses its own string, and zero leaves the placeholder.
                if (ridesHosted > 1) {
                    binding.userProfileRidesHostedTextView.text =
                        getString(
                            R.string.hosted_rides,
                            ridesHosted.toString()
                        )
                } else if (ridesHosted == 1) {
                    binding.userProfileRidesHostedTextView.text =
                        getString(R.string.hosted_1_ride)
                }
                onStageQueryDone()
            }

            override fun onCancelled(error: DatabaseError) {}
        })
        // Same counting as the host query, but over guestUID, and added into the shared
        // ridesBooked.
        val ridesOfUserAsBooker = databaseRef.getReference("bookings")
            .orderByChild("guestUID").equalTo(userProfile.uid)
        ridesOfUserAsBooker.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                for (ridesSnapshot in dataSnapshot.children) {
                    val booking = ridesSnapshot.getValue(Booking::class.java)
                    if (booking?.status == "Completed") {
                        ridesBooked += 1
                    }
                }
                if (ridesBooked > 1) {
                    binding.userProfileRidesBookedTextView.text =
                        getString(
                            R.string.booked_rides,
                            ridesBooked.toString()
                        )
                } else if (ridesBooked == 1) {
                    binding.userProfileRidesBookedTextView.text =
                        getString(R.string.booked_1_ride)
                }
                onStageQueryDone()
            }

            override fun onCancelled(error: DatabaseError) {}
        })
        // Adds into the same ridesBooked as the guest query, so whichever of the two callbacks
        // arrives second shows the combined total. With one guest ride and two additional-guest
        // rides, the text may first read one ride and then change to 3.
        val ridesOfUserAsAdditionalBooker = databaseRef.getReference("bookings")
            .orderByChild("additionalGuestUID").equalTo(userProfile.uid)
        ridesOfUserAsAdditionalBooker.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                for (ridesSnapshot in dataSnapshot.children) {
                    val booking = ridesSnapshot.getValue(Booking::class.java)
                    if (booking?.status == "Completed") {
                        ridesBooked += 1
                    }
                }
                if (ridesBooked > 1) {
                    binding.userProfileRidesBookedTextView.text =
                        getString(
                            R.string.booked_rides,
                            ridesBooked.toString()
                        )
                } else if (ridesBooked == 1) {
                    binding.userProfileRidesBookedTextView.text =
                        getString(R.string.booked_1_ride)
                }
                onStageQueryDone()
            }

            override fun onCancelled(error: DatabaseError) {}
        })

        // count meetings hosted
        val meetingsOfUser = databaseRef.getReference("meetings")
            .orderByChild("hostUID").equalTo(userProfile.uid)
        // Only meetings with status "Ended" count as hosted.
        meetingsOfUser.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                for (postSnapshot in dataSnapshot.children) {
                    val meeting = postSnapshot.getValue(Meeting::class.java)
                    if (meeting?.status == "Ended") {
                        meetingsHosted += 1
                    }
                }
                if (meetingsHosted > 1) {
                    binding.userProfileMeetingsHostedTextView.text =
                        getString(
                            R.string.hosted_meetings,
                            meetingsHosted.toString()
                        )
                } else if (meetingsHosted == 1) {
                    binding.userProfileMeetingsHostedTextView.text =
                        getString(R.string.hosted_1_meeting)
                }
                onStageQueryDone()
            }

            override fun onCancelled(error: DatabaseError) {}
        })

        val postsOfUser = databaseRef.getReference("posts")
            .orderByChild("uid").equalTo(userProfile.uid)
        postsOfUser.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Counts every post whose uid matches, with no status filter.
                posts = dataSnapshot.childrenCount.toInt()
                if (posts > 0) {
                    // The highlight color and the tap handler are added only when at least one
                    // post exists.
                    binding.userProfileThreadsPostedTextView.setTextColor(
                        ContextCompat.getColor(
                            this@UserProfileActivity,
                            R.color.colorPrimaryDark
                        )
                    )
                    // Opens the posts fragment filtered to this profile's uid and closes this
                    // screen.
                    binding.userProfileThreadsPostedTextView.setOnClickListener {
                        val navigationIntent = Intent(this@UserProfileActivity, NavigationActivity::class.java)
                        navigationIntent.putExtra("fragment", "posts")
                        navigationIntent.putExtra("profileUID", userProfile.uid)
                        startActivity(navigationIntent)
                        this@UserProfileActivity.finish()
                    }
                    if (posts > 1) {
                        binding.userProfileThreadsPostedTextView.text =
                            getString(
                                R.string.posted_threads,
                                posts.toString()
                            )
                    } else if (posts == 1) {
                        binding.userProfileThreadsPostedTextView.text =
                            getString(R.string.posted_1_thread)
                    }
                }
                // Starts the chain that ends in countRewardedReferrals; this callback does not
                // decrement pendingStageQueries itself.
                countAttendedMeetings()
            }

            override fun onCancelled(error: DatabaseError) {}
        })

        // display cars

        val userListingsQuery = databaseRef.getReference("listings")
            .orderByChild("uid").equalTo(userProfile.uid)
        userListingsQuery.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                for (postSnapshot in dataSnapshot.children) {
                    // The non-null assertion throws if a child cannot be read as a Listing.
                    val listing = postSnapshot.getValue(Listing::class.java)!!
                    listing.id = postSnapshot.key.toString()
                    listing.deriveListing()
                    listings.add(0, listing)
                }
                // With no listings, both the heading and the list are hidden.
                if (listings.isEmpty()) {
                    binding.userProfileCarsTextView.visibility = View.GONE
                    binding.userProfileCarsRecyclerView.visibility = View.GONE
                } else {
                    // A single car switches the heading to the singular string; with more, the
                    // heading keeps its existing text.
                    if (listings.size == 1) {
                        binding.userProfileCarsTextView.text =
                            getString(R.string.car)
                    }
                    showListings()
                }
            }

            override fun onCancelled(error: DatabaseError) {}
        })

        // display reviews

        val reviewsQuery = databaseRef.getReference("reviews")
            .orderByChild("reviewedUID").equalTo(userProfile.uid)
        reviewsQuery.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                for (postSnapshot in dataSnapshot.children) {
                    // The non-null assertion throws if a child cannot be read as a Review.
                    val review = postSnapshot.getValue(Review::class.java)!!
                    review.id = postSnapshot.key.toString()
                    review.deriveReview()
                    // Reviews whose ride is "Meeting" are dropped, so only ride reviews are shown
                    // and counted for the singular heading.
                    if (review.ride != "Meeting") {
                        reviews.add(0, review)
                    }
                }
                if (reviews.isEmpty()) {
                    binding.userProfileReviewsTextView.visibility = View.GONE
                    binding.userProfileReviewsRecyclerView.visibility = View.GONE
                } else {
                    if (reviews.size == 1) {
                        binding.userProfileReviewsTextView.text =
                            getString(R.string.review)
                    }
                    showReviews()
                }
            }

            override fun onCancelled(error: DatabaseError) {}
        })

        // display stage
        binding.userProfileStageLinearLayout.visibility = View.GONE
        // The shown stage comes from the passed-in profile, not from calculateUserStage.
        if (userProfile.stage == 0) {
            binding.userProfileStageTextView.text = getString(R.string.membership_level_) + getString(R.string.stock)
        } else if (userProfile.stage != 0) {
            binding.userProfileStageTextView.text = getString(R.string.membership_level_) + "Stage ${userProfile.stage}"

            // Hides the symbols above the stage number; stage 2, for example, hides symbols 3–5
            // and leaves two. Stage 5, or any value not matched, hides none.
            when (userProfile.stage) {
                1 -> {
                    binding.userProfileStage5ImageView.visibility = View.GONE
                    binding.userProfileStage4ImageView.visibility = View.GONE
                    binding.userProfileStage3ImageView.visibility = View.GONE
                    binding.userProfileStage2ImageView.visibility = View.GONE
                }
                2 -> {
                    binding.userProfileStage5ImageView.visibility = View.GONE
                    binding.userProfileStage4ImageView.visibility = View.GONE
                    binding.userProfileStage3ImageView.visibility = View.GONE
                }
                3 -> {
                    binding.userProfileStage5ImageView.visibility = View.GONE
                    binding.userProfileStage4ImageView.visibility = View.GONE
                }
                4 -> {
                    binding.userProfileStage5ImageView.visibility = View.GONE
                }
            }

            binding.userProfileStageLinearLayout.visibility = View.VISIBLE
        }
        // All five symbols open the same dialog. Its button is not the "go" string, so showAlert
        // only dismisses it.
        binding.userProfileStage1ImageView.setOnClickListener {
            showAlert("Stage ${userProfile.stage}", this.getString(R.string.this_symbol_reflects), this.getString(R.string.close_))
        }
        binding.userProfileStage2ImageView.setOnClickListener {
            showAlert("Stage ${userProfile.stage}", this.getString(R.string.this_symbol_reflects), this.getString(R.string.close_))
        }
        binding.userProfileStage3ImageView.setOnClickListener {
            showAlert("Stage ${userProfile.stage}", this.getString(R.string.this_symbol_reflects), this.getString(R.string.close_))
        }
        binding.userProfileStage4ImageView.setOnClickListener {
            showAlert("Stage ${userProfile.stage}", this.getString(R.string.this_symbol_reflects), this.getString(R.string.close_))
        }
        binding.userProfileStage5ImageView.setOnClickListener {
            showAlert("Stage ${userProfile.stage}", this.getString(R.string.this_symbol_reflects), this.getString(R.string.close_))
        }

    }

    /**
     * The menu is inflated after onCreate, so userProfile is already set when the uid check runs.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_user_profile, menu)
        userProfileMenu = menu
        shareProfileItem = menu.findItem(R.id.shareProfileItem)
        sendMessageItem = menu.findItem(R.id.sendMessageItem)

        // On your own profile the message action is both hidden and disabled.
        if (userProfile.uid == uid) {
            sendMessageItem!!.isVisible = false
            sendMessageItem!!.isEnabled = false
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.shareProfileItem -> {
                // The link is built from the slugged first name plus the first five characters of
                // the uid; take(5) returns the whole uid when it is shorter.
                val urlSlug = userProfile.firstName.toSlug()
                val shortUID = userProfile.uid.take(5)
                val url = "https://www.veltazo.com/u/$urlSlug-$shortUID/"
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, url)
                    type = "text/plain"
                }
                // The share sheet has no title, and the receiving app gets the link as plain text.
                val shareIntent = Intent.createChooser(sendIntent, null)
                startActivity(shareIntent)
            }
            R.id.sendMessageItem -> {
                // When no current profile is available or nobody is signed in, the tap does
                // nothing.
                val currentUserProfile = UserService.getCurrentUserProfile()
                if (currentUserProfile != null && uid != null) {
                    // Messaging is allowed for the exact status "Verified account" or any status
                    // containing "passenger ride". Other statuses get a dialog whose "go" button,
                    // through showAlert, opens the profile fragment.
                    if (currentUserProfile.verificationStatus != "Verified account" && !currentUserProfile.verificationStatus.contains("passenger ride")) {
                        showAlert(
                            "",
                            this.getString(R.string.please_verify_your_account_to_send_and_receive_messages),
                            this.getString(R.string.go)
                        )
                    } else {
                        // The signed-in user is the owner and the viewed user is the other party;
                        // the conversation is passed as a serializable extra.
                        val newConversation = Conversation()
                        newConversation.ownerUID = uid
                        newConversation.otherUID = userProfile.uid
                        newConversation.otherName = userProfile.firstName
                        newConversation.otherPhotoURL = userProfile.photoURL
                        newConversation.deriveConversation()
                        val conversationIntent = Intent(this, ConversationActivity::class.java)
                        conversationIntent.putExtra("conversation", newConversation as Serializable)
                        startActivity(conversationIntent)
                    }
                }
            }
            else -> {
                finish()
            }
        }
        // Returns the superclass result for every item, including the ones handled above.
        return super.onOptionsItemSelected(item)
    }

    private fun showListings() {
        // Only the third list argument carries data; the other lists are empty, sorting is off,
        // and all callbacks except the item click do nothing.
        val adapter = CarsAdapter(
            mutableListOf(),
            mutableListOf(),
            listings,
            mutableListOf(),
            mutableListOf(),
            "",
            showSort = false,
            myCars = false,
            { listing: Listing ->
                val intent = Intent(this, ListingActivity::class.java)
                intent.putExtra("listing", listing as Serializable)
                // The signed-in user is checked at tap time; without one, a toast is shown instead
                // of opening the listing.
                val currentUser = FirebaseAuth.getInstance().currentUser
                if (currentUser != null) startActivity(intent)
                else Toast.makeText(this, getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG).show()
            },
            {}, {}, {}, {}, {}
        )
        binding.userProfileCarsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.userProfileCarsRecyclerView.adapter = adapter
    }

    private fun showReviews() {
        // Tapping a reviewer opens another instance of this activity for the profile the adapter
        // passes back.
        val adapter = ReviewsAdapter(
            reviews
        ) { userProfile: UserProfile ->
            val intent = Intent(this, UserProfileActivity::class.java)
            intent.putExtra("userProfile", userProfile as Serializable)
            startActivity(intent)
        }
        binding.userProfileReviewsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.userProfileReviewsRecyclerView.adapter = adapter
    }

    /**
     * Step two of the chain. It reads the whole meetings node and counts every meeting whose
     * guestedBy map has the viewed uid as a key, with no status filter.
     */
    private fun countAttendedMeetings() {
        val meetingsRef = databaseRef.getReference("meetings")
        meetingsRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                for (postSnapshot in dataSnapshot.children) {
                    val meeting = postSnapshot.getValue(Meeting::class.java)
                    if (meeting?.guestedBy!!.containsKey(userProfile.uid)) {
                        meetingsAttended++
                    }
                }
                // Referrals are counted only after attended meetings, keeping the chain's single
                // decrement at its end.
                countReferrals()
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    /**
     * Counts users whose referredBy equals the uid exactly; users marked with the " rewarded"
     * suffix are counted by the next step.
     */
    private fun countReferrals() {
        val referralsQuery = databaseRef.getReference("users")
            .orderByChild("referredBy").equalTo(userProfile.uid)
        referralsQuery.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                referrals = dataSnapshot.childrenCount.toInt()
                countRewardedReferrals()
            }

            override fun onCancelled(error: DatabaseError) {

            }
        })
    }

    /**
     * Adds rewarded referrals to the plain ones; two plain plus one rewarded gives 3. This is the
     * chain's only call to onStageQueryDone.
     */
    private fun countRewardedReferrals() {
        val referralsRewardedQuery = databaseRef.getReference("users")
            .orderByChild("referredBy").equalTo(userProfile.uid+" rewarded")
        referralsRewardedQuery.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                referrals += dataSnapshot.childrenCount.toInt()
                onStageQueryDone()
            }

            override fun onCancelled(error: DatabaseError) {

            }
        })
    }

    /**
     * The stage is computed only when the counter reaches exactly zero, which is after all five
     * expected calls.
     */
    private fun onStageQueryDone() {
        pendingStageQueries--
        if (pendingStageQueries == 0) {
            ridesTotal = ridesHosted + ridesBooked
            calculateUserStage()
        }
    }

    /**
     * Stages are checked from highest to lowest, and every comparison is strict. With 25 rides, 12
     * meetings attended, 6 hosted and 1 referral, stage 5 fails and stage 4 matches. Stage 5 also
     * needs youtubePostStatus "Approved". With no completed rides, userStage keeps its initial 0.
     */
    private fun calculateUserStage() {
        if (ridesTotal > 49 && meetingsAttended > 19 && meetingsHosted > 9 && referrals > 4 && userProfile.youtubePostStatus == "Approved") userStage = 5
        else if (ridesTotal > 19 && meetingsAttended > 9 && meetingsHosted > 4 && referrals > 0) userStage = 4
        else if (ridesTotal > 9 && meetingsAttended > 4 && meetingsHosted > 0) userStage = 3
        else if (ridesTotal > 4 && meetingsAttended > 0) userStage = 2
        else if (ridesTotal > 0) userStage = 1

        val update = mapOf(
            "stage" to userStage
        )
        // No write is made for an empty uid.
        if (userProfile.uid != "") {
            databaseRef.getReference("users").child(userProfile.uid).updateChildren(update)
        }
    }

    /**
     * The dialog cannot be cancelled, so only its button closes it. The button text decides the
     * action: the "go" string opens the profile fragment and closes this screen, and any other
     * text just dismisses.
     */
    private fun showAlert(alertTitle: String, alertMessage: String, buttonText: String) {
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setMessage(alertMessage).setCancelable(false).setPositiveButton(buttonText) { dialog, _ ->
            dialog.dismiss()
            if (buttonText == this.getString(R.string.go)) {
                val navigationIntent = Intent(this, NavigationActivity::class.java)
                navigationIntent.putExtra("fragment", "profile")
                startActivity(navigationIntent)
                finish()
            }
        }
        val alert: AlertDialog = builder.create()
        alert.setTitle(alertTitle)
        alert.show()
    }

    /**
     * Takes a zero-based month and subtracts one year when this year's birthday has not yet come.
     * For a birthday on day 15 of the current month when today is day 10, a 24-year difference
     * becomes 23.
     */
    private fun getAge(year: Int, month: Int, day: Int): String {
        val dob: Calendar = Calendar.getInstance()
        val today: Calendar = Calendar.getInstance()
        // set leaves the time-of-day fields at the current time; only year, month and day are
        // compared below.
        dob.set(year, month, day)
        var ageDouble = (today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)).toDouble()
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) ||
            (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            ageDouble--
        }
        val age = ageDouble.toInt().toString()
        return age
    }

}
