/*
 * Holds one comment's data, with a default on every field so it can be built empty; created keeps
 * its construction time until deriveComment runs.
 */
package com.veltazo.models

import java.util.Date

data class Comment (

    var id: String = "",
    var uid: String = "",
    var contentUID: String = "",
    var contentID: String = "",
    var content: String = "",
    var ownerPhotoURL: String = "",
    var ownerName: String = "",
    var text: String = "",
    var likes: Int = 0,
    var timestamp: Double = 0.0,
    var created: Date = Date()

) {
    fun deriveComment() {
        // The timestamp is truncated and read as milliseconds since the epoch, so 1500.9 becomes
        // Date(1500).
        created = Date(timestamp.toLong())
    }
}
