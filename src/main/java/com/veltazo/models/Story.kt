/*
 * Holds a story's host, listing, vehicle and engagement details as a serializable data class whose
 * created date is set from the numeric timestamp only when deriveStory is called.
 */
package com.veltazo.models

import java.io.Serializable
import java.util.Date

data class Story(
    var id: String = "",
    var uid: String = "",
    var listingID: String = "",
    var photoURL: String = "",
    var hostName: String = "",
    var hostPhotoURL: String = "",
    var car: String = "",
    var description: String = "",
    var country: String = "",
    var status: String = "",
    var views: Int = 0,
    var likes: Int = 0,
    var comments: Int = 0,
    var vehicleMake: String = "",
    var vehicleModel: String = "",
    var read: Boolean = false,
    var timestamp: Double = 0.0,
    var created: Date = Date()
) : Serializable {

    fun deriveStory() {
        // Date reads the value as epoch milliseconds, and toLong drops the fraction, so 1500.7
        // becomes 1500; until this runs, created keeps the construction time.
        created = Date(timestamp.toLong())
    }

}
