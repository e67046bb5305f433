/*
 * Displays one ride booking, passed in as a serialized Booking extra, to the signed-in host, main
 * guest or additional guest, and lets them change its status in the Firebase Realtime Database.
 * onCreate writes the status, schedule, pricing and pickup text by role, ride type and country,
 * then starts one-off reads of the other user and the listings and a live query on the booking's
 * reviews. Taps go through showAlert, which picks the write from the dialog title and the button
 * labels, using statusMessage and refundAmount set before the dialog's button is pressed.
 * Confirmation dialogs then finish the screen or open ReviewActivity.
 */
package com.veltazo.rides

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.cars.ListingActivity
import com.veltazo.databinding.ActivityBookingBinding
import com.veltazo.models.Booking
import com.veltazo.models.Listing
import com.veltazo.models.Review
import com.veltazo.models.UserProfile
import com.veltazo.profile.UserProfileActivity
import com.veltazo.services.UserService
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap

/**
 * The role is decided by comparing uid with booking.hostUID, then with guestUID or
 * additionalGuestUID. A user who matches none of them gets no role text, but the listing reads,
 * car image, click handlers, button layout and review query are still set up.
 */
class BookingActivity : AppCompatActivity() {

    /**
     * Assigned by inflate in onCreate. Every view access in this class, including the database
     * callbacks, relies on onCreate having run first.
     */
    private lateinit var binding: ActivityBookingBinding

    /**
     * Starts at the users root and is replaced in onCreate by the child node of the other party:
     * the guest for a host, the host for a guest.
     */
    private var userRef: DatabaseReference = FirebaseDatabase.getInstance().getReference("users")
    /**
     * Narrowed to the booked listing's node in onCreate. The approve handler in showAlert later
     * writes rides and lastRideTimestamp through this same field, so that write depends on the
     * narrowing having happened.
     */
    private var listingRef: DatabaseReference = FirebaseDatabase.getInstance().getReference("listings")
    /**
     * Stays at the bookings root. Every booking write in this class goes through
     * child(booking.id), so updateChildren only touches the named keys of that one booking.
     */
    private var bookingRef: DatabaseReference = FirebaseDatabase.getInstance().getReference("bookings")
    /**
     * Read with a non-null assertion while the fields initialize, before onCreate. If no Firebase
     * user is signed in at that moment, creating the activity throws.
     */
    private val uid : String = FirebaseAuth.getInstance().currentUser!!.uid

    /**
     * Starts as an empty profile and is replaced only when the user snapshot exists. If the node
     * is missing, the empty profile with just its uid set is what the user image button hands to
     * UserProfileActivity.
     */
    private var otherUserProfile: UserProfile = UserProfile()
    /**
     * Stays null until the single listing read returns, and also when that node has no data. The
     * car button and the approve handler both check for null before using it.
     */
    private var listing: Listing? = null
    /**
     * Replaced in onCreate from the intent extra. The approve handler also sets its status
     * locally, so later uses in this screen see "Completed".
     */
    private var booking: Booking = Booking()
    /**
     * Reused for each child in the review query loop, so after a pass it holds the last review
     * read.
     */
    private var review: Review? = null
    /**
     * Verb phrase put in front of the amount on the pricing line. It is chosen from the status,
     * and it keeps its previous value, initially empty, for any status not listed.
     */
    private var payment: String = ""
    /**
     * Suffix on the guest's total that shows credits plus balance used. It stays empty when
     * neither was used or when the country is not one of the seven handled.
     */
    private var credits: String = ""
    /**
     * Suffix that shows the special offer percentage. It stays empty when specialOfferPercent is
     * 0.
     */
    private var offer: String = ""
    /**
     * Holds the status that the open reject, cancel or report dialog will write. showAlert sets it
     * when the dialog is built and reads it when the positive button is pressed, and it is reset
     * to empty for every other title.
     */
    private var statusMessage : String = ""
    /**
     * Request code for ReviewActivity, used both by the review button and by the confirmation path
     * in showAlert, and matched in onActivityResult.
     */
    private var reviewCode : Int = 14324
    /**
     * Integer price reconstructed in onCreate from the booking's stored totals. It feeds
     * payoutAmount, which is what the host is shown.
     */
    private var originalTotalPrice : Int = 0
    /**
     * Points at the listings root and, only for ride swaps, is narrowed to booking.listing2ID. The
     * approve handler writes through it only when listing2 has loaded.
     */
    private var listing2Ref: DatabaseReference = FirebaseDatabase.getInstance().getReference("listings")
    /**
     * The second car's listing in a ride swap. It stays null for other ride types, or until and
     * unless its read returns data.
     */
    private var listing2: Listing? = null
    /**
     * Double copy of originalTotalPrice. Its string form keeps a decimal, so 100 is shown as
     * "100.0" in the host's pricing line.
     */
    private var payoutAmount : Double = 0.0
    /**
     * Set by the cancel tap as totalPrice times a refund percentage (100, 90, 50 or 0) and written
     * as refundAmount when the cancel dialog is confirmed. For example, a totalPrice of 120 with
     * 50% gives 6000.
     */
    private var refundAmount : Int = 0
    /**
     * Kept along with reviewsListener so onDestroy can detach the live review query.
     */
    private var reviewsQuery: Query? = null
    /**
     * The continuous listener returned by addValueEventListener. Unlike the single-value reads, it
     * keeps firing until it is removed.
     */
    private var reviewsListener: ValueEventListener? = null

    /**
     * Builds the whole screen in one pass: role-specific texts first, then listing reads, the car
     * image, click handlers, button visibility by status, and finally the live review query.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate must come before any binding access below. The database callbacks registered
        // later also write into these views.
        binding = ActivityBookingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The dropoff views start hidden and are shown again only for a pickup booking that has a
        // non-empty requestID.
        binding.bookingCancellationInfoImageButton.visibility = View.GONE
        binding.bookingDropoffNameTextView.visibility = View.GONE
        binding.bookingDropoffAddressTextView.visibility = View.GONE

        // Casting a missing extra, or one that is not a Booking, throws here. The screen cannot
        // open without a booking.
        booking = intent.getSerializableExtra("booking") as Booking

        // price without the service fee, with credits, balance and the special offer added back
        originalTotalPrice = (((booking.totalPrice.toInt() + booking.creditsUsed + booking.balanceUsed - booking.serviceFee) * 100) / (100 - booking.specialOfferPercent))
        // Worked example of the line above: totalPrice 90, creditsUsed 10, balanceUsed 0,
        // serviceFee 10 and specialOfferPercent 10 give (90 + 10 + 0 − 10) × 100 / 90 = 100.
        // Integer division drops any remainder, so 9050 / 90 would give 100 as well.
        payoutAmount = originalTotalPrice.toDouble()

        // Host view. Each status picks one message. Two statuses also write a read flag, and
        // rejection or report reasons are appended when they are non-empty.
        if (uid == booking.hostUID) {
            // Only Pending gets the orange colour on the host side; other statuses keep the
            // layout's text colour.
            if (booking.status == "Pending") {
                binding.bookingStatusTextView.setTextColor(ContextCompat.getColor(this, R.color.colorOrange))
                binding.bookingStatusTextView.text = getString(R.string.your_guest_is_waiting_for_your_approval)
                if (booking.additionalGuest) {
                    binding.bookingStatusTextView.text = getString(R.string.your_guest_and_his_friend_are_waiting_for_your_approval)
                }
                // Opening a Pending booking as host writes readByHost true. Only this key changes,
                // because updateChildren merges into the node.
                val hashMap: HashMap<String, Any> = HashMap()
                hashMap["readByHost"] = true
                bookingRef.child(booking.id).updateChildren(hashMap)
            } else if (booking.status == "Approved") {
                binding.bookingStatusTextView.text = getString(R.string.you_have_accepted_this_booking_request)
            } else if (booking.status == "Rejected") {
                binding.bookingStatusTextView.text = getString(R.string.you_have_rejected_this_booking_request)
                // The reason text is appended after a localized separator, so an empty reason
                // leaves just the plain rejection message.
                if (booking.rejectionReason != "") {
                    binding.bookingStatusTextView.text = "${binding.bookingStatusTextView.text}${getString(R.string._reason_)}${booking.rejectionReason}"
                }
            } else if (booking.status == "Canceled") {
                binding.bookingStatusTextView.text = getString(R.string.this_booking_has_been_canceled)
            } else if (booking.status == "Canceled by host") {
                binding.bookingStatusTextView.text = getString(R.string.you_have_canceled_this_booking)
            } else if (booking.status == "Canceled by guest") {
                binding.bookingStatusTextView.text = getString(R.string.your_guest_has_canceled_this_booking)
            } else if (booking.status == "Finishing") {
                binding.bookingStatusTextView.text = getString(R.string.waiting_for_guests_approval)
            } else if (booking.status == "Completed") {
                // Bookings in "tr" or "az" get a different completed text from all other
                // countries. This check uses booking.country, not the viewer's profile country.
                if ((booking.country == "tr") || (booking.country == "az")) {
                    binding.bookingStatusTextView.text = getString(R.string.this_booking_has_been_completed_your_payment)
                } else {
                    binding.bookingStatusTextView.text = getString(R.string.this_booking_has_been_completed_in_24_hours)
                }
                // Viewing a Completed booking also marks it read for the host, just as Pending
                // does above.
                val hashMap: HashMap<String, Any> = HashMap()
                hashMap["readByHost"] = true
                bookingRef.child(booking.id).updateChildren(hashMap)
            } else if (booking.status == "Reported") {
                binding.bookingStatusTextView.text = getString(R.string.your_guest_has_reported_this_booking)
                if (booking.reportingReason != "") {
                    binding.bookingStatusTextView.text = "${binding.bookingStatusTextView.text}${getString(R.string._reason_)}${booking.reportingReason}"
                }
            } else if (booking.status == "Expired") {
                binding.bookingStatusTextView.text = getString(R.string.this_booking_has_expired_you)
            }

            binding.bookingUserTextView.text = getString(R.string.your_guest)
            binding.bookingUsernameTextView.text = booking.guestName
            // The field is reassigned rather than copied, so from here on userRef points at the
            // guest's node.
            userRef = userRef.child(booking.guestUID)
            // The status text for Approved is extended with the guest's full name only inside this
            // callback. Until the read returns, the view shows the message without the name.
            userRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // The non-null assertion only runs when the snapshot exists. A missing node
                    // keeps the empty profile, which still gets the key as its uid.
                    if (dataSnapshot.exists()) { otherUserProfile = dataSnapshot.getValue(UserProfile::class.java)!! }
                    otherUserProfile.uid = dataSnapshot.key.toString()
                    // Called before the rating fields are read just below.
                    otherUserProfile.deriveUserProfile()

                    // A profile with no ratings hides the whole rating row, so "0" is never shown.
                    if (otherUserProfile.ratingCount == 0) {
                        binding.bookingRatingLinearLayout.visibility = View.GONE
                    } else {
                        binding.bookingRatingLinearLayout.visibility = View.VISIBLE
                        binding.bookingRatingCountTextView.text = otherUserProfile.ratingCount.toString()
                        binding.bookingRatingTextView.text = otherUserProfile.rating.toString()
                    }

                    // For Approved bookings the host sees the guest's first and last name and,
                    // with an additional guest, the friend's full name from the booking on a new
                    // line.
                    if (booking.status == "Approved") {
                        binding.bookingStatusTextView.text = "${binding.bookingStatusTextView.text}${otherUserProfile.firstName} ${otherUserProfile.lastName}"
                        if (booking.additionalGuest) { binding.bookingStatusTextView.text = "${binding.bookingStatusTextView.text}\n${getString(R.string.his_friends_full_name_is_)}${booking.additionalGuestFullName}" }
                    }

                    // The Glide request is bound to this activity.
                    Glide.with(this@BookingActivity).load(otherUserProfile.photoURL).into(binding.bookingUserImageButton)
                }
                // A failed read is ignored, so the header keeps the guest name from the booking
                // and no photo.
                override fun onCancelled(databaseError: DatabaseError) {}
            })

            // Each ride type builds two texts: a schedule sentence, and a pricing line that later
            // steps keep appending to.
            if (booking.ride == "Passenger ride") {
                binding.bookingScheduleTextView.text = getString(R.string.you_will_give_a_passenger_ride_to__on,booking.guestName)

                if (booking.additionalGuest) {
                    binding.bookingScheduleTextView.text = getString(R.string.you_will_give_a_passenger_ride_to__and_his_friend_on,booking.guestName)
                }

                // Both patterns come from string resources, so date and time formatting follows
                // each locale's resource files.
                val dateString: String = SimpleDateFormat(getString(R.string.date_format_2)).format(booking.scheduled)
                val timeString: String = SimpleDateFormat(getString(R.string.date_format_3)).format(booking.scheduled)
                binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}$dateString${getString(R.string._at_)}$timeString${getString(R.string._for_)}"

                // Only seven country codes are handled. $ and £ go before the amount; ₺, ₼ and €
                // go after it. For any other country, or when no profile is loaded, the line is
                // skipped and later steps append to whatever text the view already holds.
                if (UserService.currentUserProfile?.country == "tr") {
                    binding.bookingPricingTextView.text = getString(R.string.passenger_ride__) + booking.passengerRidePrice + "₺" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "us") {
                    binding.bookingPricingTextView.text = getString(R.string.passenger_ride__) + "$" + booking.passengerRidePrice + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "az") {
                    binding.bookingPricingTextView.text = getString(R.string.passenger_ride__) + booking.passengerRidePrice + "₼" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "de") {
                    binding.bookingPricingTextView.text = getString(R.string.passenger_ride__) + booking.passengerRidePrice + "€" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "nl") {
                    binding.bookingPricingTextView.text = getString(R.string.passenger_ride__) + booking.passengerRidePrice + "€" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "gb") {
                    binding.bookingPricingTextView.text = getString(R.string.passenger_ride__) + "£" + booking.passengerRidePrice + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "co") {
                    binding.bookingPricingTextView.text = getString(R.string.passenger_ride__) + "$" + booking.passengerRidePrice + getString(R.string._hr_for)
                }

                // An hour value of 0 stands for a 15-minute ride. 1 uses the singular word, and
                // anything else the plural, e.g. 3 becomes "3 hours".
                if (booking.hour.toInt() == 0) {
                    binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}${"15 "}${getString(R.string.minutes)}."
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${"15 "}${getString(R.string.minutes)}"
                } else if (booking.hour.toInt() == 1) {
                    binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}${booking.hour} ${getString(R.string.hour)}."
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${booking.hour} ${getString(R.string.hour)}"
                } else {
                    binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}${booking.hour} ${getString(R.string.hours)}."
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${booking.hour} ${getString(R.string.hours)}"
                }

                // The extra passenger's hourly price is appended only when the booking has an
                // additional guest, in the same currency placement as the base price.
                if (booking.additionalGuest) {
                    if (UserService.currentUserProfile?.country == "tr") {
                        binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string.__1_passenger__)}${booking.additionalGuestPrice}₺${getString(R.string._hr_)}"
                    } else if (UserService.currentUserProfile?.country == "us") {
                        binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string.__1_passenger__)}$${booking.additionalGuestPrice}${getString(R.string._hr_)}"
                    } else if (UserService.currentUserProfile?.country == "az") {
                        binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string.__1_passenger__)}${booking.additionalGuestPrice}₼${getString(R.string._hr_)}"
                    } else if (UserService.currentUserProfile?.country == "de") {
                        binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string.__1_passenger__)}${booking.additionalGuestPrice}€${getString(R.string._hr_)}"
                    } else if (UserService.currentUserProfile?.country == "nl") {
                        binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string.__1_passenger__)}${booking.additionalGuestPrice}€${getString(R.string._hr_)}"
                    } else if (UserService.currentUserProfile?.country == "gb") {
                        binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string.__1_passenger__)}£${booking.additionalGuestPrice}${getString(R.string._hr_)}"
                    } else if (UserService.currentUserProfile?.country == "co") {
                        binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string.__1_passenger__)}$${booking.additionalGuestPrice}${getString(R.string._hr_)}"
                    }
                }
            } else if (booking.ride == "Co-drive") {
                // Co-drive has no additional-guest pricing. The rest mirrors the passenger ride
                // branch, using coDrivePrice.
                binding.bookingScheduleTextView.text = "${booking.guestName}${getString(R.string.will_drive_your_car_while_you_join_him_as_a_passenger_on)}"

                val dateString: String = SimpleDateFormat(getString(R.string.date_format_2)).format(booking.scheduled)
                val timeString: String = SimpleDateFormat(getString(R.string.date_format_3)).format(booking.scheduled)
                binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}$dateString${getString(R.string._at_)}$timeString${getString(R.string._for_)}"

                if (UserService.currentUserProfile?.country == "tr") {
                    binding.bookingPricingTextView.text = getString(R.string.co_drive__) + booking.coDrivePrice + "₺" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "us") {
                    binding.bookingPricingTextView.text = getString(R.string.co_drive__) + "$" + booking.coDrivePrice + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "az") {
                    binding.bookingPricingTextView.text = getString(R.string.co_drive__) + booking.coDrivePrice + "₼" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "de") {
                    binding.bookingPricingTextView.text = getString(R.string.co_drive__) + booking.coDrivePrice + "€" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "nl") {
                    binding.bookingPricingTextView.text = getString(R.string.co_drive__) + booking.coDrivePrice + "€" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "gb") {
                    binding.bookingPricingTextView.text = getString(R.string.co_drive__) + "£" + booking.coDrivePrice + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "co") {
                    binding.bookingPricingTextView.text = getString(R.string.co_drive__) + "$" + booking.coDrivePrice + getString(R.string._hr_for)
                }

                if (booking.hour.toInt() == 0) {
                    binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}${"15 "}${getString(R.string.minutes)}."
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${"15 "}${getString(R.string.minutes)}"
                } else if (booking.hour.toInt() == 1) {
                    binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}${booking.hour} ${getString(R.string.hour)}."
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${booking.hour} ${getString(R.string.hour)}"
                } else {
                    binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}${booking.hour} ${getString(R.string.hours)}."
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${booking.hour} ${getString(R.string.hours)}"
                }
            } else if (booking.ride == "Ride swap") {
                // Ride swap always shows a price of 0 per hour in the viewer's currency.
                binding.bookingScheduleTextView.text = "${booking.guestName}${getString(R.string.will_swap_his_car_with_yours_on)}"

                val dateString: String = SimpleDateFormat(getString(R.string.date_format_2)).format(booking.scheduled)
                val timeString: String = SimpleDateFormat(getString(R.string.date_format_3)).format(booking.scheduled)
                binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}$dateString${getString(R.string._at_)}$timeString${getString(R.string._for_)}"

                if (UserService.currentUserProfile?.country == "tr") {
                    binding.bookingPricingTextView.text = getString(R.string.ride_swap__) + "0" + "₺" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "us") {
                    binding.bookingPricingTextView.text = getString(R.string.ride_swap__) + "$" + "0" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "az") {
                    binding.bookingPricingTextView.text = getString(R.string.ride_swap__) + "0" + "₼" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "de") {
                    binding.bookingPricingTextView.text = getString(R.string.ride_swap__) + "0" + "€" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "nl") {
                    binding.bookingPricingTextView.text = getString(R.string.ride_swap__) + "0" + "€" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "gb") {
                    binding.bookingPricingTextView.text = getString(R.string.ride_swap__) + "£" + "0" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "co") {
                    binding.bookingPricingTextView.text = getString(R.string.ride_swap__) + "$" + "0" + getString(R.string._hr_for)
                }

                if (booking.hour.toInt() == 0) {
                    binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}${"15 "}${getString(R.string.minutes)}."
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${"15 "}${getString(R.string.minutes)}"
                } else if (booking.hour.toInt() == 1) {
                    binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}${booking.hour} ${getString(R.string.hour)}."
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${booking.hour} ${getString(R.string.hour)}"
                } else {
                    binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}${booking.hour} ${getString(R.string.hours)}."
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${booking.hour} ${getString(R.string.hours)}"
                }
            }

            // The discount text is added only for rides longer than one hour, so a 1-hour or
            // 15-minute booking never shows it even when longRideDiscount is set.
            if ((booking.longRideDiscount != "") && (booking.hour.toInt() > 1)) {
                binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string._with_a_)}${booking.longRideDiscount}${getString(R.string._long_ride_discount)}"
            }

            // With pickup, the host drives to the guest. Without it, the guest comes to the stored
            // address, and no pickup cost is appended.
            if (booking.pickup) {
                binding.bookingPickupNameTextView.text = "${getString(R.string.you_will_pick__up_from_this_address_,booking.guestName)} ${booking.pickupLocationName}"
                binding.bookingPickupAddressTextView.text = booking.pickupLocationAddress

                // A non-empty requestID is what reveals the dropoff name and address.
                if (booking.requestID != "") {
                    binding.bookingDropoffNameTextView.visibility = View.VISIBLE
                    binding.bookingDropoffAddressTextView.visibility = View.VISIBLE

                    binding.bookingDropoffNameTextView.text = "${getString(R.string.you_will_drop__off_at_this_address_,booking.guestName)} ${booking.dropoffLocationName}"
                    binding.bookingDropoffAddressTextView.text = booking.dropoffLocationAddress
                }

                // "us" and "gb" price pickup per mile and show miles. The other five, "co"
                // included, use kilometres.
                if (UserService.currentUserProfile?.country == "tr") {
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string._and_pickup_service_)}${booking.pickupPrice}₺${getString(R.string._km_for)}${booking.pickupDistance}${getString(R.string._kilometers)}"
                } else if (UserService.currentUserProfile?.country == "us") {
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string._and_pickup_service_)}$${booking.pickupPrice}${getString(R.string._mi_for)}${booking.pickupDistance}${getString(R.string._miles)}"
                } else if (UserService.currentUserProfile?.country == "az") {
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string._and_pickup_service_)}${booking.pickupPrice}₼${getString(R.string._km_for)}${booking.pickupDistance}${getString(R.string._kilometers)}"
                } else if (UserService.currentUserProfile?.country == "de") {
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string._and_pickup_service_)}${booking.pickupPrice}€${getString(R.string._km_for)}${booking.pickupDistance}${getString(R.string._kilometers)}"
                } else if (UserService.currentUserProfile?.country == "nl") {
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string._and_pickup_service_)}${booking.pickupPrice}€${getString(R.string._km_for)}${booking.pickupDistance}${getString(R.string._kilometers)}"
                } else if (UserService.currentUserProfile?.country == "gb") {
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string._and_pickup_service_)}£${booking.pickupPrice}${getString(R.string._mi_for)}${booking.pickupDistance}${getString(R.string._miles)}"
                } else if (UserService.currentUserProfile?.country == "co") {
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string._and_pickup_service_)}$${booking.pickupPrice}${getString(R.string._km_for)}${booking.pickupDistance}${getString(R.string._kilometers)}"
                }
            } else {
                // Both texts are shown without pickup; only the wording changes.
                binding.bookingPickupNameTextView.text = "${getString(R.string.__will_come_to_your_address,booking.guestName)} ${booking.pickupLocationName}"
                binding.bookingPickupAddressTextView.text = booking.pickupLocationAddress
            }

            // Picks the tense of the payout phrase from the status. For example, Reported gives
            // the "were gonna receive" wording, and every Canceled variant shares one phrase
            // through contains.
            payment = if ((booking.status == "Pending") || (booking.status == "Approved") || (booking.status == "Finishing")) {
                getString(R.string.you_will_receive)
            } else if (booking.status == "Completed") {
                getString(R.string.you_received)
            } else if (booking.status == "Reported") {
                getString(R.string.you_were_gonna_receive)
            } else if ((booking.status == "Rejected") || (booking.status == "Expired") || (booking.status.contains("Canceled"))) {
                getString(R.string.you_would_receive)
            } else payment

            // The host sees payoutAmount, the reconstructed pre-fee, pre-discount price, rather
            // than the guest's totalPrice.
            if (UserService.currentUserProfile?.country == "tr") {
                binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text} — $payment${payoutAmount}₺"
            } else if (UserService.currentUserProfile?.country == "us") {
                binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text} — $payment$${payoutAmount}"
            } else if (UserService.currentUserProfile?.country == "az") {
                binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text} — $payment${payoutAmount}₼"
            } else if (UserService.currentUserProfile?.country == "de") {
                binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text} — $payment${payoutAmount}€"
            } else if (UserService.currentUserProfile?.country == "nl") {
                binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text} — $payment${payoutAmount}€"
            } else if (UserService.currentUserProfile?.country == "gb") {
                binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text} — $payment£${payoutAmount}"
            } else if (UserService.currentUserProfile?.country == "co") {
                binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text} — $payment$${payoutAmount}"
            }

        } else if ((uid == booking.guestUID) || (uid == booking.additionalGuestUID)) {
            // Guest view, used for both the main and the additional guest. Read flags and some
            // messages apply only to the main guest.
            if (booking.status == "Pending") {
                binding.bookingStatusTextView.text = getString(R.string.waiting_for_hosts_approval)
            } else if (booking.status == "Approved") {
                binding.bookingStatusTextView.text = getString(R.string.your_host_has_approved_this_booking)
                // Only the main guest marks an approved booking read. The additional guest viewing
                // it writes nothing.
                if (uid == booking.guestUID) {
                    val hashMap: HashMap<String, Any> = HashMap()
                    hashMap["readByGuest"] = true
                    bookingRef.child(booking.id).updateChildren(hashMap)
                }
            } else if (booking.status == "Rejected") {
                binding.bookingStatusTextView.text = getString(R.string.your_host_has_rejected_this_booking_request)
            } else if (booking.status == "Canceled") {
                binding.bookingStatusTextView.text = getString(R.string.this_booking_has_been_canceled)
            } else if (booking.status == "Canceled by host") {
                binding.bookingStatusTextView.text = getString(R.string.your_host_has_canceled_this_booking)
            } else if (booking.status == "Canceled by guest") {
                binding.bookingStatusTextView.text = getString(R.string.you_have_canceled_this_booking)
            } else if (booking.status == "Finishing") {
                // Finishing is the guest's action state, so it gets the orange colour and a
                // readByGuest write here.
                binding.bookingStatusTextView.setTextColor(ContextCompat.getColor(this, R.color.colorOrange))
                binding.bookingStatusTextView.text = getString(R.string.your_host_is_waiting_for_your_approval)
                if (uid == booking.guestUID) {
                    val hashMap: HashMap<String, Any> = HashMap()
                    hashMap["readByGuest"] = true
                    bookingRef.child(booking.id).updateChildren(hashMap)
                }
            } else if (booking.status == "Completed") {
                binding.bookingStatusTextView.text = getString(R.string.this_booking_has_been_completed_thank_you)
            } else if (booking.status == "Reported") {
                binding.bookingStatusTextView.text = getString(R.string.you_reported_this_booking)
                if (booking.reportingReason != "") {
                    binding.bookingStatusTextView.text = "${binding.bookingStatusTextView.text}${getString(R.string._reason_)}${booking.reportingReason}"
                }
            } else if (booking.status == "Expired") {
                binding.bookingStatusTextView.text = getString(R.string.this_booking_has_expired_hosts)
            }

            binding.bookingUserTextView.text = getString(R.string.your_host)
            binding.bookingUsernameTextView.text = booking.hostName
            userRef = userRef.child(booking.hostUID)
            // The same single read pattern as the host branch, pointed at the host's node. In the
            // Approved case only the host's name is appended.
            userRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.exists()) { otherUserProfile = dataSnapshot.getValue(UserProfile::class.java)!! }
                    otherUserProfile.uid = dataSnapshot.key.toString()
                    otherUserProfile.deriveUserProfile()

                    if (otherUserProfile.ratingCount == 0) {
                        binding.bookingRatingLinearLayout.visibility = View.GONE
                    } else {
                        binding.bookingRatingLinearLayout.visibility = View.VISIBLE
                        binding.bookingRatingCountTextView.text = otherUserProfile.ratingCount.toString()
                        binding.bookingRatingTextView.text = otherUserProfile.rating.toString()
                    }

                    if (booking.status == "Approved") {
                        binding.bookingStatusTextView.text = "${binding.bookingStatusTextView.text}${otherUserProfile.firstName} ${otherUserProfile.lastName}"
                    }

                    // This Glide request uses the application context, so it is not tied to this
                    // activity's lifecycle, unlike the host branch.
                    Glide.with(applicationContext).load(otherUserProfile.photoURL).into(binding.bookingUserImageButton)
                }
                override fun onCancelled(databaseError: DatabaseError) {}
            })

            // The guest-side sentences use the host's name as the format argument. Pricing follows
            // the same country and hour rules as the host view.
            if (booking.ride == "Passenger ride") {
                binding.bookingScheduleTextView.text = getString(R.string.__will_give_you_a_passenger_ride_on,booking.hostName)

                if (booking.additionalGuest) {
                    binding.bookingScheduleTextView.text = getString(R.string.__will_give_you_and_your_friend_a_passenger_ride_on,booking.hostName)
                }

                val dateString: String = SimpleDateFormat(getString(R.string.date_format_2)).format(booking.scheduled)
                val timeString: String = SimpleDateFormat(getString(R.string.date_format_3)).format(booking.scheduled)
                binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}$dateString${getString(R.string._at_)}$timeString${getString(R.string._for_)}"

                if (UserService.currentUserProfile?.country == "tr") {
                    binding.bookingPricingTextView.text = getString(R.string.passenger_ride__) + booking.passengerRidePrice + "₺" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "us") {
                    binding.bookingPricingTextView.text = getString(R.string.passenger_ride__) + "$" + booking.passengerRidePrice + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "az") {
                    binding.bookingPricingTextView.text = getString(R.string.passenger_ride__) + booking.passengerRidePrice + "₼" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "de") {
                    binding.bookingPricingTextView.text = getString(R.string.passenger_ride__) + booking.passengerRidePrice + "€" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "nl") {
                    binding.bookingPricingTextView.text = getString(R.string.passenger_ride__) + booking.passengerRidePrice + "€" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "gb") {
                    binding.bookingPricingTextView.text = getString(R.string.passenger_ride__) + "£" + booking.passengerRidePrice + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "co") {
                    binding.bookingPricingTextView.text = getString(R.string.passenger_ride__) + "$" + booking.passengerRidePrice + getString(R.string._hr_for)
                }

                if (booking.hour.toInt() == 0) {
                    binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}${"15 "}${getString(R.string.minutes)}."
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${"15 "}${getString(R.string.minutes)}"
                } else if (booking.hour.toInt() == 1) {
                    binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}${booking.hour} ${getString(R.string.hour)}."
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${booking.hour} ${getString(R.string.hour)}"
                } else {
                    binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}${booking.hour} ${getString(R.string.hours)}."
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${booking.hour} ${getString(R.string.hours)}"
                }

                if (booking.additionalGuest) {
                    if (UserService.currentUserProfile?.country == "tr") {
                        binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string.__1_passenger__)}${booking.additionalGuestPrice}₺${getString(R.string._hr_)}"
                    } else if (UserService.currentUserProfile?.country == "us") {
                        binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string.__1_passenger__)}$${booking.additionalGuestPrice}${getString(R.string._hr_)}"
                    } else if (UserService.currentUserProfile?.country == "az") {
                        binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string.__1_passenger__)}${booking.additionalGuestPrice}₼${getString(R.string._hr_)}"
                    } else if (UserService.currentUserProfile?.country == "de") {
                        binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string.__1_passenger__)}${booking.additionalGuestPrice}€${getString(R.string._hr_)}"
                    } else if (UserService.currentUserProfile?.country == "nl") {
                        binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string.__1_passenger__)}${booking.additionalGuestPrice}€${getString(R.string._hr_)}"
                    } else if (UserService.currentUserProfile?.country == "gb") {
                        binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string.__1_passenger__)}£${booking.additionalGuestPrice}${getString(R.string._hr_)}"
                    } else if (UserService.currentUserProfile?.country == "co") {
                        binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string.__1_passenger__)}$${booking.additionalGuestPrice}${getString(R.string._hr_)}"
                    }
                }
            } else if (booking.ride == "Co-drive") {
                // The resource takes the host name as an argument; the result is then extended
                // with date, time and duration.
                binding.bookingScheduleTextView.text = "${getString(R.string.you_will_drive__s_car_while_he_joins_you_as_a_passenger_on,booking.hostName)}"

                val dateString: String = SimpleDateFormat(getString(R.string.date_format_2)).format(booking.scheduled)
                val timeString: String = SimpleDateFormat(getString(R.string.date_format_3)).format(booking.scheduled)
                binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}$dateString${getString(R.string._at_)}$timeString${getString(R.string._for_)}"

                if (UserService.currentUserProfile?.country == "tr") {
                    binding.bookingPricingTextView.text = getString(R.string.co_drive__) + booking.coDrivePrice + "₺" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "us") {
                    binding.bookingPricingTextView.text = getString(R.string.co_drive__) + "$" + booking.coDrivePrice + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "az") {
                    binding.bookingPricingTextView.text = getString(R.string.co_drive__) + booking.coDrivePrice + "₼" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "de") {
                    binding.bookingPricingTextView.text = getString(R.string.co_drive__) + booking.coDrivePrice + "€" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "nl") {
                    binding.bookingPricingTextView.text = getString(R.string.co_drive__) + booking.coDrivePrice + "€" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "gb") {
                    binding.bookingPricingTextView.text = getString(R.string.co_drive__) + "£" + booking.coDrivePrice + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "co") {
                    binding.bookingPricingTextView.text = getString(R.string.co_drive__) + "$" + booking.coDrivePrice + getString(R.string._hr_for)
                }

                if (booking.hour.toInt() == 0) {
                    binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}${"15 "}${getString(R.string.minutes)}."
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${"15 "}${getString(R.string.minutes)}"
                } else if (booking.hour.toInt() == 1) {
                    binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}${booking.hour} ${getString(R.string.hour)}."
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${booking.hour} ${getString(R.string.hour)}"
                } else {
                    binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}${booking.hour} ${getString(R.string.hours)}."
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${booking.hour} ${getString(R.string.hours)}"
                }
            } else if (booking.ride == "Ride swap") {
                // As on the host side, a swap is priced at 0 per hour.
                binding.bookingScheduleTextView.text = getString(R.string.you_will_swap_your_car_with__s_on,booking.hostName)

                val dateString: String = SimpleDateFormat(getString(R.string.date_format_2)).format(booking.scheduled)
                val timeString: String = SimpleDateFormat(getString(R.string.date_format_3)).format(booking.scheduled)
                binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}$dateString${getString(R.string._at_)}$timeString${getString(R.string._for_)}"

                if (UserService.currentUserProfile?.country == "tr") {
                    binding.bookingPricingTextView.text = getString(R.string.ride_swap__) + "0" + "₺" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "us") {
                    binding.bookingPricingTextView.text = getString(R.string.ride_swap__) + "$" + "0" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "az") {
                    binding.bookingPricingTextView.text = getString(R.string.ride_swap__) + "0" + "₼" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "de") {
                    binding.bookingPricingTextView.text = getString(R.string.ride_swap__) + "0" + "€" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "nl") {
                    binding.bookingPricingTextView.text = getString(R.string.ride_swap__) + "0" + "€" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "gb") {
                    binding.bookingPricingTextView.text = getString(R.string.ride_swap__) + "£" + "0" + getString(R.string._hr_for)
                } else if (UserService.currentUserProfile?.country == "co") {
                    binding.bookingPricingTextView.text = getString(R.string.ride_swap__) + "$" + "0" + getString(R.string._hr_for)
                }

                if (booking.hour.toInt() == 0) {
                    binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}${"15 "}${getString(R.string.minutes)}."
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${"15 "}${getString(R.string.minutes)}"
                } else if (booking.hour.toInt() == 1) {
                    binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}${booking.hour} ${getString(R.string.hour)}."
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${booking.hour} ${getString(R.string.hour)}"
                } else {
                    binding.bookingScheduleTextView.text = "${binding.bookingScheduleTextView.text}${booking.hour} ${getString(R.string.hours)}."
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${booking.hour} ${getString(R.string.hours)}"
                }
            }

            if ((booking.longRideDiscount != "") && (booking.hour.toInt() > 1)) {
                binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string._with_a_)}${booking.longRideDiscount}${getString(R.string._long_ride_discount)}"
            }

            // The pickup and dropoff wording is written from the guest's side. The per-distance
            // pricing uses the same mile/kilometre split by country.
            if (booking.pickup) {
                binding.bookingPickupNameTextView.text = "${getString(R.string.__will_pick_you_up_from_this_address_,booking.hostName)} ${booking.pickupLocationName}"
                binding.bookingPickupAddressTextView.text = booking.pickupLocationAddress

                if (booking.requestID != "") {
                    binding.bookingDropoffNameTextView.visibility = View.VISIBLE
                    binding.bookingDropoffAddressTextView.visibility = View.VISIBLE

                    binding.bookingDropoffNameTextView.text = "${getString(R.string.__will_drop_you_off_at_that_address_, booking.hostName)} ${booking.dropoffLocationName}"
                    binding.bookingDropoffAddressTextView.text = booking.dropoffLocationAddress
                }

                if (UserService.currentUserProfile?.country == "tr") {
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string._and_pickup_service_)}${booking.pickupPrice}₺${getString(R.string._km_for)}${booking.pickupDistance}${getString(R.string._kilometers)}"
                } else if (UserService.currentUserProfile?.country == "us") {
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string._and_pickup_service_)}$${booking.pickupPrice}${getString(R.string._mi_for)}${booking.pickupDistance}${getString(R.string._miles)}"
                } else if (UserService.currentUserProfile?.country == "az") {
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string._and_pickup_service_)}${booking.pickupPrice}₼${getString(R.string._km_for)}${booking.pickupDistance}${getString(R.string._kilometers)}"
                } else if (UserService.currentUserProfile?.country == "de") {
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string._and_pickup_service_)}${booking.pickupPrice}€${getString(R.string._km_for)}${booking.pickupDistance}${getString(R.string._kilometers)}"
                } else if (UserService.currentUserProfile?.country == "nl") {
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string._and_pickup_service_)}${booking.pickupPrice}€${getString(R.string._km_for)}${booking.pickupDistance}${getString(R.string._kilometers)}"
                } else if (UserService.currentUserProfile?.country == "gb") {
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string._and_pickup_service_)}£${booking.pickupPrice}${getString(R.string._mi_for)}${booking.pickupDistance}${getString(R.string._miles)}"
                } else if (UserService.currentUserProfile?.country == "co") {
                    binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text}${getString(R.string._and_pickup_service_)}$${booking.pickupPrice}${getString(R.string._km_for)}${booking.pickupDistance}${getString(R.string._kilometers)}"
                }
            } else {
                binding.bookingPickupNameTextView.text = "${getString(R.string.you_will_go_to__s_address_,booking.hostName)} ${booking.pickupLocationName}"
                binding.bookingPickupAddressTextView.text = booking.pickupLocationAddress
            }

            // Approved, Finishing, Completed and Reported all count as paid. Any Canceled status
            // shows the refund wording, but the amount printed after it is still totalPrice.
            payment = if (booking.status == "Pending") {
                getString(R.string.you_will_pay)
            } else if ((booking.status == "Approved") || (booking.status == "Finishing") || (booking.status == "Completed") || (booking.status == "Reported")) {
                getString(R.string.you_paid)
            } else if ((booking.status == "Rejected") || (booking.status == "Expired")) {
                getString(R.string.you_would_pay)
            } else if (booking.status.contains("Canceled")) {
                getString(R.string.you_received_a_refund_of)
            } else payment

            // Credits and balance are shown as one sum. For example, 5 credits and 10 balance
            // under "gb" give " (£15" followed by the localized suffix.
            if ((booking.creditsUsed > 0) || (booking.balanceUsed > 0)) {
                if (UserService.currentUserProfile?.country == "tr") {
                    credits = " (${(booking.creditsUsed + booking.balanceUsed)}₺${getString(R.string._credits_used_)}"
                } else if (UserService.currentUserProfile?.country == "us") {
                    credits = " ($${booking.creditsUsed + booking.balanceUsed}${getString(R.string._credits_used_)}"
                } else if (UserService.currentUserProfile?.country == "az") {
                    credits = " (${(booking.creditsUsed + booking.balanceUsed)}₼${getString(R.string._credits_used_)}"
                } else if (UserService.currentUserProfile?.country == "de") {
                    credits = " (${(booking.creditsUsed + booking.balanceUsed)}€${getString(R.string._credits_used_)}"
                } else if (UserService.currentUserProfile?.country == "nl") {
                    credits = " (${(booking.creditsUsed + booking.balanceUsed)}€${getString(R.string._credits_used_)}"
                } else if (UserService.currentUserProfile?.country == "gb") {
                    credits = " (£${(booking.creditsUsed + booking.balanceUsed)}${getString(R.string._credits_used_)}"
                } else if (UserService.currentUserProfile?.country == "co") {
                    credits = " ($${(booking.creditsUsed + booking.balanceUsed)}${getString(R.string._credits_used_)}"
                }
            }

            // The percentage goes in as a string argument of the resource, so 10 becomes whatever
            // that resource wraps around "10".
            if (booking.specialOfferPercent != 0) {
                offer = "${getString(R.string._percent_off_, booking.specialOfferPercent.toString())}"
            }

            // The guest line ends with totalPrice, then the credits and offer suffixes, each empty
            // when it does not apply.
            if (UserService.currentUserProfile?.country == "tr") {
                binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text} — $payment${booking.totalPrice}₺$credits$offer"
            } else if (UserService.currentUserProfile?.country == "us") {
                binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text} — $payment$${booking.totalPrice}$credits$offer"
            } else if (UserService.currentUserProfile?.country == "az") {
                binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text} — $payment${booking.totalPrice}₼$credits$offer"
            } else if (UserService.currentUserProfile?.country == "de") {
                binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text} — $payment${booking.totalPrice}€$credits$offer"
            } else if (UserService.currentUserProfile?.country == "nl") {
                binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text} — $payment${booking.totalPrice}€$credits$offer"
            } else if (UserService.currentUserProfile?.country == "gb") {
                binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text} — $payment£${booking.totalPrice}$credits$offer"
            } else if (UserService.currentUserProfile?.country == "co") {
                binding.bookingPricingTextView.text = "${binding.bookingPricingTextView.text} — $payment$${booking.totalPrice}$credits$offer"
            }
        }

        // The narrowing happens for every role, and the approve handler later relies on it.
        listingRef = listingRef.child(booking.listingID)
        // Loads the listing for the car button and the approve handler. Before this returns, a tap
        // on the car reports that the listing no longer exists.
        listingRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                listing = dataSnapshot.getValue(Listing::class.java)
                listing?.id = dataSnapshot.key.toString()
                listing?.deriveListing()
            }
            override fun onCancelled(databaseError: DatabaseError) {}
        })

        // Only ride swaps load a second listing, and the car label shows both car names joined by
        // "&".
        if (booking.ride == "Ride swap") {
            listing2Ref = listing2Ref.child(booking.listing2ID)
            listing2Ref.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    listing2 = dataSnapshot.getValue(Listing::class.java)
                    listing2?.id = dataSnapshot.key.toString()
                    listing2?.deriveListing()
                }
                override fun onCancelled(databaseError: DatabaseError) {}
            })

            binding.bookingCarTextView.text = "${booking.car} & ${booking.car2}"
        } else {
            binding.bookingCarTextView.text = booking.car
        }

        // In a swap the host is shown the guest's car photo (car2); everyone else sees the booked
        // car's photo.
        if ((booking.ride == "Ride swap") && (uid == booking.hostUID)){
            Glide
                .with(this)
                .load(booking.car2PhotoURL)
                .into(binding.bookingCarImageButton)
        } else {
            Glide
                .with(this)
                .load(booking.carPhotoURL)
                .into(binding.bookingCarImageButton)
        }

        // Opens the same listing the image shows: listing2 for the host in a swap, listing
        // otherwise.
        binding.bookingCarImageButton.setOnClickListener {
            var listingToPass: Listing? = listing
            if ((booking.ride == "Ride swap") && (uid == booking.hostUID)) {
                listingToPass = listing2
            }

            // A null listing, whether not loaded yet or absent, shows the "no longer exists" toast
            // instead of opening ListingActivity.
            if (listingToPass != null) {
                val intent = Intent(this, ListingActivity::class.java)
                intent.putExtra("listing", listingToPass as Serializable)
                // This re-checks sign-in at tap time, separately from the uid captured when the
                // fields were initialized.
                if (FirebaseAuth.getInstance().currentUser != null) {
                    startActivity(intent)
                } else {
                    Toast. makeText(this, getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG).show()
                }
            } else {
                Toast.makeText(this, getString(R.string.this_listing_no_longer_exists), Toast.LENGTH_LONG).show()
            }
        }

        // Passes whatever otherUserProfile holds at tap time. Before the user read returns, that
        // is the empty default profile.
        binding.bookingUserImageButton.setOnClickListener {
            val intent = Intent(this, UserProfileActivity::class.java)
            intent.putExtra("userProfile", otherUserProfile as Serializable)
            startActivity(intent)
        }

        // An empty title gives a dialog with no cancel, reject or report logic; its only button
        // dismisses it.
        binding.bookingPricingInfoImageButton.setOnClickListener {
            showAlert("", getString(R.string.these_prices_are_valid), getString(R.string.close_))
        }

        // Only the host and the main guest get a policy dialog; the additional guest's tap does
        // nothing.
        binding.bookingCancellationInfoImageButton.setOnClickListener {
            if (uid == booking.hostUID) {
                showAlert(getString(R.string.cancellation_policy_for_hosts), getString(R.string.your_booking_cancellations_will_appear_on_your_profile), getString(R.string.close_))
            } else if (uid == booking.guestUID) {
                showAlert(getString(R.string.cancellation_policy_for_guests), getString(R.string.you_can_cancel_any_booking), getString(R.string.close_))
            }
        }

        // Both address views open the same route, from pickup to dropoff.
        binding.bookingPickupAddressTextView.setOnClickListener { pickupTapped() }

        binding.bookingDropoffAddressTextView.setOnClickListener { pickupTapped() }

        // The accept button serves two purposes: the host accepts a Pending request, or the guest
        // approves a Finishing one after its label was changed to approve.
        binding.bookingAcceptButton.setOnClickListener {
            var message: String = getString(R.string.are_you_sure_you_want_to_accept)
            // The label, not the status, decides the confirmation message, so the label set in the
            // visibility block below must match the status.
            if (binding.bookingAcceptButton.text == getString(R.string.approve)) {
                message = getString(R.string.are_you_sure_you_want_to_approve_the_payment)
            }

            showAlert(getString(R.string.approve_booking), message, getString(R.string.approve))
        }

        // The reject button's label selects reject, cancel or report. Labels are assigned in the
        // visibility block below.
        binding.bookingRejectButton.setOnClickListener {
            if (binding.bookingRejectButton.text == getString(R.string.reject)) {
                showAlert(getString(R.string.reject_booking), getString(R.string.are_you_sure_you_want_to_reject), getString(R.string.reject))
            } else if (binding.bookingRejectButton.text == getString(R.string.cancel)) {
                // hours left until the scheduled time
                val differenceInHours: Long = (booking.scheduled.time - Calendar.getInstance().time.time) / (60 * 60 * 1000)
                // The hours left come from integer division of milliseconds by 3,600,000, which
                // truncates toward zero. For example, 25.5 hours ahead gives 25 and falls in the
                // 50% band, while a time already past gives a negative number and falls in the 0%
                // band.
                var message = ""
                // A host cancellation always refunds in full, whatever the time left or the
                // status.
                if (uid == booking.hostUID) {
                    // 100%
                    refundAmount = booking.totalPrice.toInt() * 100
                    message = getString(R.string.your_booking_cancellations_will_appear_on_your_profile_)
                } else if (uid == booking.guestUID) {
                    // A guest cancelling a Pending request gets the full amount. Only Approved
                    // bookings are graded by time left.
                    if (booking.status == "Pending") {
                        // 100%
                        refundAmount = booking.totalPrice.toInt() * 100
                        message = getString(R.string.are_you_sure_you_want_to_cancel_this_booking)
                    } else if (booking.status == "Approved") {
                        // Bands: up to 24 hours left gives 0%, over 24 and up to 72 gives 50%,
                        // over 72 gives 90%. Exactly 72 still falls in the 50% band.
                        if (differenceInHours <= 24) {
                            // 0%
                            refundAmount = 0
                            message = getString(R.string.cancellation_interval_1)
                        } else if (differenceInHours <= 72) {
                            // 50%
                            refundAmount = booking.totalPrice.toInt() * 50
                            message = getString(R.string.cancellation_interval_2)
                        } else if (differenceInHours > 72) {
                            // 90%
                            refundAmount = booking.totalPrice.toInt() * 90
                            message = getString(R.string.cancellation_interval_3)
                        }
                    }
                }

                // refundAmount is set before the dialog opens, and the positive-button handler in
                // showAlert writes it with the canceled status.
                showAlert(getString(R.string.cancel_booking), message, getString(R.string.yes))
            } else if (binding.bookingRejectButton.text == getString(R.string.report)) {
                showAlert(getString(R.string.report_booking), getString(R.string.are_you_sure_you_want_to_report), getString(R.string.report))
            }
        }

        // The review screen gets the whole booking. Its OK result is handled in onActivityResult.
        binding.bookingReviewButton.setOnClickListener {
            val intent = Intent(this, ReviewActivity::class.java)
            intent.putExtra("booking", booking as Serializable)
            // reviewCode is never changed here, so the review screen always returns under that
            // request code.
            startActivityForResult(intent, reviewCode)
        }

        // The additional guest can view a booking but gets no action buttons at all.
        if (uid == booking.additionalGuestUID) {
            binding.bookingButtonsLinearLayout.visibility = View.GONE
        } else if (booking.status == "Pending") {
            if (uid == booking.guestUID) {
                binding.bookingAcceptButton.visibility = View.GONE
                binding.bookingRejectButton.text = getString(R.string.cancel)
            }
            binding.bookingReviewButton.visibility = View.GONE
        } else if (booking.status == "Approved") {
            binding.bookingAcceptButton.visibility = View.GONE
            binding.bookingRejectButton.text = getString(R.string.cancel)
            binding.bookingReviewButton.visibility = View.GONE
        } else if ((booking.status == "Rejected") || (booking.status.contains("Canceled") || (booking.status == "Completed") || (booking.status == "Reported") || (booking.status == "Expired"))) {
            binding.bookingAcceptButton.visibility = View.GONE
            binding.bookingRejectButton.visibility = View.GONE
            if (booking.status == "Completed") {
                binding.bookingReviewButton.visibility = View.VISIBLE
            } else {
                binding.bookingReviewButton.visibility = View.GONE
            }
        } else if (booking.status == "Finishing") {
            // During Finishing the host waits. The guest's two buttons become approve (complete)
            // and report.
            if (uid == booking.hostUID) {
                binding.bookingAcceptButton.visibility = View.GONE
                binding.bookingRejectButton.visibility = View.GONE
            } else if (uid == booking.guestUID) {
                binding.bookingAcceptButton.text = getString(R.string.approve)
                binding.bookingRejectButton.text = getString(R.string.report)
            }
            binding.bookingReviewButton.visibility = View.GONE
        }

        // Queries all reviews whose bookingID equals this booking's id. Results are filtered on
        // the device by reviewer.
        val queryRef: Query = FirebaseDatabase.getInstance().getReference("reviews").orderByChild("bookingID").equalTo(booking.id)
        reviewsQuery = queryRef
        // A continuous listener, so a review submitted elsewhere also hides the button while the
        // screen is open.
        reviewsListener = queryRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Hiding is one-way: if no review matches the current user, the button keeps
                // whatever visibility the status logic gave it.
                for (reviewers: DataSnapshot in dataSnapshot.children) {
                    review = reviewers.getValue(Review::class.java)
                    if (review?.reviewerUID == uid) {
                        binding.bookingReviewButton.visibility = View.GONE
                    }
                }
            }
            override fun onCancelled(error: DatabaseError) {}
        })
    }

    /**
     * Detaches the only continuous listener before teardown, so its callback stops touching this
     * activity's views after it is gone.
     */
    override fun onDestroy() {
        reviewsListener?.let { reviewsQuery?.removeEventListener(it) }
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result under reviewCode hides the review button and triggers the Play in-app
        // review. Cancelled results change nothing.
        super.onActivityResult(requestCode, resultCode, data)
        // If the result comes from the review screen and the review was submitted
        if (requestCode == reviewCode) {
            if (resultCode == RESULT_OK) {
                binding.bookingReviewButton.visibility = View.GONE
                // Ask the user to leave a review for the app
                askForReview()
            }
        }
    }

    /**
     * A two-step Play Core review flow: request the review info, then launch the flow with it.
     * Each step's failure is recorded as a non-fatal exception in Crashlytics.
     */
    private fun askForReview() {
        // Create a review manager
        val manager = ReviewManagerFactory.create(this)
        // Request the review info as a task
        val request = manager.requestReviewFlow()
        // This reference is the activity handed to launchReviewFlow.
        val activity: Activity = this
        // Executed once the review info request completes
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Only read when the task succeeded, since task.result applies to a successful
                // task.
                val reviewInfo: ReviewInfo = task.result
                // Launch the in-app review flow for the calling activity
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                // Record a failure of the review flow
                flow.addOnFailureListener { e ->
                    val exception = RuntimeException("In-app review launch failed, reason: $e")
                    // The failure is wrapped in a RuntimeException so Crashlytics records it
                    // without crashing the app.
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
                    .addOnCompleteListener { }
            } else {
                // task.exception may be null; string interpolation then prints "null" in the
                // message.
                val exception = RuntimeException("In-app review request failed, reason: ${task.exception}")
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
        }
    }

    /**
     * Builds a directions link from the pickup place to the dropoff place and opens it with
     * ACTION_VIEW. It is used by both address views, whatever the booking's pickup setting.
     */
    private fun pickupTapped(){
        // Name and address joined by a comma; used when the address does not already contain the
        // name.
        val pickupLocation =
            booking.pickupLocationName + "," + booking.pickupLocationAddress
        // Newlines and slashes become commas, spaces become "+", and the listed Turkish letters
        // are folded to ASCII. For example, "Kadıköy Sok" becomes "Kadikoy+Sok". The last five
        // replacements ignore case and write lowercase, so an uppercase Ç also turns into "c".
        val pickupLocationParsed: String =
            if(booking.pickupLocationAddress.contains(booking.pickupLocationName)){
                booking.pickupLocationAddress
            } else {
                pickupLocation
            }
                .replace("\n", ",")
                .replace("/", ",")
                .replace(" ", "+")
                .replace("İ", "I")
                .replace("ı", "i")
                .replace("ç", "c", true)
                .replace("ü", "u", true)
                .replace("ğ", "g", true)
                .replace("ö", "o", true)
                .replace("ş", "s", true)
        // Same rule as the pickup string, applied to the dropoff fields. With empty dropoff
        // fields, contains("") is true, so the empty address is used.
        val dropoffLocation =
            booking.dropoffLocationName + "," + booking.dropoffLocationAddress
        // The transformation chain applies to whichever branch the if returns, because the calls
        // bind to the whole if-expression.
        val dropoffLocationParsed: String =
            if(booking.dropoffLocationAddress.contains(booking.dropoffLocationName)){
                booking.dropoffLocationAddress
            } else {
                dropoffLocation}
                .replace("\n", ",")
                .replace("/", ",")
                .replace(" ", "+")
                .replace("İ", "I")
                .replace("ı", "i")
                .replace("ç", "c", true)
                .replace("ü", "u", true)
                .replace("ğ", "g", true)
                .replace("ö", "o", true)
                .replace("ş", "s", true)
        // Uri.encode leaves "+" and "," unescaped so the separators made above stay literal, and
        // escapes everything else. Pickup and dropoff become two path segments of the Google Maps
        // directions URL.
        val gmmIntentUri = Uri.parse("https://www.google.com/maps/dir/${Uri.encode(pickupLocationParsed, "+,")}/${Uri.encode(dropoffLocationParsed, "+,")}")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Adds a boolean extra named new_window to the view intent before starting it.
        val bundle = Bundle()
        bundle.putBoolean("new_window", true)
        mapIntent.putExtras(bundle)
        startActivity(mapIntent)
    }

    /**
     * One dialog builder for every prompt. The title decides both the setup here and what the
     * positive button does, so titles must match the resource strings compared below.
     */
    private fun showAlert(title: String, message: String, button: String){
        val dialogBuilder = AlertDialog.Builder(this, R.style.DialogTheme)
        // Created for every dialog but only attached as the dialog's view for reject and report,
        // where its text becomes the stored reason.
        val userInput = EditText(this)
        userInput.setSingleLine(true)
        // The action is derived from the reject button's current label: the default is Rejected,
        // the cancel label maps to a Canceled variant by role, and the report label gives
        // Reported.
        if (title == getString(R.string.cancel_booking) || title == getString(R.string.reject_booking) || title == getString(R.string.report_booking)){
            statusMessage = "Rejected"
            if(binding.bookingRejectButton.text == getString(R.string.cancel)){
                statusMessage = if (uid == booking.hostUID){
                    "Canceled by host"
                } else if (uid == booking.guestUID){
                    "Canceled by guest"
                } else {
                    "Canceled"
                }
            } else if (binding.bookingRejectButton.text == getString(R.string.report)){
                statusMessage = "Reported"
            }
            // The hint suggests a sample reason. Cancel dialogs get no text field.
            if(statusMessage == "Rejected") {
                userInput.hint = getString(R.string.im_sorry_but_the_car_is_not_available_at_that_time)
            } else if (statusMessage == "Reported"){
                userInput.hint = getString(R.string.my_host_didnt_show_up)
            }
        } else {
            // Every other dialog, confirmations included, clears the pending action, so a nested
            // showAlert call resets it.
            statusMessage = ""
        }

        // Nested showAlert calls from this handler open the next dialog before this one is
        // dismissed.
        dialogBuilder
            .setMessage(message)
            .setCancelable(true)
            .setTitle(title)
            .setPositiveButton(button) { dialog, _ ->
                if(title == getString(R.string.confirmation)){
                    // A completion confirmation swaps the buttons for the review button and opens
                    // the review screen. Every other confirmation closes this activity.
                    if (message.contains(getString(R.string.completed))) {
                        binding.bookingAcceptButton.visibility = View.GONE
                        binding.bookingRejectButton.visibility = View.GONE
                        binding.bookingReviewButton.visibility = View.VISIBLE
                        // Same request code as the review button, so onActivityResult treats both
                        // the same way.
                        val intent = Intent(this, ReviewActivity::class.java)
                        intent.putExtra("booking", booking as Serializable)
                        startActivityForResult(intent, reviewCode)
                    } else {
                        // After accept, reject, cancel or report, pressing the confirmation's
                        // button leaves the screen, so it is not left showing outdated buttons.
                        finish()
                    }
                } else if (title == getString(R.string.approve_booking)) {
                    // The accept label gives Approved and resets readByGuest to false, so the
                    // guest's own view of the approved booking writes it back to true.
                    if(binding.bookingAcceptButton.text == getString(R.string.accept)){
                        val hashMap = HashMap<String, Any>()
                        hashMap["status"] = "Approved"
                        hashMap["readByGuest"] = false
                        bookingRef.child(booking.id).updateChildren(hashMap)
                        val confirmation: String = getString(R.string.confirmation)
                        val message: String = getString(R.string.booking_has_been_accepted)
                        val button: String = getString(R.string.close_)
                        showAlert(confirmation, message, button)
                    } else if (binding.bookingAcceptButton.text == getString(R.string.approve)){
                        // Completion writes the booking status, bumps listing ride counters, posts
                        // a ride story, and may credit a referral bonus, before a confirmation
                        // dialog opens.
                        val bookingUpdates = HashMap<String, Any>()
                        val listingUpdates = HashMap<String, Any>()
                        val referralUpdates = HashMap<String, Any>()
                        // Set locally as well, so the Serializable booking passed to the review
                        // screen already carries the completed status.
                        booking.status = "Completed"
                        bookingUpdates["status"] = "Completed"
                        bookingUpdates["readByHost"] = false
                        bookingRef.child(booking.id).updateChildren(bookingUpdates)
                        // The increment is computed from the listing as it was loaded, e.g. rides
                        // 7 becomes 8. It is a plain write of that number, not a database
                        // transaction.
                        if (listing != null) {
                            listingUpdates["rides"] = listing!!.rides + 1
                            listingUpdates["lastRideTimestamp"] = booking.scheduledTimestamp
                            listingRef.updateChildren(listingUpdates)
                            // A fresh RidesFragment instance is created just to call
                            // postNewRideStory with the booking and the loaded listing.
                            RidesFragment().postNewRideStory(booking, listing!!)
                        }
                        // For swaps the second car's listing gets the same counter and timestamp
                        // update, but only if it has loaded.
                        if(booking.ride == "Ride swap"){
                            if (listing2 != null) {
                                val swapListingUpdates = HashMap<String, Any>()
                                swapListingUpdates["rides"] = listing2!!.rides + 1
                                swapListingUpdates["lastRideTimestamp"] = booking.scheduledTimestamp
                                listing2Ref.updateChildren(swapListingUpdates)
                            }
                        }
                        // The approve button is only shown to the main guest, so the referral
                        // check runs against that guest's cached profile and uid.
                        if(UserService.currentUserProfile != null) {
                            // Four conditions must hold: referredBy is set, not already marked
                            // rewarded, not the host of this booking, and totalPrice converted to
                            // Int is over 100. For example, 100 does not qualify but 101 does.
                            if (UserService.currentUserProfile!!.referredBy != "" && !UserService.currentUserProfile!!.referredBy.contains(
                                    "rewarded"
                                ) && UserService.currentUserProfile!!.referredBy != booking.hostUID && booking.totalPrice.toInt() > 100
                            ) {
                                val usersRef: DatabaseReference =
                                    FirebaseDatabase.getInstance().getReference("users")
                                // Read before referredBy is overwritten below, so the listener
                                // gets the referrer's plain uid.
                                val referrer: String = UserService.currentUserProfile!!.referredBy
                                referralUpdates["credits"] = UserService.currentUserProfile!!.credits + 50
                                // Appending " rewarded" makes the contains check above fail next
                                // time, so the bonus is granted once per referred user.
                                referralUpdates["referredBy"] = "$referrer rewarded"
                                usersRef.child(uid).updateChildren(referralUpdates)
                                // The same map, already holding this user's credits and referredBy
                                // entries, goes to CreditReferralListener for a single read of the
                                // referrer's node.
                                usersRef.child(referrer).addListenerForSingleValueEvent(CreditReferralListener(referralUpdates, usersRef))
                            }
                        }
                        // The confirmation message is the completed-booking text, which the
                        // confirmation branch above checks for to open the review screen.
                        val confirmation: String = getString(R.string.confirmation)
                        val message: String = getString(R.string.booking_has_been_completed)
                        val button: String = getString(R.string.close_)
                        showAlert(confirmation, message, button)
                    }
                } else if (title == getString(R.string.cancel_booking) || title == getString(R.string.reject_booking)  || title == getString(R.string.report_booking)) {
                    // Reject and report need a typed reason; cancel does not.
                    if (statusMessage == "Rejected" || statusMessage == "Reported"){
                        // An empty field writes nothing and opens an error dialog instead. That
                        // dialog is a fresh showAlert with the oops title, so the reason must be
                        // entered again from a new tap.
                        if (userInput.text.toString() != ""){
                            if(statusMessage == "Rejected") {
                                val hashMap = HashMap<String, Any>()
                                hashMap["status"] = "Rejected"
                                hashMap["rejectionReason"] = userInput.text.toString()
                                bookingRef.child(booking.id).updateChildren(hashMap)
                                val confirmation: String = getString(R.string.confirmation)
                                val message: String = getString(R.string.booking_request_has_been_rejected)
                                val button: String = getString(R.string.close_)
                                showAlert(confirmation, message, button)
                            } else if (statusMessage == "Reported"){
                                val hashMap = HashMap<String, Any>()
                                hashMap["status"] = "Reported"
                                hashMap["reportingReason"] = userInput.text.toString()
                                bookingRef.child(booking.id).updateChildren(hashMap)
                                val confirmation: String = getString(R.string.confirmation)
                                val message: String = getString(R.string.booking_has_been_reported)
                                val button: String = getString(R.string.close_)
                                showAlert(confirmation, message, button)
                            }
                        } else if (statusMessage == "Rejected"){
                            // Re-prompting is done with a plain dialog, and statusMessage is
                            // cleared by that call.
                            val oops: String = getString(R.string.oops)
                            val message: String = getString(R.string.please_provide_a_reason)
                            val button: String = getString(R.string.close_)
                            showAlert(oops, message, button)
                        } else if (statusMessage == "Reported"){
                            val oops: String = getString(R.string.oops)
                            val message: String = getString(R.string.please_explain_the_reason)
                            val button: String = getString(R.string.close_)
                            showAlert(oops, message, button)
                        }
                    } else {
                        // Keeps the two role-specific cancel statuses and maps anything else to
                        // plain "Canceled".
                        statusMessage = if(statusMessage == "Canceled by host"){
                            "Canceled by host"
                        } else if (statusMessage == "Canceled by guest"){
                            "Canceled by guest"
                        } else {
                            "Canceled"
                        }
                        // The status and the refund are written in one update of the booking node.
                        // refundAmount still holds the value from the most recent cancel tap.
                        val hashMap = HashMap<String, Any?>()
                        hashMap["status"] = statusMessage
                        hashMap["refundAmount"] = refundAmount
                        bookingRef.child(booking.id).updateChildren(hashMap)
                        val confirmation: String = getString(R.string.confirmation)
                        val message: String = getString(R.string.booking_has_been_canceled)
                        val button: String = getString(R.string.close_)
                        showAlert(confirmation, message, button)
                    }
                }
                // Runs after any nested dialog has been shown, so only this dialog closes.
                dialog.dismiss()
            }
        // statusMessage was set at the top of this call, so only reject and report dialogs carry
        // the text field.
        if(statusMessage == "Rejected" || statusMessage == "Reported"){
            dialogBuilder.setView(userInput)
        }
        // The dialog is cancelable, so a back press or outside tap closes it without running the
        // positive handler or writing anything.
        val alert = dialogBuilder.create()
        alert.show()
    }
}
