/*
 * Holds one review's data; every field has a default, so it can be built empty and filled later,
 * then deriveReview sets created from timestamp.
 */
package com.veltazo.models

import java.util.Date

data class Review(
    var id: String = "",
    var listingID: String = "",
    var bookingID: String = "",
    var reviewedUID: String = "",
    var reviewerUID: String = "",
    var reviewerName: String = "",
    var reviewerPhotoURL: String = "",
    var reviewer : String = "",
    var review: String = "",
    var car: String = "",
    var ride: String = "",
    var rating : Int = 0,
    var timestamp : Double = 0.0,
    var created: Date = Date()
) {
    fun deriveReview() {
        // Date reads timestamp as epoch milliseconds; toLong drops the fraction, so 1500.9 gives
        // Date(1500).
        created = Date(timestamp.toLong())
    }
}
