/*
 * Lets the user choose a pickup place and returns its name, address and coordinates to the calling
 * activity as a result. There are two ways to choose: typing into a Places autocomplete fragment,
 * or tapping a button that asks the Places client for the device's current place. Both write the
 * same two coordinate fields and the two text views, then reveal the done button. done reads those
 * fields and views back into the result intent. Places is initialized in onCreate before the
 * client is created and before either picker is wired up.
 */
package com.veltazo.cars

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.veltazo.R
import com.veltazo.databinding.ActivityPickupLocationBinding

class PickupLocationActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPickupLocationBinding
    private var placesClient: PlacesClient? = null
    /**
     * Passed as the request code when asking for both location permissions.
     */
    private var permissionRequest = 0
    private var permissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    private var placeFields = listOf(
        Place.Field.ID,
        Place.Field.NAME,
        Place.Field.ADDRESS,
        Place.Field.LAT_LNG
    )

    /**
     * Both coordinates stay 0.0 until one of the pickers sets them, and the done button stays
     * hidden until then.
     */
    private var locationLatitude: Double = 0.0
    private var locationLongitude: Double = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPickupLocationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Initially hide the done button
        binding.locationDoneButton.visibility = View.GONE

        // Check if the app has permission to access the device location.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The request does not block. Setup continues at once, and the current-location button
            // checks fine location again on every tap.
            requestPermission()
        }

        // Initialize Places SDK
        Places.initialize(applicationContext, getString(R.string.apiKey))
        // Left nullable, so the later findCurrentPlace call is skipped silently if the client is
        // null.
        placesClient = Places.createClient(this)

        setupLocationAutocomplete()
        setupCurrentLocation()
    }

    private fun requestPermission() {
        ActivityCompat.requestPermissions(this, permissions, permissionRequest)
    }

    private fun setupLocationAutocomplete() {
        // The cast throws if the fragment_location view is missing or is not an
        // AutocompleteSupportFragment.
        val autocompleteFragment = supportFragmentManager
            .findFragmentById(R.id.fragment_location) as AutocompleteSupportFragment

        // LAT_LNG must stay in placeFields, or the latLng!! reads in both pickers would throw.
        autocompleteFragment.setPlaceFields(placeFields)

        autocompleteFragment.setOnPlaceSelectedListener(object : PlaceSelectionListener {
            override fun onPlaceSelected(place: Place) {
                locationLatitude = place.latLng!!.latitude
                locationLongitude = place.latLng!!.longitude

                binding.setLocationNameTextView.text = place.name
                binding.setLocationAddressTextView.text = place.address

                binding.locationDoneButton.visibility = View.VISIBLE
            }

            override fun onError(status: Status) {
                // A cancelled search shows no toast; every other error code is shown with its number.
                if (status.statusCode != CommonStatusCodes.CANCELED)
                    Toast.makeText(
                        this@PickupLocationActivity,
                        "Error code: " + status.statusCode,
                        Toast.LENGTH_LONG
                    ).show()
            }
        })
    }

    private fun setupCurrentLocation() {
        // Built once and reused for every tap of the button.
        val currentPlaceRequest = FindCurrentPlaceRequest.builder(placeFields).build()

        binding.getCurrentLocationButton.setOnClickListener {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                Toast.makeText(
                    this,
                    getString(R.string.please_allow_veltazo_to_access_your_location),
                    Toast.LENGTH_LONG
                ).show()

                return@setOnClickListener
            }

            placesClient?.findCurrentPlace(currentPlaceRequest)?.addOnCompleteListener { task ->
                if (task.isSuccessful && task.result!!.placeLikelihoods.isNotEmpty()) {
                    // Only the first entry in placeLikelihoods is used. The rest are ignored.
                    val response = task.result

                    // latLng!! relies on LAT_LNG being in placeFields. A failed task, or one with
                    // no likely places, leaves the current fields unchanged.
                    locationLatitude = response!!.placeLikelihoods.first().place.latLng!!.latitude
                    locationLongitude = response.placeLikelihoods.first().place.latLng!!.longitude

                    binding.setLocationNameTextView.text =
                        response.placeLikelihoods.first().place.name
                    binding.setLocationAddressTextView.text =
                        response.placeLikelihoods.first().place.address

                    binding.locationDoneButton.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The View parameter is unused. It only gives the method the form of a click handler.
     */
    fun done(view: View) {
        val intent = Intent()

        // The name goes in as a CharSequence. The address below goes in as a String.
        intent.putExtra("locationName", binding.setLocationNameTextView.text)
        // Each comma-space becomes a line break, so "12 Main St, Springfield" is stored as two
        // lines.
        intent.putExtra("locationAddress", binding.setLocationAddressTextView.text.toString().replace(", ", "\n"))
        intent.putExtra("locationLatitude", locationLatitude)
        intent.putExtra("locationLongitude", locationLongitude)

        setResult(RESULT_OK, intent)
        // Closes the activity so the caller receives RESULT_OK and the intent.
        finish()
    }
}
