package com.veltazo.rides

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.databinding.ActivityBookingBinding
import com.veltazo.models.Booking
import com.veltazo.models.Listing
import com.veltazo.models.UserProfile
import com.veltazo.services.UserService
import java.io.Serializable
import java.util.HashMap

class BookingActivity : AppCompatActivity(){

    private lateinit var binding: ActivityBookingBinding
    private lateinit var bookingRef: DatabaseReference
    private lateinit var listingRef: DatabaseReference
    private lateinit var listing2Ref: DatabaseReference
    private lateinit var booking: Booking
    private lateinit var uid: String
    private var listing: Listing? = null
    private var listing2: Listing? = null
    private var refundAmount = 0
    private var reviewCode = 14324
    private var statusMessage: String? = null

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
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

    private fun askForReview() {
        // Create a review manager
        val manager = ReviewManagerFactory.create(this)
        // Request the review info as a task
        val request = manager.requestReviewFlow()
        val activity: Activity = this
        // Executed once the review info request completes
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo: ReviewInfo = task.result
                // Launch the in-app review flow for the calling activity
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                // Record a failure of the review flow
                flow.addOnFailureListener { e ->
                    val exception = RuntimeException("In-app review launch failed, reason: $e")
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
                    .addOnCompleteListener { }
            } else {
                val exception = RuntimeException("In-app review request failed, reason: ${task.exception}")
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
        }
    }

    private fun pickupTapped(){
        val pickupLocation =
            booking.pickupLocationName + "," + booking.pickupLocationAddress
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
                .replace("ş", "s", true)
        val dropoffLocation =
            booking.dropoffLocationName + "," + booking.dropoffLocationAddress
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
                .replace("ş", "s", true)
        val gmmIntentUri = Uri.parse("https://www.google.com/maps/dir/$pickupLocationParsed/$dropoffLocationParsed")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        val bundle = Bundle()
        bundle.putBoolean("new_window", true)
        mapIntent.putExtras(bundle)
        startActivity(mapIntent)
    }

    private fun showAlert(title: String, message: String, button: String){
        val dialogBuilder = AlertDialog.Builder(this, R.style.DialogTheme)
        val userInput = EditText(this)
        userInput.setSingleLine(true)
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
            if(statusMessage == "Rejected") {
                userInput.hint = getString(R.string.im_sorry_but_the_car_is_not_available_at_that_time)
            } else if (statusMessage == "Reported"){
                userInput.hint = getString(R.string.my_host_didnt_show_up)
            }
        } else {
            statusMessage = ""
        }

        dialogBuilder
            .setMessage(message)
            .setCancelable(true)
            .setTitle(title)
            .setPositiveButton(button) { dialog, _ ->
                if(title == getString(R.string.confirmation)){
                    if (message.contains(getString(R.string.completed))) {
                        binding.bookingAcceptButton.visibility = View.GONE
                        binding.bookingRejectButton.visibility = View.GONE
                        binding.bookingReviewButton.visibility = View.VISIBLE
                        val intent = Intent(this, ReviewActivity::class.java)
                        intent.putExtra("booking", booking as Serializable)
                        startActivityForResult(intent, reviewCode)
                    } else {
                        finish()
                    }
                } else if (title == getString(R.string.approve_booking)) {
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
                        val hashMap = HashMap<String, Any>()
                        val hashMap1 = HashMap<String, Any>()
                        val hashMap2 = HashMap<String, Any>()
                        booking.status = "Completed"
                        hashMap["status"] = "Completed"
                        hashMap["readByHost"] = false
                        bookingRef.child(booking.id).updateChildren(hashMap)
                        if (listing != null) {
                            hashMap1["rides"] = listing!!.rides + 1
                            hashMap1["lastRideTimestamp"] = booking.scheduledTimestamp
                            listingRef.updateChildren(hashMap1)
                            RidesFragment().postNewRideStory(booking, listing!!)
                        }
                        if(booking.ride == "Ride swap"){
                            if (listing2 != null) {
                                val hashMap3 = HashMap<String, Any>()
                                hashMap3["rides"] = listing2!!.rides + 1
                                hashMap3["lastRideTimestamp"] = booking.scheduledTimestamp
                                listing2Ref.updateChildren(hashMap3)
                            }
                        }
                        if(UserService.currentUserProfile != null) {
                            if (UserService.currentUserProfile!!.referredBy != "" && !UserService.currentUserProfile!!.referredBy.contains(
                                    "rewarded"
                                ) && UserService.currentUserProfile!!.referredBy != booking.hostUID && booking.totalPrice.toInt() > 100
                            ) {
                                val rolloutRef: DatabaseReference =
                                    FirebaseDatabase.getInstance().getReference("users")
                                val referrer: String = UserService.currentUserProfile!!.referredBy
                                hashMap2["credits"] = UserService.currentUserProfile!!.credits + 50
                                hashMap2["referredBy"] = "$referrer rewarded"
                                rolloutRef.child(uid).updateChildren(hashMap2)
                                rolloutRef.child(referrer).addListenerForSingleValueEvent(object : ValueEventListener {
                                    // Credits the referrer once their profile has been read
                                    override fun onDataChange(snapshot: DataSnapshot) {
                                        val referrerProfile = snapshot.getValue(UserProfile::class.java) ?: return
                                        val referrerKey = snapshot.key ?: return
                                        hashMap2["credits"] = referrerProfile.credits + 50
                                        hashMap2.remove("referredBy")
                                        rolloutRef.child(referrerKey).updateChildren(hashMap2)
                                    }

                                    override fun onCancelled(error: DatabaseError) {
                                    }
                                })
                            }
                        }
                        val confirmation: String = getString(R.string.confirmation)
                        val message: String = getString(R.string.booking_has_been_completed)
                        val button: String = getString(R.string.close_)
                        showAlert(confirmation, message, button)
                    }
                } else if (title == getString(R.string.cancel_booking) || title == getString(R.string.reject_booking)  || title == getString(R.string.report_booking)) {
                    if (statusMessage == "Rejected" || statusMessage == "Reported"){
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
                        statusMessage = if(statusMessage == "Canceled by host"){
                            "Canceled by host"
                        } else if (statusMessage == "Canceled by guest"){
                            "Canceled by guest"
                        } else {
                            "Canceled"
                        }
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
                dialog.dismiss()
            }
        if(statusMessage == "Rejected" || statusMessage == "Reported"){
            dialogBuilder.setView(userInput)
        }
        val alert = dialogBuilder.create()
        alert.show()
    }
}
