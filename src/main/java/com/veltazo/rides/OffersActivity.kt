/*
 * Lists the offers on one ride request, newest first, and turns a chosen offer into an approved
 * booking. A live listener on the request's offeredBy children rebuilds the list and rebinds the
 * view on each change, until onDestroy detaches it. Picking an offer makes checkout fill a shared
 * booking map. Then showAlert asks for confirmation, writes the booking, marks the request
 * Approved and offers a way back to the rides screen.
 */
package com.veltazo.rides

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.cars.ListingActivity
import com.veltazo.databinding.ActivityOffersBinding
import com.veltazo.models.Listing
import com.veltazo.models.Offer
import com.veltazo.models.Request
import com.veltazo.registration.NavigationActivity
import com.veltazo.services.UserService
import java.io.Serializable

class OffersActivity : AppCompatActivity() {

    private lateinit var binding: ActivityOffersBinding
    /**
     * This is read when the activity object is constructed, so a signed-in user must exist by then
     * or construction throws.
     */
    private val uid = FirebaseAuth.getInstance().currentUser!!.uid
    private val currentUser = UserService.getCurrentUserProfile()
    private val bookingRef = FirebaseDatabase.getInstance().getReference("bookings")
    private var requestRef = FirebaseDatabase.getInstance().getReference("requests")
    /**
     * The key is generated once per activity instance, so every approval made from this screen
     * writes to the same booking key.
     */
    private val bookingID = bookingRef.push().key
    private var request = Request()
    private var offers = mutableListOf<Offer>()
    /**
     * Shared between checkout and the confirm dialog. Each checkout overwrites the same keys, so
     * the last picked offer is the one that gets saved.
     */
    private var bookingObject = HashMap<String, Any>()
    private var offersListener: ValueEventListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOffersBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The intent must carry a Request under this key, or the non-null cast throws.
        request = intent.getSerializableExtra("request") as Request

        if (currentUser != null) {
            // Only the guest who owns the request marks it read, and only once, so the read flag
            // is not rewritten on every visit.
            if (uid == request.guestUID) {
                if (!request.read) {
                    val hashMap = HashMap<String, Any>()
                    hashMap["read"] = true

                    requestRef.child(request.id).updateChildren(hashMap)
                }
            }

            fetchOffers()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        offersListener?.let { requestRef.child(request.id + "/offeredBy").removeEventListener(it) }
    }

    private fun fetchOffers() {
        offersListener = requestRef.child(request.id + "/offeredBy").addValueEventListener(object: ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // The listener delivers the full offeredBy subtree each time, so the list is
                // cleared and rebuilt rather than patched.
                offers.clear()

                for (snapshot in dataSnapshot.children) {
                    val offer = snapshot.getValue(Offer::class.java)!!
                    // The child key is copied into uid, so each offer is identified by the key it
                    // is stored under.
                    offer.uid = snapshot.key.toString()
                    offer.deriveOffer()

                    offers.add(0, offer)
                }
                // Sorting by created and then reversing gives newest first, whatever the insertion
                // order: created values 10, 30, 20 end up as 30, 20, 10. The result is a fresh
                // list, so the adapter then gets a new object.
                offers = offers.sortedBy { it.created }.asReversed().toMutableList()


                showOffers()
            }

            override fun onCancelled(databaseError: DatabaseError) {

            }
        })
    }

    private fun showOffers() {
        // This runs on every data change, so a new layout manager and adapter replace the old ones
        // each time.
        binding.offersRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.offersRecyclerView.adapter = OffersAdapter(offers, request, { listing: Listing ->
            val intent = Intent(this, ListingActivity::class.java)
            intent.putExtra("listing", listing as Serializable)
            startActivity(intent)
        }, { offer: Map<Offer, Listing> ->
            checkout(offer.keys.first(), offer.values.first())
        })
    }

    private fun checkout(offer: Offer, listing: Listing) {
        bookingObject["requestID"] = request.id
        bookingObject["listingID"] = listing.id
        bookingObject["listing2ID"] = ""
        bookingObject["hostUID"] = listing.uid
        bookingObject["hostName"] = listing.hostName
        bookingObject["hostPhotoURL"] = listing.hostPhotoURL
        bookingObject["guestUID"] = currentUser!!.uid
        bookingObject["guestName"] = currentUser!!.firstName
        bookingObject["guestPhotoURL"] = currentUser!!.photoURL
        bookingObject["additionalGuestUID"] = ""
        bookingObject["additionalGuestFullName"] = ""
        bookingObject["car"] = listing.car
        bookingObject["car2"] = ""
        // The listing must have a photo under key "0", or this throws.
        bookingObject["carPhotoURL"] = listing.carPhotos["0"]!!
        bookingObject["car2PhotoURL"] = ""
        bookingObject["ride"] = "Passenger ride"
        bookingObject["hour"] = "1"
        bookingObject["pickup"] = true
        bookingObject["pickupLocationName"] = request.pickupLocationName
        bookingObject["pickupLocationAddress"] = request.pickupLocationAddress
        bookingObject["pickupDistance"] = request.distance
        bookingObject["dropoffLocationName"] = request.dropoffLocationName
        bookingObject["dropoffLocationAddress"] = request.dropoffLocationAddress
        bookingObject["passengerRidePrice"] = offer.price.toString()
        bookingObject["additionalGuestPrice"] = listing.additionalGuestPrice
        bookingObject["coDrivePrice"] = listing.coDrivePrice
        bookingObject["pickupPrice"] = "0"
        bookingObject["totalPrice"] = offer.price.toString()
        bookingObject["longRideDiscount"] = listing.longRideDiscount
        bookingObject["additionalGuest"] = false
        bookingObject["status"] = "Approved"
        bookingObject["rejectionReason"] = ""
        bookingObject["reportingReason"] = ""
        bookingObject["refundAmount"] = 0
        bookingObject["creditsUsed"] = 0
        bookingObject["balanceUsed"] = 0
        bookingObject["serviceFee"] = 0
        bookingObject["specialOfferPercent"] = 0
        bookingObject["readByHost"] = false
        bookingObject["readByGuest"] = true
        bookingObject["country"] = listing.country
        bookingObject["timestamp"] = ServerValue.TIMESTAMP
        bookingObject["scheduledTimestamp"] = request.scheduledTimestamp

        // Builds the dialog title from the offer price and the country's currency sign. For
        // country gb and price 40 it is " £40". An unlisted country leaves the title empty.
        var currency = ""
        if (listing.country == "tr") {
            currency = " " + offer.price + "₺"
        } else if (listing.country == "us") {
            currency = " $" + offer.price
        } else if (listing.country == "az") {
            currency = " " + offer.price + "₼"
        } else if (listing.country == "de") {
            currency = " " + offer.price + "€"
        } else if (listing.country == "nl") {
            currency = " " + offer.price + "€"
        } else if (listing.country == "gb") {
            currency = " £" + offer.price
        } else if (listing.country == "co") {
            currency = " $" + offer.price
        }

        val message = getString(R.string.you_will_pay_your_host_in_cash_after)
        val buttonText = getString(R.string.approve)

        showAlert(currency, message, buttonText)
    }

    private fun showAlert(title: String, message: String, buttonText: String) {
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton(buttonText) { dialog, _ ->
                    if (buttonText == getString(R.string.approve)) {
                        // The request is set to Approved only after the booking write succeeds, so
                        // a failed write leaves the request unchanged and shows the error as a
                        // toast.
                        bookingRef.child(bookingID.toString()).setValue(bookingObject)
                                .addOnSuccessListener {
                                    val hashMap = HashMap<String, Any>()
                                    hashMap["status"] = "Approved"

                                    requestRef.child(request.id).updateChildren(hashMap)

                                    showAlert(getString(R.string.success), getString(R.string.your_ride_has_been_scheduled), getString(R.string.close_))
                                }
                                .addOnFailureListener { e ->
                                    Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show()
                                }

                    } else {
                        // Closing the success dialog opens the navigation screen on its rides tab
                        // and ends this activity, while any other dialog just dismisses.
                        if (title == getString(R.string.success)) {
                            val intent = Intent(this, NavigationActivity::class.java)
                            intent.putExtra("fragment", "rides")
                            startActivity(intent)
                            finish()
                        } else {
                            dialog.dismiss()
                        }
                    }
                }
        val alert = builder.create()
        alert.setTitle(title)
        alert.show()
    }
}
