/*
 * Holds one conversation summary, with a default on every field; being Serializable lets Java
 * serialization carry it, and lastUpdated stays at construction time until deriveConversation
 * runs.
 */
package com.veltazo.models

import java.io.Serializable
import java.util.Date

data class Conversation(

    var ownerUID: String = "",
    var otherUID: String = "",
    var otherName: String = "",
    var otherPhotoURL: String = "",
    var lastMessage: String = "",
    var lastSender: String = "",
    var read: Boolean = false,
    var lastTimestamp: Double = 0.0,
    var lastUpdated: java.util.Date = java.util.Date()

) : Serializable {
    fun deriveConversation() {
        // The fraction is dropped before conversion to milliseconds, so 2000.5 gives Date(2000).
        lastUpdated = Date(lastTimestamp.toLong())
    }
}
