/*
 * Shows a scrolling feed of car listings and stories from a Firebase Realtime Database, with sort
 * modes, a filter screen, text search, a personal "my cars" view and a suggestions slider.
 * onActivityCreated sets the user's country and calls fetchListings. That method queries the
 * "listings" node itself when the country is "tr" and otherwise hands off to
 * fetchNationalListings. Both callbacks merge results into currentListings and forSaleListings,
 * then call showListings. showListings rebuilds the CarsAdapter from those shared lists and, once
 * per refresh in the suggestions view, starts the liked and promoted fetches, which prepend more
 * listings and redraw. refresh resets the lists and flags before every new fetch.
 */
package com.veltazo.cars

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.databinding.FragmentCarsBinding
import com.veltazo.models.Listing
import com.veltazo.models.Specification
import com.veltazo.models.Story
import com.veltazo.registration.NavigationActivity
import com.veltazo.registration.WelcomeActivity
import com.veltazo.services.UserService
import java.util.Calendar
import java.util.Collections
import java.util.Locale

class CarsFragment : Fragment() {

    private val listingRef = FirebaseDatabase.getInstance().getReference("listings")
    private val userRef = FirebaseDatabase.getInstance().getReference("users")
    private val storyRef = FirebaseDatabase.getInstance().getReference("stories")
    /**
     * Read once when the fragment is constructed, so a sign-in that happens later is not seen by
     * the code that uses this value.
     */
    private val uid = FirebaseAuth.getInstance().currentUser?.uid
    /**
     * Holds the full download made by the first pass of a search; the second pass filters it into
     * currentListings.
     */
    private var listings: MutableList<Listing> = mutableListOf()
    /**
     * The listings the adapter draws. Several methods replace this list instead of clearing it, so
     * an adapter built earlier keeps the old list until showListings builds a new adapter.
     */
    var currentListings: MutableList<Listing> = mutableListOf()
    /**
     * The signed-in user's own listings, newest first, loaded once in onActivityCreated and
     * offered as choices in postNewStory.
     */
    private var userListings: MutableList<Listing> = mutableListOf()
    /**
     * Request codes passed to startActivityForResult: 0 for listing screens, 1 for the filter and
     * suggestion screens, 2 for story screens. onActivityResult branches on them.
     */
    private var listingCode = 0
    /**
     * The listing last picked in postNewStory, sent to the new-story screen.
     */
    private var userListing: Listing = Listing()
    /**
     * Pool of non-suggested, non-passive listings handed to the adapter. It is only added to while
     * forSaleFetched is false and is never cleared in this class.
     */
    private var forSaleListings: MutableList<Listing> = mutableListOf()
    private var stories: MutableList<Story> = mutableListOf()
    /**
     * IDs returned by the filter screen; in "Filtered Results" mode, a fetched listing is kept
     * only if its id is in this list.
     */
    private var filteredListingIDs: MutableList<String> = mutableListOf()
    private var filterCode = 1
    private var storyCode = 2
    private var myCars = false
    private var searchText = ""
    private var searching = false
    /**
     * True once a search download has finished. After that, further keystrokes filter the stored
     * listings locally instead of querying again.
     */
    private var readyForSearchFilter = false
    /**
     * Tells the adapter whether to show its sort control; it is turned off while searching and in
     * the my-cars view.
     */
    private var showSort = true
    /**
     * Sort mode label. It is compared against fixed strings such as "Our Suggestions", "Most
     * Liked" and "Filtered Results" to choose queries and ordering, and the adapter's sort
     * callback replaces it.
     */
    var sorted = "Our Suggestions"
    /**
     * These three flags each let a one-time fetch run only once. refresh resets the liked and
     * promoted flags but never the for-sale flag.
     */
    private var likedFetched = false
    private var forSaleFetched = false
    private var promotedFetched = false
    /**
     * Last active story count that fetchStories computed. fetchListings compares it with the
     * stored count to decide whether stories need reloading.
     */
    private var activeStoryCount = 0
    /**
     * Country code that chooses the fetch path: "tr" goes through fetchListings' own query, and
     * any other value goes through fetchNationalListings.
     */
    private var userCountry = ""
    /**
     * Number of liked listings still expected in "My Likes" mode. fetchLikedListing compares
     * currentListings.size with it to know when every liked listing has arrived.
     */
    var likedListingCount = 0

    /**
     * These two lists are index-aligned: the question at index i belongs with the picture name at
     * index i.
     */
    private var suggestionQuestions = mutableListOf<String>()
    private var suggestionPictures = mutableListOf<String>()

    private var _binding: FragmentCarsBinding? = null
    /**
     * Throws if it is read while _binding is null, so callbacks that may run without a view check
     * _binding first.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this call the fragment's menu callbacks below would not be invoked.
        setHasOptionsMenu(true)
        _binding = FragmentCarsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_cars, menu)
        // If the menu item carries no SearchView, no query listener is attached and search does
        // nothing.
        var searchView = menu.findItem(R.id.searchListingsItem).actionView as SearchView?
        if (searchView != null) {
            searchView.queryHint = getString(R.string.cars_hosts_cities)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {

                    // A non-empty query either starts a search or re-filters the current one, and
                    // an empty query ends search mode.
                    if (newText != "") {
                        searchText = newText!!
                        // The first keystroke starts the download pass. Later keystrokes only
                        // update searchText until readyForSearchFilter is set, and the filter then
                        // reads the latest searchText. For example, if "Fo" and "Ford" are typed
                        // while the download is still running, the results are filtered by "Ford".
                        if (!searching) {
                            searching = true
                            showSort = false
                            listings = mutableListOf()
                            currentListings = mutableListOf()
                            // Pull-to-refresh is disabled while searching, so a swipe cannot call
                            // refresh and discard the search lists.
                            binding.carsRefreshLayout.isRefreshing = false
                            binding.carsRefreshLayout.isEnabled = false
                            fetchListings()
                        } else {
                            if (readyForSearchFilter) {
                                fetchListings()
                            }
                        }
                    } else {
                        searchText = ""
                        searching = false
                        // Leaving search restores the sort control, except in the my-cars view,
                        // which keeps it hidden.
                        showSort = !myCars
                        readyForSearchFilter = false
                        binding.carsRefreshLayout.isRefreshing = true
                        binding.carsRefreshLayout.isEnabled = true
                        refresh()
                    }
                    return true
                }
            })
        }
        // The host activity must be a NavigationActivity; any other host makes this cast throw.
        var actionBar = (activity as NavigationActivity).supportActionBar
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_person_outline_green)
        super.onCreateOptionsMenu(menu, inflater)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.filterListingsItem -> {
                val nextScreen = Intent(activity, FilterListingsActivity::class.java)
                // The filter screen's result is handled by the filterCode branch of
                // onActivityResult.
                startActivityForResult(nextScreen, filterCode)
            }
            R.id.addListingItem -> {
                addListing()
            }
            android.R.id.home -> {
                showMyCars()
            }
        }
        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // With no signed-in user, the code signs out and opens the welcome screen, and the rest of
        // this method still runs.
        if (uid == null) {
            FirebaseAuth.getInstance().signOut()
            startActivity(Intent(activity, WelcomeActivity::class.java))
        } else {
            var updates = hashMapOf<String, Any>()
            updates["carsNotificationCount"] = 0
            // updateChildren writes only the listed key, so the user's other fields are left as
            // they are.
            userRef.child(uid).updateChildren(updates)
        }

        binding.carsRefreshLayout.setOnRefreshListener {
            refresh()
        }

        // Falls back to the device locale when no profile is loaded. For example, "tr_TR" contains
        // "tr" and gives "tr", while "en_US" gives "co".
        userCountry = if (UserService.currentUserProfile == null) {
            if (Locale.getDefault().toString().lowercase(Locale.ROOT).contains("tr")) {
                "tr"
            } else {
                "co"
            }
        } else {
            UserService.currentUserProfile!!.country
        }

        // Loads every listing whose uid matches the current user into userListings, which
        // postNewStory later uses to build its choices.
        listingRef.orderByChild("uid").equalTo(uid).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                userListings = mutableListOf()
                for (snapshot in dataSnapshot.children) {
                    try {
                        // A node that cannot be mapped to a Listing throws here; the catch shows a
                        // toast and the loop moves on to the next node.
                        var listing = snapshot.getValue(Listing::class.java)!!
                        listing.id = snapshot.key.toString()
                        listing.deriveListing()
                        // Inserting at index 0 reverses the snapshot order, so the last child
                        // returned ends up first.
                        userListings.add(0, listing)
                    } catch (e: Exception) {
                        // The toast is skipped when the fragment is detached, because there is no
                        // activity to show it in.
                        if (activity != null) {
                            Toast.makeText(
                                activity,
                                getString(R.string.error_loading_listings_) + e,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }

            override fun onCancelled(error: DatabaseError) {

            }
        })

        // Starts the first listing load and builds the first set of suggestion slides.
        fetchListings()
        loadSuggestionsSlider()

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Coming back from a listing screen reloads both the listings and the stories, since
        // either may have changed.
        if (requestCode == listingCode && resultCode == Activity.RESULT_OK) {
            refresh()
            fetchStories(userCountry)
        } else if (requestCode == filterCode && resultCode == Activity.RESULT_OK) {
            // The result must carry a "filteredListingIDs" extra. The suggestion screen also uses
            // filterCode, so its result arrives through this same branch.
            filteredListingIDs = data!!.getSerializableExtra("filteredListingIDs") as MutableList<String>
            sorted = "Filtered Results"
            refresh()
        } else if (requestCode == storyCode && resultCode == Activity.RESULT_OK) {
            fetchStories(userCountry)
        }
    }

    /**
     * Builds five slides in random order, one per theme. Each slide uses one of the theme's three
     * questions and a picture name made from the theme prefix and a number from 1 to 10, such as
     * "truck_7".
     */
    private fun loadSuggestionsSlider() {

        var family = listOf(
            "family",
            binding.carsRefreshLayout.context.getString(R.string.are_you_a_family_man),
            binding.carsRefreshLayout.context.getString(R.string.finally_it_s_your_turn),
            binding.carsRefreshLayout.context.getString(R.string.have_you_driven_a_good_one_lately)
        )

        var mom = listOf(
            "mom",
            binding.carsRefreshLayout.context.getString(R.string.new_ride_for_the_hard_working_mom),
            binding.carsRefreshLayout.context.getString(R.string.could_this_be_her_next_one),
            binding.carsRefreshLayout.context.getString(R.string.who_drives_when_your_husband_s_home)
        )

        var truck = listOf(
            "truck",
            binding.carsRefreshLayout.context.getString(R.string.need_more_pull),
            binding.carsRefreshLayout.context.getString(R.string.seeking_sheer_power),
            binding.carsRefreshLayout.context.getString(R.string.gotta_haul)
        )

        var first = listOf(
            "first",
            binding.carsRefreshLayout.context.getString(R.string.have_you_just_got_your_license),
            binding.carsRefreshLayout.context.getString(R.string.most_fun_on_a_tight_budget),
            binding.carsRefreshLayout.context.getString(R.string.ready_for_your_first_car)
        )

        var weekend = listOf(
            "weekend",
            binding.carsRefreshLayout.context.getString(R.string.looking_for_a_weekend_toy),
            binding.carsRefreshLayout.context.getString(R.string.is_that_your_dream_car),
            binding.carsRefreshLayout.context.getString(R.string.want_a_track_day_weapon)
        )

        // Each set holds its picture prefix first, then three questions; every set is used once in random order
        var questionSets = mutableListOf(family, mom, truck, first, weekend)
        // Clearing is required because refresh calls this method again; without it the slider
        // would grow by five entries on every refresh.
        suggestionQuestions.clear()
        suggestionPictures.clear()

        // Each draw's range matches the list size left after the previous removeAt: 0..4 for five
        // sets, then 0..3, 0..2 and 0..1, and the last set is taken at index 0. This gives a
        // random permutation in which each theme appears exactly once.
        val randomNumber = (0..4).random()
        val randomSet = questionSets[randomNumber]
        suggestionQuestions.add(randomSet[(1..3).random()])
        suggestionPictures.add(randomSet[0] + "_" + (1..10).random())
        questionSets.removeAt(randomNumber)

        val randomNumber2 = (0..3).random()
        val randomSet2 = questionSets[randomNumber2]
        suggestionQuestions.add(randomSet2[(1..3).random()])
        suggestionPictures.add(randomSet2[0] + "_" + (1..10).random())
        questionSets.removeAt(randomNumber2)

        val randomNumber3 = (0..2).random()
        val randomSet3 = questionSets[randomNumber3]
        suggestionQuestions.add(randomSet3[(1..3).random()])
        suggestionPictures.add(randomSet3[0] + "_" + (1..10).random())
        questionSets.removeAt(randomNumber3)

        val randomNumber4 = (0..1).random()
        val randomSet4 = questionSets[randomNumber4]
        suggestionQuestions.add(randomSet4[(1..3).random()])
        suggestionPictures.add(randomSet4[0] + "_" + (1..10).random())
        questionSets.removeAt(randomNumber4)

        val randomSet5 = questionSets[0]
        suggestionQuestions.add(randomSet5[(1..3).random()])
        suggestionPictures.add(randomSet5[0] + "_" + (1..10).random())

    }

    /**
     * In the "tr" path it builds a query from the sort mode, checks whether stories are stale and
     * either downloads listings or, in the second search pass, filters the stored ones. Other
     * countries are handed straight to fetchNationalListings.
     */
    private fun fetchListings() {
        binding.noListingTextView.visibility = View.GONE

        var query = listingRef.orderByChild("forSale").equalTo(true)

        // limitToLast(10) returns the ten children with the highest value of the key, in ascending
        // order. The callback then inserts each one at index 0, so the list shows them highest
        // first.
        if (sorted == "Most Recent") {
            query = listingRef.orderByChild("timestamp").limitToLast(10)
        } else if (sorted == "Recently Driven") {
            query = listingRef.orderByChild("lastRideTimestamp").limitToLast(10)
        } else if (sorted == "Most Liked") {
            query = listingRef.orderByChild("likes").limitToLast(10)
        } else if (sorted == "Best Value") {
            query = listingRef.orderByChild("evaluationsGood").limitToLast(10)
        } else if (sorted == "Filtered Results") {
            query = listingRef.orderByChild("timestamp")
        } else if (sorted == "For Sale") {
            query = listingRef.orderByChild("forSale").equalTo(true)
        }

        // Search overrides the sort query with a full timestamp-ordered download. If both
        // searching and myCars are set, searching wins.
        if (searching) {
            query = listingRef.orderByChild("timestamp")
        } else if (myCars) {
            if (FirebaseAuth.getInstance().currentUser != null) {
                query = listingRef.orderByChild("uid").equalTo(FirebaseAuth.getInstance().currentUser!!.uid)
            } else {
                Toast.makeText(
                    activity,
                    getString(R.string.your_profile_hasnt_been_loaded_yet),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // For countries other than "tr", the query built above is not used.
        if (userCountry != "tr") {
            fetchNationalListings(userCountry)
        } else {

            storyRef.child(
                "activeStoryCounts/tr"
            ).addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // The stored count is read as a string and compared with the local one.
                    // Starting from 0, any non-zero stored count, or a missing node (whose value
                    // reads as "null"), leads to fetchStories.
                    if (dataSnapshot.value.toString() != activeStoryCount.toString()) {
                        fetchStories("tr")
                    }
                }

                override fun onCancelled(error: DatabaseError) {

                }
            })


            binding.carsRefreshLayout.isRefreshing = true

            // The first pass downloads listings; once readyForSearchFilter is set, the else branch
            // below filters them locally instead.
            if (!readyForSearchFilter) {
                query.addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        var listingResults = mutableListOf<Listing>()
                        var suggestionResults = mutableListOf<Listing>()
                        for (snapshot in dataSnapshot.children) {
                            // Listing nodes with seven or fewer child fields are skipped without
                            // any message.
                            if (snapshot.childrenCount > 7) {
                                try {
                                    var listing = snapshot.getValue(Listing::class.java)!!
                                    listing.id = snapshot.key.toString()
                                    listing.deriveListing()
                                    // The query here is not limited to one country, so non-"tr"
                                    // listings are dropped at this point.
                                    if (listing.country == "tr") {
                                        if (sorted == "Our Suggestions" && !searching && !myCars) {
                                            if (listing.suggested) {
                                                // Age in whole hours, from milliseconds divided by
                                                // 3,600,000. For example, a suggested listing
                                                // created 100 hours ago gives 100, which is not
                                                // below 72, so it goes to the shuffled pool instead
                                                // of straight into the results.
                                                val difference =
                                                    (Calendar.getInstance().time.time - listing.created.time) / 3600000
                                                if (difference < 72) {
                                                    // Liked or promoted listings may already be in
                                                    // currentListings, so a listing is only added if no
                                                    // entry there has the same id.
                                                    if (currentListings.filter { it.id == listing.id }.none()) {
                                                        listingResults.add(0, listing)
                                                    }
                                                } else {
                                                    suggestionResults.add(0, listing)
                                                }
                                            } else {
                                                // Non-suggested listings feed the for-sale pool, but
                                                // only until the first fetch has completed.
                                                if (!forSaleFetched) {
                                                    if (listing.status != "passive") {
                                                        forSaleListings.add(0, listing)
                                                    }
                                                }
                                            }

                                        } else {
                                            if (currentListings.filter { it.id == listing.id }.none()) {
                                                listingResults.add(0, listing)
                                            }
                                        }

                                    }
                                } catch (e: Exception) {
                                    Toast.makeText(
                                        activity,
                                        getString(R.string.error_loading_listings_) + e,
                                        Toast.LENGTH_LONG
                                    ).show()
                                }


                            }
                        }
                        // Up to ten older suggestions are picked at random and added after the
                        // fresh ones. The pool only fills outside the my-cars view, so in that
                        // view nothing is added here.
                        if (sorted == "Our Suggestions" && !searching) {
                            Collections.shuffle(suggestionResults)
                            listingResults.addAll(suggestionResults.take(10))
                        }
                        if (myCars && listingResults.isEmpty()) {
                            binding.noListingTextView.visibility = View.VISIBLE
                        } else {
                            // The first search pass stores the download and calls fetchListings
                            // again, which now filters locally and draws. After that call returns,
                            // the lines below still run and draw a second time.
                            if (searching) {
                                listings.clear()
                                listings.addAll(listingResults)
                                readyForSearchFilter = true
                                fetchListings()
                            } else {
                                if (sorted == "Filtered Results" && !myCars) {
                                    // Only listings whose id was returned by the filter screen are
                                    // kept. For example, if the IDs are ["a","c"] and the results
                                    // are a, b and c, then a and c are kept.
                                    currentListings.addAll(listingResults.filter { filteredListingIDs.contains(it.id) })
                                } else {
                                    currentListings.addAll(listingResults)
                                    if (sorted == "For Sale") {
                                        if (currentListings.isNotEmpty()) {
                                            // The sort produces a new list, which replaces
                                            // currentListings instead of reordering it in place.
                                            currentListings =
                                                currentListings.sortedByDescending { it.forSaleTimestamp }
                                                    .toMutableList()
                                        }
                                    }
                                }
                            }
                        }
                        // From here on, the for-sale pool is not added to again; it is reshuffled
                        // on every fetch.
                        forSaleFetched = true
                        Collections.shuffle(forSaleListings)
                        binding.carsRefreshLayout.isRefreshing = false
                        showListings()
                    }

                    override fun onCancelled(error: DatabaseError) {

                    }
                })
            } else {
                currentListings.clear()
                currentListings.addAll(listings.filter {
                    // Case-insensitive substring match on the car, host name or pickup address.
                    // "İ" is turned into "I" first because Locale.ROOT lowercases it to "i"
                    // followed by a combining dot, which would not match a plain "i". With this
                    // step, "İzmir" matches "izmir".
                    it.car.replace("İ", "I").lowercase(Locale.ROOT)
                        .contains(searchText.replace("İ", "I").lowercase(Locale.ROOT)) ||
                            it.hostName.replace("İ", "I").lowercase(Locale.ROOT)
                                .contains(searchText.replace("İ", "I").lowercase(Locale.ROOT)) ||
                            it.pickupLocationAddress.replace("İ", "I").lowercase(Locale.ROOT)
                                .contains(searchText.replace("İ", "I").lowercase(Locale.ROOT))
                })
                binding.carsRefreshLayout.isRefreshing = false
                showListings()

            }

        }

    }

    /**
     * Same flow as the "tr" path, except that the query selects the given country and the sort
     * modes are applied by sorting in memory after the download.
     */
    private fun fetchNationalListings(country: String) {

        var query = listingRef.orderByChild("country").equalTo(country)

        // The my-cars query replaces the country query, so the user's listings from every country
        // are returned.
        if (myCars) {
            if (FirebaseAuth.getInstance().currentUser != null) {
                query = listingRef.orderByChild("uid").equalTo(FirebaseAuth.getInstance().currentUser!!.uid)
            } else {
                Toast.makeText(
                    activity,
                    getString(R.string.your_profile_hasnt_been_loaded_yet),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // Reloads stories when the count stored for this country differs from the last locally
        // computed one.
        storyRef.child(
            "activeStoryCounts/$country"
        ).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.value.toString() != activeStoryCount.toString()) {
                    fetchStories(country)
                }
            }

            override fun onCancelled(error: DatabaseError) {

            }
        })

        binding.carsRefreshLayout.isRefreshing = true

        if (!readyForSearchFilter) {
            query.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    var listingResults = mutableListOf<Listing>()
                    var suggestionResults = mutableListOf<Listing>()
                    for (snapshot in dataSnapshot.children) {
                        // The rules here match the "tr" path: small nodes are skipped, fresh
                        // suggestions are added directly, older ones are pooled, and the rest feed
                        // the for-sale pool on the first fetch only.
                        if (snapshot.childrenCount > 7) {
                            try {
                                var listing = snapshot.getValue(Listing::class.java)!!
                                listing.id = snapshot.key.toString()
                                listing.deriveListing()

                                if (sorted == "Our Suggestions" && !searching && !myCars) {
                                    if (listing.suggested) {
                                        val difference = (Calendar.getInstance().time.time - listing.created.time) / 3600000
                                        if (difference < 72) {
                                            if (currentListings.filter { it.id == listing.id }.none()) {
                                                listingResults.add(0, listing)
                                            }
                                        } else {
                                            suggestionResults.add(0, listing)
                                        }
                                    } else {
                                        if (!forSaleFetched) {
                                            if (listing.status != "passive") {
                                                forSaleListings.add(0, listing)
                                            }
                                        }
                                    }

                                } else {
                                    if (currentListings.filter { it.id == listing.id }.none()) {
                                        listingResults.add(0, listing)
                                    }
                                }
                            } catch (e: Exception) {
                                Toast.makeText(
                                    activity,
                                    getString(R.string.error_loading_listings_) + e,
                                    Toast.LENGTH_LONG
                                ).show()
                            }


                        }
                    }
                    // Since the query is ordered by country rather than by the sort key, these
                    // sort modes are applied here by sorting the downloaded list in descending
                    // order.
                    if (!searching && !myCars) {
                        if (sorted == "Our Suggestions") {
                            Collections.shuffle(suggestionResults)
                            listingResults.addAll(suggestionResults.take(10))

                        } else if (sorted == "Recently Driven") {
                            if (listingResults.isNotEmpty()) {
                                listingResults =
                                    listingResults.sortedByDescending { it.lastRideTimestamp }.toMutableList()
                            }
                        } else if (sorted == "Most Liked") {
                            if (listingResults.isNotEmpty()) {
                                listingResults = listingResults.sortedByDescending { it.likes }.toMutableList()
                            }
                        } else if (sorted == "Best Value") {
                            if (listingResults.isNotEmpty()) {
                                listingResults =
                                    listingResults.sortedByDescending { it.evaluationsGood }.toMutableList()
                            }
                        }
                    }

                    if (myCars && listingResults.isEmpty()) {
                        binding.noListingTextView.visibility = View.VISIBLE
                    } else {
                        // The first search pass ends here. It stores the results, then calls
                        // fetchListings, which routes back to this method and takes the local
                        // filter branch.
                        if (searching) {
                            listings.clear()
                            listings.addAll(listingResults)
                            readyForSearchFilter = true
                            fetchListings()
                        } else {
                            if (sorted == "Filtered Results" && !myCars) {
                                currentListings.addAll(listingResults.filter { filteredListingIDs.contains(it.id) })
                            } else {
                                currentListings.addAll(listingResults)
                                if (sorted == "For Sale") {
                                    if (currentListings.isNotEmpty()) {
                                        currentListings = currentListings.sortedByDescending { it.forSaleTimestamp }.toMutableList()
                                    }
                                }
                            }
                        }
                    }
                    // As in the "tr" path, this closes the one-time for-sale fill and reshuffles
                    // the pool before drawing.
                    forSaleFetched = true
                    Collections.shuffle(forSaleListings)
                    binding.carsRefreshLayout.isRefreshing = false
                    showListings()

                }

                override fun onCancelled(error: DatabaseError) {

                }
            })
        } else {
            currentListings.clear()
            // The same local filter as the "tr" path, including the "İ" handling.
            currentListings.addAll(listings.filter {
                it.car.replace("İ", "I").lowercase(Locale.ROOT)
                    .contains(searchText.replace("İ", "I").lowercase(Locale.ROOT)) ||
                        it.hostName.replace("İ", "I").lowercase(Locale.ROOT)
                            .contains(searchText.replace("İ", "I").lowercase(Locale.ROOT)) ||
                        it.pickupLocationAddress.replace("İ", "I").lowercase(Locale.ROOT)
                            .contains(searchText.replace("İ", "I").lowercase(Locale.ROOT))
            })
            binding.carsRefreshLayout.isRefreshing = false
            showListings()
        }


    }

    /**
     * Loads one listing by id and prepends it if it is not already shown. In "My Likes" mode, it
     * waits to draw until the expected count is reached.
     */
    private fun fetchLikedListing(listingID: String) {
        listingRef.child(listingID).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                try {
                    val listing = dataSnapshot.getValue(Listing::class.java)
                    if (listing != null) {
                        listing.id = listingID
                        listing.deriveListing()
                        // Outside "My Likes", a fetched liked listing is flagged as updated before
                        // it is merged.
                        if (sorted != "My Likes") {
                            listing.updated = true
                        }
                        if (currentListings.isEmpty()) {
                            currentListings.add(listing)
                        } else {
                            if (currentListings.filter { it.id == listing.id }.none()) {
                                currentListings.add(0, listing)
                            }
                        }
                        if (sorted != "My Likes") {
                            showListings()
                        } else {
                            // Drawing waits until currentListings holds as many items as there are
                            // expected likes, so the list appears once instead of once per
                            // arrival.
                            if (currentListings.size == likedListingCount) {
                                binding.carsRefreshLayout.isRefreshing = false
                                showListings()
                            }
                        }
                    } else {
                        // A liked listing that no longer exists lowers the expected total. For
                        // example, with 3 likes and 1 deleted, the target drops to 2, and the list
                        // is drawn when the other two arrive.
                        likedListingCount--
                        if (currentListings.size == likedListingCount) {
                            binding.carsRefreshLayout.isRefreshing = false
                            showListings()
                        }
                    }

                } catch (e: Exception) {
                    Toast.makeText(
                        activity,
                        getString(R.string.error_loading_listings_) + e,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            override fun onCancelled(error: DatabaseError) {

            }
        })
    }

    /**
     * Loads every listing flagged as promoted, clears the flag on those whose promotion has run
     * out, and prepends those that are still promoted and match the user's country, then redraws.
     */
    private fun fetchPromotedListings() {

        listingRef.orderByChild("promoted").equalTo(true)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    for (snapshot in dataSnapshot.children) {
                        try {
                            var listing = snapshot.getValue(Listing::class.java)!!
                            listing.id = snapshot.key.toString()
                            listing.deriveListing()
                            // Promotions end after one week (10080 minutes)
                            val minutePassed = (Calendar.getInstance().time.time - listing.promotionStart.time) / 60000
                            if (minutePassed > 10080) {
                                listing.promoted = false
                                var updates = hashMapOf<String, Any>()
                                updates["promoted"] = false
                                listingRef.child(listing.id).updateChildren(updates)
                            }
                            // Expired promotions and listings from other countries are not added,
                            // and an id already present is skipped.
                            if (listing.promoted && userCountry == listing.country) {
                                if (currentListings.isEmpty()) {
                                    currentListings.add(listing)
                                } else {
                                    if (currentListings.filter { it.id == listing.id }.none()) {
                                        currentListings.add(0, listing)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            Toast.makeText(
                                activity,
                                getString(R.string.error_loading_listings_) + e,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                    showListings()
                }

                override fun onCancelled(error: DatabaseError) {

                }
            })

    }

    /**
     * Reloads all active stories, marks those past the age limit as expired, keeps those for the
     * given country, and stores the resulting count both locally and under "activeStoryCounts".
     */
    fun fetchStories(storyCountry: String) {

        storyRef.orderByChild("status").equalTo("active")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {

                    stories = mutableListOf()
                    // This local variable shadows the field of the same name, which is updated
                    // from it further down.
                    var activeStoryCount = dataSnapshot.childrenCount.toInt()

                    for (snapshot in dataSnapshot.children) {
                        var story = snapshot.getValue(Story::class.java)!!
                        story.id = snapshot.key.toString()
                        story.deriveStory()
                        // Stories older than 36 hours are marked as expired
                        val difference = (Calendar.getInstance().time.time - story.created.time) / 3600000
                        if (difference > 36) {
                            var updates = hashMapOf<String, Any>()
                            updates["status"] = "expired"
                            storyRef.child(story.id).updateChildren(updates)
                            // The count is lowered for expired stories and for stories from other
                            // countries, so it ends equal to the number kept. For example, 5
                            // active stories with 1 expired and 1 from another country give 3.
                            activeStoryCount--
                        } else {
                            if (storyCountry == story.country) {
                                stories.add(0, story)
                            } else {
                                activeStoryCount--
                            }
                        }
                    }

                    // Storing the count lets the next listing fetch see a matching stored count
                    // and skip reloading stories.
                    this@CarsFragment.activeStoryCount = activeStoryCount

                    storyRef.child(
                        "activeStoryCounts"
                    ).updateChildren(hashMapOf<String, Any>().apply { put(storyCountry, activeStoryCount) })

                    // callers that only want the expiry and the count use a fragment with no view
                    if (_binding != null) showListings()
                }

                override fun onCancelled(error: DatabaseError) {

                }
            })
    }

    /**
     * Builds a new layout manager and adapter on every call, wiring in the current lists and
     * callbacks. On the first call after a refresh in the suggestions view, it also starts the
     * liked and promoted fetches.
     */
    fun showListings() {
        binding.carsRecyclerView.layoutManager = LinearLayoutManager(activity)
        binding.carsRecyclerView.adapter =
            CarsAdapter(
                suggestionPictures,
                suggestionQuestions,
                currentListings,
                forSaleListings,
                stories,
                sorted,
                showSort,
                myCars,
                {
                    val nextScreen = Intent(activity, ListingActivity::class.java)
                    nextScreen.putExtra("listing", it)
                    // Opening a listing needs a signed-in user. The listingCode result then
                    // refreshes listings and stories in onActivityResult.
                    if (FirebaseAuth.getInstance().currentUser != null) {
                        startActivityForResult(nextScreen, listingCode)
                    } else {
                        Toast.makeText(activity, getString(R.string.your_profile_hasnt_been_loaded_yet),Toast.LENGTH_LONG).show()
                    }

                },
                {
                    val nextScreen = Intent(activity, StoryActivity::class.java)
                    nextScreen.putExtra("story", it)
                    // The cast works because stories is only ever assigned from mutableListOf,
                    // which creates an ArrayList.
                    nextScreen.putExtra("stories", stories as ArrayList<Story>)
                    if (FirebaseAuth.getInstance().currentUser != null) {
                        startActivityForResult(nextScreen, storyCode)
                    } else {
                        Toast.makeText(activity, getString(R.string.your_profile_hasnt_been_loaded_yet),Toast.LENGTH_LONG).show()
                    }
                },
                {
                    // Picking the sort mode that is already active does nothing; any other choice
                    // stores it and refreshes.
                    if (sorted != it) {
                        sorted = it
                        refresh()
                    }
                },
                {
                    val nextScreen = Intent(activity, FilterListingsActivity::class.java)
                    startActivityForResult(nextScreen, filterCode)
                },
                {
                    // The suggestion screen uses filterCode, so its result is handled like the
                    // filter screen's.
                    val nextScreen = Intent(activity, SuggestListingsActivity::class.java)
                    startActivityForResult(nextScreen, filterCode)
                },
                {
                    if (UserService.currentUserProfile != null) {
                        // The "passenger ride" check comes before the verified check here, while
                        // addListing checks for "Verified account" first.
                        if (UserService.currentUserProfile!!.verificationStatus.contains("passenger ride")) {
                            showAlert("",getString(R.string.to_list_a_car),getString(R.string.close_))
                        } else if (UserService.currentUserProfile!!.verificationStatus == "Verified account") {
                            val nextScreen = Intent(activity, NewListingActivity::class.java)
                            startActivityForResult(nextScreen, listingCode)
                        } else {
                            showAlert("",getString(R.string.please_verify_your_account_to_list_your_car),getString(R.string.go))
                        }
                    } else {
                        showAlert("",getString(R.string.your_profile_hasnt_been_loaded_yet),getString(R.string.close_))
                    }
                }
            )

        // Liked listings are fetched only for entries whose stored value is false. The flag keeps
        // repeated redraws from fetching them again until refresh resets it.
        if (!likedFetched && sorted == "Our Suggestions" && !myCars) {
            likedFetched = true
            userRef.child(uid + "/likedListings").addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    for (snapshot in dataSnapshot.children) {
                        if (snapshot.value == false) {
                            fetchLikedListing(snapshot.key.toString())
                        }
                    }
                }

                override fun onCancelled(error: DatabaseError) {

                }
            })
        }

        // Promoted listings are fetched once per refresh; fetchPromotedListings itself calls
        // showListings, and this flag stops that call from fetching again.
        if (!promotedFetched && sorted == "Our Suggestions" && !myCars) {
            promotedFetched = true
            fetchPromotedListings()
        }

    }

    /**
     * If userListings is still empty, for example because its load has not finished, the story
     * screen opens with no listing attached.
     */
    private fun postNewStory() {
        if (userListings.isEmpty()) {
            val nextScreen = Intent(activity, NewStoryActivity::class.java)
            startActivityForResult(nextScreen, storyCode)
        } else {
            val builder = AlertDialog.Builder(activity, R.style.DialogTheme)
            builder.setTitle(getString(R.string.which_car_is_this_story_about))
            var options = arrayOf<CharSequence>()
            for (listing in userListings) {
                options += listing.car
            }
            options += getString(R.string.another_car)
            builder.setItems(options) { _, item ->
                val nextScreen = Intent(activity, NewStoryActivity::class.java)
                // The last option is the "another car" entry. For example, with two cars, choosing
                // index 2 opens the story screen with no "listing" extra.
                if (item != options.lastIndex) {
                    userListing = userListings.get(item)
                    nextScreen.putExtra("listing", userListing)
                }
                startActivityForResult(nextScreen, storyCode)
            }
            builder.create().show()
        }
    }

    /**
     * The title and icon are set from the value before the toggle, so they describe the view being
     * switched to.
     */
    private fun showMyCars() {

        val actionBar = (activity as NavigationActivity).supportActionBar
        if (myCars) {
            actionBar?.setTitle(getString(R.string.cars))
            actionBar?.setHomeAsUpIndicator(R.drawable.ic_person_outline_green)
        } else {
            actionBar?.setTitle(getString(R.string.my_cars))
            actionBar?.setHomeAsUpIndicator(R.drawable.ic_person_green)
        }

        myCars = !myCars
        // The my-cars view hides the sort control, and leaving it shows the control again.
        showSort = !myCars

        // Switching views drops any search state so that refresh does a normal fetch.
        searching = false
        readyForSearchFilter = false
        refresh()
    }

    private fun addListing() {

        if (UserService.currentUserProfile != null) {
            // Only an account whose status is exactly "Verified account" gets the choice between a
            // new listing and a new story.
            if (UserService.currentUserProfile!!.verificationStatus == "Verified account") {
                val builder = AlertDialog.Builder(activity, R.style.DialogTheme)
                val options: Array<CharSequence> =
                    arrayOf(getString(R.string.new_listing), getString(R.string.new_story))
                builder.setItems(options) { dialog, item ->
                    when (item) {
                        0 -> {
                            dialog.dismiss()
                            val nextScreen = Intent(activity, NewListingActivity::class.java)
                            startActivityForResult(nextScreen, listingCode)
                        }
                        1 -> {
                            dialog.dismiss()
                            postNewStory()
                        }
                    }
                }
                builder.create().show()
            } else if (UserService.currentUserProfile!!.verificationStatus.contains("passenger ride")) {
                showAlert("",getString(R.string.to_list_a_car),getString(R.string.close_))
            } else {
                showAlert("",getString(R.string.please_verify_your_account_to_list_your_car),getString(R.string.go))
            }
        } else {
            showAlert("",getString(R.string.your_profile_hasnt_been_loaded_yet),getString(R.string.close_))
        }
    }

    /**
     * Replaces the listing lists, clears the search pass flag and re-arms the one-time liked and
     * promoted fetches, then loads either the user's likes or the normal listings. It also redraws
     * the suggestion slider.
     */
    private fun refresh() {
        listings = mutableListOf()
        currentListings = mutableListOf()
        readyForSearchFilter = false
        likedFetched = false
        promotedFetched = false
        if (sorted == "My Likes" && !myCars && !searching) {
            binding.carsRefreshLayout.isRefreshing = true
            // Unlike showListings, this loads every liked id regardless of its stored value.
            userRef.child(uid + "/likedListings").addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // The expected count is set before any per-listing fetch starts, so
                    // fetchLikedListing's completion check compares against the full total.
                    likedListingCount = dataSnapshot.childrenCount.toInt()
                    for (snapshot in dataSnapshot.children) {
                        fetchLikedListing(snapshot.key.toString())
                    }
                    // With no likes no listing will arrive, so the empty list is drawn now
                    if (likedListingCount == 0) {
                        binding.carsRefreshLayout.isRefreshing = false
                        showListings()
                    }
                }

                override fun onCancelled(error: DatabaseError) {

                }
            })
        } else {
            fetchListings()
        }
        loadSuggestionsSlider()
    }

    private fun showAlert(title: String, message: String, button : String) {
        val builder : AlertDialog.Builder = AlertDialog.Builder(activity, R.style.DialogTheme)
        builder.setMessage(message)
            .setCancelable(true)
            .setPositiveButton(button
            ) { dialog, _ ->
                dialog.dismiss()
                // Navigation depends on the button text. Any alert whose button label equals the
                // "go" string opens the profile screen when pressed.
                if (button == getString(R.string.go)) {
                    val nextScreen = Intent(activity, NavigationActivity::class.java)
                    nextScreen.putExtra("fragment", "profile")
                    startActivity(nextScreen)
                }
            }
        val alert : AlertDialog = builder.create()
        alert.setTitle(title)
        alert.show()
    }

    /**
     * Held in the companion object, so these values are shared by all instances of the fragment
     * and outlive any one of them.
     */
    companion object {
        var allListings: MutableList<Listing> = mutableListOf()
        var allSpecs: MutableList<Specification> = mutableListOf()
        var minPrice = 0
        var maxPrice = 0
        var selectedAge = ""
        var selectedFamily = ""
        var selectedPosition = ""
        var selectedLoad = ""
        var selectedComfortHandling = ""
        var selectedPerformanceEconomy = ""
        var selectedConvenienceReliability = ""
    }

}
