/*
 * Holds one ride booking as mutable properties, each with a default, so an instance can be created
 * empty and filled in later. Prices are kept as strings, while credits, balance, fee and refund
 * are whole numbers. Times arrive as Double timestamps, and the Date fields keep their
 * construction time until deriveBooking copies the timestamps into them.
 */
package com.veltazo.models

import java.io.Serializable
import java.util.Date

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor for this
 * class.
 */
data class Booking(

    var id: String = "",

    // FOR ALL
    var requestID: String = "",
    var listingID: String = "",
    var listing2ID: String = "",
    var hostUID: String = "",
    var hostName: String = "",
    var hostPhotoURL:String="",
    var guestUID: String = "",
    var guestName: String = "",
    var guestPhotoURL:String="",
    var additionalGuestUID:String="",
    var additionalGuestFullName: String = "",

    var car: String = "",
    var car2: String = "",
    var carPhotoURL: String = "",
    var car2PhotoURL: String = "",
    var ride: String = "",
    var hour: String = "",

    var passengerRidePrice: String = "",
    var additionalGuestPrice: String = "",
    var coDrivePrice: String = "",
    var pickupPrice: String = "",

    var pickup: Boolean = false,
    var pickupLocationName: String = "",
    var pickupLocationAddress: String = "",
    var pickupDistance:String="",
    var dropoffLocationName: String = "",
    var dropoffLocationAddress: String = "",

    var totalPrice: String = "",
    var longRideDiscount: String = "",
    var additionalGuest:Boolean=false,
    var creditsUsed: Int = 0,
    var balanceUsed: Int = 0,
    var serviceFee: Int = 0,
    var specialOfferPercent: Int = 0,

    var status: String = "",
    var rejectionReason: String = "",
    var reportingReason:String = "",
    var refundAmount: Int = 0,
    var readByHost:Boolean=false,
    var readByGuest:Boolean=false,

    var country: String = "",

    var scheduledTimestamp: Double = 0.0,
    var timestamp: Double = 0.0,
    var created: Date = Date(),
    var scheduled: Date = Date(),

): Serializable {

    // Call this after timestamp and scheduledTimestamp are set, or created and scheduled keep
    // their construction-time value.
    fun deriveBooking() {
        // Date(long) reads the value as epoch milliseconds, and toLong truncates, so 1500.9
        // becomes 1500 ms; 0.0 gives the epoch start.
        this.created = Date(this.timestamp.toLong())
        this.scheduled = Date(this.scheduledTimestamp.toLong())
    }

}
