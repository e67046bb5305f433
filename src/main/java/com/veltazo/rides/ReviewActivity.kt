/*
 * Lets a participant in a booking rate another participant from one to five stars with optional
 * text, then stores the review under "reviews" and a new average under "users". onCreate reads the
 * Booking extra to pick the reviewer role, the reviewed UID or UIDs, the listing and the car. It
 * then reads the reviews already stored for each reviewed user to seed the rating sums, and keeps
 * the post button disabled until those reads finish. A click goes through postReview's checks to
 * saveToDatabase, and a successful review write shows a dialog whose button finishes with
 * RESULT_OK. When the booking has an additional guest, the same stars and text go to both guests.
 */
package com.veltazo.rides

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.databinding.ActivityReviewBinding
import com.veltazo.models.Booking
import com.veltazo.models.Review
import com.veltazo.models.UserProfile
import com.veltazo.services.UserService

class ReviewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityReviewBinding

    private val reviewRef: DatabaseReference = FirebaseDatabase.getInstance().getReference("reviews")
    private var userRef: DatabaseReference = FirebaseDatabase.getInstance().getReference("users")
    /**
     * Read with !! when the activity is constructed, so creating it with no signed-in user throws.
     */
    private val uid = FirebaseAuth.getInstance().currentUser!!.uid
    /**
     * The getter reads UserService on every access, so a profile loaded after onCreate is still
     * seen at post time.
     */
    private val currentUser: UserProfile? get() = UserService.currentUserProfile
    private var booking = Booking()
    private var reviewer = ""
    private var reviewedUID = ""
    private var additionalReviewedUID = ""
    private var listingID = ""
    private var car = ""
    // using these to calculate the average rating and the number of ratings
    private var ratingCount = 0.0
    private var totalRating = 0.0
    /**
     * Filled only when additionalReviewedUID is non-empty, mirroring the two fields above for the
     * second guest.
     */
    private var additionalRatingCount = 0.0
    private var additionalTotalRating = 0.0
    private var rating = 0 // 5 stars rating
    /**
     * Holds the number of rating reads still outstanding; each callback decrements it and the one
     * that reaches zero enables the post button.
     */
    private var pendingRatingReads = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // GET THE BOOKING
        booking = intent.getSerializableExtra("booking") as Booking

        // HIDE the hidden layout
        binding.reviewHiddenLinearLayout.visibility = View.GONE

        // SHOW DIFFERENT MESSAGE FOR HOST & GUEST
        if (booking.ride == "Meeting") {
            // Checked before the host comparison, so a "Meeting" booking always rates guestUID
            // with reviewer "guest", whoever is signed in, and shows the hidden layout.
            reviewer = "guest"
            reviewedUID = booking.guestUID
            listingID = booking.listingID
            car = booking.car
            binding.reviewPostButton.text = getString(R.string.save)
            binding.reviewRatingTextView.text = getString(R.string.how_would_you_rate_this_attendee)
            binding.reviewHiddenLinearLayout.visibility = View.VISIBLE
        }

        else if (uid == booking.hostUID) {
            reviewer = "host"
            reviewedUID = booking.guestUID
            binding.reviewRatingTextView.text = getString(R.string.how_would_you_rate_your_guest)
            // A non-empty additionalReviewedUID later triggers a second read, a second user update
            // and a second review record.
            if (booking.additionalGuest) {
                additionalReviewedUID = booking.additionalGuestUID
                binding.reviewRatingTextView.text = getString(R.string.how_would_you_rate_your_guests)
            }
            // default host listing
            if (booking.ride == "Ride swap") {
                // For a "Ride swap" the host's review is tied to the second listing and car rather
                // than the first.
                listingID = booking.listing2ID
                car = booking.car2
            } else {
                listingID = booking.listingID
                car = booking.car
            }
        } else {
            reviewer = "guest"
            reviewedUID = booking.hostUID
            binding.reviewRatingTextView.text = getString(R.string.how_would_you_rate_your_host)
            // default host listing
            listingID = booking.listingID
            car = booking.car
        }

        // LOAD RATINGS COUNT WITH LISTENER
        pendingRatingReads = if (additionalReviewedUID != "") 2 else 1
        // Posting before the reads finish would average against zero sums: a user with 3 reviews
        // totalling 12 who gets 5 would be written as 5/1 = 5.0 instead of 17/4 = 4.25.
        binding.reviewPostButton.isEnabled = false
        // One-shot query over every review whose reviewedUID matches; children that do not map to
        // Review are skipped.
        reviewRef.orderByChild("reviewedUID").equalTo(reviewedUID)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    for (childSnapshot in snapshot.children) {
                        val review = childSnapshot.getValue(Review::class.java)
                        if (review != null) {
                            ratingCount++
                            totalRating += review.rating
                        }
                    }
                    if (--pendingRatingReads == 0) binding.reviewPostButton.isEnabled = true
                }
                override fun onCancelled(databaseError: DatabaseError) {}
            })

        if (additionalReviewedUID != "") {
            reviewRef.orderByChild("reviewedUID").equalTo(additionalReviewedUID)
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        for (childSnapshot in snapshot.children) {
                            val review = childSnapshot.getValue(Review::class.java)
                            if (review != null) {
                                additionalRatingCount++
                                additionalTotalRating += review.rating
                            }
                        }
                        if (--pendingRatingReads == 0) binding.reviewPostButton.isEnabled = true
                    }
                    override fun onCancelled(databaseError: DatabaseError) {}
                })
        }

        // STARS ONCLICK LISTENERS
        binding.reviewStar1ImageView.setOnClickListener {
            // Each star sets rating to its own number and paints stars 1 to n green and the rest
            // gray; rating stays 0 until a star is clicked.
            rating = 1
            binding.reviewStar1ImageView.setImageResource(R.drawable.ic_star_green)
            binding.reviewStar2ImageView.setImageResource(R.drawable.ic_star_gray)
            binding.reviewStar3ImageView.setImageResource(R.drawable.ic_star_gray)
            binding.reviewStar4ImageView.setImageResource(R.drawable.ic_star_gray)
            binding.reviewStar5ImageView.setImageResource(R.drawable.ic_star_gray)
        }

        binding.reviewStar2ImageView.setOnClickListener {
            rating = 2
            binding.reviewStar1ImageView.setImageResource(R.drawable.ic_star_green)
            binding.reviewStar2ImageView.setImageResource(R.drawable.ic_star_green)
            binding.reviewStar3ImageView.setImageResource(R.drawable.ic_star_gray)
            binding.reviewStar4ImageView.setImageResource(R.drawable.ic_star_gray)
            binding.reviewStar5ImageView.setImageResource(R.drawable.ic_star_gray)
        }

        binding.reviewStar3ImageView.setOnClickListener {
            rating = 3
            binding.reviewStar1ImageView.setImageResource(R.drawable.ic_star_green)
            binding.reviewStar2ImageView.setImageResource(R.drawable.ic_star_green)
            binding.reviewStar3ImageView.setImageResource(R.drawable.ic_star_green)
            binding.reviewStar4ImageView.setImageResource(R.drawable.ic_star_gray)
            binding.reviewStar5ImageView.setImageResource(R.drawable.ic_star_gray)
        }

        binding.reviewStar4ImageView.setOnClickListener {
            rating = 4
            binding.reviewStar1ImageView.setImageResource(R.drawable.ic_star_green)
            binding.reviewStar2ImageView.setImageResource(R.drawable.ic_star_green)
            binding.reviewStar3ImageView.setImageResource(R.drawable.ic_star_green)
            binding.reviewStar4ImageView.setImageResource(R.drawable.ic_star_green)
            binding.reviewStar5ImageView.setImageResource(R.drawable.ic_star_gray)
        }

        binding.reviewStar5ImageView.setOnClickListener {
            rating = 5
            binding.reviewStar1ImageView.setImageResource(R.drawable.ic_star_green)
            binding.reviewStar2ImageView.setImageResource(R.drawable.ic_star_green)
            binding.reviewStar3ImageView.setImageResource(R.drawable.ic_star_green)
            binding.reviewStar4ImageView.setImageResource(R.drawable.ic_star_green)
            binding.reviewStar5ImageView.setImageResource(R.drawable.ic_star_green)
        }

        binding.reviewPostButton.setOnClickListener {
            // Disabled at once to block repeat posts; each path in postReview that stops without
            // writing turns it back on.
            binding.reviewPostButton.isEnabled = false
            postReview()
        }

    }

    private fun postReview() {
        // Zero means no star has been chosen yet.
        if (rating == 0) {
            // Please select your rating
            Toast.makeText(this, getString(R.string.please_select_your_rating), Toast.LENGTH_LONG).show()
            binding.reviewPostButton.isEnabled = true
            return
        }

        if (currentUser != null) {
            saveToDatabase()
        } else {
            Toast.makeText(this, getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG).show()
            binding.reviewPostButton.isEnabled = true
        }
    }


    private fun saveToDatabase() {
        // Both push keys are made locally up front; the second is written only for an additional
        // guest.
        val reviewKey = reviewRef.push().key
        val reviewKey2 = reviewRef.push().key

        // ServerValue.TIMESTAMP is replaced by the server's time when the write lands; the !! on
        // currentUser relies on the null check in postReview.
        val review = hashMapOf<String, Any?>(
            "listingID" to listingID,
            "bookingID" to booking.id,
            "reviewedUID" to reviewedUID,
            "reviewerUID" to uid,
            "reviewerName" to currentUser!!.firstName,
            "reviewerPhotoURL" to currentUser!!.photoURL,
            "reviewer" to reviewer,
            "review" to binding.reviewEditText.text.toString(),
            "car" to car,
            "ride" to booking.ride,
            "rating" to rating,
            "timestamp" to ServerValue.TIMESTAMP
        )

        // The new average folds this rating into the loaded sums, e.g. total 12 over 3 reviews
        // plus 5 gives 17/4 = 4.25 and ratingCount 4.
        var userUpdate = hashMapOf<String, Any>(
            "rating" to (totalRating + rating) / (ratingCount + 1), // we add the new rating and divide by the new count
            "ratingCount" to (ratingCount + 1).toInt()
        )
        // The second guest's update starts only after the first succeeds; if the first fails, a
        // toast is shown and the second is never attempted.
        userRef.child(reviewedUID).updateChildren(userUpdate).addOnSuccessListener {
            if (additionalReviewedUID != "") {
                userUpdate = hashMapOf(
                    "rating" to (additionalTotalRating + rating) / (additionalRatingCount + 1), // we add the new rating and divide by the new count
                    "ratingCount" to (additionalRatingCount + 1).toInt()
                )
                // Reuses the var so the second guest gets its own average from the additional
                // sums.
                userRef.child(additionalReviewedUID).updateChildren(userUpdate).addOnFailureListener {
                    Toast.makeText(this,
                        getString(R.string.unable_to_write_on_database_, it), Toast.LENGTH_LONG).show() }
            }
        }.addOnFailureListener {
            Toast.makeText(this,
                getString(R.string.unable_to_write_on_database_, it), Toast.LENGTH_LONG).show() }

        // Runs alongside the user updates; the success dialog depends only on the review writes,
        // not on the rating updates.
        reviewRef.child(reviewKey.toString()).setValue(review).addOnSuccessListener {
            if (additionalReviewedUID != "") {
                // post it again for 2nd guest
                review["reviewedUID"] = additionalReviewedUID
                reviewRef.child(reviewKey2.toString()).setValue(review).addOnSuccessListener {
                    showAlert("", getString(R.string.your_review_has_been_posted_thank_you), getString(R.string.close_)) }
                .addOnFailureListener {
                    Toast.makeText(this,
                        getString(R.string.unable_to_write_on_database_, it), Toast.LENGTH_LONG).show() }
            } else {
                showAlert("", getString(R.string.your_review_has_been_posted_thank_you), getString(R.string.close_)) }
        }.addOnFailureListener {
            // Only this failure path turns the button back on; the other failure toasts leave it
            // disabled.
            binding.reviewPostButton.isEnabled = true
            Toast.makeText(this,
                getString(R.string.unable_to_write_on_database_, it), Toast.LENGTH_LONG).show() }

    }


    /**
     * Non-cancelable, so the user must press the button; it finishes the activity only when the
     * message is the posted-thank-you string.
     */
    fun showAlert(title: String, message: String, button: String) {
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton(button) { dialog, _ ->
                dialog.dismiss()
                if (message == getString(R.string.your_review_has_been_posted_thank_you)) {
                    setResult(RESULT_OK, Intent())
                    finish()
                }
            }
        val alertDialog: AlertDialog = builder.create()

        alertDialog.setTitle(title)
        alertDialog.show()
    }


    // ============================= HIDE KEYBOARD ===============================
    // Hide soft keyboard when touching outside an EditText
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // If we've received a touch notification that the user has touched outside the EditText, clear focus
        if (ev.action == MotionEvent.ACTION_UP) {
            // On ACTION_UP with an EditText focused, a touch outside its visible rectangle clears
            // focus and hides the keyboard; rawX and rawY are screen coordinates, matching
            // getGlobalVisibleRect.
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    v.clearFocus()
                    val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0)
                }
            }
        }
        // The event is still passed on, so the touched view gets it as usual.
        return super.dispatchTouchEvent(ev)
    }

}
