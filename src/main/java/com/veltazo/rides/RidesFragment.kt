/*
 * Shows the rides screen: either the user's bookings as guest or additional guest, or, once the
 * home button toggles myRides, the bookings on rides the user hosts, plus pending requests from
 * the menu. onActivityCreated starts live listeners for pending host bookings, the user's listings
 * and the bookings, and BookingsChangeListener calls back into completeBooking and showBookings.
 * Completing a booking fans out into single reads that update listings, reward referrals and post
 * a story. Each live listener is stored with its query so onDestroyView can remove it.
 */
package com.veltazo.rides

import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.cars.CarsFragment
import com.veltazo.databinding.FragmentRidesBinding
import com.veltazo.models.Booking
import com.veltazo.models.Listing
import com.veltazo.models.Request
import com.veltazo.models.UserProfile
import com.veltazo.registration.NavigationActivity
import com.veltazo.services.BadgeDrawable
import com.veltazo.services.UserService

class RidesFragment : Fragment() {

    private var _binding: FragmentRidesBinding? = null
    internal var myRides = false
    private var newRideRequest = false
    private var pendingRide = false
    private var pendingRideQuery: Query? = null
    private var pendingRideListener: ValueEventListener? = null
    private var userListingsQuery: Query? = null
    private var userListingsListener: ValueEventListener? = null
    /**
     * Throws if read before onCreateView has inflated the layout.
     */
    private val binding get() = _binding!!
    internal val bookingRef = FirebaseDatabase.getInstance().getReference("bookings")
    private val listingRef = FirebaseDatabase.getInstance().getReference("listings")
    private val requestRef = FirebaseDatabase.getInstance().getReference("requests")
    /**
     * Keyed by the additionalGuest flag, so at most one guest or host listener and one
     * additional-guest listener are live at a time.
     */
    private val bookingListeners = HashMap<Boolean, Pair<Query, ValueEventListener>>()
    internal val userRef = FirebaseDatabase.getInstance().getReference("users")
    /**
     * Read once when the fragment is created; when it is null, onActivityCreated skips all
     * loading.
     */
    private val uid = FirebaseAuth.getInstance().currentUser?.uid
    internal var bookings = mutableListOf<Booking>()
    /**
     * Display copy of bookings, ordered by scheduled time with the latest first.
     */
    internal var sortedBookings: List<Booking> = ArrayList()
    private var userListings: MutableList<Listing> = ArrayList()
    private var listing = Listing()
    private var listing2 = Listing()
    /**
     * Overwritten by completeBooking with the guest's profile and by ReferrerRewardListener with
     * the referrer's profile.
     */
    internal var userProfile = UserProfile()
    // set here as well for a fragment made only to post a ride story (BookingActivity), which is never attached
    private var userCountry = UserService.currentUserProfile?.country ?: "tr"

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        setHasOptionsMenu(true)
        _binding = FragmentRidesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Removing each listener through its own query stops callbacks that touch binding and the
        // action bar after the view is gone.
        pendingRideListener?.let { pendingRideQuery?.removeEventListener(it) }
        pendingRideListener = null
        pendingRideQuery = null
        userListingsListener?.let { userListingsQuery?.removeEventListener(it) }
        userListingsListener = null
        userListingsQuery = null
        bookingListeners.values.forEach { it.first.removeEventListener(it.second) }
        bookingListeners.clear()
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_rides, menu)
        val actionBar = (activity as NavigationActivity).supportActionBar
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_person_outline_green)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button toggles between the user's own bookings and hosted rides rather than
        // navigating up.
        if (item.itemId == android.R.id.home) showMyRides()
        else if (item.itemId == R.id.requestsItem) showRequests()
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.newRideLinearLayout.setOnClickListener {
            val animation = AnimationUtils.loadAnimation(activity, R.anim.grow)
            binding.newRide2TextView.startAnimation(animation)
        }

        if(uid != null) {
            val updates = HashMap<String, Any>()
            // Opening the screen resets the user's rides notification count to zero.
            updates["ridesNotificationCount"] = 0
            userRef.child(uid).updateChildren(updates)

            // for checking pending rides
            pendingRideListener?.let { pendingRideQuery?.removeEventListener(it) }
            pendingRideQuery = bookingRef.orderByChild("hostUID").equalTo(uid)
            pendingRideListener = pendingRideQuery!!.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // In the host view the flag keeps its last value, since only the guest view
                    // raises the badge.
                    if (!myRides) pendingRide = false
                    for (rideSnapshot in dataSnapshot.children) {
                        val ride = rideSnapshot.getValue(Booking::class.java)
                        // In the guest view, any unread Pending booking on a ride the user hosts
                        // shows the new-ride banner and the badged home icon.
                        if (ride != null && !ride.readByHost && !myRides && ride.status == "Pending") {
                            newRideRequest = true
                            binding.newRideLinearLayout.visibility = View.VISIBLE

                            // change icon to pending ride notification
                            pendingRide = true
                            // Data can arrive while activity is null, so the action bar is only
                            // touched when it exists.
                            if (activity != null) {
                                val actionBar = (activity as NavigationActivity).supportActionBar
                                actionBar?.setHomeAsUpIndicator(setPendingRideBadge())
                            }
                        }
                    }

                    // change icon to default icon
                    if (!pendingRide && activity != null) {
                        val actionBar = (activity as NavigationActivity).supportActionBar
                        actionBar?.setHomeAsUpIndicator(R.drawable.ic_person_outline_green)
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })

            // loading user's listings
            userListingsListener?.let { userListingsQuery?.removeEventListener(it) }
            userListingsQuery = listingRef.orderByChild("uid").equalTo(uid)
            userListingsListener = userListingsQuery!!.addValueEventListener(object : ValueEventListener{
                override fun onCancelled(error: DatabaseError) {}

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // Rebuilt on every change, with each listing put first, so the list runs in
                    // reverse snapshot order.
                    userListings = ArrayList()
                    for (data in dataSnapshot.children) {
                        try {
                            val result = data.getValue(Listing::class.java)!!
                            result.id = data.key.toString()
                            result.deriveListing()
                            userListings.add( 0, result)
                        } catch (e: Exception) {
                            Toast.makeText(activity, getString(R.string.error_loading_listings_) + e, Toast.LENGTH_LONG).show()
                            return
                        }
                    }
                }
            })

            // loading initial bookings
            fetchBookings(false)
        } else Toast.makeText(activity, getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG).show()

        val userProfile = UserService.currentUserProfile
        // Refreshes the country later passed to fetchStories when a story is posted.
        userCountry = userProfile?.country ?: "tr"
    }

    private fun setPendingRideBadge(): Drawable{
        // Builds a layered icon whose badge always reads 1, whatever the number of pending rides.
        // mutate() keeps the layer swap from changing other users of the same drawable.
        val icon = ContextCompat.getDrawable(activity as NavigationActivity, R.drawable.ic_person_outline_green_badge) as LayerDrawable
        val drawable = ContextCompat.getDrawable(activity as NavigationActivity, R.drawable.ic_person_outline_green)
        val badge = BadgeDrawable(activity as NavigationActivity)
        badge.setCount("1")
        icon.mutate()
        icon.setDrawableByLayerId(R.id.ic_badge, badge)
        icon.setDrawableByLayerId(R.id.ic_main_icon, drawable)
        return icon
    }

    internal fun fetchBookings(additionalGuest: Boolean) {
        binding.noRideTextView.visibility = View.GONE

        // The query matches hostUID in the host view, additionalGuestUID for the chained pass, and
        // guestUID otherwise.
        var query = bookingRef.orderByChild("guestUID").equalTo(uid)
        if (myRides) query = bookingRef.orderByChild("hostUID").equalTo(uid)
        else if (additionalGuest) query = bookingRef.orderByChild("additionalGuestUID").equalTo(uid)

        // the earlier listeners go, so that only the shown rides fill the list
        bookingListeners.remove(true)?.let { it.first.removeEventListener(it.second) }
        // An additional-guest refresh keeps the guest listener, which is what triggers that
        // refresh. A fresh load replaces both listeners.
        if (!additionalGuest) bookingListeners.remove(false)?.let { it.first.removeEventListener(it.second) }
        val listener = BookingsChangeListener(additionalGuest, this)
        bookingListeners[additionalGuest] = Pair(query, listener)
        query.addValueEventListener(listener)
    }

    private fun showRequests() {
        // Reads the requests once and keeps only Pending ones, the last snapshot entry first.
        requestRef.orderByChild("guestUID").equalTo(uid).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val requests = mutableListOf<Request>()
                for (data in dataSnapshot.children) {
                    val request = data.getValue(Request::class.java)!!
                    request.id = data.key.toString()
                    request.deriveRequest()
                    if (request.status == "Pending") requests.add(0, request)
                }

                binding.noRideTextView.visibility = View.GONE
                // The four callbacks open a new request, show offers for a request, edit a request
                // and cancel it.
                binding.ridesRecyclerView.adapter = RequestsAdapter(requests, {
                    startActivity(Intent(activity, NewRequestActivity::class.java))
                }, { request ->
                    startActivity(Intent(activity, OffersActivity::class.java).apply { putExtra("request", request) })
                }, { request ->
                    startActivity(Intent(activity, NewRequestActivity::class.java).apply { putExtra("request", request) })
                }, { request ->
                    val updates = HashMap<String, Any>()
                    updates["status"] = "Canceled"
                    // After a successful cancel the list is read again, so the canceled request
                    // drops out.
                    requestRef.child(request.id).updateChildren(updates).addOnSuccessListener { showRequests() }
                })
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    /**
     * Marks the booking Completed and unread for the host. Separate single reads then bump the
     * listings' ride counts, post a story and may reward a referral; these reads finish in any
     * order.
     */
    internal fun completeBooking(booking: Booking){
        // updating booking
        val updates = HashMap<String, Any>()
        val updatesListing = HashMap<String, Any>()
        val userUpdates = HashMap<String, Any>()

        booking.status = "Completed"
        updates["status"] = "Completed"
        updates["readByHost"] = false
        bookingRef.child(booking.id).updateChildren(updates)

        // updating listing
        listingRef.child(booking.listingID).addListenerForSingleValueEvent(object : ValueEventListener{
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // A missing listing stops both the ride count update and the story post.
                listing = dataSnapshot.getValue(Listing::class.java) ?: return
                // Read then write, so a listing read at 4 rides is set to 5.
                updatesListing["rides"] = listing.rides + 1
                updatesListing["lastRideTimestamp"] = booking.scheduledTimestamp
                listingRef.child(booking.listingID).updateChildren(updatesListing)

                postNewRideStory(booking, listing)
            }

            override fun onCancelled(p0: DatabaseError) {}
        })

        // updating second listing if ride swap booking type
        if (booking.ride == "Ride swap"){
            listingRef.child(booking.listing2ID).addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.exists()) {
                        listing2 = dataSnapshot.getValue(Listing::class.java)!!
                        // Reuses updatesListing and overwrites the same two keys with listing2's
                        // values.
                        updatesListing["rides"] = listing2.rides + 1
                        updatesListing["lastRideTimestamp"] = booking.scheduledTimestamp
                        listingRef.child(booking.listing2ID).updateChildren(updatesListing)
                    }
                }

                override fun onCancelled(p0: DatabaseError) {}
            })
        }

        // checking whether the guest's referral is still unrewarded
        userRef.child(booking.guestUID).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    userProfile = dataSnapshot.getValue(UserProfile::class.java)!!

                    // rewarding the guest and the guest's referrer with 50 credits each
                    if (userProfile.referredBy != "" && !userProfile.referredBy.contains("rewarded") && userProfile.referredBy != booking.hostUID && booking.totalPrice.toInt() > 100) {
                        val oldReferrer = userProfile.referredBy
                        userUpdates["credits"] = userProfile.credits + 50
                        // Appending " rewarded" makes the contains check fail on later
                        // completions, while the referrer id stays as the prefix.
                        userUpdates["referredBy"] = "$oldReferrer rewarded"
                        userRef.child(booking.guestUID).updateChildren(userUpdates)

                        // The same userUpdates map goes to ReferrerRewardListener, which drops
                        // referredBy and replaces credits before writing to the referrer.
                        userRef.child(oldReferrer).addListenerForSingleValueEvent(
                                ReferrerRewardListener(this@RidesFragment, userUpdates)
                        )
                    }
                }
            }

            override fun onCancelled(p0: DatabaseError) {}
        })
    }

    internal fun showBookings(){
        // The empty-state text depends on the view. The list still shows sortedBookings, which
        // BookingsChangeListener resets whenever it clears bookings.
        if (bookings.isEmpty()) {
            binding.noRideTextView.visibility = View.VISIBLE
            if (myRides) binding.noRideTextView.text = binding.noRideTextView.context.getString(R.string.you_havent_hosted_any_ride_yet)
            else binding.noRideTextView.text = binding.noRideTextView.context.getString(R.string.you_havent_booked_any_ride_yet)
        } else {
            binding.noRideTextView.visibility = View.GONE
            // Sorting by scheduled time and then reversing puts the latest scheduled ride first.
            sortedBookings = bookings.sortedBy { it.scheduled }.asReversed()
        }

        // A new layout manager and adapter are set on every call.
        binding.ridesRecyclerView.layoutManager = LinearLayoutManager(activity)
        binding.ridesRecyclerView.adapter = RidesAdapter(sortedBookings){ booking ->
            val intent = Intent(activity, BookingActivity::class.java).apply {
                putExtra("booking", booking)
            }
            startActivity(intent)
        }
    }

    private fun showMyRides(){
        val actionBar = (activity as NavigationActivity).supportActionBar
        // The branch reads the view before the toggle below. Leaving hosted rides restores the
        // title and the badge if a pending ride was seen; entering them hides the new-ride banner.
        if (myRides){
            actionBar?.title = getString(R.string.rides)
            if (pendingRide) actionBar?.setHomeAsUpIndicator(setPendingRideBadge())
            else actionBar?.setHomeAsUpIndicator(R.drawable.ic_person_outline_green)
        }
        else {
            actionBar?.title = getString(R.string.my_rides)
            actionBar?.setHomeAsUpIndicator(R.drawable.ic_person_green)
            if (newRideRequest) {
                newRideRequest = false
                binding.newRideLinearLayout.visibility = View.GONE
            }
        }

        myRides = !myRides
        // Reloads bookings for the new view; passing false also removes both old booking
        // listeners.
        fetchBookings(false)
    }

    /**
     * Publishes a story about the completed ride under a fresh pushed key, with the guest shown in
     * the story's host fields.
     */
    fun postNewRideStory(booking: Booking, listing: Listing){
        // generating a description based on the country
        val text = when (listing.country) {
            "tr" -> booking.hostName + " ile test sürüşüne çıktık \uD83C\uDFC1"
            "us", "az", "de", "nl", "gb" -> "I took a test drive with " + booking.hostName + " \uD83C\uDFC1"
            "co" -> "Hice una prueba de manejo con " + booking.hostName + " \uD83C\uDFC1"
            else -> ""
        }

        // setting values
        val values = HashMap<String, Any>()
        values["uid"] = booking.guestUID
        values["hostName"] = booking.guestName
        values["hostPhotoURL"] = booking.guestPhotoURL
        values["listingID"] = booking.listingID
        values["car"] = booking.car
        values["photoURL"] = booking.carPhotoURL
        values["description"] = text
        values["country"] = listing.country
        values["status"] = "active"
        values["views"] = 0
        values["likes"] = 0
        values["comments"] = 0
        values["timestamp"] = ServerValue.TIMESTAMP
        values["vehicleMake"] = listing.specMake
        values["vehicleModel"] = listing.specModel
        values["read"] = true

        // notifying the Likers about new ride
        listingRef.child(booking.listingID + "/likedBy").addListenerForSingleValueEvent(LikedByNotificationListener(booking, this))

        // posting the story
        val storyRef = FirebaseDatabase.getInstance().getReference("stories")
        val id = storyRef.push().key.toString()
        val task = storyRef.child(id).setValue(values)
        task.addOnSuccessListener {
            // Once the write succeeds, stories are fetched through a new CarsFragment instance for
            // userCountry.
            CarsFragment().fetchStories(userCountry)
        }
    }
}
