/*
 * Listing holds one car listing as mutable fields. Each field has a default, so an instance can be
 * created empty and filled in afterwards, and it is Serializable so it can be passed whole.
 * deriveListing turns the numeric timestamp fields into Date fields and rewrites the photo-map
 * keys, so it gives meaningful results only after those fields are set. A second call cuts the
 * photo keys again wherever they are still longer than five characters.
 */
package com.veltazo.models

import java.io.Serializable
import java.util.Date

data class Listing(var id: String = "", var uid: String = "", var hostName: String = "", var hostPhotoURL: String = "",
                   var carPhotos: MutableMap<String, String> = hashMapOf(), var car: String = "", var carDescription: String = "",
                   var carAvailability: String = "", var flaws: String = "", var modelYear: Int = 0, var mileage: Int = 0,
                   var plate: String = "", var passengerRidePrice: String = "", var additionalGuestPrice: String = "",
                   var coDrivePrice: String = "", var pickupPrice: String = "", var pickupLocationName: String = "",
                   var pickupLocationAddress: String = "", var pickupLocationLatitude: Double = 0.0,
                   var pickupLocationLongitude: Double = 0.0, var longRideDiscount: String = "", var city: String = "",
                   var state: String = "", var country: String = "", var views: Int = 0, var hits: Double = 0.0,
                   var rides: Int = 0, var likes: Int = 0, var comments: Int = 0, var evaluationsGood: Int = 0, var evaluationsHigh: Int = 0,
                   var suggested: Boolean = false, var promoted: Boolean = false, var promotedTimestamp: Double = 0.0,
                   var availabilityTimestamp: Double = 0.0, var forSale: Boolean = false, var forSalePrice: Int = 0,
                   var forSaleTimestamp: Double = 0.0, var lastRideTimestamp: Double = 0.0, var originalTimestamp: Double = 0.0,
                   var timestamp: Double = 0.0, var status: String = "", var read: Boolean = false, var coDriveAge: Int = 0,
                   var coDriveStage: Int = 0, var coDrivePassengerRide: Boolean = false, var promotionStart: Date = Date(),
                   var availabilityStart: Date = Date(), var updated: Boolean = false, var specID: Int = 0, var specType: String = "",
                   var specMake: String = "", var specModel: String = "", var specVersion: String = "", var created: Date = Date()) : Serializable {
  fun deriveListing() {
    // Zero means unset here, and then promotionStart keeps its default, the Date at construction.
    if (this.promotedTimestamp != 0.0)
      this.promotionStart = Date(this.promotedTimestamp.toLong())

    if (this.availabilityTimestamp != 0.0)
      this.availabilityStart =  Date(this.availabilityTimestamp.toLong())

    // Unlike the two steps above, this runs even at zero, giving the epoch. toLong drops any
    // fraction, so 1700000000000.9 becomes 1700000000000 ms.
    this.created = Date(this.timestamp.toLong())

    // Photo keys longer than five characters carry a five-character prefix that is stripped here
    this.carPhotos.let {
      val crappyMap = carPhotos
      // Only the first key in the map's iteration order is checked, and when it passes, every key
      // is cut.
      if (crappyMap.isNotEmpty() && crappyMap.keys.first().length > 5) {
        val fixedMap = hashMapOf<String, String>()
        for ((key, value) in crappyMap) {
          val url = value
          val tempKey = key
          // For example, key "abcde1" becomes "1". Keys that match after cutting keep only the
          // last value written.
          fixedMap[tempKey.substring(5)] = url
        }
        // A new map replaces the old one rather than the old one being edited in place, so the
        // previous map object is left unchanged.
        this.carPhotos = fixedMap
      }
    }
  }
}
