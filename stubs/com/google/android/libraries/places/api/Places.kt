// Stand-in for the Places SDK for Android (com.google.android.libraries.places:places): no place service here, so the
// current place is the device's last known location (LocationManager; name and address from the Geocoder when it
// knows them, else the coordinates), and the autocomplete widget is a text field (widget/AutocompleteSupportFragment).
package com.google.android.libraries.places.api

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.PlacesClient
import java.util.Locale

object Places {
    private var apiKey: String? = null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        require(apiKey.isNotEmpty()) { "API Key must not be empty." }
        this.apiKey = apiKey
    }

    @JvmStatic
    fun createClient(context: Context): PlacesClient {
        checkNotNull(apiKey) { "Places must be initialized first." }
        return PlacesClient(context.applicationContext)
    }

    /** The newest last known location of any provider, or null without location permission or location. */
    internal fun lastKnownLocation(context: Context): Location? {
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) return null
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.allProviders.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }

    @Suppress("DEPRECATION")
    internal fun placeAt(context: Context, location: Location, fields: List<Place.Field>): Place {
        val found = try {
            if (Geocoder.isPresent()) Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull() else null
        } catch (e: Exception) {
            null
        }
        val coordinates = String.format(Locale.US, "%.5f, %.5f", location.latitude, location.longitude)
        val address = found?.let { a -> (0..a.maxAddressLineIndex).joinToString(", ") { a.getAddressLine(it) } }
        return Place.of(fields, found?.featureName ?: coordinates, address ?: coordinates, LatLng(location.latitude, location.longitude))
    }
}
