/*
 * These tests drive the cars tab and the screens it opens end to end. Each test seeds database
 * records, opens NavigationActivity on the cars fragment, acts through the views as a user would,
 * and checks both the shown texts and the stored values. View lookups walk the decor view and skip
 * anything not visible, so assertions see only what is on screen. A screen that another screen
 * starts is picked up from the recorded next intent by follow, and its result is handed back with
 * giveBack; calls must run in that order. setUp clears CarsFragment's companion fields, because as
 * static state they would otherwise carry over from one test to the next.
 */
package com.veltazo

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.veltazo.cars.CarsFragment
import com.veltazo.cars.FilterListingsActivity
import com.veltazo.cars.ListingActivity
import com.veltazo.cars.NewBookingActivity
import com.veltazo.cars.NewListingActivity
import com.veltazo.cars.NewStoryActivity
import com.veltazo.cars.PickupLocationActivity
import com.veltazo.cars.ReplyListingActivity
import com.veltazo.cars.SpecificationsActivity
import com.veltazo.cars.StoryActivity
import com.veltazo.cars.SuggestListingsActivity
import com.veltazo.models.Listing
import com.veltazo.registration.NavigationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Calendar

/** Jobs J8-J18: the cars tab and the screens it leads to. A tall, wide screen lays out every row and strip. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1000dp-h3000dp")
class CarsTest {

    private val ctx: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * JUnit builds a new instance for every test method, so all seeded timestamps and age checks
     * within one test share this single moment.
     */
    private val now = System.currentTimeMillis()
    /**
     * A day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private val day = 86_400_000L
    private lateinit var me: String
    private lateinit var bob: String

    @Before
    fun setUp() {
        resetServices()
        // the car finder's answers and caches live in CarsFragment's companion
        CarsFragment.allListings = mutableListOf()
        CarsFragment.allSpecs = mutableListOf()
        CarsFragment.selectedAge = ""
        // These are the uids of the two test users; the listing helper files every record under
        // bob unless extra says otherwise.
        me = signInVerified("Ann")
        bob = otherUser("Bob")
    }

    /**
     * This resolves a string resource with format arguments, so assertions follow the app's own
     * texts instead of literals.
     */
    private fun str(id: Int, vararg args: Any) = ctx.getString(id, *args)

    /** A listing in the shape NewListingActivity writes, by Bob in Springfield unless [extra] says otherwise. */
    private fun listing(id: String, car: String, extra: Map<String, Any?> = emptyMap()) {
        // extra is merged last with putAll, so any key in it overrides the default. urlCode is the
        // last five characters of the id, so "-NxAudiA4k1" gets "iA4k1", which the share link
        // check relies on.
        writeAt("listings/$id", hashMapOf<String, Any?>("uid" to bob, "hostName" to "Bob", "hostPhotoURL" to "",
            "carPhotos" to hashMapOf("photo0" to ""), "car" to car, "carDescription" to "Nice $car", "carAvailability" to "",
            "flaws" to "None", "modelYear" to 2018, "mileage" to 42000, "plate" to "AB 123", "passengerRidePrice" to "20",
            "additionalGuestPrice" to "", "coDrivePrice" to "", "pickupPrice" to "", "pickupLocationName" to "Depot",
            "pickupLocationAddress" to "1 Main St\nSpringfield\nIL 62701\nUSA", "pickupLocationLatitude" to 0.0,
            "pickupLocationLongitude" to 0.0, "longRideDiscount" to "", "coDriveAge" to 0, "coDriveStage" to 0,
            "coDrivePassengerRide" to false, "city" to "Springfield", "state" to "IL", "country" to "us", "views" to 0,
            "hits" to 0.0, "rides" to 0, "likes" to 0, "comments" to 0, "evaluationsGood" to 0, "evaluationsHigh" to 0,
            "suggested" to true, "promoted" to false, "promotedTimestamp" to 0, "forSale" to true, "forSalePrice" to 20000,
            "forSaleTimestamp" to now, "lastRideTimestamp" to 0, "availabilityTimestamp" to 0, "originalTimestamp" to now,
            "timestamp" to now, "status" to "active", "read" to true, "urlCode" to id.takeLast(5)).apply { putAll(extra) })
    }

    /**
     * Map plus lets extra's keys win over these owner fields when they clash.
     */
    private fun mine(extra: Map<String, Any?> = emptyMap()) = mapOf("uid" to me, "hostName" to "Ann") + extra

    /** A story in the shape NewStoryActivity writes. */
    private fun story(id: String, uid: String, host: String, car: String, listingID: String, extra: Map<String, Any?> = emptyMap()) =
        writeAt("stories/$id", hashMapOf<String, Any?>("uid" to uid, "hostName" to host, "hostPhotoURL" to "", "listingID" to listingID,
            "car" to car, "photoURL" to "", "description" to "Out with the $car", "country" to "us", "status" to "active",
            "views" to 0, "likes" to 0, "comments" to 0, "timestamp" to now - 3_600_000, "vehicleMake" to "", "vehicleModel" to "",
            "read" to true).apply { putAll(extra) })

    /** A comment in the shape ReplyListingActivity writes. */
    private fun comment(id: String, uid: String, name: String, listingID: String, text: String, ago: Long) =
        writeAt("comments/$id", hashMapOf<String, Any?>("uid" to uid, "contentUID" to bob, "contentID" to listingID,
            "content" to "listing", "ownerPhotoURL" to "", "ownerName" to name, "text" to text, "likes" to 0, "timestamp" to now - ago))

    /** A picture the gallery app hands back: a PNG behind a content Uri of the photos app. */
    private fun galleryImage(name: String, width: Int, height: Int): Uri {
        // Each name gives its own Uri, so several pictures can be registered in one test.
        val uri = Uri.parse("content://com.google.android.apps.photos.contentprovider/$name")
        // A blank ARGB bitmap of the given size is encoded as lossless PNG, so decoding it later
        // yields exactly the size that was stored.
        val bytes = ByteArrayOutputStream().also { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // The supplier builds a fresh stream for each open, so the same picture can be read more
        // than once.
        shadowOf(ctx.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(bytes) }
        return uri
    }

    /** Width and height of the picture stored at a storage download URL. */
    private fun storedSize(url: String): Pair<Int, Int> {
        // This reads the file at the URL's path and decodes it only to get its dimensions.
        val bytes = File(Uri.parse(url).path!!).readBytes()
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        return bitmap.width to bitmap.height
    }

    /**
     * The fragment extra asks NavigationActivity to open on the cars tab.
     */
    private fun openCars(): NavigationActivity = start<NavigationActivity>(Intent(ctx, NavigationActivity::class.java).putExtra("fragment", "cars")).get()

    private val Activity.root: View get() = window.decorView

    /** The visible views with [id], in view order. */
    private fun View.all(id: Int): List<View> {
        val out = mutableListOf<View>()
        fun walk(v: View) {
            // A hidden view ends the walk for its whole subtree, so rows inside an invisible list
            // never match.
            if (v.visibility != View.VISIBLE) return
            if (v.id == id) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(this)
        return out
    }

    private fun View.textsOf(id: Int) = all(id).map { (it as TextView).text.toString() }

    /**
     * single() fails the test when no visible view, or more than one, carries the id.
     */
    private fun <T : View> View.one(id: Int): T = all(id).single() as T

    /** Taps the visible text [text] where a person would: the nearest view that takes the click. */
    private fun View.tap(text: String) {
        var v: View? = null
        fun walk(x: View) {
            // The walk stops at the first match in depth-first order, so later views with the same
            // text are never tapped.
            if (v != null || x.visibility != View.VISIBLE) return
            if (x is TextView && x.text.toString() == text) v = x
            if (x is ViewGroup) for (i in 0 until x.childCount) walk(x.getChildAt(i))
        }
        walk(this)
        var target = v ?: throw AssertionError("no \"$text\" in ${texts()}")
        // The tap climbs to the first ancestor with a click listener, the way a row or button
        // wrapping a label receives a finger's tap.
        while (!target.hasOnClickListeners()) target = target.parent as View
        target.performClick()
        idle()
    }

    private fun View.tapId(id: Int) {
        var target = all(id).first()
        // Unlike tap, this also stops at a view that is merely clickable, even one without a
        // listener of its own.
        while (!target.hasOnClickListeners() && !target.isClickable) target = target.parent as View
        target.performClick()
        idle()
    }

    /** The list row (a RecyclerView child) holding the text [text] under [id]. */
    private fun View.row(id: Int, text: String): View {
        // first() throws when no visible view under id shows the text.
        var v = all(id).first { (it as TextView).text.toString() == text }
        // The climb goes up to the RecyclerView's direct child, so the result is the whole row and
        // tapId can search inside it.
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    private fun Activity.rows() = root.textsOf(R.id.rowListingCarTextView)

    private fun pull(nav: NavigationActivity) {
        // the layout's own refresh listener, as a finished pull-down gesture calls it
        val layout = nav.findViewById<SwipeRefreshLayout>(R.id.carsRefreshLayout)
        // This reads the private mListener field by reflection, so if SwipeRefreshLayout renames
        // that field, this line fails.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout)
        (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
    }

    /** Turns the wheel of [picker] to [value] and lets it come to rest, as a finger does. */
    private fun spin(picker: NumberPicker, value: Int) {
        val old = picker.value
        // Setting value does not notify the change listener, so the listener is called by hand
        // with the old and new values.
        picker.value = value
        shadowOf(picker).onValueChangeListener?.onValueChange(picker, old, value)
        // The private scroll-state hook is driven from touch scroll to idle, the moment at which
        // listeners that wait for the wheel to stop will act.
        val scroll = NumberPicker::class.java.getDeclaredMethod("onScrollStateChange", Int::class.java).apply { isAccessible = true }
        scroll.invoke(picker, NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
        scroll.invoke(picker, NumberPicker.OnScrollListener.SCROLL_STATE_IDLE)
        idle()
    }

    /**
     * This returns the newest dialog, so each check reads whatever the last action opened.
     */
    private fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    private fun confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private inline fun <reified T : Activity> follow(from: Activity): Pair<Intent, T> {
        val intent = from.nextStarted()!!
        // The class is checked before the intent is started, so a wrong target fails here by name
        // instead of running the wrong screen.
        assertEquals(T::class.java.name, intent.component?.className)
        return intent to start<T>(intent).get()
    }

    /** Hands [child]'s result back to [parent], which started it with [intent]. */
    private fun giveBack(parent: Activity, intent: Intent, child: Activity) {
        // The child's own result code and data are delivered to the parent's onActivityResult.
        shadowOf(parent).receiveResult(intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        idle()
    }

    private fun openListing(nav: NavigationActivity, car: String): Pair<Intent, ListingActivity> {
        // The whole row found by its car text is clicked, not the label inside it.
        nav.root.row(R.id.rowListingCarTextView, car).performClick()
        idle()
        return follow(nav)
    }

    private fun myCars(nav: NavigationActivity) {
        // The home button switches between all cars and My Cars, so two calls return to the full
        // list.
        shadowOf(nav).clickMenuItem(android.R.id.home)
        idle()
    }

    // J8 cars tab: stories strip, suggestion slider, for-sale strip, listing rows under every sort, show more, pull to refresh
    @Test
    fun carsTabShowsStripsRowsAndEachSort() {
        // These are the seeds for the sorts below: l1 was driven 10 minutes ago and l2 two hours
        // ago, with likes of 5, 9 and 20 and good evaluations of 1, 4 and 2.
        listing("l1", "Audi A4", mapOf("likes" to 5, "lastRideTimestamp" to now - 600_000, "evaluationsGood" to 1))
        listing("l2", "BMW 3", mapOf("likes" to 9, "lastRideTimestamp" to now - 7_200_000, "evaluationsGood" to 4))
        listing("l3", "Citroen C3", mapOf("suggested" to false, "city" to "Dover", "likes" to 20, "evaluationsGood" to 2))
        story("s1", bob, "Bob", "BMW 3", "l2")
        // Only l1 is liked by the user, so My Likes shows it alone.
        writeAt("users/$me/likedListings/l1", true)

        val nav = openCars()
        val root = nav.root
        assertEquals(listOf("Bob"), root.textsOf(R.id.itemStoryUserTextView))
        assertEquals(listOf("BMW 3"), root.textsOf(R.id.itemStoryCarTextView))
        assertEquals(5, root.one<ViewPager2>(R.id.rowListingsSuggestViewPager).adapter!!.itemCount)
        assertTrue(root.textsOf(R.id.itemSuggestionTextView).isNotEmpty())
        assertEquals(listOf("Dover"), root.textsOf(R.id.itemListingForSaleCityTextView))
        assertEquals(listOf(R.string.our_suggestions, R.string.most_recent, R.string.recently_driven, R.string.most_liked,
            R.string.my_likes, R.string.best_value).map { str(it) }, root.textsOf(R.id.itemListingSortTextView))
        // Our Suggestions is expected to leave out l3, the only listing with suggested false.
        assertEquals(listOf("BMW 3", "Audi A4"), nav.rows())
        // Each shown row has one price line, with forSalePrice 20000 written with a dollar sign
        // and a grouping comma.
        assertEquals(listOf("$20,000", "$20,000"), root.textsOf(R.id.row_listing_for_sale_price_text_view))

        // This listing is added after the tab has loaded, so only the pull below brings it in.
        listing("l4", "Dodge Ram", mapOf("likes" to 2))
        pull(nav)
        assertEquals(listOf("Dodge Ram", "BMW 3", "Audi A4"), nav.rows())
        // The refresh spinner is off again once the reload is done.
        assertFalse(nav.findViewById<SwipeRefreshLayout>(R.id.carsRefreshLayout).isRefreshing)

        // Recently driven puts l1 (10 minutes ago) before l2 (two hours ago), then the two never
        // driven. Most liked runs 20, 9, 5, 2. Best value follows good evaluations of 4, 2, 1, 0.
        val expected = mapOf(R.string.most_recent to listOf("Dodge Ram", "Citroen C3", "BMW 3", "Audi A4"),
            R.string.recently_driven to listOf("Audi A4", "BMW 3", "Dodge Ram", "Citroen C3"),
            R.string.most_liked to listOf("Citroen C3", "BMW 3", "Audi A4", "Dodge Ram"),
            R.string.my_likes to listOf("Audi A4"),
            R.string.best_value to listOf("BMW 3", "Citroen C3", "Audi A4", "Dodge Ram"))
        for ((sort, cars) in expected) {
            // Each sort label is tapped in turn, and the assert message names the sort if it
            // fails.
            root.tap(str(sort))
            assertEquals(str(sort), cars, nav.rows())
        }

        // Show more opens the filter screen instead of extending the list.
        root.tapId(R.id.showMoreListingsButton)
        assertEquals(FilterListingsActivity::class.java.name, nav.nextStarted()!!.component?.className)
    }

    // J9 search from the menu: by car, host or pickup address; clearing it brings the sorted list back
    @Test
    fun searchMatchesCarHostAndAddress() {
        val carl = otherUser("Carl")
        listing("l1", "Audi A4")
        // Carl's listing has a Dover address, so an address query can tell the two listings apart.
        listing("l2", "BMW 3", mapOf("uid" to carl, "hostName" to "Carl", "pickupLocationAddress" to "9 Elm Rd\nDover\nDE 19901\nUSA"))
        val nav = openCars()
        val item = nav.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.searchListingsItem)
        item.expandActionView()
        idle()
        val search = item.actionView as SearchView
        // The queries cover a car, a host and a piece of an address. "MAIN st" matching "1 Main
        // St" shows that matching ignores case, and a query with no match gives an empty list.
        for ((query, cars) in listOf("bmw" to listOf("BMW 3"), "carl" to listOf("BMW 3"), "MAIN st" to listOf("Audi A4"), "xyz" to listOf())) {
            search.setQuery(query, false)
            idle()
            assertEquals(query, cars, nav.rows())
            // The sort labels are hidden while a query is active.
            assertEquals(listOf<String>(), nav.root.textsOf(R.id.itemListingSortTextView))
        }
        // An empty query brings back the sorted list with all six sort labels.
        search.setQuery("", false)
        idle()
        assertEquals(listOf("BMW 3", "Audi A4"), nav.rows())
        assertEquals(6, nav.root.textsOf(R.id.itemListingSortTextView).size)
    }

    // J10 filter: type, make, city and passive listings -> "Filtered Results" on the cars tab
    @Test
    fun filterNarrowsListingsIntoFilteredResults() {
        val spec = { type: String, make: String, model: String -> mapOf("specType" to type, "specMake" to make, "specModel" to model) }
        listing("l1", "Audi A4", spec("Car", "Audi", "A4"))
        listing("l2", "BMW X5", spec("SUV/Off-Road/Pickup", "BMW", "X5"))
        listing("l3", "Audi A6", spec("Car", "Audi", "A6") + mapOf("city" to "Dover"))
        listing("l4", "Audi A3", spec("Car", "Audi", "A3") + mapOf("status" to "passive"))
        listing("l5", "Fiat Panda", spec("Car", "Fiat", "Panda"))
        val nav = openCars()
        shadowOf(nav).clickMenuItem(R.id.filterListingsItem)
        val (intent, filter) = follow<FilterListingsActivity>(nav)
        val button = filter.findViewById<Button>(R.id.filterListingsShowResultsButton)
        val category = filter.findViewById<NumberPicker>(R.id.filterListingsCategoryPicker)
        val city = filter.findViewById<NumberPicker>(R.id.filterListingsCityPicker)
        // With nothing chosen yet, all five listings are counted.
        assertEquals(str(R.string.show__results, "5"), button.text.toString())
        // The cities come from the listings, sorted, after an all-cities entry at index 0.
        assertEquals(listOf(str(R.string.all_cities), "Dover", "Springfield"), city.displayedValues.toList())

        // Dover with SUV gives nothing, Dover with Car gives only l3, and Springfield with Car
        // gives l1, l4 and l5, which is 3.
        spin(city, 1)
        spin(category, 2) // SUV/Off-Road/Pickup
        assertEquals(str(R.string.no_results), button.text.toString())
        spin(category, 1) // Car
        assertEquals(str(R.string.show__results, "1"), button.text.toString())
        spin(city, 2)
        assertEquals(str(R.string.show__results, "3"), button.text.toString())
        filter.root.tapId(R.id.filterListingsNextCategoryImageButton)
        // The make picker lists only the makes among the current Car matches, Audi and Fiat.
        assertEquals(listOf(str(R.string.all_makes), "Audi", "Fiat"), category.displayedValues.toList())
        spin(category, 1)
        assertEquals(str(R.string.car) + " / Audi", filter.findViewById<TextView>(R.id.filterListingsCategoryTextView).text.toString())
        // Audi in Springfield gives l1 and the passive l4, which is 2; hiding passive listings
        // leaves 1.
        assertEquals(str(R.string.show__results, "2"), button.text.toString())
        filter.findViewById<View>(R.id.filter_listings_hide_passive_check_box).performClick()
        assertEquals(str(R.string.show__results, "1"), button.text.toString())
        filter.findViewById<View>(R.id.filter_listings_hide_passive_check_box).performClick()
        // back at the types, another city keeps the make
        filter.root.tapId(R.id.filterListingsPreviousCategoryImageButton)
        // All cities with make Audi gives l1, l3 and l4, which is 3.
        spin(city, 0)
        assertEquals(str(R.string.show__results, "3"), button.text.toString())
        // The city goes back to Springfield before showing, so the results are l4 and l1.
        spin(city, 2)
        button.performClick()
        giveBack(nav, intent, filter)

        assertEquals(listOf("Audi A3", "Audi A4"), nav.rows())
        // The returned set is marked with the Filtered Results sort label.
        assertTrue(nav.root.textsOf(R.id.itemListingSortTextView).contains(str(R.string.filtered_results)))
    }

    // J11 car finder: budget, the seven questions, result buttons -> that car's listings as "Filtered Results"
    @Test
    fun carFinderSuggestsCarsAndShowsTheirListings() {
        // Every spec gets the same weight, power-to-weight, convenience and reliability figures,
        // so they differ only in class, body, newest year and fuel figure.
        val spec = { id: Int, make: String, version: String, cls: String, body: String, yearMax: Int, fuel: Double ->
            writeAt("specifications/$id", mapOf("id" to id, "make" to make, "version" to version, "years_sold" to "2016-____",
                "car_classification" to cls, "body_type" to body, "year_max" to yearMax, "weight_suggestion" to 1400,
                "power_to_weight_suggestion" to 0.1, "fuel_eff_suggestion" to fuel, "convenience_suggestion" to 3, "reliability_suggestion" to 2))
        }
        // Years are relative to today, so the Fiat spec's newest year is always 15 years back,
        // whenever the test runs.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        spec(101, "Audi", "A4 2.0 TDI", "Medium car", "Saloon", year, 5.0)
        spec(102, "Skoda", "Octavia 1.5 TSI", "Compact car", "Hatchback", year, 4.5)
        spec(103, "Porsche", "911 Carrera", "Sport car", "Coupe", year, 9.0)
        spec(104, "Fiat", "Punto 1.2", "Small car", "Hatchback", year - 15, 5.5)
        listing("l1", "Audi A4", mapOf("specID" to 101))
        listing("l2", "Skoda Octavia", mapOf("specID" to 102, "forSalePrice" to 15000))
        listing("l3", "Porsche 911", mapOf("specID" to 103, "forSalePrice" to 25000))
        listing("l4", "Fiat Punto", mapOf("specID" to 104, "forSalePrice" to 12000))
        // l5 and l7 share the Skoda spec, and l7 at 34000 is above the 30000 budget.
        listing("l5", "Skoda Octavia Combi", mapOf("specID" to 102, "forSalePrice" to 18000))
        // l6 is priced far over the budget and is also marked not suggested.
        listing("l6", "Audi A4 Avant", mapOf("specID" to 101, "forSalePrice" to 90000, "suggested" to false))
        listing("l7", "Skoda Octavia RS", mapOf("specID" to 102, "forSalePrice" to 34000))
        listing("l8", "Kia Ceed", mapOf("specID" to 0))

        val nav = openCars()
        nav.root.tapId(R.id.itemSuggestionTextView)
        val (intent, finder) = follow<SuggestListingsActivity>(nav)
        val layouts = listOf(R.id.suggestListingsAgeLinearLayout, R.id.suggestListingsFamilyLinearLayout, R.id.suggestListingsPositionLinearLayout,
            R.id.suggestListingsLoadLinearLayout, R.id.suggestListingsComfortHandlingLinearLayout,
            R.id.suggestListingsPerformanceEconomyLinearLayout, R.id.suggestListingsConvenienceReliabilityLinearLayout)
        val pickers = listOf(R.id.suggestListingsAgePicker, R.id.suggestListingsFamilyPicker, R.id.suggestListingsPositionPicker,
            R.id.suggestListingsLoadPicker, R.id.suggestListingsComfortHandlingPicker, R.id.suggestListingsPerformanceEconomyPicker,
            R.id.suggestListingsConvenienceReliabilityPicker)
        // The questions stay hidden until a budget is given.
        assertEquals(View.GONE, finder.findViewById<View>(layouts[0]).visibility)
        finder.findViewById<EditText>(R.id.suggestListingsBudgetMinEditText).setText("10000")
        val max = finder.findViewById<EditText>(R.id.suggestListingsBudgetMaxEditText)
        max.setText("30000")
        // The max field regroups digits with a space as they are typed, so 30000 shows as 30 000.
        assertEquals("30 000", max.text.toString())
        // Pressing Done on the max field is what reveals the first question.
        max.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
        // up to 10 years, a family of 3-4, position doesn't matter, no load, comfort, fuel economy, simplicity/reliability
        for ((i, value) in listOf(2, 2, 3, 2, 1, 2, 2).withIndex()) {
            // Each question must be visible before it is answered, so they appear one by one.
            assertEquals(View.VISIBLE, finder.findViewById<View>(layouts[i]).visibility)
            spin(finder.findViewById(pickers[i]), value)
        }
        // Two cars are found, from the Skoda and Audi specs; the Porsche and Fiat specs produce no
        // button.
        assertEquals("2" + str(R.string._cars_found), finder.findViewById<TextView>(R.id.suggestListingsResultsTextView).text.toString())
        val results = finder.findViewById<ViewGroup>(R.id.suggestListingsResultsLinearLayout)
        val buttons = (0 until results.childCount).map { results.getChildAt(it) }.filterIsInstance<Button>()
        // Each button shows make, version and years sold, with the placeholder after the dash
        // dropped, so 2016-____ shows as 2016-.
        assertEquals(listOf("Skoda Octavia 1.5 TSI (2016-)", "Audi A4 2.0 TDI (2016-)"), buttons.map { it.text.toString() })
        buttons[0].performClick()
        giveBack(nav, intent, finder)

        // Only the Skoda listings inside the budget come back: l5 at 18000 and l2 at 15000.
        assertEquals(listOf("Skoda Octavia Combi", "Skoda Octavia"), nav.rows())
        // The age answer stays in CarsFragment's companion after the finder closes.
        assertEquals(str(R.string.up_to_10_years_old), CarsFragment.selectedAge)
        // the newest listing has no specification, and the fetched specs are cached all the same
        assertEquals(4, CarsFragment.allSpecs.size)
    }

    // J12 my cars: the home toggle, the add row, the new listing / new story chooser behind the verification status
    @Test
    fun myCarsShowsOwnListingsAndTheAddChooser() {
        listing("l1", "Audi A4")
        listing("m1", "Mazda MX-5", mine())
        val nav = openCars()
        myCars(nav)
        // Home switches the tab to the user's own listings under the My Cars title.
        assertEquals(str(R.string.my_cars), nav.supportActionBar!!.title)
        assertEquals(listOf("Mazda MX-5"), nav.rows())
        assertEquals(listOf<String>(), nav.root.textsOf(R.id.itemListingSortTextView))

        // The add row in My Cars opens the new listing form directly.
        nav.root.tapId(R.id.rowListingAddButton)
        assertEquals(NewListingActivity::class.java.name, nav.nextStarted()!!.component?.className)
        shadowOf(nav).clickMenuItem(R.id.addListingItem)
        // The add menu offers a choice between a new listing and a new story.
        assertEquals(listOf(str(R.string.new_listing), str(R.string.new_story)), shadowOf(dialog()).items.map { it.toString() })
        shadowOf(dialog()).clickOnItem(1)
        idle()
        // For a story the user picks one of their own cars, or another car from the last entry.
        assertEquals(listOf("Mazda MX-5", str(R.string.another_car)), shadowOf(dialog()).items.map { it.toString() })
        shadowOf(dialog()).clickOnItem(0)
        idle()
        val storyIntent = nav.nextStarted()!!
        assertEquals(NewStoryActivity::class.java.name, storyIntent.component?.className)
        // The chosen listing travels to the story form as a serializable extra.
        assertEquals("Mazda MX-5", (storyIntent.getSerializableExtra("listing") as Listing).car)

        myCars(nav)
        assertEquals(str(R.string.cars), nav.supportActionBar!!.title)
        // On all cars both listings show again, expected with the user's own first.
        assertEquals(listOf("Mazda MX-5", "Audi A4"), nav.rows())

        // Clearing the verification status makes the add item ask for verification instead.
        writeAt("users/$me/verificationStatus", "")
        shadowOf(nav).clickMenuItem(R.id.addListingItem)
        assertEquals(str(R.string.please_verify_your_account_to_list_your_car), shadowOf(dialog()).message.toString())
        confirm()
        // Confirming sends the user to the profile tab.
        assertEquals("profile", nav.nextStarted()!!.getStringExtra("fragment"))
    }

    // J13 listing screen for a visitor: photos, like, good/high evaluations, share link, views, the car's stories, comments, book
    @Test
    fun listingScreenForAVisitor() {
        // The key "-NxAudiA4k1" gives urlCode iA4k1, and this listing has 89 views and is 60 days
        // old.
        listing("-NxAudiA4k1", "Audi A4", mapOf("carPhotos" to mapOf("photo0" to "", "photo1" to ""), "comments" to 2,
            "views" to 89, "timestamp" to now - 60 * day))
        story("s1", bob, "Bob", "Audi A4", "-NxAudiA4k1")
        listing("l2", "BMW 3")
        val nav = openCars()
        // a listing deleted after the tab showed it still opens, and is not written back
        writeAt("listings/l2", null)
        openListing(nav, "BMW 3")
        assertNull(valueAt("listings/l2"))
        val (_, screen) = openListing(nav, "Audi A4")
        val root = screen.root
        // The price line joins the sale price and the passenger ride price, and the reply button
        // shows the comment count, 2.
        assertTrue(root.texts().containsAll(listOf("Audi A4", "Nice Audi A4", "Bob", "Springfield", "2018", "42,000 km",
            "$ 20,000\n(${str(R.string.passenger_ride_)} $ 20)", str(R.string.reply) + " (2)")))
        assertEquals(2, screen.findViewById<ViewPager2>(R.id.listingCarViewPager).adapter!!.itemCount)
        assertEquals(listOf("Bob"), root.textsOf(R.id.itemStoryUserTextView))
        // the visit is counted on the listing, with its hits per day, and on the viewer
        assertEquals(90L, valueAt("listings/-NxAudiA4k1/views"))
        assertEquals(1.5, valueAt("listings/-NxAudiA4k1/hits"))
        assertEquals(1L, valueAt("users/$me/viewedListings/-NxAudiA4k1"))

        root.tapId(R.id.listingLikeImageButton)
        assertEquals(str(R.string.you_liked_this_car), shadowOf(dialog()).message.toString())
        // Liking writes three places: the listing's likedBy and like count, and the user's
        // likedListings.
        assertEquals(true, valueAt("listings/-NxAudiA4k1/likedBy/$me"))
        assertEquals(true, valueAt("users/$me/likedListings/-NxAudiA4k1"))
        assertEquals(1L, valueAt("listings/-NxAudiA4k1/likes"))
        root.tapId(R.id.listingGoodPriceImageButton)
        assertEquals("good", valueAt("listings/-NxAudiA4k1/evaluatedBy/$me"))
        assertEquals(1L, valueAt("listings/-NxAudiA4k1/evaluationsGood"))
        // Switching from good to high moves the vote: good drops back to 0, high goes to 1, and
        // evaluatedBy keeps only the latest choice.
        root.tapId(R.id.listingHighPriceImageButton)
        assertEquals("high", valueAt("listings/-NxAudiA4k1/evaluatedBy/$me"))
        assertEquals(0L, valueAt("listings/-NxAudiA4k1/evaluationsGood"))
        assertEquals(1L, valueAt("listings/-NxAudiA4k1/evaluationsHigh"))

        root.tapId(R.id.listingShareImageButton)
        // Sharing wraps the send intent in a chooser, so the text is read from its EXTRA_INTENT.
        val shared = screen.nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The expected link joins the car name, lower-cased and hyphenated, with the listing's
        // urlCode.
        assertEquals("https://www.veltazo.com/l/audi-a4-iA4k1/", shared.getStringExtra(Intent.EXTRA_TEXT))
        root.tapId(R.id.listingReplyButton)
        assertEquals(ReplyListingActivity::class.java.name, screen.nextStarted()!!.component?.className)
        root.tapId(R.id.listingBookButton)
        assertEquals(NewBookingActivity::class.java.name, screen.nextStarted()!!.component?.className)
        // Tapping the story strip opens that story.
        root.tapId(R.id.itemStoryUserTextView)
        assertEquals(StoryActivity::class.java.name, screen.nextStarted()!!.component?.className)
    }

    // J13 listing screen for its owner: availability (with the "available" story and the story count), promotion
    @Test
    fun listingScreenForItsOwner() {
        // The user gets 100 credits to pay for the promotion below.
        writeAt("users/$me/credits", 100)
        // With availabilityTimestamp four days back, the button offers to make the car available.
        listing("a1", "Mazda MX-5", mine(mapOf("availabilityTimestamp" to now - 4 * day)))
        story("s1", bob, "Bob", "BMW 3", "l2")
        val nav = openCars()
        myCars(nav)
        val (intent, screen) = openListing(nav, "Mazda MX-5")
        val availability = screen.findViewById<Button>(R.id.listingAvailabilityButton)
        assertEquals(str(R.string.i_m_available), availability.text.toString())
        availability.performClick()
        idle()
        assertEquals(str(R.string.i_m_unavailable), availability.text.toString())
        assertEquals("available", valueAt("listings/a1/status"))
        // Going available posts a story for a1 whose description begins with the
        // ready-for-test-drives text.
        val available = mapAt("stories").values.filterIsInstance<Map<*, *>>().single { it["listingID"] == "a1" }
        assertEquals("active", available["status"])
        assertTrue(available["description"].toString().startsWith("I am ready to give test drives"))
        // Bob's story plus the new one gives 2 active stories counted for us.
        assertEquals(2L, valueAt("stories/activeStoryCounts/us"))
        assertEquals(listOf("Ann"), screen.root.textsOf(R.id.itemStoryUserTextView))

        screen.root.tapId(R.id.listingPromoteButton)
        assertEquals(str(R.string.promote_listing), shadowOf(dialog()).title.toString())
        confirm()
        assertEquals(true, valueAt("listings/a1/promoted"))
        // Going from 100 to 51 credits means the promotion costs 49.
        assertEquals(51L, valueAt("users/$me/credits"))
        assertEquals(str(R.string.your_listing_has_been_promoted), shadowOf(dialog()).message.toString())
        confirm()
        // Confirming the promotion message closes the listing screen.
        assertTrue(screen.isFinishing)
        giveBack(nav, intent, screen)
        // Only the user's own listing shows, because the tab is still in My Cars.
        assertEquals(listOf("Mazda MX-5"), nav.rows())
        // reopened, the promoted listing shows its owner when the promotion ends
        val promotion = openListing(nav, "Mazda MX-5").second.findViewById<TextView>(R.id.listingPromotionTextView)
        assertTrue(promotion.isShown && promotion.text.startsWith(str(R.string.your_promotion_will_end_on_)))
    }

    // J14 new listing with gallery photos and a pickup place, then edited from its listing screen
    @Test
    fun newListingWithPhotosThenEdited() {
        val nav = openCars()
        shadowOf(nav).clickMenuItem(R.id.addListingItem)
        shadowOf(dialog()).clickOnItem(0)
        idle()
        val (intent, form) = follow<NewListingActivity>(nav)
        val root = form.root
        // Posting an empty form is refused with a toast, and the button stays enabled for another
        // try.
        root.tapId(R.id.newListingPostButton)
        assertEquals(str(R.string.please_fill_in_all_the_fields), ShadowToast.getTextOfLatestToast())
        assertTrue(form.findViewById<View>(R.id.newListingPostButton).isEnabled)

        for ((id, text) in listOf(R.id.newListingCarEditText to "Mazda MX-5", R.id.newListingModelYearEditText to "2019",
                R.id.newListingMileageEditText to "30000", R.id.newListingPlateEditText to "XY 987",
                R.id.newListingDescriptionEditText to "Fun roadster", R.id.newListingFlawsEditText to "A scratch",
                R.id.newListingForSalePriceEditText to "25000")) form.findViewById<EditText>(id).setText(text)
        // The price field regroups 25000 as 25 000.
        assertEquals("25 000", form.findViewById<EditText>(R.id.newListingForSalePriceEditText).text.toString())

        root.tapId(R.id.newListingCarImagesLinearLayout)
        // This is the intent the photo area started, and its result is faked below with a ClipData
        // of two pictures.
        val pick = form.nextStarted()!!
        // a large picture is halved; the small one picked with it keeps its size
        val photos = ClipData.newRawUri("", galleryImage("big", 1700, 100)).apply { addItem(ClipData.Item(galleryImage("small", 120, 60))) }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, Intent().apply { clipData = photos })
        idle()

        root.tapId(R.id.newListingPickupLocationButton)
        val (placeIntent, place) = follow<PickupLocationActivity>(form)
        val field = place.supportFragmentManager.findFragmentById(R.id.fragment_location)!!.requireView() as EditText
        // The place text is comma separated, and the form later shows one line per part.
        field.setText("Depot, 1 Main St, Springfield, IL 62701, USA")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
        place.root.tapId(R.id.locationDoneButton)
        giveBack(form, placeIntent, place)
        // The place name, Depot, is left out of the address, and each following part gets its own
        // line.
        assertEquals("1 Main St\nSpringfield\nIL 62701\nUSA", form.findViewById<TextView>(R.id.newListingPickupLocationAddressTextView).text.toString())

        root.tapId(R.id.newListingTermsCheckBox)
        // a price beyond what the listing stores is refused like a missing one
        form.findViewById<EditText>(R.id.newListingForSalePriceEditText).setText("3000000000")
        root.tapId(R.id.newListingPostButton)
        assertEquals(str(R.string.please_enter_your_asking_price), ShadowToast.getTextOfLatestToast())
        form.findViewById<EditText>(R.id.newListingForSalePriceEditText).setText("25000")
        root.tapId(R.id.newListingPostButton)
        assertEquals(str(R.string.your_listing_has_been_published), shadowOf(dialog()).message.toString())
        confirm()
        giveBack(nav, intent, form)
        // The new record is found by the user's uid, and its push key is kept for the edit checks.
        val (id, saved) = mapAt("listings").entries.single { (it.value as Map<*, *>)["uid"] == me }.let { it.key to it.value as Map<*, *> }
        // The saved city and state match the parts of the pickup address.
        assertEquals(listOf("Mazda MX-5", "Springfield", "IL", "us", 25000L, "30", "Depot", true),
            listOf("car", "city", "state", "country", "forSalePrice", "passengerRidePrice", "pickupLocationName", "forSale").map { saved[it] })
        val urls = saved["carPhotos"] as Map<*, *>
        assertEquals(setOf("photo0", "photo1"), urls.keys)
        // The 1700 × 100 picture is halved to 850 × 50, and the 120 × 60 one keeps its size.
        assertEquals(850 to 50, storedSize(urls["photo0"].toString()))
        assertEquals(120 to 60, storedSize(urls["photo1"].toString()))

        myCars(nav)
        val (listingIntent, screen) = openListing(nav, "Mazda MX-5")
        screen.root.tapId(R.id.listingEditButton)
        val (editIntent, edit) = follow<NewListingActivity>(screen)
        // The edit form is filled from the saved listing, with the price regrouped.
        assertEquals("25 000", edit.findViewById<EditText>(R.id.newListingForSalePriceEditText).text.toString())
        edit.findViewById<EditText>(R.id.newListingCarEditText).setText("Mazda MX-5 RF")
        edit.root.tapId(R.id.newListingPostButton)
        assertEquals(str(R.string.your_listing_has_been_updated), shadowOf(dialog()).message.toString())
        confirm()
        giveBack(screen, editIntent, edit)
        // A saved update closes the listing screen as well.
        assertTrue(screen.isFinishing)
        giveBack(nav, listingIntent, screen)
        assertEquals("Mazda MX-5 RF", valueAt("listings/$id/car"))
        // Photos left alone in the edit keep their stored URLs.
        assertEquals(urls, mapAt("listings/$id/carPhotos"))
        assertEquals(listOf("Mazda MX-5 RF"), nav.rows())
    }

    // J15 specifications of the listing's car
    @Test
    fun specificationsOfTheCar() {
        writeAt("specifications/101", mapOf("id" to 101, "type" to "Car", "make" to "Audi", "version" to "A4 2.0 TDI",
            "years_sold" to "2016-____", "car_classification" to "Medium car", "body_type" to "Saloon", "no_of_seats" to "5",
            "drivetrain" to "F", "engine_place" to "FQ", "engine_type" to "Diesel", "supercharger" to "Single-Turbo",
            "displacement_cm3" to 1968, "cylinders" to "4", "power_ps" to 150, "power_kw" to 110, "power_rpm" to 4000,
            "torque_nm" to 320, "torque_rpm" to 1750, "manual" to "6", "automatic" to "S", "to_100_kmph_sec" to 8.9,
            "max_speed_kmh" to 220, "fuel_eff_l100km" to 4.8, "length_mm" to 4726, "curb_weight_kg" to 1505))
        listing("l1", "Audi A4", mapOf("specID" to 101))
        val (_, screen) = openListing(openCars(), "Audi A4")
        screen.root.tapId(R.id.listingSpecificationsButton)
        val (_, specs) = follow<SpecificationsActivity>(screen)
        val texts = specs.root.texts()
        // Codes in the record come out as words: drivetrain F is front wheel drive, engine_place
        // FQ is transversal front engine, automatic S is standard automatic, and an open
        // years_sold ends in present.
        assertTrue(texts.toString(), texts.containsAll(listOf("Audi A4 2.0 TDI", "2016-" + str(R.string.present), str(R.string.medium_car),
            "${str(R.string.saloon)}, 5 ${str(R.string.seats)}", str(R.string.front_wheel_drive), str(R.string.transversal_front_engine),
            "${str(R.string.single_turbo)} ${str(R.string.diesel).lowercase()}", "1968 cm³ 4", "150 PS (110 kW) @ 4000" + str(R.string._rpm),
            "320 Nm @ 1750" + str(R.string._rpm), "6${str(R.string._speed_manual)} / ${str(R.string.standard_automatic)}",
            "4.8 L/100 km", "4726 mm", "1505 kg")))
        // The record has no CO2, width or tire size, so those rows are hidden.
        for (gone in listOf(R.id.specificationsCo2LinearLayout, R.id.specificationsWidthLinearLayout, R.id.specificationsTireSizeLinearLayout))
            assertEquals(View.GONE, specs.findViewById<View>(gone).visibility)
    }

    // J16 booking a ride at the listing's pickup place: date and time, cash approval -> a pending booking, then the rides tab
    @Test
    fun bookingARide() {
        listing("l1", "Audi A4", mapOf("carPhotos" to mapOf("photo0" to "file:///cars/a4.jpg")))
        val (_, screen) = openListing(openCars(), "Audi A4")
        screen.root.tapId(R.id.listingBookButton)
        val (_, booking) = follow<NewBookingActivity>(screen)
        val texts = booking.root.texts()
        // The screen shows the ride price and the address without its first line.
        assertTrue(texts.toString(), texts.containsAll(listOf("Audi A4", " $20", "Springfield\nIL 62701\nUSA")))
        booking.root.tapId(R.id.newBookingContinueButton)
        // Continuing without a date and time is refused.
        assertEquals(str(R.string.please_pick_a_date_and_time), ShadowToast.getTextOfLatestToast())

        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        booking.findViewById<DatePicker>(R.id.newBookingDatePicker).updateDate(tomorrow[Calendar.YEAR], tomorrow[Calendar.MONTH], tomorrow[Calendar.DAY_OF_MONTH])
        // The picked time is 15:02, but the stored time checked below is 15:30.
        booking.findViewById<TimePicker>(R.id.newBookingTimePicker).apply { hour = 15; minute = 2 }
        idle()
        booking.root.tapId(R.id.newBookingContinueButton)
        assertEquals(" $20", shadowOf(dialog()).title.toString())
        assertEquals(str(R.string.you_will_pay_your_host_in_cash), shadowOf(dialog()).message.toString())
        confirm()
        val saved = mapAt("bookings").values.single() as Map<*, *>
        // The expected start is tomorrow at 15:30, with seconds and milliseconds zeroed.
        val at = tomorrow.apply { set(Calendar.HOUR_OF_DAY, 15); set(Calendar.MINUTE, 30); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        // The booking copies the pickup place and the first car photo from the listing, and starts
        // as Pending.
        assertEquals(listOf("l1", bob, me, "Pending", "Depot", "1 Main St\nSpringfield\nIL 62701\nUSA", "file:///cars/a4.jpg", "20", at),
            listOf("listingID", "hostUID", "guestUID", "status", "pickupLocationName", "pickupLocationAddress", "carPhotoURL",
                "totalPrice", "scheduledTimestamp").map { saved[it] })
        assertEquals(str(R.string.your_request_has_been_sent), shadowOf(dialog()).message.toString())
        confirm()
        // After confirming, the user lands on the rides tab.
        assertEquals("rides", booking.nextStarted()!!.getStringExtra("fragment"))
    }

    // J17 listing comments: read, like another's, mention by reply, post, delete one's own
    @Test
    fun listingCommentsPostLikeMentionDelete() {
        val carl = otherUser("Carl")
        listing("l1", "Audi A4")
        // Carl asked two hours ago and Bob answered one hour ago, and the list shows the newest
        // first.
        comment("c1", carl, "Carl", "l1", "Is it still for sale?", 7_200_000)
        comment("c2", bob, "Bob", "l1", "Yes it is", 3_600_000)
        val (_, screen) = openListing(openCars(), "Audi A4")
        screen.root.tapId(R.id.listingReplyButton)
        val (_, replies) = follow<ReplyListingActivity>(screen)
        val root = replies.root
        assertEquals(listOf("Yes it is", "Is it still for sale?"), root.textsOf(R.id.otherCommentTextView))
        // The listing's comment count matches the two seeded comments.
        assertEquals(2L, valueAt("listings/l1/comments"))

        val carlsRow = root.row(R.id.otherCommentTextView, "Is it still for sale?")
        carlsRow.tapId(R.id.otherCommentLikeImageButton)
        assertEquals(true, valueAt("comments/c1/likedBy/$me"))
        assertEquals(1L, valueAt("comments/c1/likes"))
        carlsRow.tapId(R.id.otherCommentReplyTextView)
        val field = root.one<EditText>(R.id.newCommentEditText)
        // Reply fills in @Carl followed by a space.
        assertEquals("@Carl ", field.text.toString())
        field.setText("@Carl it is, ask Bob")
        root.tapId(R.id.newCommentPostImageButton)
        val posted = mapAt("comments").entries.single { (it.value as Map<*, *>)["uid"] == me }
        assertEquals(listOf("@Carl it is, ask Bob", "l1", "listing", "Ann"), listOf("text", "contentID", "content", "ownerName").map { (posted.value as Map<*, *>)[it] })
        // A mention is stored under the mentioned uid as false, and the listing is marked unread.
        assertEquals(false, valueAt("listings/l1/mentions/$carl"))
        assertEquals(false, valueAt("listings/l1/read"))
        assertEquals(true, valueAt("listings/l1/commentedBy/$me"))
        // Posting makes 2 + 1 = 3, and the delete below brings it back to 2.
        assertEquals(3L, valueAt("listings/l1/comments"))

        root.row(R.id.postedCommentTextView, "@Carl it is, ask Bob").tapId(R.id.postedCommentDeleteTextView)
        assertEquals(str(R.string.are_you_sure_you_want_to_delete_this_comment), shadowOf(dialog()).message.toString())
        confirm()
        assertNull(valueAt("comments/${posted.key}"))
        assertEquals(2L, valueAt("listings/l1/comments"))
        // The user's own comments use the posted-comment rows, and none are left.
        assertEquals(listOf<String>(), root.textsOf(R.id.postedCommentTextView))
    }

    // J18 posting a story about one's car: the picture is required, a second pick replaces the first, likers are told
    @Test
    fun postingAStory() {
        // Bob likes m1, so he is the one told about the new story.
        listing("m1", "Mazda MX-5", mine(mapOf("likedBy" to mapOf(bob to true))))
        val nav = openCars()
        shadowOf(nav).clickMenuItem(R.id.addListingItem)
        // In the chooser, 1 is the new story; the next dialog's 0 is the first own car, m1.
        shadowOf(dialog()).clickOnItem(1)
        idle()
        shadowOf(dialog()).clickOnItem(0)
        idle()
        val (intent, form) = follow<NewStoryActivity>(nav)
        val post = form.findViewById<View>(R.id.newStoryPostButton)
        post.performClick()
        idle()
        assertEquals(str(R.string.please_upload_a_picture_for_your_story), ShadowToast.getTextOfLatestToast())
        // Without a picture the post is refused and can be tried again.
        assertTrue(post.isEnabled)

        // Two picks are made in a row, and the second, 160 × 90, is the one saved.
        for (picture in listOf(galleryImage("wide", 1800, 200), galleryImage("photo", 160, 90))) {
            form.root.tapId(R.id.newStoryImageButton)
            shadowOf(form).receiveResult(form.nextStarted()!!, Activity.RESULT_OK, Intent().setData(picture))
            idle()
        }
        form.findViewById<EditText>(R.id.newStoryDescriptionEditText).setText("Top down weather")
        post.performClick()
        idle()
        assertEquals(str(R.string.your_story_has_been_published), ShadowToast.getTextOfLatestToast())
        val saved = mapAt("stories").values.filterIsInstance<Map<*, *>>().single { it["uid"] == me }
        assertEquals(listOf("m1", "Mazda MX-5", "Top down weather", "us", "active", "Ann"),
            listOf("listingID", "car", "description", "country", "status", "hostName").map { saved[it] })
        assertEquals(160 to 90, storedSize(saved["photoURL"].toString()))
        // Bob's notification node holds the poster's name and car.
        assertEquals(mapOf("hostName" to "Ann", "car" to "Mazda MX-5"), mapAt("users/$bob/newStoryNotification"))
        giveBack(nav, intent, form)
        // Back on the tab, the new story appears in the strip.
        assertEquals(listOf("Ann"), nav.root.textsOf(R.id.itemStoryUserTextView))
    }

    // J18 viewing stories: like, views, comment, next story, and deleting one's own story
    @Test
    fun viewingLikingCommentingAndDeletingStories() {
        // The seeds are one story of the user's own and one of Bob's with 4 views.
        story("s1", me, "Ann", "Mazda MX-5", "")
        story("s2", bob, "Bob", "BMW 3", "", mapOf("views" to 4))
        val nav = openCars()
        // Bob's story is expected before the user's own in the strip.
        assertEquals(listOf("Bob", "Ann"), nav.root.textsOf(R.id.itemStoryUserTextView))
        nav.root.tap("Bob")
        val (_, bobs) = follow<StoryActivity>(nav)
        // Views go from 4 to 5, and the viewer is recorded.
        assertEquals(5L, valueAt("stories/s2/views"))
        assertEquals(true, valueAt("stories/s2/viewedBy/$me"))
        bobs.root.tapId(R.id.storyLikeImageButton)
        assertEquals(true, valueAt("stories/s2/likedBy/$me"))
        assertEquals(1L, valueAt("stories/s2/likes"))
        assertEquals("1", bobs.findViewById<TextView>(R.id.storyLikesTextView).text.toString())
        bobs.root.one<EditText>(R.id.newCommentEditText).setText("Great colour")
        bobs.root.tapId(R.id.newCommentPostImageButton)
        val posted = mapAt("comments").values.single() as Map<*, *>
        // The comment points at the story and at its owner, bob.
        assertEquals(listOf("Great colour", "s2", "story", bob), listOf("text", "contentID", "content", "contentUID").map { posted[it] })
        assertEquals(false, valueAt("stories/s2/read"))
        assertEquals(1L, valueAt("stories/s2/comments"))
        assertEquals(listOf("Great colour"), bobs.root.textsOf(R.id.postedCommentTextView))
        // The delete button is hidden on someone else's story.
        assertEquals(View.GONE, bobs.findViewById<View>(R.id.storyDeleteButton).visibility)

        bobs.root.tapId(R.id.storyNextImageButton)
        // Next opens the following story, which is the user's own.
        val (_, mine) = follow<StoryActivity>(bobs)
        assertEquals("Ann", mine.findViewById<TextView>(R.id.storyHostTextView).text.toString())
        mine.root.tapId(R.id.storyDeleteButton)
        assertEquals(str(R.string.story_delete), shadowOf(dialog()).message.toString())
        confirm()
        assertNull(valueAt("stories/s1"))
        assertEquals(str(R.string.your_story_has_been_deleted), ShadowToast.getTextOfLatestToast())
        // Deleting one's own story closes its screen.
        assertTrue(mine.isFinishing)
    }

    // J13/J18 a story deleted from its listing's screen: the screen stays, and the count is kept where the cars tab reads it
    @Test
    fun storyDeletedFromTheListingScreenIsRecounted() {
        listing("a1", "Mazda MX-5", mine())
        story("s1", me, "Ann", "Mazda MX-5", "a1")
        story("s2", bob, "Bob", "BMW 3", "l2")
        val nav = openCars()
        // Two stories are counted as active for us.
        assertEquals(2L, valueAt("stories/activeStoryCounts/us"))
        myCars(nav)
        val (_, screen) = openListing(nav, "Mazda MX-5")
        screen.root.tapId(R.id.itemStoryUserTextView)
        val (storyIntent, story) = follow<StoryActivity>(screen)
        story.root.tapId(R.id.storyDeleteButton)
        confirm()
        giveBack(screen, storyIntent, story)
        // The listing screen stays open after its story is gone.
        assertFalse(screen.isFinishing)
        assertEquals(1L, valueAt("stories/activeStoryCounts/us"))
        // Only the per-country count is kept, with no flat activeStoryCount node.
        assertNull(valueAt("stories/activeStoryCount"))
        myCars(nav)
        assertEquals(listOf("Bob"), nav.root.textsOf(R.id.itemStoryUserTextView))
    }

    // J8/J12 "My Likes" with nothing liked ends the refresh on an empty list; clearing a search in My Cars keeps My Cars' rows
    @Test
    fun emptyLikesAndClearedSearchInMyCars() {
        listing("l1", "Audi A4")
        listing("m1", "Mazda MX-5", mine())
        listing("m2", "Mini Cooper", mine())
        val nav = openCars()
        // The user's own listings are included on the all-cars tab.
        assertEquals(listOf("Mini Cooper", "Mazda MX-5", "Audi A4"), nav.rows())
        nav.root.tap(str(R.string.my_likes))
        // With nothing liked the list is empty, and the spinner still stops.
        assertEquals(listOf<String>(), nav.rows())
        assertFalse(nav.findViewById<SwipeRefreshLayout>(R.id.carsRefreshLayout).isRefreshing)

        myCars(nav)
        val item = nav.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.searchListingsItem)
        item.expandActionView()
        idle()
        val search = item.actionView as SearchView
        search.setQuery("mazda", false)
        idle()
        assertEquals(listOf("Mazda MX-5"), nav.rows())
        search.setQuery("", false)
        idle()
        // Clearing the query in My Cars restores only the user's own rows, with one add row and no
        // sort labels.
        assertEquals(listOf("Mini Cooper", "Mazda MX-5"), nav.rows())
        assertEquals(1, nav.root.all(R.id.rowListingAddButton).size)
        assertEquals(listOf<String>(), nav.root.textsOf(R.id.itemListingSortTextView))
    }
}
