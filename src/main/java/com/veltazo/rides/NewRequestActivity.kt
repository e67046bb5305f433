/*
 * Lets a signed-in user write a new ride request or edit an existing one, then stores it under
 * "requests" in the Firebase Realtime Database. onCreate sets up the date and time pickers and the
 * button listeners, and fills the form when a "request" extra is present. onActivityResult takes
 * each chosen location and recomputes the distance. The post button runs postRequest, which
 * validates the form and hands off to saveToDatabase. saveToDatabase parses the city and state
 * from the address text, writes the request, and notifies users in the same city about new
 * requests.
 */
package com.veltazo.rides

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.location.Location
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
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.cars.PickupLocationActivity
import com.veltazo.databinding.ActivityRequestNewBinding
import com.veltazo.models.Request
import com.veltazo.services.UserService

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.GregorianCalendar

class NewRequestActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRequestNewBinding
    /**
     * This is a getter, so it reads UserService again on every access. It stays null until the
     * profile has loaded, which is why the post button checks it before posting.
     */
    private val currentUser get() = UserService.currentUserProfile
    /**
     * This is read when the activity is constructed, and the !! throws if no user is signed in.
     */
    private val uid = FirebaseAuth.getInstance().currentUser!!.uid
    private val databaseRef = FirebaseDatabase.getInstance()
    private val requestRef = FirebaseDatabase.getInstance().getReference("requests")
    /**
     * push().key creates a unique child key on the client without writing anything. Only new
     * requests use it; edits write to editRequest.id instead.
     */
    private val requestID = requestRef.push().key
    /**
     * A non-null value puts the screen into edit mode. Edit mode relabels the buttons, skips the
     * past-time correction in calculateScheduledTimestamp and saves with updateChildren instead of
     * setValue.
     */
    private var editRequest: Request? = null
    /**
     * Milliseconds since the epoch. The starting value of 0 marks "not computed yet", and
     * calculateScheduledTimestamp uses it to skip its correction on the first call.
     */
    private var scheduledTimestamp: Long = 0
    /**
     * The two request codes tell onActivityResult which location a result belongs to, since both
     * buttons open the same activity.
     */
    private var pickupLocationCode = 0
    private val dropoffLocationCode = 1
    private var pickupLocationName: String = ""
    private var pickupLocationAddress: String = ""
    private var pickupLocationLatitude: Double = 0.0
    private var pickupLocationLongitude: Double = 0.0
    private var dropoffLocationName: String = ""
    private var dropoffLocationAddress: String = ""
    private var dropoffLocationLatitude: Double = 0.0
    private var dropoffLocationLongitude: Double = 0.0
    /**
     * Rounded down. It is in miles or kilometres depending on the user's country, and it is saved
     * as a string.
     */
    private var distance: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRequestNewBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Hide pickup and dropoff location textviews
        binding.newRequestPickupLocationNameTextView.visibility = View.GONE
        binding.newRequestPickupLocationAddressTextView.visibility = View.GONE
        binding.newRequestDropoffLocationNameTextView.visibility = View.GONE
        binding.newRequestDropoffLocationAddressTextView.visibility = View.GONE

        // Set the DatePicker range
        val calendarMin = Calendar.getInstance()
        // minDate is 10 000 ms before now, so today is in range. maxDate is one calendar month
        // later, for example the 15th of one month to the 15th of the next.
        binding.newRequestDatePicker.minDate = calendarMin.timeInMillis - 10000
        calendarMin.add(Calendar.MONTH, 1)
        binding.newRequestDatePicker.maxDate = calendarMin.timeInMillis

        // Hide the DatePicker Year picker
        val yearSpinnerId = Resources.getSystem().getIdentifier("android:id/year", null, null)
        val yearPicker = binding.newRequestDatePicker.findViewById<View>(yearSpinnerId)
        yearPicker?.visibility = View.GONE

        // Set the time with 1-hour advance
        binding.newRequestTimePicker.setIs24HourView(true)
        // Adding an hour can roll the date over, so 23:30 becomes 00:30 the next day, and the date
        // picker is moved too. Only the hour is set, so the time picker keeps its current minute.
        val nextHour = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 1) }
        binding.newRequestDatePicker.updateDate(nextHour.get(Calendar.YEAR), nextHour.get(Calendar.MONTH), nextHour.get(Calendar.DAY_OF_MONTH))
        binding.newRequestTimePicker.hour = nextHour.get(Calendar.HOUR_OF_DAY)

        // Calculate timestamp
        // The date listener is attached through init, which works on every API level.
        binding.newRequestDatePicker.init(binding.newRequestDatePicker.year, binding.newRequestDatePicker.month,
            binding.newRequestDatePicker.dayOfMonth) { _, _, _, _ -> calculateScheduledTimestamp() }
        binding.newRequestTimePicker.setOnTimeChangedListener { _, _, _ -> calculateScheduledTimestamp() }

        // Get the selected request that has to be edited by the user
        val intentGet = intent
        // The extra must be a Request, or the cast throws. Names and addresses go only into the
        // text views, and saveToDatabase reads them back from there, so this carries them into the
        // update.
        if (intentGet.getSerializableExtra("request") != null) {
            val item = intentGet.getSerializableExtra("request")
            editRequest = item as Request
            binding.newRequestDescriptionEditText.setText(editRequest!!.description)
            binding.newRequestPickupLocationNameTextView.text = editRequest!!.pickupLocationName
            binding.newRequestPickupLocationAddressTextView.text = editRequest!!.pickupLocationAddress
            binding.newRequestPickupLocationNameTextView.visibility = View.VISIBLE
            binding.newRequestPickupLocationAddressTextView.visibility = View.VISIBLE
            pickupLocationLatitude = editRequest!!.pickupLocationLatitude
            pickupLocationLongitude = editRequest!!.pickupLocationLongitude
            binding.newRequestDropoffLocationNameTextView.text = editRequest!!.dropoffLocationName
            binding.newRequestDropoffLocationAddressTextView.text = editRequest!!.dropoffLocationAddress
            binding.newRequestDropoffLocationNameTextView.visibility = View.VISIBLE
            binding.newRequestDropoffLocationAddressTextView.visibility = View.VISIBLE
            dropoffLocationLatitude = editRequest!!.dropoffLocationLatitude
            dropoffLocationLongitude = editRequest!!.dropoffLocationLongitude
            distance = editRequest!!.distance.toInt()
            binding.newRequestPickupLocationButton.text = getString(R.string.change_pickup_location)
            binding.newRequestDropoffLocationButton.text = getString(R.string.change_dropoff_location)
            binding.newRequestPostButton.text = getString(R.string.save)
            binding.newRequestTitleTextView.text = getString(R.string.edit_request)
            // Restoring the date uses Calendar, so it runs on every API level.
            val scheduled = Calendar.getInstance()
            // The date comes from a Calendar, while the hour and minute are read straight off the
            // Date. scheduledTimestamp keeps the stored value until the picker listeners recompute
            // it.
            scheduled.time = editRequest!!.scheduled
            binding.newRequestDatePicker.updateDate(scheduled.get(Calendar.YEAR), scheduled.get(Calendar.MONTH), scheduled.get(Calendar.DAY_OF_MONTH))
            binding.newRequestTimePicker.hour = editRequest!!.scheduled.hours
            binding.newRequestTimePicker.minute = editRequest!!.scheduled.minutes
            scheduledTimestamp = editRequest!!.scheduledTimestamp.toLong()
        }

        // Pickup location button pressed
        binding.newRequestPickupLocationButton.setOnClickListener {
            val intent = Intent(this, PickupLocationActivity::class.java)
            // The same location activity serves both buttons; only the request code differs.
            startActivityForResult(intent, pickupLocationCode)
        }

        // Dropoff location button pressed
        binding.newRequestDropoffLocationButton.setOnClickListener {
            val intent = Intent(this, PickupLocationActivity::class.java)
            startActivityForResult(intent, dropoffLocationCode)
        }

        // Post request button pressed
        binding.newRequestPostButton.setOnClickListener {
            // saveToDatabase dereferences currentUser with !!, so posting is blocked until the
            // profile exists.
            if (currentUser != null) {
                postRequest()
            } else {
                Toast.makeText(this, getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG).show()
            }
        }

        // Cancel button pressed
        binding.newRequestCancelButton.setOnClickListener { finish() }

        // Set the first scheduled timestamp when activity is created
        calculateScheduledTimestamp()
    }

    /**
     * Only RESULT_OK results are handled, so cancelling keeps the earlier choice. The name and
     * address are overwritten only when their extras are present. The coordinates fall back to 0.0
     * when their extras are missing. The distance is recomputed after each side is chosen, so
     * until both are set, the unchosen side counts as 0.0, 0.0.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == pickupLocationCode && resultCode == RESULT_OK) {
            if (data!!.getStringExtra("locationName") != null) pickupLocationName = data.getStringExtra("locationName")!!
            if (data.getStringExtra("locationAddress") != null) pickupLocationAddress = data.getStringExtra("locationAddress")!!
            pickupLocationLatitude = data.getDoubleExtra("locationLatitude", 0.0)
            pickupLocationLongitude = data.getDoubleExtra("locationLongitude", 0.0)
            calculateDistance() // Calculates the distance between the two locations
            binding.newRequestPickupLocationNameTextView.visibility = View.VISIBLE
            binding.newRequestPickupLocationAddressTextView.visibility = View.VISIBLE
            binding.newRequestPickupLocationNameTextView.text = pickupLocationName
            binding.newRequestPickupLocationAddressTextView.text = pickupLocationAddress
            binding.newRequestPickupLocationButton.text = getString(R.string.change_pickup_location)
        }

        if (requestCode == dropoffLocationCode && resultCode == RESULT_OK) {
            if (data!!.getStringExtra("locationName") != null) dropoffLocationName = data.getStringExtra("locationName")!!
            if (data.getStringExtra("locationAddress") != null) dropoffLocationAddress = data.getStringExtra("locationAddress")!!
            dropoffLocationLatitude = data.getDoubleExtra("locationLatitude", 0.0)
            dropoffLocationLongitude = data.getDoubleExtra("locationLongitude", 0.0)
            calculateDistance() // Calculates the distance between the two locations
            binding.newRequestDropoffLocationNameTextView.visibility = View.VISIBLE
            binding.newRequestDropoffLocationAddressTextView.visibility = View.VISIBLE
            binding.newRequestDropoffLocationNameTextView.text = dropoffLocationName
            binding.newRequestDropoffLocationAddressTextView.text = dropoffLocationAddress
            binding.newRequestDropoffLocationButton.text = getString(R.string.change_dropoff_location)
        }
    }

    /**
     * distanceBetween writes the initial distance in metres into results[0], so the array needs at
     * least one slot. The result is scaled by 1.5 and truncated. For 10 000 m, miles are 10000 ×
     * 0.000621371 × 1.5 ≈ 9.32, giving 9. For the five listed countries, kilometres are 10000 ×
     * 0.001 × 1.5 = 15.
     */
    private fun calculateDistance() {
        val results = floatArrayOf(1F)
        Location.distanceBetween(pickupLocationLatitude, pickupLocationLongitude, dropoffLocationLatitude, dropoffLocationLongitude, results)
        val distanceMetresFloat = results[0]
        val currentUser = this.currentUser
        distance = (distanceMetresFloat.toDouble() * 0.000621371 * 1.5).toInt() // Meters to Miles
        if (currentUser!!.country == "tr" || currentUser.country == "az" || // Meters to KM
            currentUser.country == "de" || currentUser.country == "nl" ||
            currentUser.country == "co"
        ) {
            distance = (distanceMetresFloat.toDouble() * 0.001 * 1.5).toInt()
        }
    }

    /**
     * The button stays disabled and the progress bar stays visible until progressEnd runs, either
     * on a validation failure or in a database callback. The location check reads the address text
     * views, which are filled only by a location result or by edit mode.
     */
    private fun postRequest() {
        binding.newRequestPostButton.isEnabled = false
        binding.newRequestProgressBar.visibility = View.VISIBLE
        if (binding.newRequestDescriptionEditText.text.toString() == "") {
            Toast.makeText(this, getString(R.string.please_enter_a_description_for_your_request), Toast.LENGTH_LONG).show()
            progressEnd()
        } else if (binding.newRequestPickupLocationAddressTextView.text.toString() == ""
                || binding.newRequestDropoffLocationAddressTextView.text.toString() == "") {
            Toast.makeText(this, getString(R.string.please_set_your_pickup_and_dropoff_locations), Toast.LENGTH_LONG).show()
            progressEnd()
        } else {
            saveToDatabase()
        }
    }

    private fun progressEnd() {
        binding.newRequestPostButton.isEnabled = true
        binding.newRequestProgressBar.visibility = View.GONE
    }

    /**
     * The city and state come from the lines of the pickup address, counted from the end, and the
     * rule depends on the user's country. For "tr" and "az", the text after the last "/" on the
     * second-to-last line is used, so "A/B" gives "B". For "de" and "nl", the last space-separated
     * word is used, so "12345 Town" gives "Town". For "gb", the first word is used. For "co", the
     * city and state are the third- and second-to-last lines. For any other country, the state is
     * the first two characters of the second-to-last line, so "CA 94103" gives "CA". An address
     * with too few lines throws on these indexes.
     */
    private fun saveToDatabase() {
        var pickupCity = ""
        var pickupState = ""
        val pickupInfo = binding.newRequestPickupLocationAddressTextView.text.split("\n").toTypedArray()
        val currentUser = this.currentUser
        if (currentUser!!.country == "tr" || currentUser.country == "az") {
            pickupCity = if (pickupInfo[pickupInfo.lastIndex - 1].contains("/")) {
                pickupInfo[pickupInfo.lastIndex - 1].split("/").toTypedArray()[pickupInfo[pickupInfo.lastIndex - 1].split("/").toTypedArray().lastIndex]
            } else {
                pickupInfo[pickupInfo.lastIndex - 1]
            }
        } else if (currentUser.country == "de" || currentUser.country == "nl") {
            pickupCity = if (pickupInfo[pickupInfo.lastIndex - 1].contains(" ")) {
                pickupInfo[pickupInfo.lastIndex - 1].split(" ").toTypedArray()[pickupInfo[pickupInfo.lastIndex - 1].split(" ").toTypedArray().lastIndex]
            } else {
                pickupInfo[pickupInfo.lastIndex - 1]
            }
        } else if (currentUser.country == "gb") {
            pickupCity = pickupInfo[pickupInfo.lastIndex - 1].split(" ").toTypedArray()[0]
        } else if (currentUser.country == "co") {
            pickupCity = pickupInfo[pickupInfo.lastIndex - 2]
            pickupState = pickupInfo[pickupInfo.lastIndex - 1]
        } else {
            pickupCity = pickupInfo[pickupInfo.lastIndex - 2]
            pickupState = pickupInfo[pickupInfo.lastIndex - 1].take(2)
        }

        // The name and address values are the text views' CharSequence values.
        // ServerValue.TIMESTAMP is a placeholder that the database replaces with its own time when
        // it writes.
        val post = HashMap<String, Any>()
        post["guestUID"] = currentUser.uid
        post["guestName"] = currentUser.firstName
        post["guestPhotoURL"] = currentUser.photoURL
        post["description"] = binding.newRequestDescriptionEditText.text.toString()
        post["pickupLocationName"] = binding.newRequestPickupLocationNameTextView.text
        post["pickupLocationAddress"] = binding.newRequestPickupLocationAddressTextView.text
        post["pickupLocationLatitude"] = pickupLocationLatitude
        post["pickupLocationLongitude"] = pickupLocationLongitude
        post["dropoffLocationName"] = binding.newRequestDropoffLocationNameTextView.text
        post["dropoffLocationAddress"] = binding.newRequestDropoffLocationAddressTextView.text
        post["dropoffLocationLatitude"] = dropoffLocationLatitude
        post["dropoffLocationLongitude"] = dropoffLocationLongitude
        post["distance"] = distance.toString()
        post["country"] = currentUser.country
        post["state"] = pickupState
        post["city"] = pickupCity
        post["offers"] = 0
        post["status"] = "Pending"
        post["timestamp"] = ServerValue.TIMESTAMP
        post["scheduledTimestamp"] = scheduledTimestamp
        post["read"] = true

        // A new request is written in full under the pushed key, and only then are nearby users
        // notified. For an edit, status, offers and timestamp are removed first. updateChildren
        // changes only the keys it is given, so the stored values for those three stay as they
        // were.
        if (editRequest == null) {
            requestRef.child(requestID.toString()).setValue(post)
                .addOnSuccessListener {
                    sendNewRequestNotification(pickupCity)
                    showAlert("", getString(R.string.your_request_has_been_published), getString(R.string.close_))
                    progressEnd()
                }
                .addOnFailureListener { e ->
                    Toast.makeText(this, getString(R.string.unable_to_write_on_database_, e), Toast.LENGTH_LONG).show()
                    progressEnd()
                }
        } else {
            post.remove("status")
            post.remove("offers")
            post.remove("timestamp")
            requestRef.child(editRequest!!.id).updateChildren(post)
                .addOnSuccessListener {
                    showAlert("", getString(R.string.your_request_has_been_updated), getString(R.string.close_))
                    progressEnd()
                }
                .addOnFailureListener { e ->
                    Toast.makeText(this, getString(R.string.unable_to_write_on_database_, e), Toast.LENGTH_LONG).show()
                    progressEnd()
                }
        }
    }

    /**
     * Reads once all users whose "city" child equals the pickup city. For each match except the
     * current user, it merges guestName and description into that user's newRequestNotification
     * node. The description is read from the edit text when the data arrives. Query errors are
     * ignored.
     */
    private fun sendNewRequestNotification(city: String?) {
        val query = databaseRef.getReference("users").orderByChild("city").equalTo(city)
        query.addListenerForSingleValueEvent(object: ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                for (i in dataSnapshot.children) {
                    if (i.key != uid) { // Do not send notification to the current user
                        val notification = HashMap<String, Any>()
                        notification["guestName"] = currentUser!!.firstName
                        notification["description"] = binding.newRequestDescriptionEditText.text.toString()
                        databaseRef.getReference("users").child(i.key+ "/newRequestNotification").updateChildren(notification)
                    }
                }
            }
            override fun onCancelled(error: DatabaseError) {}
        })
    }

    /**
     * Called at the end of onCreate and from both picker listeners. The limit is now + 3 600 000 −
     * 60 000 ms, which is 59 minutes ahead. Example: at 10:00 a pick of 10:30 is before 10:59, so
     * the pickers jump to 11:00 with the current minute. The jump is skipped on the first call,
     * while the timestamp is 0, and in edit mode. The timestamp is then rebuilt from the pickers
     * in the default time zone, with zero seconds and a zero-based month.
     */
    fun calculateScheduledTimestamp() {
        val year = binding.newRequestDatePicker.year
        val month = binding.newRequestDatePicker.month
        val day = binding.newRequestDatePicker.dayOfMonth
        val hour = binding.newRequestTimePicker.hour
        val minute = binding.newRequestTimePicker.minute
        val selectedCalendar = GregorianCalendar(year, month, day, hour, minute).timeInMillis
        val currentCalendar = Calendar.getInstance().timeInMillis
        if (selectedCalendar < currentCalendar + 3600000 - 60000 && scheduledTimestamp != 0L && editRequest == null) {
            val nextHour = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 1) }
            binding.newRequestDatePicker.updateDate(nextHour.get(Calendar.YEAR), nextHour.get(Calendar.MONTH), nextHour.get(Calendar.DAY_OF_MONTH))
            binding.newRequestTimePicker.hour = nextHour.get(Calendar.HOUR_OF_DAY)
            binding.newRequestTimePicker.minute = nextHour.get(Calendar.MINUTE)
        }
        scheduledTimestamp = GregorianCalendar(binding.newRequestDatePicker.year, binding.newRequestDatePicker.month, binding.newRequestDatePicker.dayOfMonth, binding.newRequestTimePicker.hour, binding.newRequestTimePicker.minute).timeInMillis
    }

    /**
     * The dialog can't be dismissed by tapping outside it. Its button closes the activity only
     * when the message is one of the two success strings. The dialog isn't shown if the activity
     * is already finishing.
     */
    private fun showAlert(title: String, message: String, button: String) {
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton(button) { dialog, _ ->
                dialog.dismiss()
                if (message == getString(R.string.your_request_has_been_published) || message == getString(R.string.your_request_has_been_updated)) {
                    finish()
                }
            }
        val dialog = builder.create()
        dialog.setTitle(title)
        if (!isFinishing) {
            dialog.show()
        }
    }

    /**
     * When a finger lifts outside the visible rectangle of the focused EditText, this clears the
     * focus and hides the keyboard. The event is always passed on to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    v.clearFocus()
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Scales the bitmap to exactly the given width and height with filtering, so the aspect ratio
     * can change. It then encodes the result as JPEG at quality 40. A null bitmap throws at the
     * !!.
     */
    @Throws(IOException::class)
    private fun getDownsizedImageBytes(fullBitmap: Bitmap?, scaleWidth: Int, scaleHeight: Int): ByteArray {

        val scaledBitmap = Bitmap.createScaledBitmap(fullBitmap!!, scaleWidth, scaleHeight, true)
        val baos = ByteArrayOutputStream()
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos)
        val bytes = baos.toByteArray()
        return bytes
    }

}
