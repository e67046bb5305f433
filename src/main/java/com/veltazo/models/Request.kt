/*
 * Holds one request's guest, pickup and dropoff places, status and counts as a serializable record
 * whose fields all have defaults, so it can be built with no arguments; deriveRequest then fills
 * the two Date fields from the numeric timestamps.
 */
package com.veltazo.models

import java.io.Serializable
import java.util.Date

data class Request  (
    var id: String = "",
    var guestUID: String = "",
    var guestName: String = "",
    var guestPhotoURL: String = "",
    var description: String = "",

    var pickupLocationName: String = "",
    var pickupLocationAddress: String = "",
    var pickupLocationLatitude: Double = 0.0,
    var pickupLocationLongitude: Double = 0.0,

    var dropoffLocationName: String = "",
    var dropoffLocationAddress: String = "",
    var dropoffLocationLatitude: Double = 0.0,
    var dropoffLocationLongitude: Double = 0.0,
    var distance: String = "",
    var country: String = "",
    var state: String = "",
    var city: String = "",

    var offers: Int = 0,
    var status: String = "",
    var read: Boolean = false,
    var timestamp: Double = 0.0,
    var scheduledTimestamp: Double = 0.0,
    var created: Date = Date(),
    var scheduled: Date = Date()
): Serializable {
    /**
     * Until this runs, created and scheduled keep the Date taken at construction, not the stored
     * timestamps.
     */
    fun deriveRequest() {
        // toLong drops the fraction and Date reads epoch milliseconds, so 1500.9 becomes
        // Date(1500).
        created = Date(timestamp.toLong())
        scheduled = Date(scheduledTimestamp.toLong())
    }
}
