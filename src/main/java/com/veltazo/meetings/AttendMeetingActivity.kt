/*
 * Lets the signed-in user join the meeting passed in the "meeting" intent extra. On creation it
 * loads the user's own listings from the "listings" node into a car picker. A free-text field
 * handles a car not in the list. The attend button requires a loaded profile. It then writes the
 * user's guest entry under the meeting in a database transaction and closes the screen straight
 * away.
 */
package com.veltazo.meetings

import android.content.Context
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
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.databinding.ActivityMeetingAttendBinding
import com.veltazo.models.Listing
import com.veltazo.models.Meeting
import com.veltazo.models.UserProfile
import com.veltazo.services.UserService

class AttendMeetingActivity: AppCompatActivity() {
    private lateinit var binding: ActivityMeetingAttendBinding

    /**
     * This getter is re-evaluated on each access, so the button check sees a profile that loads
     * after the screen opened.
     */
    private val currentUser get() = UserService.getCurrentUserProfile()
    /**
     * This is read at construction, so the activity needs a signed-in Firebase user or it fails
     * here.
     */
    private val uid = FirebaseAuth.getInstance().currentUser!!.uid
    private val databaseRef = FirebaseDatabase.getInstance()
    private val meetingRef = FirebaseDatabase.getInstance().getReference("meetings")

    private var meeting = Meeting()

    /**
     * cars and listingIDs are parallel lists, so one picker index selects an entry from both.
     */
    private var cars = mutableListOf<String>()
    private var selectedCar = ""
    private var listingIDs = mutableListOf<String>()
    private var selectedListingID = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMeetingAttendBinding.inflate(layoutInflater)
        setContentView(binding.root)

        meeting = intent.getSerializableExtra("meeting") as Meeting
        // The restricted section is shown only for restricted meetings.
        if (!meeting.restricted) binding.attendMeetingRestrictedLinearLayout.visibility = View.GONE

        cars.add(0, getString(R.string.other__enter_below_))
        selectedCar = getString(R.string.other__enter_below_)
        // The empty ID pairs with the "other" entry, so choosing it stores an empty listingID.
        listingIDs.add(0, "")

        binding.attendMeetingCarPicker.displayedValues = cars.toTypedArray()
        binding.attendMeetingCarPicker.minValue = 0
        // Until listings arrive, the picker offers only the "other" entry.
        binding.attendMeetingCarPicker.maxValue = 0
        databaseRef.getReference("listings").orderByChild("uid").equalTo(uid).addListenerForSingleValueEvent(object :
            ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Each listing is inserted at the front, so the "other" entry stays last; listings
                // A then B give [B, A, other] with IDs [idB, idA, ""].
                for (postSnapshot in dataSnapshot.children) {
                    val listing = postSnapshot.getValue(Listing::class.java)
                    cars.add(0, listing!!.car)
                    listingIDs.add(0, postSnapshot.key.toString())
                }
                // A size above 1 means at least one listing exists. The new array is set before
                // maxValue, because NumberPicker rejects displayed values shorter than its range.
                if (cars.size > 1) {
                    binding.attendMeetingOtherCarEditText.visibility = View.GONE
                    binding.attendMeetingCarPicker.displayedValues = cars.toTypedArray()
                    binding.attendMeetingCarPicker.maxValue = cars.size - 1
                    binding.attendMeetingCarPicker.wrapSelectorWheel = false
                    selectedCar = cars[0]
                    selectedListingID = listingIDs[0]
                }
            }

            // On a failed query the picker keeps just the "other" entry.
            override fun onCancelled(databaseError: DatabaseError) {}
        })

        binding.attendMeetingCarPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            selectedCar = cars[newVal]
            selectedListingID = listingIDs[newVal]
            if (selectedCar == getString(R.string.other__enter_below_)) {
                binding.attendMeetingOtherCarEditText.visibility = View.VISIBLE
            } else {
                binding.attendMeetingOtherCarEditText.visibility = View.GONE
            }
        }

        binding.attendMeetingAttendButton.setOnClickListener {
            if (currentUser != null) {
                attendMeeting()
            } else {
                Toast.makeText(this, getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    private fun attendMeeting() {
        // This relies on the click handler having found a loaded profile.
        val currentUser = this.currentUser!!
        var name = currentUser.firstName
        // An empty first name is stored as a placeholder.
        if (name == "") name = "[Unverified user]"

        // Typed text overwrites selectedCar, so the picker listener resets it if the user picks
        // again.
        if (selectedCar == getString(R.string.other__enter_below_)) {
            selectedCar = binding.attendMeetingOtherCarEditText.text.toString()
        }

        val updateMap = hashMapOf<String, Any?>(
            "name" to name,
            "photoURL" to currentUser.photoURL,
            "ratingCount" to currentUser.ratingCount,
            "rating" to currentUser.rating,
            "car" to selectedCar,
            "listingID" to selectedListingID,
            "read" to true
        )
        // The guest count is raised from the stored value, only when this uid is not yet a guest.
        // Keyed by uid, so attending again overwrites the same guest entry.
        meetingRef.child(meeting.id).runTransaction(object : Transaction.Handler {
            // The handler may rerun on fresh data after a conflict, so the count is always derived
            // from currentData. A stored 3 becomes 4, and a missing count starts from 0.
            override fun doTransaction(currentData: MutableData): Transaction.Result {
                val guestData = currentData.child("guestedBy").child(uid)
                if (guestData.value == null) {
                    val guests = currentData.child("guests").getValue(Long::class.java) ?: 0L
                    currentData.child("guests").value = guests + 1
                }
                for ((key, value) in updateMap) guestData.child(key).value = value
                return Transaction.success(currentData)
            }

            // The commit result is ignored.
            override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {}
        })
        // The screen closes without waiting for the transaction to commit.
        finish()
    }

    // Hides the keyboard when a touch ends outside the focused text field
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only the finger lift triggers the check, so drags and presses inside other views proceed
        // normally.
        if (ev.action == MotionEvent.ACTION_UP) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                // The touch point in screen pixels is tested against the field's visible
                // rectangle.
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    v.clearFocus()
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        // The event is always passed on, so taps still reach their targets after the keyboard
        // hides.
        return super.dispatchTouchEvent(ev)
    }
}
