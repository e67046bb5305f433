// Stand-in for the Places SDK's PlacesClient, FindCurrentPlaceRequest and FindCurrentPlaceResponse
// (com.google.android.libraries.places:places): the current place is the one at the device's last known location;
// the Task fails without ACCESS_FINE_LOCATION or without a location, and completes later on the main looper.
package com.google.android.libraries.places.api.net

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.PlaceLikelihood
import com.google.firebase.later

class PlacesClient internal constructor(private val context: Context) {

    fun findCurrentPlace(request: FindCurrentPlaceRequest): Task<FindCurrentPlaceResponse> = later {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw SecurityException("findCurrentPlace needs the ACCESS_FINE_LOCATION permission")
        }
        val location = Places.lastKnownLocation(context)
            ?: throw ApiException(Status(CommonStatusCodes.ERROR, "The device has no known location"))
        FindCurrentPlaceResponse(listOf(PlaceLikelihood(Places.placeAt(context, location, request.placeFields), 1.0)))
    }
}

class FindCurrentPlaceRequest private constructor(val placeFields: List<Place.Field>) {

    class Builder internal constructor(private val placeFields: List<Place.Field>) {
        fun build() = FindCurrentPlaceRequest(placeFields)
    }

    companion object {
        @JvmStatic
        fun builder(placeFields: List<Place.Field>) = Builder(placeFields)
    }
}

class FindCurrentPlaceResponse internal constructor(val placeLikelihoods: List<PlaceLikelihood>)
