/*
 * Records one payout amount and service fee per user ID; call derivePayout before reading created.
 */
package com.veltazo.models

import java.util.Date

data class Payout(
        var uid: String = "",
        var amount: Double = 0.0,
        var serviceFee: Double = 0.0,
        var timestamp: Double = 0.0,
        var created: Date = Date()
) {
    fun derivePayout() {
        this.created = Date(timestamp.toLong())
    }
}
