/*
 * Holds one meeting's host, location, guest and schedule data as a mutable serializable record
 * with defaults for every field. Times arrive as raw doubles, and deriveMeeting turns them into
 * Date fields. It must run after both timestamps are set, or created and scheduled keep the time
 * of construction.
 */
package com.veltazo.models

import java.io.Serializable
import java.util.Date

data class Meeting(
    var id: String = "",
    var hostUID: String = "",
    var hostName: String = "",
    var hostPhotoURL: String = "",
    var hostPhone: String = "",
    var photos: MutableMap<String, String> = hashMapOf(),
    var description: String = "",
    var locationName: String = "",
    var locationAddress: String = "",
    var locationLatitude: Double = 0.0,
    var locationLongitude: Double = 0.0,
    var country: String = "",
    var state: String = "",
    var city: String = "",
    var guests: Int = 0,
    var comments: Int = 0,
    var guestedBy: MutableMap<String, Any> = hashMapOf(),
    var restricted: Boolean = false,
    var sharePhone: Boolean = false,
    var status: String = "",
    var timestamp: Double = 0.0,
    var scheduledTimestamp: Double = 0.0,
    var created: Date = Date(),
    var scheduled: Date = Date(),
    var attended: Boolean = false
): Serializable {

    fun deriveMeeting() {
        // Date reads the value as epoch milliseconds, and toLong drops any fraction, so 1500.9
        // becomes Date(1500).
        this.created = Date(timestamp.toLong())
        this.scheduled = Date(scheduledTimestamp.toLong())
    }
}
