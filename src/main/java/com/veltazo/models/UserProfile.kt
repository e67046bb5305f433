/*
 * Holds one user's profile as a serializable data class whose fields all default to empty strings,
 * zeros or the current time. Timestamps are stored as Double, and deriveUserProfile turns
 * birthdayTimestamp and timestamp into the birthday and created dates. It must run after those
 * timestamps are set, or the dates keep their construction-time values.
 */
package com.veltazo.models

import java.io.Serializable
import java.util.Date

/**
 * Every field is a var with a default, so an instance can be built with no arguments and filled in
 * afterwards.
 */
data class UserProfile (
    var uid: String = "",
    var email: String = "",
    var photoURL: String = "",
    var idFrontPhotoURL: String = "",
    var idBackPhotoURL: String = "",
    var aboutMe: String = "",
    var gender: String = "",
    var firstName: String = "",
    var lastName: String = "",
    var phoneNumber: String = "",
    var address: String = "",
    var postalCode: String = "",
    var city: String = "",
    var state: String = "",
    var country: String = "",
    var last4ssn: Long = 0,
    var tosAcceptanceTimestamp: Double = 0.0,
    var tosAcceptanceIP: String = "",
    var bankAccountNumber: String = "",
    var bankRoutingNumber: String = "",
    var verificationStatus: String = "",
    var rating: Double = 0.0,
    var ratingCount: Int = 0,
    var notificationCount: Int = 0,
    var carsNotificationCount: Int = 0,
    var ridesNotificationCount: Int = 0,
    var meetingsNotificationCount: Int = 0,
    var messagesNotificationCount: Int = 0,
    var profileNotificationCount: Int = 0,
    var referralCode: String = "",
    var referredBy: String = "",
    var credits: Int = 0,
    var balance: Int = 0,
    var youtubePost: String = "",
    var youtubePostStatus: String = "",
    var instagram: String = "",
    var device: String = "",
    var stage: Int = 0,
    var birthdayTimestamp: Double = 0.0,
    var lastActiveTimestamp: Double = 0.0,
    var timestamp: Double = 0.0,
    var specialOfferStatus: String = "",
    var specialOfferTimestamp: Double = 0.0,
    var specialOfferListingID: String = "",
    var specialOfferPercent: Int = 0,

    // derived
    var birthday: Date = Date(),
    var created: Date = Date()

): Serializable {

    fun deriveUserProfile() {
        // toLong truncates toward zero and Date reads the result as milliseconds since the epoch,
        // so 1500.9 becomes 1500 ms; a zero timestamp gives the epoch itself.
        birthday = Date(birthdayTimestamp.toLong())
        created = Date(timestamp.toLong())
    }
}
