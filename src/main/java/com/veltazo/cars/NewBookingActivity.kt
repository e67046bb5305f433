/*
 * Lets a signed-in user pick a date and a quarter-hour time for a passenger ride on the listing
 * passed in the intent, then writes a pending booking to the Firebase "bookings" node. onCreate
 * limits the date picker to between now and one month ahead, starts both pickers an hour from now,
 * and wires their listeners to calculateScheduledTimestamp, which keeps scheduledTimestamp and
 * scheduledDate up to date. Continue goes on only once scheduledTimestamp is nonzero. checkout
 * then fills bookingObject and opens a confirm dialog through showAlert. Its approve button writes
 * the record under the key made at construction, then shows a success dialog that leads to
 * NavigationActivity.
 */
package com.veltazo.cars

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TimePicker
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.veltazo.R
import com.veltazo.databinding.ActivityBookingNewBinding
import com.veltazo.models.Listing
import com.veltazo.registration.NavigationActivity
import com.veltazo.services.UserService

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.HashMap

class NewBookingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBookingNewBinding
    private val bookingRef = FirebaseDatabase.getInstance().getReference("bookings")
    /**
     * push() makes the key on the device once per activity instance, and every write goes to this
     * same child, so a second approve replaces the record rather than adding one.
     */
    private val bookingID = bookingRef.push().key
    private var bookingObject = HashMap<String, Any?>()
    private val currentUser = UserService.currentUserProfile
    private var listing = Listing()
    private var scheduledDate = ""
    /**
     * Zero means no time has been picked yet; the Continue button and the 59-minute check in
     * calculateScheduledTimestamp both test for it.
     */
    private var scheduledTimestamp: Long = 0
    /**
     * Splits the hour into 60 / 15 = 4 minute slots: 00, 15, 30 and 45.
     */
    private var timePickerInterval = 15

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBookingNewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The "listing" extra must be present and be a Listing; a missing extra is null, and
        // casting null to this non-null type throws.
        listing = intent.getSerializableExtra("listing") as Listing

        // Without a profile nothing is wired, so the pickers, buttons and text keep their layout
        // defaults.
        if (currentUser != null) {

            val calendar = Calendar.getInstance()
            // The lower bound is ten seconds before now.
            binding.newBookingDatePicker.minDate = calendar.timeInMillis - 10000
            calendar.add(Calendar.MONTH, 1)
            binding.newBookingDatePicker.maxDate = calendar.timeInMillis

            // Hide the year spinner of the date picker
            val yearSpinner = binding.newBookingDatePicker.findViewById<View>(Resources.getSystem().getIdentifier("android:id/year", null, null))
            if (yearSpinner != null) {
                yearSpinner.visibility = View.GONE
            }

            binding.newBookingTimePicker.setIs24HourView(true)
            // This runs before any listener is attached, so scheduledTimestamp stays 0 until the
            // user changes a picker.
            setNextHour()

            val picker = binding.newBookingTimePicker
            setTimePickerInterval(picker)

            // From API 26 the date listener is set directly; older devices set it through init.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) binding.newBookingDatePicker.setOnDateChangedListener { _, _, _, _ -> calculateScheduledTimestamp() }
            else binding.newBookingDatePicker.init(binding.newBookingDatePicker.year, binding.newBookingDatePicker.month, binding.newBookingDatePicker.dayOfMonth) { _, _, _, _ -> calculateScheduledTimestamp() }
            binding.newBookingTimePicker.setOnTimeChangedListener { _, _, _ -> calculateScheduledTimestamp() }

            binding.newBookingCancelButton.setOnClickListener {
                finish()
            }

            binding.newBookingContinueButton.setOnClickListener {
                if (scheduledTimestamp != 0L) {
                    checkout()
                } else {
                    Toast.makeText(this, getString(R.string.please_pick_a_date_and_time), Toast.LENGTH_LONG).show()
                }
            }

            when {
                // Any country not listed here leaves the price text as the layout sets it.
                listing.country == "tr" -> binding.newBookingPriceTextView.text = " " + listing.passengerRidePrice + "₺"
                listing.country == "us" -> binding.newBookingPriceTextView.text = " $" + listing.passengerRidePrice
                listing.country == "az" -> binding.newBookingPriceTextView.text = " " + listing.passengerRidePrice + "₼"
                listing.country == "de" -> binding.newBookingPriceTextView.text = " " + listing.passengerRidePrice + "€"
                listing.country == "nl" -> binding.newBookingPriceTextView.text = " " + listing.passengerRidePrice + "€"
                listing.country == "gb" -> binding.newBookingPriceTextView.text = " " + "£" + listing.passengerRidePrice
                listing.country == "co" -> binding.newBookingPriceTextView.text = " " + "$" + listing.passengerRidePrice
            }
            binding.newBookingCarTextView.text = listing.car

            // An address of more than three lines loses one line: the second for "tr", the first
            // otherwise. For example, "A\nB\nC\nD" becomes "A\nC\nD" for "tr" and "B\nC\nD"
            // otherwise. replace removes every occurrence of that line plus its newline, not only
            // the first.
            var rideLocation = listing.pickupLocationAddress
            if (rideLocation.split("\n").size > 3) {
                if (listing.country == "tr") {
                    rideLocation = rideLocation.replace(rideLocation.split("\n")[1] + "\n", "")
                } else {
                    rideLocation = rideLocation.replace(rideLocation.split("\n").first() + "\n", "")
                }
            }
            binding.newBookingRideLocationTextView.text = rideLocation
        }
    }

    /**
     * Moves the date picker to the date one hour from now, which can be the next day (23:30 gives
     * tomorrow), and sets the hour only; the minute picker keeps its slot.
     */
    private fun setNextHour() {
        val nextHour = Calendar.getInstance()
        nextHour.add(Calendar.HOUR_OF_DAY, 1)
        binding.newBookingDatePicker.updateDate(nextHour[Calendar.YEAR], nextHour[Calendar.MONTH], nextHour[Calendar.DAY_OF_MONTH])
        binding.newBookingTimePicker.hour = nextHour[Calendar.HOUR_OF_DAY]
    }

    /**
     * Finds the platform's "minute" NumberPicker inside the TimePicker and cuts it to indexes
     * 0..3, labelled "00", "15", "30" and "45". From then on timePicker.minute returns the index,
     * not minutes. If the lookup or cast fails, the exception is shown as a toast and the picker
     * keeps its full range.
     */
    private fun setTimePickerInterval(timePicker: TimePicker) {
        try {
            val minutePicker = timePicker.findViewById<View>(Resources.getSystem().getIdentifier("minute", "id", "android")) as NumberPicker
            minutePicker.minValue = 0
            minutePicker.maxValue = (60 / timePickerInterval) - 1
            val displayedValues: MutableList<String?> = ArrayList()
            var i = 0
            while (i < 60) {
                displayedValues.add(String.format("%02d", i))
                i += timePickerInterval
            }
            minutePicker.displayedValues = displayedValues.toTypedArray()
        } catch (e: Exception) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Index 0, or any value other than 1 to 3, maps to 0 minutes.
     */
    fun calculateScheduledTimestamp() {

        var min = 0

        // The minute picker holds the index of a quarter-hour step
        when (binding.newBookingTimePicker.minute) {
            1 -> min = 15
            2 -> min = 30
            3 -> min = 45
        }

        val year = binding.newBookingDatePicker.year
        val month = binding.newBookingDatePicker.month
        val day = binding.newBookingDatePicker.dayOfMonth
        val hourOfDay = binding.newBookingTimePicker.hour
        val minute = min
        // Built in the default time zone, with the zero-based month exactly as DatePicker reports
        // it.
        val date = GregorianCalendar(year, month, day, hourOfDay, minute)

        // 60 * 59 * 1000 ms is 59 minutes. Once a time has been picked, a choice less than 59
        // minutes ahead moves the pickers to the next hour from now, the date too, and reads them
        // back. Changing them fires their listeners, so this method runs again.
        if (date.timeInMillis < Calendar.getInstance().timeInMillis + (60 * 59 * 1000) && scheduledTimestamp != 0L) {
            setNextHour()
            // The minute slot is reused. For example, picking 10:45 at 10:20 on the same day is
            // under 11:19, so the pickers jump to 11 and the result is 11:45. The check is skipped
            // while scheduledTimestamp is still 0.
            date.set(binding.newBookingDatePicker.year, binding.newBookingDatePicker.month, binding.newBookingDatePicker.dayOfMonth, binding.newBookingTimePicker.hour, minute)
        }

        scheduledTimestamp = date.timeInMillis

        // The pattern comes from a string resource and is formatted in the default locale and time
        // zone.
        val formatter = SimpleDateFormat(getString(R.string.date_format_1))

        scheduledDate = formatter.format(Date(scheduledTimestamp))
    }

    /**
     * Builds the booking as a one-hour "Passenger ride" with no pickup, additional guest or second
     * car. totalPrice equals passengerRidePrice, status is "Pending", and readByGuest is true
     * while readByHost is false. The server fills in "timestamp" when the write lands.
     */
    private fun checkout() {

        bookingObject["requestID"] = ""
        bookingObject["listingID"] = listing.id
        bookingObject["listing2ID"] = ""
        bookingObject["hostUID"] = listing.uid
        bookingObject["hostName"] = listing.hostName
        bookingObject["hostPhotoURL"] = listing.hostPhotoURL
        // checkout is reached only from the Continue listener, which is set inside the currentUser
        // null check.
        bookingObject["guestUID"] = currentUser!!.uid
        bookingObject["guestName"] = currentUser.firstName
        bookingObject["guestPhotoURL"] = currentUser.photoURL
        bookingObject["additionalGuestUID"] = ""
        bookingObject["additionalGuestFullName"] = ""
        bookingObject["car"] = listing.car
        bookingObject["car2"] = ""
        // The listing must have a photo under key "0"; otherwise !! throws.
        bookingObject["carPhotoURL"] = listing.carPhotos["0"]!!
        bookingObject["car2PhotoURL"] = ""
        bookingObject["ride"] = "Passenger ride"
        bookingObject["hour"] = "1"
        bookingObject["pickup"] = false
        bookingObject["pickupLocationName"] = listing.pickupLocationName
        bookingObject["pickupLocationAddress"] = listing.pickupLocationAddress
        bookingObject["pickupDistance"] = "0"
        bookingObject["dropoffLocationName"] = ""
        bookingObject["dropoffLocationAddress"] = ""
        bookingObject["passengerRidePrice"] = listing.passengerRidePrice
        bookingObject["additionalGuestPrice"] = listing.additionalGuestPrice
        bookingObject["coDrivePrice"] = listing.coDrivePrice
        bookingObject["pickupPrice"] = listing.pickupPrice
        bookingObject["totalPrice"] = listing.passengerRidePrice
        bookingObject["longRideDiscount"] = listing.longRideDiscount
        bookingObject["additionalGuest"] = false
        bookingObject["status"] = "Pending"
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
        bookingObject["scheduledTimestamp"] = scheduledTimestamp

        // Same formatting as onCreate; an unlisted country leaves the dialog title empty.
        var price = ""

        when {
            listing.country == "tr" -> price = " " + listing.passengerRidePrice + "₺"
            listing.country == "us" -> price = " $" + listing.passengerRidePrice
            listing.country == "az" -> price = " " + listing.passengerRidePrice + "₼"
            listing.country == "de" -> price = " " + listing.passengerRidePrice + "€"
            listing.country == "nl" -> price = " " + listing.passengerRidePrice + "€"
            listing.country == "gb" -> price = " " + "£" + listing.passengerRidePrice
            listing.country == "co" -> price = " " + "$" + listing.passengerRidePrice
        }

        showAlert(price, getString(R.string.you_will_pay_your_host_in_cash), getString(R.string.approve))
    }

    /**
     * The branch is chosen by the button text and title. The approve button writes the booking. A
     * "success" title, whose button is close_, opens the rides screen. Anything else just
     * dismisses.
     */
    private fun showAlert(title: String, message: String, button: String) {

        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setMessage(message)
            .setCancelable(true)
            .setPositiveButton(button) { dialog, _ ->
                if (button == getString(R.string.approve)) {
                    // The success dialog appears once the write completes; a failed write shows
                    // its error.
                    bookingRef.child(bookingID.toString()).setValue(bookingObject)
                        .addOnSuccessListener {
                            // Calls itself again, and this time the title selects the navigation
                            // branch.
                            showAlert(getString(R.string.success), getString(R.string.your_request_has_been_sent), getString(R.string.close_))
                        }
                        .addOnFailureListener { e ->
                            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show()
                        }
                } else if (title == getString(R.string.success)) {
                    // NavigationActivity is asked for the "rides" fragment, and this screen is
                    // finished so Back does not return to a submitted booking.
                    val intent = Intent(this, NavigationActivity::class.java)
                    intent.putExtra("fragment", "rides")
                    startActivity(intent)
                    finish()
                } else {
                    dialog.dismiss()
                }
            }
        val alert = builder.create()
        alert.setTitle(title)
        alert.show()
    }

    /**
     * When a finger lifts outside the focused EditText, focus is cleared and the soft keyboard
     * hidden. The event is still passed on to super either way.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            var v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    v.clearFocus()
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }
}
