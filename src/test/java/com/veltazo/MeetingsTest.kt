/*
 * Robolectric tests that drive the meetings tab of NavigationActivity and the screens it opens:
 * new and edited meetings, attending, comments, guests and reviews. Each test writes meeting,
 * comment and listing records straight into the database, then checks both what the screens show
 * and what the app stored back. The helpers build records in the shape the app writes them, open
 * the tab, lay out RecyclerView rows on demand so rows past the first screen can be read, and
 * answer confirmation dialogs. Services are reset before each test, and the default time zone read
 * when the instance is built is restored after it.
 */
package com.veltazo

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.database.FirebaseDatabase
import com.veltazo.cars.PickupLocationActivity
import com.veltazo.meetings.AttendMeetingActivity
import com.veltazo.meetings.GuestsActivity
import com.veltazo.meetings.MeetingsFragment
import com.veltazo.meetings.NewMeetingActivity
import com.veltazo.meetings.ReplyMeetingActivity
import com.veltazo.registration.NavigationActivity
import com.veltazo.rides.ReviewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class MeetingsTest {

    /**
     * Read on every access from ApplicationProvider. str formats a resource string with its
     * arguments, so assertions follow the resource text rather than literal wording.
     */
    private val ctx: Context get() = ApplicationProvider.getApplicationContext()
    private fun str(id: Int, vararg args: Any): String = ctx.getString(id, *args)
    /**
     * One hour in milliseconds (60 × 60 × 1000). writeMeeting places scheduled times from now with
     * it, so hoursAhead = -1 gives a meeting that began an hour ago.
     */
    private val hour = 3_600_000L
    /**
     * JUnit builds a new instance for each test, so this holds the zone in force before that test;
     * tearDown puts it back.
     */
    private val zone: TimeZone = TimeZone.getDefault()

    /**
     * Runs resetServices before every test.
     */
    @Before
    fun setUp() = resetServices()

    /**
     * Restores the default zone captured in the zone field.
     */
    @After
    fun tearDown() = TimeZone.setDefault(zone)

    /** A guestedBy entry as NewMeetingActivity and AttendMeetingActivity write it. */
    private fun guest(name: String, car: String = "", listingID: String = "", read: Boolean = true) = hashMapOf<String, Any?>(
        "name" to name, "photoURL" to "", "ratingCount" to 0, "rating" to 0.0, "car" to car, "listingID" to listingID, "read" to read)

    /** A meeting as NewMeetingActivity writes it, scheduled [hoursAhead] from now, with its guests. */
    private fun writeMeeting(id: String, hostUID: String, description: String, hoursAhead: Long, guests: Map<String, Any?>,
                             country: String = "us", status: String = "Upcoming", extra: Map<String, Any?> = emptyMap()) {
        // Read once, so that timestamp and scheduledTimestamp share one base.
        val now = System.currentTimeMillis()
        // hostName drops a trailing UID, so "HalUID" gives "Hal". The timestamp sits ten hours
        // back, shifted by id.hashCode() % 1000, which can be negative, so each meeting lies
        // within ±999 ms of that. guests is the size of the guestedBy map. extra is applied last
        // and overrides any field, as the restricted and timestamp cases use.
        writeAt("meetings/$id", hashMapOf<String, Any?>("hostUID" to hostUID, "hostName" to hostUID.removeSuffix("UID"),
            "hostPhotoURL" to "", "hostPhone" to "5550100", "description" to description, "locationName" to "Cafe Blue",
            "locationAddress" to "12 Main St\nSpringfield\nIL 62701\nUSA", "locationLatitude" to 39.8, "locationLongitude" to -89.6,
            "country" to country, "state" to "IL", "city" to "Springfield", "guests" to guests.size, "comments" to 0,
            "restricted" to false, "sharePhone" to true, "status" to status, "timestamp" to now - 10 * hour + id.hashCode() % 1000,
            "scheduledTimestamp" to now + hoursAhead * hour, "guestedBy" to guests).apply { putAll(extra) })
    }

    /**
     * Starts NavigationActivity with fragment=meetings. The cast fails if fragmentContainer holds
     * any other fragment.
     */
    private fun openTab(): Pair<NavigationActivity, MeetingsFragment> {
        val nav = start<NavigationActivity>(Intent(ctx, NavigationActivity::class.java).putExtra("fragment", "meetings")).get()
        return nav to nav.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as MeetingsFragment
    }

    /**
     * The tab's list of meetings, read from the fragment's view, which must already exist.
     */
    private val MeetingsFragment.list: RecyclerView get() = requireView().findViewById(R.id.meetingsRecyclerView)

    /** The row at [position], laid out (the screen shows only the first rows). */
    private fun RecyclerView.row(position: Int): View {
        // Idling first lets pending database updates reach the adapter before the row is looked
        // up.
        idle()
        scrollToPosition(position)
        // A scroll alone only requests a layout. Measuring and laying out by hand at a fixed 1080
        // × 2400 binds the holder at that position, so the lookup below can find it; the !! fails
        // when it still cannot.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2400)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The texts of every adapter item in order, laying each row out in turn.
     */
    private fun RecyclerView.rows(): List<List<String>> = (0 until adapter!!.itemCount).map { row(it).texts() }

    /** The row that shows [text]. */
    private fun RecyclerView.rowWith(text: String): View =
        row((0 until adapter!!.itemCount).first { row(it).texts().contains(text) })

    /**
     * performClick is true only when a click listener ran, so a button with no listener fails the
     * assertion.
     */
    private fun View.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    /**
     * Checks only this view's own visibility, unlike isShown, which also requires every ancestor
     * to be visible.
     */
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * The cast means the app must show a platform android.app.AlertDialog.
     */
    private fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    /**
     * Checks the latest dialog's message, presses its positive button and idles, so the work the
     * button queues is done before the next assertion.
     */
    private fun confirm(message: String) {
        val dialog = dialog()
        assertEquals(message, shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * The action bar title, which the home toggle switches between meetings and my meetings.
     */
    private fun NavigationActivity.title() = supportActionBar!!.title.toString()

    // J23 meetings tab: the country's meetings, upcoming ones first, the place handed to maps, the host's phone to the
    // dialer, cancelling one's own meeting, and "my meetings" by the home toggle
    @Test
    fun meetingsTabListsTheCountrysMeetingsAndHandsOnPlaceAndPhone() {
        // A notification count of 2 is set so that opening the tab can be seen to reset it to 0.
        val me = signInVerified("Mia", "us", mapOf("meetingsNotificationCount" to 2))
        val hal = otherUser("Hal")
        writeMeeting("m1", hal, "Coffee and cars", 24, mapOf(hal to guest("Hal")))
        // m2 was scheduled an hour ago but is stored as Upcoming. Opening the tab is expected to
        // turn it into Started.
        writeMeeting("m2", hal, "Sunday drive", -1, mapOf(hal to guest("Hal"), me to guest("Mia")))
        writeMeeting("m3", me, "Track day", 48, mapOf(me to guest("Mia")))
        // A German meeting, which must not show up in Mia's us list.
        writeMeeting("m4", otherUser("Dirk", "de"), "Bier und Autos", 24, mapOf("DirkUID" to guest("Dirk")), country = "de")
        val (nav, fragment) = openTab()

        assertEquals(0L, valueAt("users/$me/meetingsNotificationCount"))
        assertEquals("Started", valueAt("meetings/m2/status"))
        // Expected to be three meetings plus a trailing show-all row; m4 is absent.
        val rows = fragment.list.rows()
        val titles = listOf("Track day", "Coffee and cars", "Sunday drive", "Bier und Autos")
        // Each row except the last maps to the one title it contains, giving Track day (48 h
        // ahead), Coffee and cars (24 h) and then Sunday drive (started). single fails if a row
        // holds no title or more than one.
        assertEquals(titles.take(3), rows.dropLast(1).map { row -> titles.single { it in row } })
        assertEquals(listOf(str(R.string.show_all_meetings)), rows.last())
        // The started row shows host name, status, guest count 2 and city.
        assertTrue(rows[2].containsAll(listOf("Hal", "Started", "2", "Springfield")))

        // Tapping the address asks first. Confirming hands a maps search to an ACTION_VIEW intent.
        fragment.list.rowWith("Coffee and cars").click(R.id.meetingLocationAddressTextView)
        assertEquals(str(R.string.get_directions), shadowOf(dialog()).title)
        confirm(str(R.string.would_you_like_to_view_this_address))
        val maps = nav.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, maps.action)
        // The place name comes first, then the address lines. Commas replace the line breaks and +
        // replaces the spaces, so "12 Main St\nSpringfield" becomes "12+Main+St,Springfield".
        assertEquals("https://www.google.com/maps/search/Cafe+Blue,12+Main+St,Springfield,IL+62701,USA", maps.dataString)

        val started = fragment.list.rowWith("Sunday drive")
        // Once a meeting has started it offers neither attend nor leave, only the lost button.
        assertFalse(started.shown(R.id.meetingAttendButton) || started.shown(R.id.meetingLeaveButton))
        started.click(R.id.meetingLostButton)
        confirm(str(R.string.you_can_call_the_organizer))
        val dial = nav.nextStarted()!!
        // The dialer gets the stored hostPhone "5550100" with a leading 0.
        assertEquals(Intent.ACTION_DIAL to "tel:05550100", dial.action to dial.dataString)

        val mine = fragment.list.rowWith("Track day")
        // Mia's own meeting has no attend button.
        assertFalse(mine.shown(R.id.meetingAttendButton))
        mine.click(R.id.meetingCancelButton)
        confirm(str(R.string.are_you_sure_you_want_to_cancel_this_meeting))
        assertEquals(str(R.string.your_meeting_has_been_canceled), ShadowToast.getTextOfLatestToast())
        // Cancelling writes Canceled to the status, and the row then shows the canceled label.
        assertEquals("Canceled", valueAt("meetings/m3/status"))
        assertTrue(fragment.list.rowWith("Track day").texts().contains(str(R.string.canceled)))

        // The home item switches to my meetings. Only Track day is listed, though Mia is also a
        // guest of Sunday drive.
        fragment.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        idle()
        assertEquals(str(R.string.my_meetings), nav.title())
        assertEquals(1, fragment.list.adapter!!.itemCount)
        assertTrue(fragment.list.row(0).texts().contains("Track day"))
        fragment.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        idle()
        assertEquals(str(R.string.meetings), nav.title())
        // Switching back gives four items: the three us meetings plus the show-all row.
        assertEquals(4, fragment.list.adapter!!.itemCount)
    }

    // J23 "show all", then "my meetings": a later change no longer rebuilds the list from the earlier queries
    @Test
    fun showAllThenMyMeetingsKeepsToTheLastQuery() {
        signInVerified("Tuna", "tr")
        val hal = otherUser("Hal", "tr")
        // Eleven meetings, m10 to m20. extra gives each a distinct timestamp, and both that
        // timestamp and the scheduled time grow with i.
        for (i in 10..20) writeMeeting("m$i", hal, "Meeting $i", 24L + i, mapOf(hal to guest("Hal")), country = "tr",
            extra = mapOf("timestamp" to 1_700_000_000_000L + i))
        val (nav, fragment) = openTab()
        // Eleven items but no Meeting 10, so the list is ten meetings plus the show-all row. m10,
        // with the smallest timestamp, is the one left out.
        assertEquals(11, fragment.list.adapter!!.itemCount)
        assertFalse(fragment.list.rows().flatten().contains("Meeting 10"))

        // Item 10 is the show-all row. Afterwards all eleven meetings fill the list and the
        // show-all row is gone.
        fragment.list.row(10).click(R.id.showAllButton)
        idle()
        assertEquals(11, fragment.list.adapter!!.itemCount)
        assertTrue(fragment.list.rows().flatten().contains("Meeting 10"))

        fragment.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        idle()
        // Tuna hosts nothing, so my meetings is empty.
        assertEquals(0, fragment.list.adapter!!.itemCount)
        // A meeting written after the switch must not rebuild the list from the country or
        // show-all queries. The list stays empty and the no-meeting text stays visible.
        writeMeeting("m21", hal, "Meeting 21", 50, mapOf(hal to guest("Hal")), country = "tr")
        assertEquals(str(R.string.my_meetings), nav.title())
        assertEquals(0, fragment.list.adapter!!.itemCount)
        assertTrue(fragment.requireView().shown(R.id.noMeetingTextView))
    }

    // J23 an unverified user: restricted meetings are left out with a note, and the add item asks for verification
    @Test
    fun unverifiedUserSeesNoRestrictedMeetingsAndIsAskedToVerify() {
        signInVerified("Uma", "us", mapOf("verificationStatus" to ""))
        val hal = otherUser("Hal")
        writeMeeting("m1", hal, "Open meetup", 24, mapOf(hal to guest("Hal")))
        // Only the restricted flag sets this meeting apart from m1.
        writeMeeting("m2", hal, "Members only", 30, mapOf(hal to guest("Hal")), extra = mapOf("restricted" to true))
        val (nav, fragment) = openTab()
        val rows = fragment.list.rows()
        // Three items: a note row, Open meetup and the show-all row. Members only does not appear.
        assertEquals(3, rows.size)
        assertEquals(listOf(str(R.string.these_are_only_the_non_restricted_meetings)), rows[0])
        assertTrue(rows[1].contains("Open meetup") && "Members only" !in rows.flatten())

        // The add item does not open NewMeetingActivity here. It asks for verification, and
        // confirming opens NavigationActivity on its profile fragment.
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.addMeetingItem))
        confirm(str(R.string.please_verify_your_account_to_organize_a_meeting))
        val next = nav.nextStarted()!!
        assertEquals(NavigationActivity::class.java.name to "profile", next.component!!.className to next.getStringExtra("fragment"))
    }

    /**
     * A PNG width × 30 pixels at quality 100. compress writes into the stream, and its bytes are
     * returned.
     */
    private fun pngBytes(width: Int): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /** The place chosen on PickupLocationActivity, as the Places field gives it, handed back to [activity]. */
    private fun pickPlace(activity: Activity, text: String) {
        // The caller must have just started PickupLocationActivity, which is then started with
        // that same intent.
        val pick = activity.nextStarted()!!
        assertEquals(PickupLocationActivity::class.java.name, pick.component!!.className)
        val picker = start<PickupLocationActivity>(pick).get()
        // The location fragment's root view must itself be an EditText. The text typed there
        // stands for the place the user chose.
        val field = picker.supportFragmentManager.findFragmentById(R.id.fragment_location)!!.requireView() as EditText
        field.setText(text)
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        picker.findViewById<View>(R.id.locationDoneButton).performClick()
        // The done button must finish the picker. Its result intent is then handed back to the
        // caller as RESULT_OK, followed by an idle so the caller can apply it.
        assertTrue(picker.isFinishing)
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        idle()
    }

    private fun tomorrowAt(activity: Activity, hourOfDay: Int, minute: Int): Long {
        // Tomorrow in the default zone, set on the date picker.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        activity.findViewById<DatePicker>(R.id.newMeetingDatePicker)
            .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        // Inside apply, hour resolves to the picker's property, not the class's millisecond
        // constant. minute needs this. because the parameter shadows it.
        activity.findViewById<TimePicker>(R.id.newMeetingTimePicker).apply { hour = hourOfDay; this.minute = minute }
        // The expected stored time: tomorrow at hourOfDay:minute with seconds and milliseconds
        // zeroed. For 18, 30 that is 18:30:00.000 tomorrow.
        return day.apply { set(Calendar.HOUR_OF_DAY, hourOfDay); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
    }

    /**
     * Presses post and idles, so that toasts, dialogs and writes are done before the caller checks
     * them.
     */
    private fun Activity.post() {
        findViewById<View>(R.id.newMeetingPostButton).performClick()
        idle()
    }

    // J24 new meeting from the add item: description, car, photo from the gallery uploaded to storage, place from
    // PickupLocationActivity, date and time; its mistakes are named first
    @Test
    fun newMeetingWithPhotoPlaceDateAndTimeIsPublished() {
        // The phone number set here is expected as hostPhone on the new meeting.
        val me = signInVerified("Mia", "us", mapOf("phoneNumber" to "5550111"))
        // Gus lives in New York, the city of the meeting about to be posted, and is expected to
        // receive its notification.
        val gus = otherUser("Gus", extra = mapOf("city" to "New York"))
        val (nav, fragment) = openTab()
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.addMeetingItem))
        val add = nav.nextStarted()!!
        assertEquals(NewMeetingActivity::class.java.name, add.component!!.className)
        val new = start<NewMeetingActivity>(add).get()

        // Mistakes are reported in order: with nothing filled in, the description is named first;
        // with a description, the location comes next.
        new.post()
        assertEquals(str(R.string.please_enter_a_description_for_your_meeting), ShadowToast.getTextOfLatestToast())
        new.findViewById<EditText>(R.id.newMeetingDescriptionEditText).setText("Cars and coffee")
        new.post()
        assertEquals(str(R.string.please_set_your_meeting_location), ShadowToast.getTextOfLatestToast())

        val car = new.findViewById<EditText>(R.id.newMeetingOtherCarEditText)
        // The other-car field is visible and phone sharing is on by default.
        assertTrue(car.isShown && new.findViewById<android.widget.CheckBox>(R.id.newMeetingSharePhoneCheckBox).isChecked)
        car.setText("Fiat 500")
        // a photo over 1600 px, then a small one that keeps its size
        for (width in listOf(1800, 40)) {
            new.findViewById<View>(R.id.newMeetingImageButton).performClick()
            val gallery = new.nextStarted()!!
            assertEquals(Intent.ACTION_PICK to "image/*", gallery.action to gallery.type)
            val photo = Uri.parse("content://com.android.providers.media.documents/document/image%3A$width")
            shadowOf(ctx.contentResolver).registerInputStream(photo, ByteArrayInputStream(pngBytes(width)))
            shadowOf(new).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(photo))
            idle()
        }
        new.findViewById<View>(R.id.newMeetingLocationButton).performClick()
        // The first comma-separated part becomes the location name and the rest become address
        // lines. New York and NY are expected as city and state.
        pickPlace(new, "Central Park, 5th Ave, New York, NY 10021, USA")
        val scheduled = tomorrowAt(new, 18, 30)
        new.post()
        confirm(str(R.string.your_meeting_has_been_published))
        assertTrue(new.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(new).resultCode)

        // There must be exactly one meeting. Numbers come back from the database as Long, hence 1L
        // guests.
        val (id, meeting) = mapAt("meetings").entries.single()
        @Suppress("UNCHECKED_CAST") meeting as Map<String, Any?>
        assertEquals(listOf("Cars and coffee", "Central Park", "5th Ave\nNew York\nNY 10021\nUSA", "New York", "NY", "us", 1L, "Upcoming", scheduled, "5550111", true),
            listOf("description", "locationName", "locationAddress", "city", "state", "country", "guests", "status", "scheduledTimestamp", "hostPhone", "sharePhone").map { meeting[it] })
        assertEquals("Fiat 500", valueAt("meetings/$id/guestedBy/$me/car"))
        // The photo sits under the host's UID with a file: URL. Its decoded size is checked
        // against the last pick.
        val url = valueAt("meetings/$id/photos/$me") as String
        assertTrue(url, url.startsWith("file:"))
        assertEquals(40 to 30, BitmapFactory.decodeFile(Uri.parse(url).path).let { it.width to it.height })
        assertEquals("Mia", valueAt("users/$gus/newMeetingNotification/hostName"))
        assertTrue(fragment.list.row(0).texts().containsAll(listOf("Cars and coffee", "Central Park", "New York")))
    }

    // J24 editing one's meeting from the tab: details shown, saved, guests told; cancel leaves it as it was
    @Test
    fun editedMeetingIsSavedAndCancelKeepsIt() {
        val me = signInVerified("Mia")
        val gus = otherUser("Gus")
        // l1 is Mia's listing, and her guest entry in m1 refers to it and its car.
        writeAt("listings/l1", hashMapOf("uid" to me, "car" to "Audi A3", "carPhotos" to mapOf("0" to "file:/a3.jpg")))
        writeMeeting("m1", me, "Cars and coffee", 24, mapOf(me to guest("Mia", "Audi A3", "l1"), gus to guest("Gus")))
        writeMeeting("m2", gus, "Sunday drive", 30, mapOf(gus to guest("Gus")))
        val (nav, fragment) = openTab()
        // The edit button opens NewMeetingActivity in edit mode: edit title, a save button, the
        // stored description and place, and the car picker on Audi A3.
        fragment.list.rowWith("Cars and coffee").click(R.id.meetingEditButton)
        val edit = nav.nextStarted()!!
        val editor = start<NewMeetingActivity>(edit).get()
        assertEquals(str(R.string.edit_meeting), editor.findViewById<android.widget.TextView>(R.id.newMeetingTitleTextView).text.toString())
        assertEquals(str(R.string.save), editor.findViewById<Button>(R.id.newMeetingPostButton).text.toString())
        assertTrue(editor.window.decorView.texts().containsAll(listOf("Cars and coffee", "Cafe Blue")))
        val cars = editor.findViewById<android.widget.NumberPicker>(R.id.newMeetingCarPicker)
        assertEquals("Audi A3", cars.displayedValues[cars.value])
        editor.findViewById<EditText>(R.id.newMeetingDescriptionEditText).setText("Cars, coffee and cake")
        val scheduled = tomorrowAt(editor, 17, 0)
        editor.post()
        confirm(str(R.string.your_meeting_has_been_updated))
        assertTrue(editor.isFinishing)
        // Saving keeps status Upcoming and the count of two guests, while description and time
        // change.
        assertEquals(listOf("Cars, coffee and cake", scheduled, "Upcoming", 2L), listOf("description", "scheduledTimestamp", "status", "guests").map { valueAt("meetings/m1/$it") })
        // The other guest is flagged meetingUpdated. Mia's car and listing stay as they were.
        assertEquals(true, valueAt("meetings/m1/guestedBy/$gus/meetingUpdated"))
        assertEquals("Audi A3" to "l1", valueAt("meetings/m1/guestedBy/$me/car") to valueAt("meetings/m1/guestedBy/$me/listingID"))
        assertTrue(fragment.list.rowWith("Cars, coffee and cake").shown(R.id.meetingEditButton))

        // Reopening with the same edit intent, typing, then cancelling must leave the stored
        // description at the saved one.
        val again = start<NewMeetingActivity>(edit).get()
        again.findViewById<EditText>(R.id.newMeetingDescriptionEditText).setText("Nothing")
        again.findViewById<View>(R.id.newMeetingCancelButton).performClick()
        idle()
        assertTrue(again.isFinishing)
        assertEquals("Cars, coffee and cake", valueAt("meetings/m1/description"))
    }

    /** At [localHour] o'clock here, a meeting posted with its time picked as now ([pickNow]) or left at its default is saved
     *  at least 59 minutes ahead. */
    private fun savedAnHourAhead(localHour: Int, pickNow: Boolean) {
        // hourHere sets the local hour before anything reads the clock, so the picker's default
        // time follows it.
        hourHere(localHour)
        signInVerified("Mia")
        // Started directly rather than from the tab. Only description and place are filled before
        // posting.
        val new = start<NewMeetingActivity>(Intent(ctx, NewMeetingActivity::class.java)).get()
        new.findViewById<EditText>(R.id.newMeetingDescriptionEditText).setText("Soon")
        new.findViewById<View>(R.id.newMeetingLocationButton).performClick()
        pickPlace(new, "Cafe Blue, 12 Main St, Springfield, IL 62701, USA")
        val now = Calendar.getInstance()
        // With pickNow the picker is set to the current minute and hour, a time less than an hour
        // ahead.
        if (pickNow) new.findViewById<TimePicker>(R.id.newMeetingTimePicker).apply { minute = now.get(Calendar.MINUTE); hour = now.get(Calendar.HOUR_OF_DAY) }
        new.post()
        confirm(str(R.string.your_meeting_has_been_published))
        val saved = (mapAt("meetings").values.single() as Map<*, *>)["scheduledTimestamp"] as Long
        // At 10:00 with 10:00 picked, the saved time must be 10:59 or later. The failure message
        // shows the difference in milliseconds.
        assertTrue("${saved - now.timeInMillis}", saved >= now.timeInMillis + 59 * 60_000L)
    }

    // J24 a time less than an hour ahead is corrected on the picker, and the corrected time is what is saved
    @Test
    fun timeLessThanAnHourAheadIsNotSaved() = savedAnHourAhead(10, pickNow = true)

    /**
     * At 23 o'clock the default time is left alone. Staying 59 minutes ahead then pushes the saved
     * time into the next day.
     */
    @Test
    fun defaultTimeInTheLastHourOfTheDayIsTomorrow() = savedAnHourAhead(23, pickNow = false)

    // J25 attending a meeting with one's car, from the tab; leaving it again
    @Test
    fun attendingWithOnesCarAddsTheGuest() {
        val me = signInVerified("Mia")
        val hal = otherUser("Hal")
        // Mia owns two listings and Hal owns one. The attend picker must offer only Mia's cars.
        writeAt("listings/l1", hashMapOf("uid" to me, "car" to "Audi A3"))
        writeAt("listings/l2", hashMapOf("uid" to me, "car" to "BMW 320"))
        writeAt("listings/l3", hashMapOf("uid" to hal, "car" to "Volvo V70"))
        writeMeeting("m1", hal, "Coffee and cars", 24, mapOf(hal to guest("Hal")))
        // m2 starts with two guests, Hal and Gus.
        writeMeeting("m2", hal, "Sunday drive", 30, mapOf(hal to guest("Hal"), "GusUID" to guest("Gus")))
        val (nav, fragment) = openTab()
        fragment.list.rowWith("Sunday drive").click(R.id.meetingAttendButton)
        val attend = start<AttendMeetingActivity>(nav.nextStarted()!!).get()
        // m2 is not restricted, so the restricted section is hidden. With cars to choose, the
        // other-car field is hidden too.
        assertFalse(attend.findViewById<View>(R.id.attendMeetingRestrictedLinearLayout).isShown)
        assertFalse(attend.findViewById<View>(R.id.attendMeetingOtherCarEditText).isShown)
        // BMW 320 (l2) comes before Audi A3, and the other entry comes last.
        assertEquals(listOf("BMW 320", "Audi A3", str(R.string.other__enter_below_)),
            attend.findViewById<android.widget.NumberPicker>(R.id.attendMeetingCarPicker).displayedValues.toList())
        // another guest joins while this screen is open: the count goes on from the stored one
        writeAt("meetings/m2/guestedBy/PiaUID", guest("Pia"))
        // The stored count is now 3, not the 2 shown when the screen opened.
        writeAt("meetings/m2/guests", 3)
        attend.findViewById<View>(R.id.attendMeetingAttendButton).performClick()
        idle()
        assertTrue(attend.isFinishing)
        // Attending adds one to the stored count, giving 4.
        assertEquals(4L, valueAt("meetings/m2/guests"))
        // Mia's entry takes the car shown first, BMW 320, from listing l2. It is marked read, and
        // m1 is not touched.
        assertEquals(listOf("Mia", "BMW 320", "l2", true), listOf("name", "car", "listingID", "read").map { valueAt("meetings/m2/guestedBy/$me/$it") })
        assertNull(valueAt("meetings/m1/guestedBy/$me"))

        val row = fragment.list.rowWith("Sunday drive")
        // The row shows the new count and a leave button instead of attend.
        assertTrue(row.texts().contains("4") && row.shown(R.id.meetingLeaveButton) && !row.shown(R.id.meetingAttendButton))
        row.click(R.id.meetingLeaveButton)
        idle()
        // Leaving takes one off the count and deletes Mia's guest entry, and the attend button
        // returns.
        assertEquals(3L, valueAt("meetings/m2/guests"))
        assertNull(valueAt("meetings/m2/guestedBy/$me"))
        assertTrue(fragment.list.rowWith("Sunday drive").shown(R.id.meetingAttendButton))
    }

    /** A comment as ReplyMeetingActivity writes it. */
    private fun writeComment(uid: String, name: String, meetingID: String, text: String, minutesAgo: Long): String {
        // push() makes a fresh key under comments, so each call writes a separate record.
        val id = FirebaseDatabase.getInstance().getReference("comments").push().key!!
        // contentUID is always HalUID whichever meeting is named. The timestamp lies minutesAgo
        // minutes back.
        writeAt("comments/$id", hashMapOf("uid" to uid, "contentUID" to "HalUID", "contentID" to meetingID, "content" to "meeting",
            "ownerPhotoURL" to "", "ownerName" to name, "text" to text, "likes" to 0,
            "timestamp" to System.currentTimeMillis() - minutesAgo * 60_000))
        return id
    }

    // J26 meeting comments from the tab's reply button: like, mention, post, delete
    @Test
    fun commentsArePostedLikedMentionedAndDeleted() {
        val me = signInVerified("Mia")
        val hal = otherUser("Hal")
        val gus = otherUser("Gus")
        // Mia is an unread guest of m1, and its stored comment count is 2.
        writeMeeting("m1", hal, "Coffee and cars", 24, mapOf(hal to guest("Hal"), me to guest("Mia", read = false)), extra = mapOf("comments" to 2))
        writeMeeting("m2", hal, "Sunday drive", 30, mapOf(hal to guest("Hal")))
        val welcome = writeComment(hal, "Hal", "m1", "Welcome all", 30)
        writeComment(gus, "Gus", "m1", "Can I come?", 20)
        // A comment on m2, which must not appear among m1's comments.
        writeComment(gus, "Gus", "m2", "Elsewhere", 10)
        val (nav, fragment) = openTab()
        val row = fragment.list.rowWith("Coffee and cars")
        // The reply button shows the stored count as "Reply (2)".
        assertTrue(row.texts().contains(str(R.string.reply) + " (2)"))
        row.click(R.id.meetingReplyButton)
        val reply = start<ReplyMeetingActivity>(nav.nextStarted()!!).get()
        // Opening the comments marks Mia's guest entry read.
        assertEquals(true, valueAt("meetings/m1/guestedBy/$me/read"))
        val list = reply.findViewById<RecyclerView>(R.id.replyMeetingCommentsRecyclerView)
        // Row 0 holds the new-comment field. Below it come the comments newest first, Gus (20
        // minutes ago) then Hal (30), for three items.
        assertEquals(listOf("Gus", "Can I come?"), list.row(1).texts().take(2))
        assertEquals(listOf("Hal", "Welcome all"), list.row(2).texts().take(2))
        assertEquals(3, list.adapter!!.itemCount)

        list.row(2).click(R.id.otherCommentLikeImageButton)
        idle()
        // A like records Mia under likedBy and raises likes to 1, and the row shows the new count.
        assertEquals(true to 1L, valueAt("comments/$welcome/likedBy/$me") to valueAt("comments/$welcome/likes"))
        assertTrue(list.row(2).texts().contains("1"))

        list.row(0).findViewById<EditText>(R.id.newCommentEditText).setText("see you there")
        list.row(1).click(R.id.otherCommentReplyTextView)
        // Replying to Gus puts "@Gus " before the text already typed.
        assertEquals("@Gus see you there", list.row(0).findViewById<EditText>(R.id.newCommentEditText).text.toString())
        list.row(0).click(R.id.newCommentPostImageButton)
        idle()
        // The one comment record whose uid is Mia's.
        val mine = mapAt("comments").entries.single { (it.value as Map<*, *>)["uid"] == me }
        assertEquals(listOf("@Gus see you there", "m1", "meeting", "Mia"), listOf("text", "contentID", "content", "ownerName").map { (mine.value as Map<*, *>)[it] })
        // Posting updates the meeting's last comment, its commenter and its count, 2 to 3.
        assertEquals(listOf("@Gus see you there", "Mia", 3L), listOf("lastComment", "lastCommenter", "comments").map { valueAt("meetings/m1/$it") })
        // Other guests' read flags go false. Gus, mentioned, is recorded under mentions with
        // false, and Mia under commentedBy.
        assertEquals(false, valueAt("meetings/m1/guestedBy/$hal/read"))
        assertEquals(false, valueAt("meetings/m1/mentions/$gus"))
        assertEquals(true, valueAt("meetings/m1/commentedBy/$me"))
        // The new comment appears at the top, just below the input row.
        assertEquals(listOf("Mia", "@Gus see you there"), list.row(1).texts().take(2))

        list.row(1).click(R.id.postedCommentDeleteTextView)
        confirm(str(R.string.are_you_sure_you_want_to_delete_this_comment))
        // Deleting removes the record. The list is back to three items and the meeting's count to
        // 2.
        assertNull(valueAt("comments/${mine.key}"))
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(2L, valueAt("meetings/m1/comments"))
    }

    // J27 guests from the tab: the host's guests with their cars and ratings, a booking for a ride with a guest
    // during the meeting, and a review of a guest after one
    @Test
    fun guestsListBooksARideAndReviewsAGuest() {
        val me = signInVerified("Mia")
        // Hal's user rating matches the rating copied into his guest entry below.
        val hal = otherUser("Hal", extra = mapOf("rating" to 4.5, "ratingCount" to 2))
        val gus = otherUser("Gus")
        writeAt("listings/l9", hashMapOf("uid" to hal, "car" to "Volvo V70", "carPhotos" to mapOf("0" to "file:/v70.jpg"),
            "passengerRidePrice" to "10", "additionalGuestPrice" to "5", "coDrivePrice" to "20", "pickupPrice" to "3", "country" to "us"))
        val guests = mapOf(hal to guest("Hal", "Volvo V70", "l9").apply { put("rating", 4.5); put("ratingCount", 2) },
            gus to guest("Gus", "Fiat 500"), me to guest("Mia", "Audi A3"))
        // m1 began an hour ago and is restricted. m2 ended 100 hours ago, with the same guests.
        writeMeeting("m1", hal, "Sunday drive", -1, guests, extra = mapOf("restricted" to true))
        writeMeeting("m2", hal, "Last week's meetup", -100, guests, status = "Ended")
        val (nav, fragment) = openTab()

        fragment.list.rowWith("Sunday drive").click(R.id.meetingGuestListImageButton)
        val during = start<GuestsActivity>(nav.nextStarted()!!).get()
        var list = during.findViewById<RecyclerView>(R.id.guestsRecyclerView)
        // a restricted meeting's guest list opens with the notice row
        assertEquals(listOf(str(R.string.restricted_meeting)), list.row(0).texts())
        // Keyed by each row's first text, the guest's name. Rows from 1 skip the notice.
        val rows = (1 until list.adapter!!.itemCount).associate { list.row(it).texts()[0] to list.row(it) }
        assertEquals(setOf("Mia", "Gus", "Hal"), rows.keys)
        assertEquals(listOf("Hal", "Volvo V70", "4.5", "2"), rows["Hal"]!!.texts().take(4))
        // Gus's row shows just his name and car.
        assertEquals(listOf("Fiat 500"), rows["Gus"]!!.texts().drop(1))
        // Only Hal's row offers a ride; he is the one guest whose entry names a listing.
        assertEquals(listOf("Hal"), rows.filterValues { it.shown(R.id.rowGuestRideButton) }.keys.toList())
        rows["Hal"]!!.click(R.id.rowGuestRideButton)
        confirm(str(R.string.this_will_be_a_quick_passenger_ride))
        val booking = mapAt("bookings").values.single() as Map<*, *>
        // A pending passenger ride from Hal to Mia. The pickup is the meeting's location name, and
        // the price comes from l9.
        assertEquals(listOf(hal, me, "Volvo V70", "l9", "file:/v70.jpg", "Passenger ride", "Pending", "Cafe Blue", "10"),
            listOf("hostUID", "guestUID", "car", "listingID", "carPhotoURL", "ride", "status", "pickupLocationName", "passengerRidePrice").map { booking[it] })
        // A second dialog follows the booking. Confirming it opens NavigationActivity on its rides
        // fragment.
        confirm(str(R.string.you_can_take_your_ride, "Hal"))
        val rides = during.nextStarted()!!
        assertEquals(NavigationActivity::class.java.name to "rides", rides.component!!.className to rides.getStringExtra("fragment"))

        fragment.list.rowWith("Last week's meetup").click(R.id.meetingGuestListImageButton)
        val after = start<GuestsActivity>(nav.nextStarted()!!).get()
        list = after.findViewById(R.id.guestsRecyclerView)
        // Rows 0 to 2 hold all three guests, with no notice row for an unrestricted meeting. It
        // re-reads the list on each call, so it sees the state after the review.
        fun rateable() = (0..2).map { list.row(it) }.filter { it.shown(R.id.rowGuestRateButton) }.map { it.texts()[0] }.toSet()
        // After the meeting ends, Hal and Gus can be rated, but Mia cannot rate herself.
        assertEquals(setOf("Hal", "Gus"), rateable())
        list.rowWith("Gus").click(R.id.rowGuestRateButton)
        val review = start<ReviewActivity>(after.nextStarted()!!).get()
        // The fourth star gives rating 4.
        review.findViewById<View>(R.id.reviewStar4ImageView).performClick()
        review.findViewById<EditText>(R.id.reviewEditText).setText("Good company")
        review.findViewById<View>(R.id.reviewPostButton).performClick()
        idle()
        confirm(str(R.string.your_review_has_been_posted_thank_you))
        val posted = mapAt("reviews").values.single() as Map<*, *>
        // The review uses the meeting id as bookingID and marks ride Meeting, with Gus's car from
        // his guest entry.
        assertEquals(listOf("m2", gus, me, "guest", "Meeting", "Fiat 500", 4L, "Good company"),
            listOf("bookingID", "reviewedUID", "reviewerUID", "reviewer", "ride", "car", "rating", "review").map { posted[it] })
        // Gus goes from no ratings to a 4 from one rating, and his rate button disappears.
        assertEquals(4L to 1L, valueAt("users/$gus/rating") to valueAt("users/$gus/ratingCount"))
        assertEquals(setOf("Hal"), rateable())
    }
}
