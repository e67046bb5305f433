/*
 * Holds a serializable post record, and derivePost turns its numeric timestamp into a creation
 * date and shortens every photo key.
 */
package com.veltazo.models

import java.io.Serializable
import java.util.Date
import java.util.HashMap

data class Post(var id: String = "",
                var uid: String = "",
                var photos: MutableMap<String, String> = HashMap(),
                var ownerName: String = "",
                var ownerPhotoURL: String = "",
                var description: String = "",
                var country: String = "",
                var status: String = "",
                var category: String = "",
                var likes: Int = 0,
                var comments: Int = 0,
                var read: Boolean = false,
                var timestamp: Double = 0.0,
                var lastCommentTimestamp: Double = 0.0,
                var created: Date = Date()) : Serializable {

    fun derivePost() {
        // toLong drops any fraction, and Date reads the result as milliseconds since the epoch.
        created = Date(timestamp.toLong())
        if (photos.isNotEmpty()) {
            // Re-key the photos without the first five characters of each key
            val secPics = HashMap<String, String>()
            for ((photoKey, value) in photos) {
                // A key shorter than five characters throws StringIndexOutOfBoundsException, and
                // keys that match after trimming keep only the value seen last.
                val key = photoKey.substring(5)
                secPics[key] = value
            }
            // The trimmed map replaces the old one, so a second call cuts five more characters
            // from every key.
            photos = secPics
        }
    }
}
