package com.veltazo.rides

import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.veltazo.databinding.ActivityBookingBinding
import com.veltazo.models.Booking
import com.veltazo.models.Listing
import com.veltazo.models.Review
import com.veltazo.models.UserProfile

class BookingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBookingBinding

    private var userRef: DatabaseReference = FirebaseDatabase.getInstance().getReference("users")
    private var listingRef: DatabaseReference = FirebaseDatabase.getInstance().getReference("listings")
    private var bookingRef: DatabaseReference = FirebaseDatabase.getInstance().getReference("bookings")
    /**
     * Runs when the activity object is constructed, before onCreate; with no signed-in user the !!
     * throws, so this screen must only open after sign-in.
     */
    private val uid : String = FirebaseAuth.getInstance().currentUser!!.uid

    /**
     * Empty defaults keep these non-null until real data replaces them.
     */
    private var otherUserProfile: UserProfile = UserProfile()
    private var listing: Listing = Listing()
    private var booking: Booking = Booking()
    private var review: Review = Review()
    private var payment: String = ""
    private var credits: String = ""
    private var offer: String = ""
    private var statusMessage : String = ""
    private var reviewCode : Int = 0
    private var originalTotalPrice : Int = 0
    /**
     * Same "listings" node as listingRef, kept as a separate reference alongside listing2.
     */
    private var listing2Ref: DatabaseReference = FirebaseDatabase.getInstance().getReference("listings")
    private var listing2: Listing = Listing()
    private var payoutAmount : Double = 0.0
    private var refundAmount : Int = 0

}
