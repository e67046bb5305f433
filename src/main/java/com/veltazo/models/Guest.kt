/*
 * Holds a guest's profile and rating for a listing, with a default on every field.
 */
package com.veltazo.models

data class Guest(

    var uid: String = "",
    var listingID: String = "",
    var photoURL: String = "",
    var name: String = "",
    var car: String = "",
    var rating: Double = 0.0,
    var ratingCount: Int = 0,
    var read: Boolean = false

)
