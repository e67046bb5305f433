/*
 * Lists the guests recorded under one meeting in Firebase Realtime Database and lets the user open
 * a guest's profile, request a passenger ride from a guest, or start a review. onCreate reads the
 * Meeting from the intent. fetchGuests then reads meetings/<id>/guestedBy once, fills the shared
 * guests list, renders it and writes the count back to the meeting. A ride request goes through
 * showAlert twice: the send_request label triggers a listing read and a booking write, and on
 * success showAlert is called again with got_it, which opens the rides tab and finishes the
 * activity.
 */
package com.veltazo.meetings

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.databinding.ActivityGuestsBinding
import com.veltazo.models.Booking
import com.veltazo.models.Guest
import com.veltazo.models.Listing
import com.veltazo.models.Meeting
import com.veltazo.profile.UserProfileActivity
import com.veltazo.registration.NavigationActivity
import com.veltazo.rides.ReviewActivity
import com.veltazo.services.UserService

class GuestsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityGuestsBinding
    /**
     * A getter rather than a stored value, so each read returns whatever profile UserService holds
     * at that moment.
     */
    val currentUser get() = UserService.currentUserProfile
    private val meetingRef = FirebaseDatabase.getInstance().getReference("meetings")
    private val listingRef = FirebaseDatabase.getInstance().getReference("listings")
    val bookingRef = FirebaseDatabase.getInstance().getReference("bookings")
    /**
     * This placeholder is replaced in onCreate before fetchGuests runs, which needs the real
     * meeting.id.
     */
    var meeting = Meeting()
    /**
     * The same list object is handed to the adapter, so clearing or refilling it changes what the
     * adapter holds.
     */
    private var guests = mutableListOf<Guest>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityGuestsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The caller must put a Meeting under "meeting", because the non-null cast throws
        // otherwise.
        meeting = intent.getSerializableExtra("meeting") as Meeting

        fetchGuests()
    }

    private fun fetchGuests() {

        // Each child under guestedBy is keyed by the guest's uid.
        val meetingGuestRef = meetingRef.child(meeting.id + "/guestedBy" )
        meetingGuestRef.addListenerForSingleValueEvent(object : ValueEventListener {

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Clearing first keeps a repeated fetch from duplicating entries.
                guests.clear()
                for (ds in dataSnapshot.children) {
                    val guest = ds.getValue(Guest::class.java)!!
                    // The uid comes from the node key, not from the stored fields.
                    guest.uid = ds.key.toString()
                    // Inserting at index 0 reverses the snapshot's order, so children A, B, C end
                    // up listed as C, B, A.
                    guests.add(0, guest)
                }
                showGuests()

                // The count is written back only after the list is shown; three children store
                // guests = 3. updateChildren leaves the meeting's other fields as they are.
                val map: MutableMap<String, Any> = HashMap()
                map["guests"] = guests.size
                meetingRef.child(meeting.id).updateChildren(map)
            }

            // A cancelled read leaves the screen without a list and the count unchanged.
            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    private fun showGuests() {
        // Each call replaces both the layout manager and the adapter instead of updating the
        // existing adapter.
        binding.guestsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.guestsRecyclerView.adapter = GuestsAdapter(guests, meeting,
            {
                val intent = Intent(this, UserProfileActivity::class.java)
                intent.putExtra("userProfile", it)
                startActivity(intent)
            },
            {
                // The guest is passed along so that confirming the send_request dialog can book a
                // ride on that guest's listing.
                showAlert("", getString(R.string.this_will_be_a_quick_passenger_ride), getString(R.string.send_request), it)
            }, 
            {
                // The booking reuses the meeting id and marks the ride as "Meeting" so
                // ReviewActivity can tell it apart from regular bookings.
                val booking = Booking()
                booking.id = meeting.id
                booking.guestUID = it.uid
                booking.listingID = it.listingID
                booking.car = it.car
                booking.ride = "Meeting"
                val intent = Intent(this, ReviewActivity::class.java)
                intent.putExtra("booking", booking)
                startActivity(intent)
            }
        )
    }

    /**
     * The button label doubles as the command: it is compared with three string resources, and any
     * other label only dismisses the dialog. guest is read only in the send_request branch.
     */
    fun showAlert(title: String, message: String, button: String, guest: Guest?) {
        // Set dialog
        val dialog: AlertDialog.Builder = AlertDialog.Builder(this, R.style.DialogTheme)
        dialog.setMessage(message)
            .setCancelable(true)
            .setPositiveButton(button) { dialog, id ->
                dialog.dismiss()
                // Reached after a successful request. Finishing here means going back does not
                // return to this list.
                if (button == getString(R.string.got_it)) {
                    val intent = Intent(this, NavigationActivity::class.java)
                    intent.putExtra("fragment", "rides")
                    startActivity(intent)
                    finish()
                } else if (button == getString(R.string.go)) {
                    // Reached when the profile has no first name. This branch opens the profile
                    // tab without finishing the activity.
                    val intent = Intent(this, NavigationActivity::class.java)
                    intent.putExtra("fragment", "profile")
                    startActivity(intent)
                } else if (button == getString(R.string.send_request)) {
                    // The guest's listing is read once to copy its prices, country and car photo
                    // into the booking.
                    listingRef.child(guest!!.listingID).addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(dataSnapshot: DataSnapshot) {
                            // Captured when the listing arrives, so a profile that loads during
                            // the read is still used.
                            val currentUser = this@GuestsActivity.currentUser
                            val listing = dataSnapshot.getValue(Listing::class.java)
                            if (listing != null) {
                                // The listing id is taken from the node key, as with guests.
                                listing.id = dataSnapshot.key.toString()
                            }
                            if (listing != null) {
                                listing.deriveListing()
                            }
                            if (listing != null) {
                                if (currentUser != null) {
                                    // An empty first name is treated as an unverified account and
                                    // leads to the "go" prompt.
                                    if (currentUser.firstName != "") {
                                        val map = HashMap<String, Any>()
                                            map["requestID"] = ""
                                            map["listingID"] = guest.listingID
                                            map["listing2ID"] = ""

                                            // Roles swap here: the meeting guest becomes the
                                            // booking's host, and the current user becomes its
                                            // guest.
                                            map["hostUID"] = guest.uid
                                            map["hostName"] = guest.name
                                            map["hostPhotoURL"] = guest.photoURL

                                            map["guestUID"] = currentUser.uid
                                            map["guestName"] = currentUser.firstName
                                            map["guestPhotoURL"] = currentUser.photoURL

                                            map["additionalGuestUID"] = ""
                                            map["additionalGuestFullName"] = ""
                                            map["car"] = guest.car
                                            map["car2"] = ""
                                            // This requires a "0" entry in carPhotos; the !!
                                            // throws if it is absent.
                                            map["carPhotoURL"] = listing.carPhotos["0"]!!
                                            map["car2PhotoURL"] = ""

                                            map["ride"] = "Passenger ride"
                                            map["hour"] = "0"
                                            map["pickup"] = false
                                            // The pickup point is the meeting's own location,
                                            // which is why the distance is "0" and no dropoff is
                                            // set.
                                            map["pickupLocationName"] = meeting.locationName
                                            map["pickupLocationAddress"] = meeting.locationAddress
                                            map["pickupDistance"] = "0"

                                            map["dropoffLocationName"] = ""
                                            map["dropoffLocationAddress"] = ""

                                            map["passengerRidePrice"] = listing.passengerRidePrice
                                            map["additionalGuestPrice"] = listing.additionalGuestPrice
                                            map["coDrivePrice"] = listing.coDrivePrice
                                            map["pickupPrice"] = listing.pickupPrice
                                            // totalPrice is stored as the string "0", while the
                                            // amounts below are stored as integer zeros.
                                            map["totalPrice"] = "0"

                                            map["longRideDiscount"] = ""
                                            map["additionalGuest"] = false

                                            map["status"] = "Pending"
                                            map["rejectionReason"] = ""
                                            map["reportingReason"] = ""

                                            map["refundAmount"] = 0
                                            map["creditsUsed"] = 0
                                            map["balanceUsed"] = 0
                                            map["serviceFee"] = 0
                                            map["specialOfferPercent"] = 0

                                            map["readByHost"] = false
                                            // The requester writes the booking, so it starts out
                                            // read on the guest side and unread on the host side.
                                            map["readByGuest"] = true
                                            map["country"] = listing.country

                                            // The server replaces both placeholders with its own
                                            // write time in milliseconds, so both timestamps get
                                            // the same value.
                                            map["timestamp"] = ServerValue.TIMESTAMP
                                            map["scheduledTimestamp"] = ServerValue.TIMESTAMP

                                            // push() only creates a unique, time-ordered key on
                                            // the client. The data is written by setValue at that
                                            // key.
                                            val bRef = bookingRef.push()
                                            bookingRef.child(bRef.key.toString()).setValue(map)
                                                .addOnSuccessListener {
                                                    val gotIt = getString(R.string.got_it)
                                                    // Shown once the write succeeds. Confirming
                                                    // it opens the rides tab and finishes this
                                                    // activity.
                                                    showAlert("", getString(R.string.you_can_take_your_ride, guest.name), gotIt, null)
                                                }
                                                .addOnFailureListener { e ->
                                                    Toast.makeText(this@GuestsActivity, e.toString(), Toast.LENGTH_LONG).show()
                                                }
                                    } else {
                                        val go = getString(R.string.go)
                                        // showAlert is called again with the go label, so
                                        // confirming this prompt opens the profile tab.
                                        showAlert("", getString(R.string.please_verify_your_account_to_book_a_ride), go, null)
                                    }
                                } else {
                                    // Reached when UserService has no profile yet, so no booking
                                    // is written.
                                    Toast.makeText(this@GuestsActivity,
                                        getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG).show()
                                }
                            } else {
                                // Reached when there is no data at the listing path.
                                Toast.makeText(this@GuestsActivity,
                                    getString(R.string.we_couldnt_load_this_listing), Toast.LENGTH_LONG).show()
                            }
                        }
                        // A cancelled listing read gives the user no feedback.
                        override fun onCancelled(databaseError: DatabaseError) {}
                    })
                }
            }

        // Every call in this file passes an empty title.
        val alertDialog: AlertDialog = dialog.create()
        alertDialog.setTitle(title)

        alertDialog.show()
    }
}
