/*
 * Holds one message between a sender and a receiver, keyed by user IDs.
 */
package com.veltazo.models

import java.util.Date

data class Message(
        var id: String = "",
        var text: String = "",
        var receiverUID: String = "",
        var senderUID: String = "",
        var timestamp: Double = 0.0,
        var sent: Date = Date()
) {
    fun deriveMessage() {
        // toLong drops any fraction, and Date reads the value as milliseconds since the epoch.
        this.sent = Date(timestamp.toLong())
    }

}
