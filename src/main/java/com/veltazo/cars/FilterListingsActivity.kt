/*
 * Lets the user narrow down vehicle listings from their country and returns the IDs of the
 * listings that match. On creation it reads every listing for the user's country from the Firebase
 * "listings" node once, and fills a category picker and a city picker from that data. The category
 * picker steps through types, makes, models and versions with the next and previous buttons. The
 * selected row at each level is kept, and a change at a higher level resets the rows below it.
 * Every change to a picker or to the passive checkbox calls filterResults, which rebuilds
 * filteredListings from allListings. The show-results button sends the matching IDs back to the
 * calling activity.
 */
package com.veltazo.cars

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.databinding.ActivityListingsFilterBinding
import com.veltazo.models.Listing
import com.veltazo.services.UserService

/**
 * A single screen holds all filter state in fields; every result is recomputed from allListings,
 * so a filter step never depends on the previous filtered list.
 */
class FilterListingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityListingsFilterBinding

    private val databaseRef = FirebaseDatabase.getInstance()

    /**
     * Every listing loaded for the user's country; it is only filled in onDataChange and is never
     * filtered in place.
     */
    private val allListings: MutableList<Listing> = mutableListOf()
    /**
     * Current result set, shown as a count on the show-results button and turned into IDs when the
     * screen closes.
     */
    private var filteredListings: MutableList<Listing> = mutableListOf()

    /**
     * Option lists for each picker level; index 0 is always the "all" label, and row 0 therefore
     * means no restriction at that level.
     */
    private var types: MutableList<String> = mutableListOf()
    private var makes: MutableList<String> = mutableListOf()
    private var models: MutableList<String> = mutableListOf()
    private var versions: MutableList<String> = mutableListOf()
    private var cities: MutableList<String> = mutableListOf()
    /**
     * Holds the stored type key (for example "Car") once filterResults has mapped it, not the
     * localized picker label.
     */
    internal var selectedType: String = ""
    internal var selectedMake: String = ""
    internal var selectedModel: String = ""
    private var selectedVersion: String = ""
    private var selectedCity: String = ""

    /**
     * Picker level currently shown: "types", "makes", "models" or "versions"; filterResults and
     * both arrow buttons branch on it.
     */
    private var currentCategory = "types"
    /**
     * Null until the user first moves the category picker; filterResults uses null to mean no
     * category filter.
     */
    private var currentCategoryRow: Int? = null
    private var currentCityRow: Int? = null
    /**
     * Last chosen row at each level, restored when the user moves back or forward; 0 means the
     * level is left at "all".
     */
    private var selectedTypeRow = 0
    private var selectedMakeRow = 0
    private var selectedModelRow = 0
    private var selectedVersionRow = 0

    private var userCountry = ""
    private var hidePassive = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListingsFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Listings are queried by this country code, and "tr" is used when no user profile is
        // loaded.
        userCountry = if (UserService.currentUserProfile == null) "tr"
        else UserService.currentUserProfile!!.country

        // The arrows stay hidden until a category row is picked, and the results button stays
        // hidden until the listings have loaded.
        binding.filterListingsNextCategoryImageButton.visibility = View.INVISIBLE
        binding.filterListingsPreviousCategoryImageButton.visibility = View.INVISIBLE
        binding.filterListingsShowResultsButton.visibility = View.INVISIBLE

        // Each selection starts at its localized "all" label, which is also put at index 0 of its
        // option list.
        selectedType = getString(R.string.all_vehicles)
        selectedMake = getString(R.string.all_makes)
        selectedModel = getString(R.string.all_models)
        selectedVersion = getString(R.string.all_versions)
        selectedCity = getString(R.string.all_cities)
        types.add(0, selectedType)
        makes.add(0, selectedMake)
        models.add(0, selectedModel)
        versions.add(0, selectedVersion)
        cities.add(0, selectedCity)

        // Until the data arrives, each picker offers only its single "all" entry (range 0..0).
        binding.filterListingsCategoryPicker.displayedValues = types.toTypedArray()
        binding.filterListingsCategoryPicker.minValue = 0
        binding.filterListingsCategoryPicker.maxValue = 0
        binding.filterListingsCityPicker.displayedValues = cities.toTypedArray()
        binding.filterListingsCityPicker.minValue = 0
        binding.filterListingsCityPicker.maxValue = 0

        // Server-side filter on the listing's "country" child, read once rather than observed, so
        // later database changes do not reach this screen.
        val userListingsQuery = databaseRef.getReference("listings")
            .orderByChild("country")
            .equalTo(userCountry)
        userListingsQuery.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                for (listingSnapshot in dataSnapshot.children) {
                    // Entries with seven or fewer fields are skipped
                    if (listingSnapshot.childrenCount > 7) {
                        try {
                            // Maps the snapshot onto Listing; the key becomes the ID that is later
                            // returned to the caller.
                            val listing = listingSnapshot.getValue(Listing::class.java)!!
                            listing.id = listingSnapshot.key.toString()
                            listing.deriveListing()
                            // Inserting at index 0 stores the listings in the reverse of the
                            // snapshot order.
                            allListings.add(0, listing)
                        } catch (e: Exception) {
                            Toast.makeText(this@FilterListingsActivity,
                                getString(R.string.error_loading_listings_) + e,
                                Toast.LENGTH_LONG).show()
                            // The first listing that fails to convert shows a toast and ends the
                            // loop; listings already added are kept.
                            break
                        }
                    }
                }
                // The six vehicle types take indices 1 to 6 after "all", and filterResults maps
                // these labels back to stored keys.
                types.add(1, getString(R.string.car))
                types.add(2, getString(R.string.suv_off_road_pickup))
                types.add(3, getString(R.string.van_commercial))
                types.add(4, getString(R.string.motorcycle))
                types.add(5, getString(R.string.airplane))
                types.add(6, getString(R.string.boat))
                binding.filterListingsCategoryPicker.displayedValues = types.toTypedArray()
                // The picker range is 0..6 for the seven type entries.
                binding.filterListingsCategoryPicker.maxValue = types.size - 1

                // Cities are sorted ignoring case and then deduplicated exactly:
                // ["Izmir","ankara","Izmir"] becomes ["ankara","Izmir"]; with "all" added the
                // picker range is 0..2.
                cities = allListings.map { it.city }.sortedBy { it.lowercase() }.distinct().toMutableList()
                cities.add(0, getString(R.string.all_cities))
                binding.filterListingsCityPicker.displayedValues = cities.toTypedArray()
                binding.filterListingsCityPicker.maxValue = cities.size - 1

                filteredListings = allListings
                // At first no filter is set, so the count is the full number of loaded listings.
                binding.filterListingsShowResultsButton.text = getString(R.string.show__results, filteredListings.size.toString())
                binding.filterListingsShowResultsButton.visibility = View.VISIBLE
            }
            override fun onCancelled(databaseError: DatabaseError) { }
        })

        // The new value is an index into the list of the level currently shown, which
        // filterResults reads.
        binding.filterListingsCategoryPicker.setOnValueChangedListener { _, _, value ->
            currentCategoryRow = value
            filterResults()
        }
        // City is filtered separately from the category level; currentCityRow indexes the cities
        // list.
        binding.filterListingsCityPicker.setOnValueChangedListener { _, _, value ->
            currentCityRow = value
            filterResults()
        }
        binding.filterListingsHidePassiveCheckBox.setOnCheckedChangeListener { _, isChecked ->
            hidePassive = isChecked
            filterResults()
        }

        binding.filterListingsShowResultsButton.setOnClickListener {
            // With no matches the screen closes without setting a result, so the caller receives
            // the default cancelled result and no IDs.
            if (filteredListings.isNotEmpty()) {
                val filteredListingIDs = filteredListings.map { it.id }
                val intent = Intent()
                // The IDs are wrapped in an ArrayList so the list can be placed in the Intent
                // extras.
                intent.putExtra("filteredListingIDs", ArrayList(filteredListingIDs))
                setResult(Activity.RESULT_OK, intent)
            }
            finish()
        }

        binding.filterListingsNextCategoryImageButton.setOnClickListener {
            // Clearing the displayed values first lets maxValue change without the old array
            // having to match the new range; the new array is set after the new maximum.
            binding.filterListingsCategoryPicker.displayedValues = null
            if (currentCategory == "types") {
                currentCategory = "makes"
                // Makes come only from listings whose stored type equals selectedType, and they
                // are sorted and deduplicated before "all" is put at index 0.
                makes =
                    allListings
                        .filter { it.specType == selectedType }
                        .map { it.specMake }
                        .sortedBy { it }
                        .distinct()
                        .toMutableList()
                makes.add(0, getString(R.string.all_makes))
                binding.filterListingsCategoryPicker.maxValue = makes.size - 1
                binding.filterListingsCategoryPicker.displayedValues = makes.toTypedArray()
                // Restores the make chosen earlier, or row 0 if the type changed, since
                // filterResults reset it then.
                binding.filterListingsCategoryPicker.value = selectedMakeRow
                currentCategoryRow = selectedMakeRow
                // From "all makes" there is nothing to step into, so the next arrow is hidden
                // until a make is chosen.
                if (selectedMakeRow == 0) binding.filterListingsNextCategoryImageButton.visibility = View.INVISIBLE
                binding.filterListingsPreviousCategoryImageButton.visibility = View.VISIBLE
            } else if (currentCategory == "makes") {
                currentCategory = "models"
                // Models are limited to the chosen type and make, built the same way as makes.
                models =
                    allListings
                        .filter { it.specType == selectedType && it.specMake == selectedMake }
                        .map { it.specModel }
                        .sortedBy { it }
                        .distinct()
                        .toMutableList()
                models.add(0, getString(R.string.all_models))
                binding.filterListingsCategoryPicker.maxValue = models.size - 1
                binding.filterListingsCategoryPicker.displayedValues = models.toTypedArray()
                binding.filterListingsCategoryPicker.value = selectedModelRow
                currentCategoryRow = selectedModelRow
                if (selectedModelRow == 0) binding.filterListingsNextCategoryImageButton.visibility = View.INVISIBLE
            } else if (currentCategory == "models") {
                currentCategory = "versions"
                // Versions need type, make and model to match, and versions is the deepest level.
                versions =
                    allListings
                        .filter {
                            it.specType == selectedType
                                    && it.specMake == selectedMake
                                    && it.specModel == selectedModel
                        }
                        .map { it.specVersion }
                        .sortedBy { it }
                        .distinct()
                        .toMutableList()
                versions.add(0, getString(R.string.all_versions))
                binding.filterListingsCategoryPicker.maxValue = versions.size - 1
                binding.filterListingsCategoryPicker.displayedValues = versions.toTypedArray()
                binding.filterListingsCategoryPicker.value = selectedVersionRow
                currentCategoryRow = selectedVersionRow
                // The next arrow is always hidden on the versions level because no deeper level
                // exists.
                binding.filterListingsNextCategoryImageButton.visibility = View.INVISIBLE
            }
            // Refreshes the heading so it shows the selection path after the level changes.
            showSelectedVehicle()
        }
        // Going back reuses the lists built on the way forward and restores the saved row instead
        // of recomputing.
        binding.filterListingsPreviousCategoryImageButton.setOnClickListener {
            binding.filterListingsCategoryPicker.displayedValues = null
            if (currentCategory == "versions") {
                currentCategory = "models"
                binding.filterListingsCategoryPicker.maxValue = models.size - 1
                binding.filterListingsCategoryPicker.displayedValues = models.toTypedArray()
                binding.filterListingsCategoryPicker.value = selectedModelRow
                currentCategoryRow = selectedModelRow
            } else if (currentCategory == "models") {
                currentCategory = "makes"
                binding.filterListingsCategoryPicker.maxValue = makes.size - 1
                binding.filterListingsCategoryPicker.displayedValues = makes.toTypedArray()
                binding.filterListingsCategoryPicker.value = selectedMakeRow
                currentCategoryRow = selectedMakeRow
            } else if (currentCategory == "makes") {
                currentCategory = "types"
                binding.filterListingsCategoryPicker.maxValue = types.size - 1
                binding.filterListingsCategoryPicker.displayedValues = types.toTypedArray()
                binding.filterListingsCategoryPicker.value = selectedTypeRow
                currentCategoryRow = selectedTypeRow
                // Types is the top level, so the previous arrow is hidden there.
                binding.filterListingsPreviousCategoryImageButton.visibility = View.INVISIBLE
            }
            // After any backward step there is a deeper level to return to, so the next arrow is
            // shown again.
            binding.filterListingsNextCategoryImageButton.visibility = View.VISIBLE
        }
    }

    /**
     * Writes the heading from the deepest level whose saved row is non-zero.
     */
    private fun showSelectedVehicle() {
        // Turns the stored type key back into its localized label; any other value, such as the
        // "all" label, is shown as it is.
        val type = when (selectedType) {
            "Airplane" -> getString(R.string.airplane)
            "Boat" -> getString(R.string.boat)
            "Car" -> getString(R.string.car)
            "Motorcycle" -> getString(R.string.motorcycle)
            "SUV/Off-Road/Pickup" -> getString(R.string.suv_off_road_pickup)
            "Van/Commercial" -> getString(R.string.van_commercial)
            else -> selectedType
        }
        // For example, with the type and make rows set and the model row at 0, the heading shows
        // "type / make"; with all rows at 0 it shows the prompt text.
        if (selectedTypeRow != 0 && selectedMakeRow != 0 && selectedModelRow != 0 && selectedVersionRow != 0) binding.filterListingsCategoryTextView.text = "$type / $selectedMake / $selectedModel / $selectedVersion"
        else if (selectedTypeRow != 0 && selectedMakeRow != 0 && selectedModelRow != 0) binding.filterListingsCategoryTextView.text = "$type / $selectedMake / $selectedModel"
        else if (selectedTypeRow != 0 && selectedMakeRow != 0) binding.filterListingsCategoryTextView.text = "$type / $selectedMake"
        else if (selectedTypeRow != 0) binding.filterListingsCategoryTextView.text = type
        else binding.filterListingsCategoryTextView.text = getString(R.string.what_type_of_car_are_you_looking_for)
    }

    /**
     * Rebuilds filteredListings from allListings in three passes: the category level, then the
     * city, then passive status, and finally updates the button label.
     */
    private fun filterResults() {
        if (currentCategoryRow != null) {
            if (currentCategory == "types") {
                // currentCategoryRow indexes the list for the level shown, so it must stay within
                // that list's size.
                selectedType = types[currentCategoryRow!!]
                // Map the localized label back to the stored type key
                when (selectedType) {
                    getString(R.string.airplane) -> selectedType = "Airplane"
                    getString(R.string.boat) -> selectedType = "Boat"
                    getString(R.string.car) -> selectedType = "Car"
                    getString(R.string.motorcycle) -> selectedType = "Motorcycle"
                    getString(R.string.suv_off_road_pickup) -> selectedType = "SUV/Off-Road/Pickup"
                    getString(R.string.van_commercial) -> selectedType = "Van/Commercial"
                }
                // Picking a different type resets make, model and version to "all". For example,
                // moving from row 1 to row 2 sets all three rows to 0; the same row keeps them.
                if (selectedTypeRow != currentCategoryRow!!) {
                    selectedTypeRow = currentCategoryRow!!
                    selectedMakeRow = 0
                    selectedModelRow = 0
                    selectedVersionRow = 0
                }
                // Deeper levels only narrow the result when their saved row is non-zero. Type row
                // 0 means every listing with no category filter.
                filteredListings =
                    if (currentCategoryRow!! != 0) allListings.filter {
                        it.specType == selectedType
                                && (selectedMakeRow == 0 || it.specMake == selectedMake)
                                && (selectedModelRow == 0 || it.specModel == selectedModel)
                                && (selectedVersionRow == 0 || it.specVersion == selectedVersion)
                    }.toMutableList()
                    else allListings
            } else if (currentCategory == "makes") {
                // Make labels are stored values used directly, so no localization mapping is
                // needed here.
                selectedMake = makes[currentCategoryRow!!]
                if (selectedMakeRow != currentCategoryRow!!) {
                    selectedMakeRow = currentCategoryRow!!
                    selectedModelRow = 0
                    selectedVersionRow = 0
                }
                // With "all makes" (row 0) the result is still limited to the chosen type.
                filteredListings =
                    if (currentCategoryRow!! != 0) allListings.filter {
                        it.specType == selectedType
                                && it.specMake == selectedMake
                                && (selectedModelRow == 0 || it.specModel == selectedModel)
                                && (selectedVersionRow == 0 || it.specVersion == selectedVersion)
                    }.toMutableList()
                    else allListings.filter { it.specType == selectedType }.toMutableList()
            } else if (currentCategory == "models") {
                // Changing the model resets only the version, because type and make are above it.
                selectedModel = models[currentCategoryRow!!]
                if (selectedModelRow != currentCategoryRow!!) {
                    selectedModelRow = currentCategoryRow!!
                    selectedVersionRow = 0
                }
                // With "all models" the result keeps the type and make restriction.
                filteredListings =
                    if (currentCategoryRow!! != 0) allListings.filter {
                        it.specType == selectedType
                                && it.specMake == selectedMake
                                && it.specModel == selectedModel
                                && (selectedVersionRow == 0 || it.specVersion == selectedVersion)
                    }.toMutableList()
                    else allListings.filter {
                        it.specType == selectedType
                                && it.specMake == selectedMake
                    }.toMutableList()
            } else if (currentCategory == "versions") {
                // Version is the last level, so nothing below it needs to be reset.
                selectedVersion = versions[currentCategoryRow!!]
                selectedVersionRow = currentCategoryRow!!
                filteredListings =
                    if (currentCategoryRow!! != 0) allListings.filter {
                        it.specType == selectedType
                                && it.specMake == selectedMake
                                && it.specModel == selectedModel
                                && it.specVersion == selectedVersion
                    }.toMutableList()
                    else allListings.filter {
                        it.specType == selectedType
                                && it.specMake == selectedMake
                                && it.specModel == selectedModel
                    }.toMutableList()
            }
            // On row 0 the next arrow is hidden; on any other row it is shown, except on the
            // versions level, where it stays hidden.
            if (currentCategoryRow!! == 0) binding.filterListingsNextCategoryImageButton.visibility = View.INVISIBLE
            else if (currentCategory != "versions") binding.filterListingsNextCategoryImageButton.visibility = View.VISIBLE
        } else filteredListings = allListings.toMutableList()
        // City row 0 ("all cities") leaves the category result unchanged; any other row keeps only
        // listings from that city.
        if (currentCityRow != null) {
            selectedCity = cities[currentCityRow!!]
            if (currentCityRow!! != 0) filteredListings = filteredListings.filter { it.city == selectedCity }.toMutableList()
        }
        // Applied last, so it removes listings whose status is "passive" from whatever the
        // category and city filters left.
        if (hidePassive) filteredListings = filteredListings.filter { it.status != "passive" }.toMutableList()

        // The label shows the match count, or a no-results message when the list is empty.
        if (filteredListings.isNotEmpty()) binding.filterListingsShowResultsButton.text = getString(R.string.show__results, filteredListings.size.toString())
        else binding.filterListingsShowResultsButton.text = getString(R.string.no_results)
        showSelectedVehicle()
    }
}
