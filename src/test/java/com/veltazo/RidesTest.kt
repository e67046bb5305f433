/*
 * Drives the rides tab and the booking, review, request and offer screens under Robolectric,
 * against the database and accounts that resetServices empties before each test. Each test seeds
 * users, listings, bookings or requests at database paths, with times given as whole hours from
 * one clock reading. It then opens NavigationActivity on the rides fragment and follows each
 * recorded Intent into the next activity by hand, since Robolectric records started activities
 * without launching them. Dialogs are answered through their positive button, and the stored
 * fields are read back and compared. Whether a booking counts as upcoming, finishing, completed or
 * expired rests only on those hour offsets.
 */
package com.veltazo

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import com.veltazo.cars.ListingActivity
import com.veltazo.cars.PickupLocationActivity
import com.veltazo.registration.NavigationActivity
import com.veltazo.rides.BookingActivity
import com.veltazo.rides.NewRequestActivity
import com.veltazo.rides.OffersActivity
import com.veltazo.rides.ReviewActivity
import com.veltazo.rides.RidesFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class RidesTest {

    /**
     * Milliseconds in an hour (60 × 60 × 1000); for example now - 30 * hour lies 108,000,000 ms
     * before the reading.
     */
    private val hour = 3_600_000L
    /**
     * Read once when the test instance is built, and JUnit builds a new one for each test, so
     * every record in a test shares this reference point; the screens run moments later, so bounds
     * on times must leave room for that gap.
     */
    private val now = System.currentTimeMillis()

    /**
     * Captured before any test calls hourHere, which replaces the JVM-wide default zone; tearDown
     * puts it back so later tests see the original zone.
     */
    private val zone: TimeZone = TimeZone.getDefault()

    @Before
    fun setUp() = resetServices()

    @After
    fun tearDown() = TimeZone.setDefault(zone)

    /**
     * Writes listings/<id> with a complete set of fields; extra is applied last, so its entries
     * override a default of the same key or add new keys such as likedBy.
     */
    private fun listingRecord(id: String, hostUID: String, hostName: String, extra: Map<String, Any?> = emptyMap()) =
        writeAt("listings/$id", hashMapOf<String, Any?>("uid" to hostUID, "hostName" to hostName, "hostPhotoURL" to "",
            "carPhotos" to listOf("file:/car.jpg"), "car" to "$hostName's Mustang", "passengerRidePrice" to "60",
            "additionalGuestPrice" to "20", "coDrivePrice" to "", "pickupPrice" to "", "longRideDiscount" to "",
            "country" to "us", "rides" to 0, "specMake" to "Ford", "specModel" to "Mustang", "status" to "active").apply { putAll(extra) })

    /** A booking in the shape cars/NewBookingActivity writes. */
    private fun bookingRecord(id: String, listingID: String, host: Pair<String, String>, guest: Pair<String, String>, status: String,
                              scheduled: Long, extra: Map<String, Any?> = emptyMap()) =
        writeAt("bookings/$id", hashMapOf<String, Any?>("requestID" to "", "listingID" to listingID, "listing2ID" to "",
            "hostUID" to host.first, "hostName" to host.second, "hostPhotoURL" to "", "guestUID" to guest.first,
            "guestName" to guest.second, "guestPhotoURL" to "", "additionalGuestUID" to "", "additionalGuestFullName" to "",
            "car" to "${host.second}'s Mustang", "car2" to "", "carPhotoURL" to "file:/car.jpg", "car2PhotoURL" to "",
            "ride" to "Passenger ride", "hour" to "1", "pickup" to false, "pickupLocationName" to "Pier 39",
            "pickupLocationAddress" to "Beach St\nSan Francisco", "pickupDistance" to "0", "dropoffLocationName" to "",
            "dropoffLocationAddress" to "", "passengerRidePrice" to "60", "additionalGuestPrice" to "20", "coDrivePrice" to "",
            "pickupPrice" to "", "totalPrice" to "60", "longRideDiscount" to "", "additionalGuest" to false, "status" to status,
            "rejectionReason" to "", "reportingReason" to "", "refundAmount" to 0, "creditsUsed" to 0, "balanceUsed" to 0,
            "serviceFee" to 0, "specialOfferPercent" to 0, "readByHost" to false, "readByGuest" to true, "country" to "us",
            "timestamp" to now - hour, "scheduledTimestamp" to scheduled).apply { putAll(extra) })

    /**
     * Starts NavigationActivity with the "fragment" extra set to "rides" and takes the fragment in
     * the container, and the cast throws if another fragment is there. Both are returned because
     * menu clicks go to the activity while the list lives in the fragment.
     */
    private fun ridesTab(): Pair<NavigationActivity, RidesFragment> {
        val nav = start<NavigationActivity>(Intent().putExtra("fragment", "rides")).get()
        return nav to nav.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as RidesFragment
    }

    /** Lays the list out in a tall window and returns each row's views. */
    private fun RecyclerView.rows(): List<View> {
        // A RecyclerView creates child views only for rows that fit its bounds, so measuring
        // exactly 1080 by 20000 px makes every row of these short lists a child that getChildAt
        // can reach.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        // Runs the binding work posted to the main looper, so the children hold their texts before
        // they are read.
        idle()
        return (0 until childCount).map { getChildAt(it) }
    }

    /**
     * requireView throws if the fragment has no view yet.
     */
    private fun RidesFragment.list() = requireView().findViewById<RecyclerView>(R.id.ridesRecyclerView)

    /**
     * Returns whichever dialog was shown last, so after a tap it already refers to any follow-up
     * dialog the app opened.
     */
    private fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    /**
     * With text, this first types into the dialog's own view, which must be an EditText or the
     * cast throws. It then presses the positive button and drains the looper, so database writes
     * and any next dialog happen before the caller checks them.
     */
    private fun AlertDialog.tap(text: String? = null) {
        if (text != null) (shadowOf(this).view as EditText).setText(text)
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    // J19 rides tab: booked rides move to Finishing, Completed (with the referral reward and the ride story) and Expired;
    // the home toggle shows my hosted rides, and a later change to a booked ride leaves them shown
    @Test
    fun ridesTabMovesStatusesAndTogglesToHostedRides() {
        // Carol is Ada's referrer, which makes the referral payout on completion observable below.
        val carol = otherUser("Carol")
        val ada = signInVerified("Ada", extra = mapOf("referredBy" to carol))
        val bob = otherUser("Bob")
        val dan = otherUser("Dan")
        // Dan likes L1, and only he is expected to receive the new story notification when a ride
        // on it completes.
        listingRecord("L1", bob, "Bob", mapOf("likedBy" to mapOf(dan to true)))
        listingRecord("L2", ada, "Ada")
        // b1 was scheduled 30 hours ago and is expected Completed; b2, 3 hours ago, is expected to
        // become Finishing and unread by the guest; b3 is 48 hours ahead but was requested 170
        // hours ago and is expected Expired.
        bookingRecord("b1", "L1", bob to "Bob", ada to "Ada", "Approved", now - 30 * hour, mapOf("totalPrice" to "150"))
        bookingRecord("b2", "L1", bob to "Bob", ada to "Ada", "Approved", now - 3 * hour)
        bookingRecord("b3", "L1", bob to "Bob", ada to "Ada", "Pending", now + 48 * hour, mapOf("timestamp" to now - 170 * hour))
        // Ada hosts b4, so it stays off her guest list and is the only row once the tab shows
        // hosted rides.
        bookingRecord("b4", "L2", ada to "Ada", bob to "Bob", "Pending", now + 48 * hour)

        // Opening the tab is the only action here; every status change asserted next happens while
        // the fragment loads.
        val (nav, rides) = ridesTab()
        assertEquals("Completed", valueAt("bookings/b1/status"))
        assertEquals(listOf("Finishing", false), listOf(valueAt("bookings/b2/status"), valueAt("bookings/b2/readByGuest")))
        assertEquals("Expired", valueAt("bookings/b3/status"))
        assertEquals(1L, valueAt("listings/L1/rides"))
        // The referral is paid once, on completion: Ada and Carol each hold 50 credits, and Ada's
        // referredBy becomes Carol's uid followed by " rewarded".
        assertEquals(listOf(50L, "$carol rewarded", 50L), listOf(valueAt("users/$ada/credits"), valueAt("users/$ada/referredBy"), valueAt("users/$carol/credits")))
        // filterIsInstance drops non-map children, and the uid test leaves out maps such as
        // activeStoryCounts; single fails on zero or several matches.
        val story = mapAt("stories").values.filterIsInstance<Map<*, *>>().single { it["uid"] == ada }
        assertEquals("I took a test drive with Bob \uD83C\uDFC1", story["description"])
        assertEquals("Ada", valueAt("users/$dan/newStoryNotification/hostName"))
        assertEquals(1L, valueAt("stories/activeStoryCounts/us"))
        // The last visible text of a row is its status, and the rows run b3, b2, b1, with b4
        // absent.
        assertEquals(listOf("Expired", "Finishing", "Completed"), rides.list().rows().map { it.texts().last() })
        assertEquals(View.VISIBLE, rides.requireView().findViewById<View>(R.id.newRideLinearLayout).visibility)

        // The home item toggles the tab to hosted rides, and the action bar title confirms the
        // switch.
        shadowOf(nav).clickMenuItem(android.R.id.home)
        idle()
        assertEquals(nav.getString(R.string.my_rides), nav.supportActionBar!!.title)
        // The second visible text of a row names host then guest, so the single row is b4, hosted
        // by Ada.
        assertEquals(listOf("Ada & Bob"), rides.list().rows().map { it.texts()[1] })
        // The write fires the database listener again; the list must keep showing hosted rides
        // rather than going back to the guest view.
        writeAt("bookings/b2/readByGuest", true)
        assertEquals(listOf("Ada & Bob"), rides.list().rows().map { it.texts()[1] })
    }

    // J20 booking screen, host side: a request opened from my hosted rides is read; the listing, profile and pickup links;
    // accepting one request, and rejecting another, first without a reason
    @Test
    fun hostAcceptsOneRequestAndRejectsAnotherWithAReason() {
        val ada = signInVerified("Ada")
        // Bob's rating 4.5 and count 2 are what the booking screen is expected to show beside his
        // name.
        val bob = otherUser("Bob", extra = mapOf("rating" to 4.5, "ratingCount" to 2))
        listingRecord("L2", ada, "Ada")
        // p1 is 48 hours ahead and p2 is 72; the hosted list puts p2 first, so row 1 opens p1 and
        // row 0 opens p2.
        bookingRecord("p1", "L2", ada to "Ada", bob to "Bob", "Pending", now + 48 * hour)
        bookingRecord("p2", "L2", ada to "Ada", bob to "Bob", "Pending", now + 72 * hour)
        val (nav, rides) = ridesTab()
        shadowOf(nav).clickMenuItem(android.R.id.home)
        idle()

        // A row click only records an Intent, so open builds a fresh BookingActivity from it.
        fun open(row: Int): BookingActivity {
            rides.list().rows()[row].performClick()
            return start<BookingActivity>(nav.nextStarted()!!).get()
        }
        val first = open(1)
        // Opening p1 as its host is enough to set readByHost.
        assertEquals(true, valueAt("bookings/p1/readByHost"))
        assertEquals(nav.getString(R.string.your_guest_is_waiting_for_your_approval), first.findViewById<TextView>(R.id.bookingStatusTextView).text.toString())
        assertTrue(first.window.decorView.texts().containsAll(listOf("Bob", "4.5", "2")))
        // Each tap is checked against the last recorded Intent. The map link joins the pickup name
        // and address lines with commas and turns spaces into +, as "Pier 39" and "Beach St\nSan
        // Francisco" show.
        first.findViewById<View>(R.id.bookingCarImageButton).performClick()
        assertEquals(ListingActivity::class.java.name, first.nextStarted()!!.component!!.className)
        first.findViewById<View>(R.id.bookingUserImageButton).performClick()
        assertEquals(bob, (first.nextStarted()!!.getSerializableExtra("userProfile") as com.veltazo.models.UserProfile).uid)
        first.findViewById<View>(R.id.bookingPickupAddressTextView).performClick()
        assertEquals("https://www.google.com/maps/dir/Pier+39,Beach+St,San+Francisco/", first.nextStarted()!!.dataString)
        // The first tap confirms, writing Approved and readByGuest false; the second closes the
        // follow-up dialog, after which the screen finishes.
        first.findViewById<View>(R.id.bookingAcceptButton).performClick()
        dialog().tap()
        assertEquals(listOf("Approved", false), listOf(valueAt("bookings/p1/status"), valueAt("bookings/p1/readByGuest")))
        dialog().tap()
        assertTrue(first.isFinishing)

        val second = open(0)
        second.findViewById<View>(R.id.bookingRejectButton).performClick()
        // An empty reason is refused with a message dialog while p2 stays Pending; that dialog is
        // tapped away before the second attempt with a reason.
        dialog().tap("")
        assertEquals(nav.getString(R.string.please_provide_a_reason), shadowOf(dialog()).message)
        assertEquals("Pending", valueAt("bookings/p2/status"))
        dialog().tap()
        second.findViewById<View>(R.id.bookingRejectButton).performClick()
        dialog().tap("The car is in the garage")
        assertEquals(listOf("Rejected", "The car is in the garage"), listOf(valueAt("bookings/p2/status"), valueAt("bookings/p2/rejectionReason")))
    }

    // J20 booking screen, guest side: an approved booking shows the host's full name (the contact) and is cancelled; a
    // finishing one is read and reported; approving another's payment completes it, credits the referral, posts the ride
    // story and opens the review
    @Test
    fun guestCancelsReportsAndApproves() {
        val carol = otherUser("Carol")
        val ada = signInVerified("Ada", extra = mapOf("referredBy" to carol))
        val bob = otherUser("Bob")
        listingRecord("L1", bob, "Bob")
        // a1 is 100 hours ahead, while f1 and f2 ended 2 and 3 hours ago; the guest list runs a1,
        // f1, f2, the indexes open uses below.
        bookingRecord("a1", "L1", bob to "Bob", ada to "Ada", "Approved", now + 100 * hour)
        bookingRecord("f1", "L1", bob to "Bob", ada to "Ada", "Finishing", now - 2 * hour, mapOf("readByGuest" to false))
        bookingRecord("f2", "L1", bob to "Bob", ada to "Ada", "Finishing", now - 3 * hour, mapOf("totalPrice" to "150"))
        val (nav, rides) = ridesTab()

        fun open(car: Int): BookingActivity {
            rides.list().rows()[car].performClick()
            return start<BookingActivity>(nav.nextStarted()!!).get()
        }
        val approved = open(0)
        // On an approved booking the status line ends with the host's full name: his first name
        // plus the "Test" last name from profileRecord.
        assertTrue(approved.findViewById<TextView>(R.id.bookingStatusTextView).text.endsWith("full name is Bob Test"))
        // On an approved booking the reject button cancels, after one dialog with no text field.
        approved.findViewById<View>(R.id.bookingRejectButton).performClick()
        assertEquals(nav.getString(R.string.cancellation_interval_3), shadowOf(dialog()).message)
        dialog().tap()
        assertEquals(listOf("Canceled by guest", 5400L), listOf(valueAt("bookings/a1/status"), valueAt("bookings/a1/refundAmount")))

        val finishing = open(1)
        assertEquals(true, valueAt("bookings/f1/readByGuest"))
        // On a finishing booking the same button reports the ride, and the typed text is stored as
        // reportingReason.
        finishing.findViewById<View>(R.id.bookingRejectButton).performClick()
        dialog().tap("My host didn't show up")
        assertEquals(listOf("Reported", "My host didn't show up"), listOf(valueAt("bookings/f1/status"), valueAt("bookings/f1/reportingReason")))

        val paying = open(2)
        // On a finishing booking the accept button approves the payment. The first tap completes
        // f2 and pays the referral as in the first test; the second closes the follow-up dialog
        // and starts ReviewActivity.
        paying.findViewById<View>(R.id.bookingAcceptButton).performClick()
        assertEquals(nav.getString(R.string.are_you_sure_you_want_to_approve_the_payment), shadowOf(dialog()).message)
        dialog().tap()
        assertEquals(listOf("Completed", false), listOf(valueAt("bookings/f2/status"), valueAt("bookings/f2/readByHost")))
        // The count is 1 because f2 is the only booking completed in this test.
        assertEquals(1L, valueAt("listings/L1/rides"))
        assertEquals(listOf(50L, "$carol rewarded", 50L), listOf(valueAt("users/$ada/credits"), valueAt("users/$ada/referredBy"), valueAt("users/$carol/credits")))
        assertEquals("I took a test drive with Bob \uD83C\uDFC1", mapAt("stories").values.filterIsInstance<Map<*, *>>().single { it["uid"] == ada }["description"])
        assertEquals(1L, valueAt("stories/activeStoryCounts/us"))
        dialog().tap()
        assertEquals(ReviewActivity::class.java.name, paying.nextStarted()!!.component!!.className)
    }

    // J21 review after a ride: the guest reviews the host from a completed booking, first without stars; the host's rating
    // and count take the new review in, and the booking screen hides its review button
    @Test
    fun guestReviewsTheHost() {
        val ada = signInVerified("Ada")
        val bob = otherUser("Bob")
        listingRecord("L1", bob, "Bob")
        bookingRecord("c1", "L1", bob to "Bob", ada to "Ada", "Completed", now - 30 * hour)
        // An earlier 2-star review of Bob for another booking. With the new 4-star one, the test
        // expects Bob's rating 3 and count 2, that is (2 + 4) / 2 over two reviews.
        writeAt("reviews/r0", hashMapOf("bookingID" to "old", "reviewedUID" to bob, "reviewerUID" to "CarolUID", "rating" to 2))
        val (nav, rides) = ridesTab()
        rides.list().rows()[0].performClick()
        val booking = start<BookingActivity>(nav.nextStarted()!!).get()
        // The review button starts ReviewActivity for a result, so its request is kept to hand the
        // result back later.
        booking.findViewById<View>(R.id.bookingReviewButton).performClick()
        val reviewIntent = shadowOf(booking).nextStartedActivityForResult

        val review = start<ReviewActivity>(reviewIntent.intent).get()
        assertEquals(nav.getString(R.string.how_would_you_rate_your_host), review.findViewById<TextView>(R.id.reviewRatingTextView).text.toString())
        // With no star selected, posting only shows a toast and writes nothing.
        review.findViewById<View>(R.id.reviewPostButton).performClick()
        assertEquals(nav.getString(R.string.please_select_your_rating), ShadowToast.getTextOfLatestToast())
        review.findViewById<View>(R.id.reviewStar4ImageView).performClick()
        review.findViewById<EditText>(R.id.reviewEditText).setText("A smooth ride")
        review.findViewById<View>(R.id.reviewPostButton).performClick()
        idle()
        // Matching on bookingID picks the new review and leaves r0 aside.
        val posted = mapAt("reviews").values.filterIsInstance<Map<*, *>>().single { it["bookingID"] == "c1" }
        assertEquals(listOf(bob, ada, "guest", "A smooth ride", 4L, "L1"), listOf(posted["reviewedUID"], posted["reviewerUID"], posted["reviewer"], posted["review"], posted["rating"], posted["listingID"]))
        assertEquals(listOf(3L, 2L), listOf(valueAt("users/$bob/rating"), valueAt("users/$bob/ratingCount")))
        // Tapping the dialog shown after posting ends ReviewActivity with RESULT_OK.
        dialog().tap()
        assertEquals(Activity.RESULT_OK, shadowOf(review).resultCode)
        // Robolectric does not deliver results on its own, so the result is passed to the booking
        // screen by hand, which then hides its review button.
        shadowOf(booking).receiveResult(reviewIntent.intent, Activity.RESULT_OK, shadowOf(review).resultIntent)
        idle()
        assertEquals(View.GONE, booking.findViewById<View>(R.id.bookingReviewButton).visibility)
    }

    /** Picks a place on PickupLocationActivity, at [lat], [lng] as the device's location, and returns it to [screen]. */
    private fun pick(screen: NewRequestActivity, button: Int, place: String, lat: Double, lng: Double) {
        // The permission grant and the GPS last-known fix give the picker a device location at
        // lat, lng.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() }
        shadowOf(screen.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        screen.findViewById<View>(button).performClick()
        // The button starts the picker for a result; that request is followed into
        // PickupLocationActivity and used again to return the result.
        val pickIntent = shadowOf(screen).nextStartedActivityForResult
        val picker = start<PickupLocationActivity>(pickIntent.intent).get()
        // The fragment's root view is an EditText. The place typed there is submitted with the IME
        // done action, and idle lets the picker handle it before Done is pressed.
        val field = picker.supportFragmentManager.findFragmentById(R.id.fragment_location)!!.requireView() as EditText
        field.setText(place)
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
        picker.findViewById<View>(R.id.locationDoneButton).performClick()
        // The picker's result goes to the request screen by hand, as Robolectric does not route
        // it.
        shadowOf(screen).receiveResult(pickIntent.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
    }

    // J22 ride requests: a new request from the user's requests on the rides tab, first without a description, at a time
    // less than an hour ahead (put back to an hour ahead), with pickup and drop-off places; then edited, keeping its
    // distance, and canceled
    @Test
    fun newRequestIsPostedEditedAndCanceled() {
        // Fixes the local hour at 10, so the time picked below and the hour after it, 10 and 11,
        // fall on the same day.
        hourHere(10)
        val ada = signInVerified("Ada")
        val (nav, rides) = ridesTab()
        // The requests item switches the list to the user's requests. Row 0 holds the add button
        // and saved requests follow it, as row 1 below and the single row left after cancelling
        // show.
        shadowOf(nav).clickMenuItem(R.id.requestsItem)
        idle()
        rides.list().rows()[0].findViewById<View>(R.id.rowRequestAddButton).performClick()
        val new = start<NewRequestActivity>(nav.nextStarted()!!).get()
        new.findViewById<View>(R.id.newRequestPostButton).performClick()
        assertEquals(nav.getString(R.string.please_enter_a_description_for_your_request), ShadowToast.getTextOfLatestToast())
        new.findViewById<EditText>(R.id.newRequestDescriptionEditText).setText("A ride to the airport")
        // Sets the picker to the current local time, which is under an hour ahead.
        new.findViewById<TimePicker>(R.id.newRequestTimePicker).apply { hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY); minute = Calendar.getInstance().get(Calendar.MINUTE) }
        pick(new, R.id.newRequestPickupLocationButton, "Home, 1 Main St, Springfield, IL 62701, USA", 39.78, -89.65)
        pick(new, R.id.newRequestDropoffLocationButton, "Airport, 1200 Capital Airport Dr, Springfield, IL 62707, USA", 39.84, -89.68)
        new.findViewById<View>(R.id.newRequestPostButton).performClick()
        idle()
        // single fails unless exactly one request was written; its key is kept for the edit and
        // cancel checks.
        val (id, request) = mapAt("requests").entries.single()
        request as Map<*, *>
        assertEquals(listOf(ada, "A ride to the airport", "Home", "Airport", "Springfield", "IL", "Pending", 0L, "6"),
            listOf("guestUID", "description", "pickupLocationName", "dropoffLocationName", "city", "state", "status", "offers", "distance").map { request[it] })
        // The bound is 58 rather than 60 minutes because the picker holds whole minutes: at
        // 10:07:45, a pick of 10:07 moved an hour ahead is 11:07:00, only 59 min 15 s after now.
        assertTrue((request["scheduledTimestamp"] as Long) > now + 58 * 60_000)
        dialog().tap()
        assertTrue(new.isFinishing)

        shadowOf(nav).clickMenuItem(R.id.requestsItem)
        idle()
        assertTrue(rides.list().rows()[1].texts().containsAll(listOf("Ada", "A ride to the airport", "Home - Airport")))
        rides.list().rows()[1].findViewById<View>(R.id.rowRequestEditButton).performClick()
        val edit = start<NewRequestActivity>(nav.nextStarted()!!).get()
        edit.findViewById<EditText>(R.id.newRequestDescriptionEditText).setText("A ride to the airport at dawn")
        edit.findViewById<View>(R.id.newRequestPostButton).performClick()
        idle()
        // Only the description was changed; the distance stays "6" without the places being picked
        // again, and the status stays Pending.
        assertEquals(listOf("A ride to the airport at dawn", "6", "Pending"), listOf("description", "distance", "status").map { valueAt("requests/$id/$it") })
        dialog().tap()

        shadowOf(nav).clickMenuItem(R.id.requestsItem)
        idle()
        rides.list().rows()[1].findViewById<View>(R.id.rowRequestCancelButton).performClick()
        idle()
        assertEquals("Canceled", valueAt("requests/$id/status"))
        // After the cancel, only the add row remains.
        assertEquals(1, rides.list().rows().size)
    }

    // J22 offers on a request: opened from the user's requests, the newest offer first; accepting one makes an approved
    // booking with the request's places, which the rides tab then shows
    @Test
    fun acceptingAnOfferMakesABooking() {
        val ada = signInVerified("Ada")
        val bob = otherUser("Bob")
        listingRecord("L1", bob, "Bob")
        // Builds one offer; offeredBy keys offers by the offerer's uid.
        fun offer(listingID: String, name: String, price: Int, timestamp: Long) = hashMapOf("listingID" to listingID, "photoURL" to "",
            "name" to name, "car" to "$name's Mustang", "rating" to 0, "ratingCount" to 0, "price" to price, "timestamp" to timestamp)
        // The offers were made 2 hours (Ann), 1 hour (Bob) and 150 minutes (Zoe) ago, so newest
        // first gives Bob, Ann, Zoe, while the prices 45, 40, 35 would give another order.
        writeAt("requests/q1", hashMapOf("guestUID" to ada, "guestName" to "Ada", "guestPhotoURL" to "", "description" to "To the airport",
            "pickupLocationName" to "Home", "pickupLocationAddress" to "1 Main St\nSpringfield\nIL 62701\nUSA", "pickupLocationLatitude" to 39.78,
            "pickupLocationLongitude" to -89.65, "dropoffLocationName" to "Airport", "dropoffLocationAddress" to "Capital Airport Dr\nSpringfield\nIL 62707\nUSA",
            "dropoffLocationLatitude" to 39.84, "dropoffLocationLongitude" to -89.68, "distance" to "6", "country" to "us", "state" to "IL",
            "city" to "Springfield", "offers" to 3, "status" to "Pending", "timestamp" to now - 3 * hour, "scheduledTimestamp" to now + 20 * hour,
            "read" to false, "offeredBy" to mapOf("AnnUID" to offer("L4", "Ann", 45, now - 2 * hour), bob to offer("L1", "Bob", 40, now - hour),
                "ZoeUID" to offer("L5", "Zoe", 35, now - 150 * 60_000))))
        val (nav, rides) = ridesTab()
        shadowOf(nav).clickMenuItem(R.id.requestsItem)
        idle()
        // Row 1 is q1, after the add row at row 0.
        rides.list().rows()[1].findViewById<View>(R.id.rowRequestOfferButton).performClick()
        val offers = start<OffersActivity>(nav.nextStarted()!!).get()
        // Opening the offers marks the request read.
        assertEquals(true, valueAt("requests/q1/read"))
        val list = offers.findViewById<RecyclerView>(R.id.offersRecyclerView)
        assertEquals(listOf("Bob", "Ann", "Zoe"), list.rows().map { it.findViewById<TextView>(R.id.rowOfferNameTextView).text.toString() })
        list.rows()[0].findViewById<View>(R.id.rowOfferAcceptButton).performClick()
        dialog().tap()
        val booking = mapAt("bookings").values.single() as Map<*, *>
        // The booking takes Bob's price 40 as totalPrice, sets pickup, copies the request's
        // places, and uses its distance as pickupDistance.
        assertEquals(listOf("q1", "L1", bob, ada, "Approved", "40", true, "Home", "Airport", "6"),
            listOf("requestID", "listingID", "hostUID", "guestUID", "status", "totalPrice", "pickup", "pickupLocationName", "dropoffLocationName", "pickupDistance").map { booking[it] })
        assertEquals("Approved", valueAt("requests/q1/status"))
        // The second tap starts NavigationActivity, which is followed into a new instance with its
        // own fragment.
        dialog().tap()
        val back = start<NavigationActivity>(offers.nextStarted()!!).get()
        val tab = back.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as RidesFragment
        // Bob hosts here, so the row reads "Bob & Ada", host first as in the hosted list.
        assertEquals(listOf("Bob & Ada", back.getString(R.string.approved)), tab.list().rows().single().texts().let { listOf(it[1], it.last()) })
    }
}
