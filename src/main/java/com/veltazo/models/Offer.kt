/*
 * Describes one offer on a listing, with the offerer's profile, rating and price, and supports
 * Java object serialization.
 */
package com.veltazo.models

import java.io.Serializable
import java.util.Date

data class Offer(
        var uid: String = "",
        var listingID: String = "",
        var photoURL: String = "",
        var name: String = "",
        var car: String = "",
        var rating: Double = 0.0,
        var ratingCount: Int = 0,
        var price: Int = 0,
        var timestamp: Double = 0.0,
        var created: Date = Date()
) : Serializable {
    fun deriveOffer() {
        // Until this runs, created holds the construction time rather than timestamp.
        this.created = Date(timestamp.toLong())
    }
}
