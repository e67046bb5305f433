/*
 * Guides the user through a budget and seven picker questions, then turns the answers into a short
 * list of car specifications, each shown as a button that returns the matching listing IDs to the
 * caller. onCreate loads listings for the user's country from Firebase Realtime Database, or
 * reuses the lists cached in CarsFragment, and fetchSpec loads one specification per distinct spec
 * ID. filterResults rebuilds the result buttons after every answer or budget change: it filters by
 * budget, age, classification and body type, then sorts and trims in stages. The flags
 * allSpecsFetched and allQuestionsAnswered let whichever of loading and answering finishes last
 * trigger the final filter run.
 */
package com.veltazo.cars

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.databinding.ActivityListingsSuggestBinding
import com.veltazo.models.Listing
import com.veltazo.models.Specification
import com.veltazo.services.UserService
import java.math.BigInteger
import java.text.DecimalFormat
import java.util.Calendar

/**
 * Answers are held as the displayed option text, not as indexes, so every comparison in
 * filterResults and the restore in onCreate goes through getString and the strings of the current
 * device language.
 */
class SuggestListingsActivity : AppCompatActivity() {

    /**
     * Each query below registers a single-value listener, so no listener stays attached after its
     * first result.
     */
    private val databaseRef = FirebaseDatabase.getInstance()

    /**
     * Inclusive budget bounds used by filterResults and showResults. They stay 0 until setBudget
     * reads both fields, so before that only listings priced exactly 0 pass the price filter.
     */
    private var minPrice = 0
    private var maxPrice = 0
    /**
     * The value a spec's year_max must exceed. It is derived from selectedAge at the start of
     * every filterResults run.
     */
    private var minYear = 0
    /**
     * Every complete listing fetched for the user's country, in reverse delivery order because
     * each one is inserted at index 0.
     */
    private var allListings: MutableList<Listing> = arrayListOf()
    /**
     * The price check in filterResults draws on this list. After loading it is the same list
     * object as allListings and CarsFragment.allListings, until showResults replaces it with a
     * narrowed copy.
     */
    private var filteredListings: MutableList<Listing> = arrayListOf()
    /**
     * Specifications in the order fetchSpec received them; filteredSpecs is the per-run result
     * built from this list.
     */
    private var allSpecs: MutableList<Specification> = arrayListOf()
    private var filteredSpecs: MutableList<Specification> = arrayListOf()
    /**
     * Spec IDs in the order fetchSpec was asked for them. Each ID appears once, and fetchSpec
     * treats the last entry as the end of loading.
     */
    private var specIDs: MutableList<Int> = arrayListOf()
    /**
     * Read once when the activity is created; it is the base for the age thresholds in
     * filterResults.
     */
    private var currentYear = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Each selected value holds the option text currently chosen on its picker. onCreate starts
     * each one at the please-select placeholder text.
     */
    private var selectedAge = ""
    private var selectedFamily = ""
    private var selectedPosition = ""
    private var selectedLoad = ""
    private var selectedComfortHandling = ""
    private var selectedPerformanceEconomy = ""
    private var selectedConvenienceReliability = ""
    /**
     * Rebuilt on every filterResults run: a spec passes only if its classification is in
     * classifications and in neither exclusion list.
     */
    private var classifications: MutableList<String> = arrayListOf()
    private var excludedClassifications: MutableList<String> = arrayListOf()
    private var excludedBodyTypes: MutableList<String> = arrayListOf()
    /**
     * When handling is preferred, specs in these classifications form the first group and are
     * never cut. bottomHandlingClassifications marks the group placed last, and a classification
     * in neither list belongs to the middle group.
     */
    private val topHandlingClassifications = listOf(
        "Sport car", "Sport car (hybrid)", "Sport compact / roadster car", "Supercar")
    private val bottomHandlingClassifications = listOf(
        "Compact MPV", "Compact MPV (hybrid)", "Large car",
        "Luxury car", "Large MPV", "Medium MPV", "Mini MPV", "Small MPV")
    /**
     * Option lists for the pickers. A picker's value is an index into its list, and index 0 of
     * each list is the please-select placeholder.
     */
    private var ages: MutableList<String> = arrayListOf()
    private var families: MutableList<String> = arrayListOf()
    private var positions: MutableList<String> = arrayListOf()
    private var loads: MutableList<String> = arrayListOf()
    private var comfortHandling: MutableList<String> = arrayListOf()
    private var performanceEconomy: MutableList<String> = arrayListOf()
    private var convenienceReliability: MutableList<String> = arrayListOf()
    /**
     * Buttons added by filterResults, recorded so that the next run can remove them from the
     * results layout before adding new ones.
     */
    private var resultButtons: MutableList<Button> = arrayListOf()
    /**
     * The country code sets the currency symbol and is also the equalTo value of the listings
     * query.
     */
    private var userCountry = ""
    /**
     * Set by filterResults when no picker shows the placeholder. fetchSpec and the listings
     * callback refilter only when this is true.
     */
    private var allQuestionsAnswered = false
    /**
     * Becomes true in three cases: loaded listings need no specs, the last requested spec has
     * returned, or the specs were taken from CarsFragment. When nothing matches, it chooses
     * between the loading message and the expand-criteria message.
     */
    private var allSpecsFetched = false

    private lateinit var binding: ActivityListingsSuggestBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListingsSuggestBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Falls back to tr when there is no profile or no country. A code not matched below leaves
        // the symbol text as the layout set it.
        userCountry = UserService.getCurrentUserProfile()?.country ?: "tr"
        if (userCountry == "tr") {
            binding.suggestListingsBudgetTextView.text = "₺"
        } else if (userCountry == "us") {
            binding.suggestListingsBudgetTextView.text = "$"
        } else if (userCountry == "az") {
            binding.suggestListingsBudgetTextView.text = "₼"
        } else if (userCountry == "de" || userCountry == "nl") {
            binding.suggestListingsBudgetTextView.text = "€"
        } else if (userCountry == "gb") {
            binding.suggestListingsBudgetTextView.text = "£"
        } else if (userCountry == "co") {
            binding.suggestListingsBudgetTextView.text = "$"
        }

        // Each option list is built from string resources at runtime, so the lists and the
        // selected texts compared against them follow the device language.
        ages = mutableListOf(
            getString(R.string._please_select_), getString(R.string.up_to_5_years_old),
            getString(R.string.up_to_10_years_old), getString(R.string.up_to_15_years_old),
            getString(R.string.up_to_20_years_old), getString(R.string.more_than_20_years_old))
        selectedAge = getString(R.string._please_select_)

        families = mutableListOf(
            getString(R.string._please_select_), getString(R.string.occasionally_one_passenger),
            getString(R.string.a_family_of_3_4_members), getString(R.string.a_family_of_5_or_more_members))
        selectedFamily = getString(R.string._please_select_)

        positions = mutableListOf(
            getString(R.string._please_select_), getString(R.string.yes),
            getString(R.string.no), getString(R.string.doesn_t_matter))
        selectedPosition = getString(R.string._please_select_)

        loads = mutableListOf(
            getString(R.string._please_select_), getString(R.string.yes), getString(R.string.no))
        selectedLoad = getString(R.string._please_select_)

        comfortHandling = mutableListOf(
            getString(R.string._please_select_), getString(R.string.comfort), getString(R.string.handling))
        selectedComfortHandling = getString(R.string._please_select_)

        performanceEconomy = mutableListOf(
            getString(R.string._please_select_), getString(R.string.performance),
            getString(R.string.fuel_economy))
        selectedPerformanceEconomy = getString(R.string._please_select_)

        convenienceReliability = mutableListOf(
            getString(R.string._please_select_), getString(R.string.conveniences_technology),
            getString(R.string.simplicity_reliability))
        selectedConvenienceReliability = getString(R.string._please_select_)

        // maxValue is size - 1, so the index range 0..size-1 maps each label to exactly one picker
        // value.
        binding.suggestListingsAgePicker.displayedValues = ages.toTypedArray()
        binding.suggestListingsAgePicker.minValue = 0
        binding.suggestListingsAgePicker.maxValue = ages.size - 1
        binding.suggestListingsAgePicker.wrapSelectorWheel = false

        binding.suggestListingsFamilyPicker.displayedValues = families.toTypedArray()
        binding.suggestListingsFamilyPicker.minValue = 0
        binding.suggestListingsFamilyPicker.maxValue = families.size - 1
        binding.suggestListingsFamilyPicker.wrapSelectorWheel = false

        binding.suggestListingsPositionPicker.displayedValues = positions.toTypedArray()
        binding.suggestListingsPositionPicker.minValue = 0
        binding.suggestListingsPositionPicker.maxValue = positions.size - 1
        binding.suggestListingsPositionPicker.wrapSelectorWheel = false

        binding.suggestListingsLoadPicker.displayedValues = loads.toTypedArray()
        binding.suggestListingsLoadPicker.minValue = 0
        binding.suggestListingsLoadPicker.maxValue = loads.size - 1

        binding.suggestListingsComfortHandlingPicker.displayedValues = comfortHandling.toTypedArray()
        binding.suggestListingsComfortHandlingPicker.minValue = 0
        binding.suggestListingsComfortHandlingPicker.maxValue = comfortHandling.size - 1

        binding.suggestListingsPerformanceEconomyPicker.displayedValues = performanceEconomy.toTypedArray()
        binding.suggestListingsPerformanceEconomyPicker.minValue = 0
        binding.suggestListingsPerformanceEconomyPicker.maxValue = performanceEconomy.size - 1

        binding.suggestListingsConvenienceReliabilityPicker.displayedValues = convenienceReliability.toTypedArray()
        binding.suggestListingsConvenienceReliabilityPicker.minValue = 0
        binding.suggestListingsConvenienceReliabilityPicker.maxValue = convenienceReliability.size - 1

        // When CarsFragment holds no saved age answer, every question below the budget, and the
        // results header, starts hidden and is revealed one at a time. Otherwise the saved budget
        // and answers are restored, and the sections keep the visibility the layout gives them.
        if (CarsFragment.selectedAge == "") {
            binding.suggestListingsAgeLinearLayout.visibility = View.GONE
            binding.suggestListingsFamilyLinearLayout.visibility = View.GONE
            binding.suggestListingsPositionLinearLayout.visibility = View.GONE
            binding.suggestListingsLoadLinearLayout.visibility = View.GONE
            binding.suggestListingsComfortHandlingLinearLayout.visibility = View.GONE
            binding.suggestListingsPerformanceEconomyLinearLayout.visibility = View.GONE
            binding.suggestListingsConvenienceReliabilityLinearLayout.visibility = View.GONE
            binding.suggestListingsResultsTextView.visibility = View.GONE
        } else {
            minPrice = CarsFragment.minPrice
            maxPrice = CarsFragment.maxPrice
            selectedAge = CarsFragment.selectedAge
            selectedFamily = CarsFragment.selectedFamily
            selectedPosition = CarsFragment.selectedPosition
            selectedLoad = CarsFragment.selectedLoad
            selectedComfortHandling = CarsFragment.selectedComfortHandling
            selectedPerformanceEconomy = CarsFragment.selectedPerformanceEconomy
            selectedConvenienceReliability = CarsFragment.selectedConvenienceReliability

            // These setText calls run before the TextWatchers below are attached, so they neither
            // reformat nor reveal anything. With a comma or dot grouping separator, a saved
            // maxPrice of 150000 shows as 150 000.
            binding.suggestListingsBudgetMinEditText.setText(formatter(BigInteger(minPrice.toString())))
            binding.suggestListingsBudgetMaxEditText.setText(formatter(BigInteger(maxPrice.toString())))
            // indexOf gives -1 when the saved text is not in the current option list, for example
            // when it was saved under another language.
            binding.suggestListingsAgePicker.value = ages.indexOf(CarsFragment.selectedAge)
            binding.suggestListingsFamilyPicker.value = families.indexOf(CarsFragment.selectedFamily)
            binding.suggestListingsPositionPicker.value = positions.indexOf(CarsFragment.selectedPosition)
            binding.suggestListingsLoadPicker.value = loads.indexOf(CarsFragment.selectedLoad)
            binding.suggestListingsComfortHandlingPicker.value = comfortHandling.indexOf(CarsFragment.selectedComfortHandling)
            binding.suggestListingsPerformanceEconomyPicker.value = performanceEconomy.indexOf(CarsFragment.selectedPerformanceEconomy)
            binding.suggestListingsConvenienceReliabilityPicker.value = convenienceReliability.indexOf(CarsFragment.selectedConvenienceReliability)
        }

        // Listings are matched on their country child equal to userCountry; the query only runs
        // when CarsFragment has no cached listings.
        val query = databaseRef.getReference("listings").orderByChild("country").equalTo(userCountry)
        if (CarsFragment.allListings.isEmpty()) {
            query.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onCancelled(error: DatabaseError) {}
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    for (snapshot in dataSnapshot.children) {
                        if (snapshot.childrenCount > 7) { // ignore incomplete offers
                            // The first listing that fails to parse or derive shows its error in a
                            // toast and stops the loop. Listings added before it are kept, and the
                            // later ones are skipped.
                            try {
                                // A null result throws here and is handled by the catch like any
                                // other failure.
                                val fetchedListing: Listing = snapshot.getValue(Listing::class.java)!!
                                // The database key becomes the listing id that showResults later
                                // returns to the caller.
                                fetchedListing.id = snapshot.key.toString()
                                fetchedListing.deriveListing()
                                allListings.add (0, fetchedListing)
                                // Only the first listing with a given specID starts a fetch, which
                                // keeps specIDs free of duplicates.
                                if (fetchedListing.specID !in specIDs) {
                                    specIDs.add(fetchedListing.specID)
                                    fetchSpec(fetchedListing.specID)
                                }
                            } catch (e: Exception) {
                                Toast.makeText(this@SuggestListingsActivity, getString(R.string.error_loading_listings_) + e, Toast.LENGTH_LONG).show()
                                break
                            }
                        }
                    }
                    // From here filteredListings, allListings and CarsFragment.allListings name
                    // one list object. A later launch takes the cached else branch below as long
                    // as that list is non-empty.
                    filteredListings= allListings
                    CarsFragment.allListings = filteredListings
                    // With no specs requested there is nothing left to wait for.
                    if (specIDs.isEmpty()) {
                        allSpecsFetched = true
                        // Results are rebuilt here only if every answer was already given;
                        // otherwise the next picker change builds them.
                        if (allQuestionsAnswered) filterResults()
                    }
                }
            })
        } else {
            // Cached path: listings and specs come from CarsFragment, so nothing is fetched and
            // filterResults runs at once. With restored answers this shows the result buttons
            // straight away; without them the results stay hidden.
            filteredListings = CarsFragment.allListings
            allSpecs = CarsFragment.allSpecs
            allSpecsFetched = true
            filterResults()
        }

        // Each picker stores its option text and refilters on every value change. Its scroll
        // listener reveals the next question only when scrolling comes to rest, so the questions
        // appear in order from age to convenience/reliability.
        binding.suggestListingsAgePicker.setOnValueChangedListener { _, _, newVal ->
            selectedAge = ages[newVal]
            filterResults()
        }
        binding.suggestListingsAgePicker.setOnScrollListener{ _, scrollState ->
            if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                binding.suggestListingsFamilyLinearLayout.visibility = View.VISIBLE
                scrollToBottom()
            }
        }

        binding.suggestListingsFamilyPicker.setOnValueChangedListener { _, _, newVal ->
            selectedFamily = families[newVal]
            filterResults()
        }
        binding.suggestListingsFamilyPicker.setOnScrollListener{ _, scrollState ->
            if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                binding.suggestListingsPositionLinearLayout.visibility = View.VISIBLE
                scrollToBottom()
            }
        }

        binding.suggestListingsPositionPicker.setOnValueChangedListener { _, _, newVal ->
            selectedPosition = positions[newVal]
            filterResults()
        }
        binding.suggestListingsPositionPicker.setOnScrollListener{ _, scrollState ->
            if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                binding.suggestListingsLoadLinearLayout.visibility = View.VISIBLE
                scrollToBottom()
            }
        }

        binding.suggestListingsLoadPicker.setOnValueChangedListener { _, _, newVal ->
            selectedLoad = loads[newVal]
            filterResults()
        }
        binding.suggestListingsLoadPicker.setOnScrollListener{ _, scrollState ->
            if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                binding.suggestListingsComfortHandlingLinearLayout.visibility = View.VISIBLE
                scrollToBottom()
            }
        }

        binding.suggestListingsComfortHandlingPicker.setOnValueChangedListener { _, _, newVal ->
            selectedComfortHandling = comfortHandling[newVal]
            filterResults()
        }
        binding.suggestListingsComfortHandlingPicker.setOnScrollListener{ _, scrollState ->
            if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                binding.suggestListingsPerformanceEconomyLinearLayout.visibility = View.VISIBLE
                scrollToBottom()
            }
        }

        binding.suggestListingsPerformanceEconomyPicker.setOnValueChangedListener { _, _, newVal ->
            selectedPerformanceEconomy = performanceEconomy[newVal]
            filterResults()
        }
        binding.suggestListingsPerformanceEconomyPicker.setOnScrollListener{ _, scrollState ->
            if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                binding.suggestListingsConvenienceReliabilityLinearLayout.visibility = View.VISIBLE
                scrollToBottom()
            }
        }

        binding.suggestListingsConvenienceReliabilityPicker.setOnValueChangedListener { _, _, newVal ->
            selectedConvenienceReliability = convenienceReliability[newVal]
            filterResults()
        }
        // The last question has nothing further to reveal; it only scrolls so the result buttons
        // come into view.
        binding.suggestListingsConvenienceReliabilityPicker.setOnScrollListener{ _, scrollState ->
            if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                scrollToBottom()
            }
        }

        binding.suggestListingsBudgetMinEditText.addTextChangedListener(object : TextWatcher {

            // The watcher detaches itself around setText so that the formatted text does not
            // re-enter afterTextChanged, and reattaches at the end. Spaces are stripped before
            // parsing, so typing 1 2345 parses as 12345 and shows as 12 345. Input that BigInteger
            // cannot parse shows the exception in a toast, and the text stays as typed.
            override fun afterTextChanged(s: Editable?) {
                binding.suggestListingsBudgetMinEditText.removeTextChangedListener(this)
                if (s.toString() != "") {
                    // Format price values from input
                    try {
                        binding.suggestListingsBudgetMinEditText.setText(formatter(BigInteger(s.toString().replace(" ", ""))))
                    } catch (e: Exception) {
                        Toast.makeText(this@SuggestListingsActivity, e.toString(), Toast.LENGTH_SHORT).show()
                    }
                    // The age question appears only once both budget fields hold text. The maximum
                    // field's watcher makes the same check the other way round.
                    if (binding.suggestListingsBudgetMaxEditText.text.toString() != "") {
                        binding.suggestListingsAgeLinearLayout.visibility = View.VISIBLE
                    }
                }
                binding.suggestListingsBudgetMinEditText.setSelection(binding.suggestListingsBudgetMinEditText.length()) // keep the cursor at end
                binding.suggestListingsBudgetMinEditText.addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.suggestListingsBudgetMaxEditText.addTextChangedListener(object : TextWatcher {

            // Same detach, reformat and reattach cycle as the minimum field, applied to the
            // maximum.
            override fun afterTextChanged(s: Editable?) {
                binding.suggestListingsBudgetMaxEditText.removeTextChangedListener(this)
                if (s.toString() != "") {
                    try {
                        binding.suggestListingsBudgetMaxEditText.setText(formatter(BigInteger(s.toString().replace(" ", ""))))
                    } catch (e: Exception) {
                        Toast.makeText(this@SuggestListingsActivity, e.toString(), Toast.LENGTH_SHORT).show()
                    }
                    if (binding.suggestListingsBudgetMinEditText.text.toString() != "") {
                        binding.suggestListingsAgeLinearLayout.visibility = View.VISIBLE
                    }
                }
                binding.suggestListingsBudgetMaxEditText.setSelection(binding.suggestListingsBudgetMaxEditText.length()) // keep the cursor at end
                binding.suggestListingsBudgetMaxEditText.addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Pressing Done on the maximum field commits the budget and closes the keyboard. The
        // minimum field has no Done handler here and commits through dispatchTouchEvent.
        binding.suggestListingsBudgetMaxEditText.onDone {
            setBudget()
            hideKeyboard(this)
        }
    }

    // Query specifications for offer details
    private fun fetchSpec(specID: Int) {

        // Each call loads one specification, using its ID as the child key. A missing entry adds
        // nothing to allSpecs but still goes through the completion check.
        databaseRef.getReference("specifications").child(specID.toString()).addListenerForSingleValueEvent(object : ValueEventListener {
            // A cancelled read does nothing, so this call never sets allSpecsFetched.
            override fun onCancelled(error: DatabaseError) {}

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val fetchedSpec = dataSnapshot.getValue(Specification::class.java)
                if (fetchedSpec != null) allSpecs.add(fetchedSpec)
                // Fetching counts as finished when the spec for the most recently requested ID
                // arrives or turns out to be missing.
                if (specID == specIDs.last()) {
                    // The collected specs are shared with CarsFragment so the cached path in
                    // onCreate can reuse them.
                    CarsFragment.allSpecs = allSpecs
                    allSpecsFetched = true
                    // Results are rebuilt here only if every question was already answered;
                    // otherwise a later picker change builds them.
                    if (allQuestionsAnswered) {
                        filterResults()
                        scrollToBottom()
                    }
                }
            }
        })
    }

    /**
     * Rebuilds the results from scratch. It clears the old buttons, derives the year and
     * classification rules from the answers, and keeps the specs of in-budget listings that pass
     * them. It then applies up to three sort-and-trim rounds driven by the last three answers, and
     * finally shows a status text and one button per remaining spec. An unanswered question
     * filters nothing: the age gives minYear 0, the family falls to the last classification list,
     * and the exclusions stay empty.
     */
    private fun filterResults()
    {
        // The results text is hidden first and shown again below only when all questions are
        // answered.
        binding.suggestListingsResultsTextView.visibility = View.GONE
        for (button in resultButtons) {
            binding.suggestListingsResultsLinearLayout.removeView(button)
        }

        // Example: up to 5 years gives minYear = currentYear - 6, and the year_max > minYear test
        // then keeps specs with a year_max of currentYear - 5 or later. More than 20 years and the
        // placeholder both give 0, which any positive year_max passes.
        if (selectedAge == getString(R.string.up_to_5_years_old)) {
            minYear = currentYear - 6
        } else if (selectedAge == getString(R.string.up_to_10_years_old)) {
            minYear = currentYear - 11
        } else if (selectedAge == getString(R.string.up_to_15_years_old)) {
            minYear = currentYear - 16
        } else if (selectedAge == getString(R.string.up_to_20_years_old)) {
            minYear = currentYear - 21
        } else {
            minYear = 0
        }

        // Family size picks the allowed classifications. Any other value, including the
        // placeholder, takes the last list.
        if (selectedFamily == getString(R.string.occasionally_one_passenger)) {
            classifications = mutableListOf("Medium car", "Compact car", "Compact car (electric)",
                "Compact car (hybrid)", "Large car", "Medium crossover", "Sport car", "Compact crossover",
                "Compact SUV", "Roadster", "Light off-road vehicle", "Medium SUV",
                "Large SUV", "Compact sport car", "Grand tourer", "Small car", "Supercar",
                "Small crossover", "Luxury car", "Pickup SUV", "Small SUV",
                "Sport compact / roadster car", "Light van", "Medium van", "Micro car", "Micro car (electric)",
                "Mini car", "Mini car (electric)", "Mini SUV", "Small car (electric)",
                "Small car (hybrid)", "Sport car (hybrid)", "Superluxury car")
        } else if (selectedFamily == getString(R.string.a_family_of_3_4_members)) {
            classifications = mutableListOf("Medium car", "Compact car",
            "Compact car (electric)", "Compact car (hybrid)", "Large car", "Medium crossover", "Sport car",
            "Compact crossover", "Compact SUV", "Light off-road vehicle", "Medium SUV", "Large SUV",
            "Compact sport car", "Grand tourer", "Small car", "Small crossover", "Luxury car",
            "Pickup SUV", "Large van", "Large crossover", "Small MPV", "Compact MPV", "Compact MPV (hybrid)",
            "Small SUV", "Large MPV", "Leisure activity vehicle", "Luxury SUV", "Medium MPV",
            "Medium van", "Mini car", "Mini car (electric)", "Mini MPV", "Mini SUV",
            "Small car (electric)", "Small car (hybrid)", "Sport car (hybrid)", "Superluxury car")
        } else if (selectedFamily == getString(R.string.a_family_of_5_or_more_members)) {
            classifications = mutableListOf("Compact crossover", "Compact MPV", "Compact MPV (hybrid)",
                "Compact SUV", "Large crossover", "Large MPV", "Large SUV", "Large van",
                "Leisure activity vehicle", "Luxury SUV", "Medium crossover", "Medium MPV",
                "Medium SUV", "Medium van", "Small crossover", "Small MPV", "Small SUV")
        } else {
            classifications = mutableListOf("Compact car", "Compact car (electric)", "Compact car (hybrid)", "Compact crossover",
                "Compact MPV", "Compact MPV (hybrid)", "Compact sport car", "Compact SUV",
                "Grand tourer", "Large car", "Large crossover", "Large MPV", "Large SUV",
                "Large van", "Leisure activity vehicle", "Light off-road vehicle", "Light van", "Luxury car",
                "Luxury SUV", "Medium car", "Medium crossover", "Medium MPV", "Medium SUV",
                "Medium van", "Micro car", "Micro car (electric)", "Mini car", "Mini car (electric)",
                "Mini MPV", "Mini SUV", "Pickup SUV", "Roadster", "Small car",
                "Small car (electric)", "Small car (hybrid)", "Small crossover", "Small MPV", "Small SUV",
                "Sport car", "Sport car (hybrid)", "Sport compact / roadster car", "Supercar", "Superluxury car")
        }

        // A yes for position excludes the classifications listed here, and a no excludes the SUV
        // and crossover ones; doesn't-matter and the placeholder exclude nothing. This list is
        // replaced on each run, and the comfort/handling answer then adds to it.
        if (selectedPosition == getString(R.string.yes)) {
            excludedClassifications = mutableListOf("Compact car", "Compact car (electric)",
                "Compact car (hybrid)", "Compact MPV", "Compact MPV (hybrid)", "Compact sport car", "Grand tourer",
                "Large car", "Large MPV", "Large van", "Leisure activity vehicle", "Light van",
                "Luxury car", "Medium car", "Medium MPV", "Medium van", "Micro car", "Micro car (electric)",
                "Mini car", "Mini car (electric)", "Mini MPV", "Roadster", "Small car",
                "Small car (electric)", "Small car (hybrid)", "Small MPV", "Sport car",
                "Sport car (hybrid)", "Sport compact / roadster car", "Supercar", "Superluxury car")
        } else if (selectedPosition == getString(R.string.no)) {
            excludedClassifications = mutableListOf("Compact crossover", "Compact SUV", "Large crossover",
                "Large SUV", "Light off-road vehicle", "Luxury SUV", "Medium crossover", "Medium SUV",
                "Mini SUV", "Pickup SUV", "Small crossover", "Small SUV")
        } else {
            excludedClassifications = mutableListOf()
        }

        // Excluded body types are matched exactly against body_type, so a combined value such as
        // Saloon, Coupe needs its own entry.
        if (selectedLoad == getString(R.string.yes)) {
            excludedBodyTypes = mutableListOf("Coupe", "Liftback", "Saloon", "Hatchback",
                "Cabrio", "Coupe-Cabrio", "Coupe, Cabrio", "Saloon, Coupe", "Targa", "Saloon, Liftback",
                "Saloon, Cabrio", "Landaulet", "Roadster", "Coupe, Roadster", "Quadbike",
                "Hatchback, Cabrio", "Saloon, Cabrio, Estate",
                "Standard", "Cruiser", "Sport touring", "Scooter", "Sport", "Yacht", "Touring")
        } else if (selectedLoad == getString(R.string.no)) {
            excludedBodyTypes = mutableListOf("Pick-Up", "Kleintransporter", "Van", "Transporter", "Hochdach-Estate")
        } else {
            excludedBodyTypes = mutableListOf()
        }

        // Comfort or handling adds to the position exclusions instead of replacing them. A
        // duplicate entry makes no difference to the !in test.
        if (selectedComfortHandling == getString(R.string.comfort)) {
            excludedClassifications = (excludedClassifications + mutableListOf(
                "Compact sport car", "Roadster", "Sport car", "Sport car (hybrid)",
                "Sport compact / roadster car", "Supercar")).toMutableList()
        } else if (selectedComfortHandling == getString(R.string.handling)) {
            excludedClassifications = (excludedClassifications + mutableListOf(
                "Large van", "Leisure activity vehicle", "Light off-road vehicle", "Light van", "Medium van",
                "Pickup SUV", "Superluxury car")).toMutableList()
        }

        // The budget applies to listings, not specs: a spec passes only if at least one listing
        // priced within minPrice..maxPrice carries its id.
        val priceFilteredListings = filteredListings.filter { minPrice <= it.forSalePrice && it.forSalePrice <= maxPrice }
        // The distinct specs of listings within the budget are kept apart from specIDs, which
        // fetchSpec compares arriving IDs against.
        val priceFilteredSpecIDs = priceFilteredListings.map { it.specID }.distinct()
        // The specs keep the allSpecs order here; the when blocks below reorder them only for
        // questions that were answered.
        filteredSpecs = allSpecs.filter { (it.id in priceFilteredSpecIDs
                && it.year_max > minYear
                && it.car_classification in classifications
                && it.car_classification !in excludedClassifications
                && it.body_type !in excludedBodyTypes) }.toMutableList()

        // Trim cascade: each stage sorts by its answer, then keeps the first two thirds, using
        // integer division, once the list exceeds a threshold. Example: 36 specs become 24 after
        // the first stage, 16 after the second (more than 23) and 10 after the third (more than
        // 14, 16*2/3 = 10).
        if (filteredSpecs.isNotEmpty()) {
            when (selectedComfortHandling) {
                getString(R.string.comfort) -> {
                    filteredSpecs = filteredSpecs.sortedWith(ByWeightDescending()).toMutableList()
                }
                getString(R.string.handling) -> {
                    filteredSpecs = filteredSpecs.sortedWith(ByPowerToWeightDescending()).toMutableList()
                }
            }
            // This cut also applies when no comfort/handling sort ran, and then the allSpecs order
            // decides which specs survive.
            if (filteredSpecs.size > 35) {
                filteredSpecs = filteredSpecs.subList(0, filteredSpecs.size * 2 / 3)
            }

            when (selectedPerformanceEconomy) {
                getString(R.string.performance) -> {
                    filteredSpecs = filteredSpecs.sortedWith(ByPowerToWeightDescending()).toMutableList()
                }
                getString(R.string.fuel_economy) -> {
                    filteredSpecs = filteredSpecs.sortedWith(ByFuelUse()).toMutableList()
                }
            }
            // Second threshold: 24 or more specs are cut, so 30 become 20.
            if (filteredSpecs.size > 23) {
                filteredSpecs = filteredSpecs.subList(0, filteredSpecs.size * 2 / 3)
            }

            when (selectedConvenienceReliability) {
                getString(R.string.conveniences_technology) -> {
                    filteredSpecs = filteredSpecs.sortedWith(ByConvenience()).toMutableList()
                    if (filteredSpecs.size > 14) {
                        filteredSpecs = filteredSpecs.subList(0, filteredSpecs.size * 2 / 3)
                    }
                    // With handling preferred, the list is split into three classification groups,
                    // and each group is sorted again with the same comparator. The top group keeps
                    // all its specs; the middle and bottom groups are cut to a third once they
                    // hold more than two (9 become 3, while 2 stay 2). The groups are then joined
                    // top, middle, bottom.
                    if (selectedComfortHandling == getString(R.string.handling)) {
                        val topFilteredSpecs = (filteredSpecs.filter { it.car_classification in topHandlingClassifications}).sortedWith(ByPowerToWeightThenConvenience())
                        var middleFilteredSpecs = (filteredSpecs.filter { it.car_classification !in topHandlingClassifications
                            && it.car_classification !in bottomHandlingClassifications}).sortedWith(ByPowerToWeightThenConvenience())
                        if (middleFilteredSpecs.size > 2) {
                            middleFilteredSpecs = middleFilteredSpecs.subList(0, middleFilteredSpecs.size / 3)
                        }
                        var bottomFilteredSpecs = (filteredSpecs.filter { it.car_classification in bottomHandlingClassifications}).sortedWith(ByPowerToWeightThenConvenience())
                        if (bottomFilteredSpecs.size > 2) {
                            bottomFilteredSpecs = bottomFilteredSpecs.subList(0, bottomFilteredSpecs.size / 3)
                        }
                        filteredSpecs = (topFilteredSpecs + middleFilteredSpecs + bottomFilteredSpecs).toMutableList()
                    } else if (selectedComfortHandling == getString(R.string.comfort)) {
                        // With comfort preferred, the comparator is chosen from the
                        // performance/economy answer, and the list is then cut to a third once it
                        // holds more than two specs, so 10 become 3.
                        when (selectedPerformanceEconomy) {
                            getString(R.string.performance) -> {
                                filteredSpecs = filteredSpecs.sortedWith(ByPowerToWeightThenConvenience()).toMutableList()
                            }
                            getString(R.string.fuel_economy) -> {
                                filteredSpecs = filteredSpecs.sortedWith(ByFuelUseThenConvenience()).toMutableList()
                            }
                        }
                        if (filteredSpecs.size > 2) {
                            filteredSpecs = filteredSpecs.subList(0, filteredSpecs.size / 3)
                        }
                    }
                }
                getString(R.string.simplicity_reliability) -> {
                    filteredSpecs = filteredSpecs.sortedWith(ByReliability()).toMutableList()
                    if (filteredSpecs.size > 14) {
                        filteredSpecs = filteredSpecs.subList(0, filteredSpecs.size * 2 / 3)
                    }
                    // Same grouping and cuts as the conveniences branch, using the comparators
                    // whose names end in Reliability.
                    if (selectedComfortHandling == getString(R.string.handling)) {
                        val topFilteredSpecs = (filteredSpecs.filter { it.car_classification in topHandlingClassifications}).sortedWith(ByPowerToWeightThenReliability())
                        var middleFilteredSpecs = (filteredSpecs.filter { it.car_classification !in topHandlingClassifications
                                && it.car_classification !in bottomHandlingClassifications}).sortedWith(ByPowerToWeightThenReliability())
                        if (middleFilteredSpecs.size > 2) {
                            middleFilteredSpecs = middleFilteredSpecs.subList(0, middleFilteredSpecs.size / 3)
                        }
                        var bottomFilteredSpecs = (filteredSpecs.filter { it.car_classification in bottomHandlingClassifications}).sortedWith(ByPowerToWeightThenReliability())
                        if (bottomFilteredSpecs.size > 2) {
                            bottomFilteredSpecs = bottomFilteredSpecs.subList(0, bottomFilteredSpecs.size / 3)
                        }
                        filteredSpecs = (topFilteredSpecs + middleFilteredSpecs + bottomFilteredSpecs).toMutableList()
                    } else if (selectedComfortHandling == getString(R.string.comfort)) {
                        when (selectedPerformanceEconomy) {
                            getString(R.string.performance) -> {
                                filteredSpecs = filteredSpecs.sortedWith(ByPowerToWeightThenReliability()).toMutableList()
                            }
                            getString(R.string.fuel_economy) -> {
                                filteredSpecs = filteredSpecs.sortedWith(ByFuelUseThenReliability()).toMutableList()
                            }
                        }
                        if (filteredSpecs.size > 2) {
                            filteredSpecs = filteredSpecs.subList(0, filteredSpecs.size / 3)
                        }
                    }
                }
            }
        }

        // Results show only when no picker holds the placeholder text. The flag set here is what
        // the asynchronous loaders check before refiltering.
        if (selectedAge != getString(R.string._please_select_)
            && selectedFamily != getString(R.string._please_select_)
            && selectedPosition != getString(R.string._please_select_)
            && selectedLoad != getString(R.string._please_select_)
            && selectedComfortHandling != getString(R.string._please_select_)
            && selectedPerformanceEconomy != getString(R.string._please_select_)
            && selectedConvenienceReliability != getString(R.string._please_select_)) {
            allQuestionsAnswered = true
            binding.suggestListingsResultsTextView.visibility = View.VISIBLE
            // With nothing matching, the message depends on loading: while specs are still
            // arriving it shows a loading text with the progress bar, and afterwards it suggests
            // widening the criteria.
            if (filteredSpecs.isEmpty()) {
                if (allSpecsFetched) {
                    binding.suggestListingsResultsTextView.text = getString(R.string.would_you_like_to_expand_your_criteria)
                    binding.suggestListingsProgressBar.visibility = View.GONE
                } else {
                    binding.suggestListingsResultsTextView.text = getString(R.string.loading_results)
                    binding.suggestListingsProgressBar.visibility = View.VISIBLE
                }
                binding.suggestListingsResultsTextView.setTypeface(null, Typeface.ITALIC)
                binding.suggestListingsResultsTextView.setBackgroundResource(R.color.mainBackground)
                binding.suggestListingsResultsTextView.setTextColor(ContextCompat.getColor(applicationContext, R.color.mainText))
            } else {
                // One result uses its own string; any other count is placed in front of the plural
                // suffix, so 7 becomes 7 plus the cars-found text.
                if (filteredSpecs.size == 1) {
                    binding.suggestListingsResultsTextView.text = getString(R.string._1_car_found)
                } else {
                    binding.suggestListingsResultsTextView.text = filteredSpecs.size.toString() + getString(R.string._cars_found)
                }
                binding.suggestListingsResultsTextView.setTypeface(Typeface.DEFAULT_BOLD)
                binding.suggestListingsResultsTextView.setBackgroundResource(R.color.colorPrimaryDark)
                binding.suggestListingsResultsTextView.setTextColor(ContextCompat.getColor(applicationContext,  R.color.quantum_white_text))
                binding.suggestListingsProgressBar.visibility = View.GONE
            }
        } else {
            allQuestionsAnswered = false
            binding.suggestListingsResultsTextView.visibility = View.GONE
        }

        // Adds one button per remaining spec, in final order. The spec id doubles as the view id,
        // and the click handler passes it to showResults.
        if (allQuestionsAnswered) {
            for (specification in filteredSpecs) {
                val button = Button(ContextThemeWrapper(this, R.style.GreenButtonStyle), null, R.style.GreenButtonStyle)
                button.id = specification.id
                // The label is make, version and years_sold, with each run of four underscores
                // removed.
                button.text = "${specification.make} ${specification.version} (${specification.years_sold.replace("____", "")})"
                button.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The margins are set on the params just assigned, and the params are then
                // assigned again; the 32-pixel bottom margin separates the buttons.
                val params : LinearLayout.LayoutParams = button.layoutParams as LinearLayout.LayoutParams
                params.setMargins(0,0,0,32)
                button.layoutParams = params
                binding.suggestListingsResultsLinearLayout.addView(button)
                resultButtons.add (button)
                button.setOnClickListener {
                    showResults(button.id)
                }
            }
        }
    }

    /**
     * Narrows the listings to the chosen spec within the budget and saves the budget and answers
     * into CarsFragment, so the next launch restores them in onCreate. It then returns the
     * matching listing ids with RESULT_OK and finishes.
     */
    private fun showResults(id: Int) {
        // Reassigning gives filteredListings a new list, so the full list shared with
        // CarsFragment.allListings is left unchanged.
        filteredListings = filteredListings.filter{ it.specID == id && minPrice <= it.forSalePrice && it.forSalePrice <= maxPrice }.toMutableList()
        CarsFragment.minPrice = minPrice
        CarsFragment.maxPrice = maxPrice
        CarsFragment.selectedAge = selectedAge
        CarsFragment.selectedFamily = selectedFamily
        CarsFragment.selectedPosition = selectedPosition
        CarsFragment.selectedLoad = selectedLoad
        CarsFragment.selectedComfortHandling = selectedComfortHandling
        CarsFragment.selectedPerformanceEconomy = selectedPerformanceEconomy
        CarsFragment.selectedConvenienceReliability = selectedConvenienceReliability

        val filteredListingIDs = filteredListings.map { it.id }
        val returnIntent = Intent()
        returnIntent.putExtra("filteredListingIDs", ArrayList(filteredListingIDs)) // Array list of strings

        setResult(AppCompatActivity.RESULT_OK, returnIntent) // Return data
        finish()
    }

    /**
     * Reads both fields into minPrice and maxPrice; it is called from the Done action and from
     * dispatchTouchEvent. Filtering and scrolling run only when a bound actually changed, so
     * repeated taps do not rebuild the buttons. If either field is empty, both bounds reset to 0.
     */
    private fun setBudget() {
        val prevMinPrice = minPrice
        val prevMaxPrice = maxPrice

        if (binding.suggestListingsBudgetMinEditText.text.toString() != "") {
            if (binding.suggestListingsBudgetMaxEditText.text.toString() != "") {
                // Spaces from formatter are removed before parsing, and values beyond the Int
                // range are capped at its maximum.
                minPrice = BigInteger(binding.suggestListingsBudgetMinEditText.text.toString().replace(" ", "")).min(BigInteger.valueOf(Int.MAX_VALUE.toLong())).toInt()
                // For example, an entry of 3 000 000 000 becomes 2147483647.
                maxPrice = BigInteger(binding.suggestListingsBudgetMaxEditText.text.toString().replace(" ", "")).min(BigInteger.valueOf(Int.MAX_VALUE.toLong())).toInt()
                if (minPrice > maxPrice) { // correct if minPrice > maxPrice
                    // For example, 50 000 and 20 000 become the range 20000..50000, while the
                    // fields keep showing the values as typed.
                    val minPriceTemp = maxPrice
                    maxPrice = minPrice
                    minPrice = minPriceTemp
                }

                if (minPrice != prevMinPrice || maxPrice != prevMaxPrice) {
                    filterResults()
                    scrollToBottom()
                }
            } else {
                minPrice = 0
                maxPrice = 0
            }
        } else {
            minPrice = 0
            maxPrice = 0
        }
    }

    private fun scrollToBottom() {
        // Runs the scroll 300 ms later through a Handler on the calling thread's looper, which is
        // the main thread for every caller here.
        Handler().postDelayed(
            { binding.suggestListingsScrollView.fullScroll(View.FOCUS_DOWN) }, 300)
    }

    // Format prices entered by the user
    fun formatter(n: BigInteger): String {
        // DecimalFormat uses the default locale's grouping separator, and a comma or dot is then
        // turned into a space, so 1234567 gives 1 234 567. Any other separator passes through
        // unchanged.
        val formatPattern = "#,###"
        val formatter = DecimalFormat(formatPattern)
        val result = formatter.format(n)
        return result.replace(".", " ").replace(",", " ")
    }

    // Create a function called on Done action of keyboard
    fun EditText.onDone(callback: () -> Unit) {
        // Returns true only for Done, which consumes that action; any other action returns false
        // and keeps its normal handling.
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                callback.invoke()
                true
            } else {
                false
            }
        }
    }

    private fun hideKeyboard(activity: Activity) {
        // Uses a new, unattached View when nothing has focus.
        val view = activity.getCurrentFocus()
        hideKeyboard(activity, view ?: View(activity))
    }

    // Hide keyboard
    private fun hideKeyboard(context: Context, view: View) {
        // Hides the soft keyboard attached to the view's window token, with flags 0.
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    // Handle touches outside the edit text
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Acts only on ACTION_UP while an EditText has focus. A touch outside that field clears
        // its focus and hides the keyboard, and the budget is committed on every such touch,
        // inside or outside the field. The event always goes on to super, so taps still reach
        // their targets.
        if (event.action == MotionEvent.ACTION_UP) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    v.clearFocus()
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
                setBudget()
            }
        }
        return super.dispatchTouchEvent(event)
    }
}
