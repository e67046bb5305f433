/*
 * Rebuilds the fragment's booking list each time a bookings query changes, moves stale bookings on
 * to their next status and writes that status back. In the guest view the guest pass chains
 * fetchBookings(true). That additional-guest pass adds to the same list without clearing it, then
 * calls showBookings.
 */
package com.veltazo.rides

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.veltazo.models.Booking
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class BookingsChangeListener(private val additionalGuest: Boolean, private val fragment: RidesFragment) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // Only the guest pass clears the list in the guest view. In the host view every pass
        // starts fresh.
        if (!additionalGuest || fragment.myRides) {
            fragment.bookings.clear()
            fragment.sortedBookings = ArrayList()
        }

        for (rideSnapshot in dataSnapshot.children) {
            val book = rideSnapshot.getValue(Booking::class.java)!!
            book.id = rideSnapshot.key.toString()
            book.deriveBooking()

            // hoursBefore counts whole hours since the scheduled time, and minutesBefore counts
            // whole minutes until it. Both are truncated by integer division.
            val hoursBefore = (Calendar.getInstance().time.time - book.scheduled.time) / (1000 * 60 * 60)
            val minutesBefore = (book.scheduled.time - Calendar.getInstance().time.time) / (1000 * 60)
            val minutesPast = (Calendar.getInstance().time.time - book.created.time) / (1000 * 60)

            val updates = HashMap<String, Any>()

            when {
                book.status == "Approved" -> {
                    // With hour 2, a ride that began 5 hours ago becomes Finishing (5 > 2), and
                    // one that began 26 hours ago is completed (26 > 25).
                    if (hoursBefore > 23 + book.hour.toInt()) {
                        // booking is completed
                        fragment.completeBooking(book)
                    } else if (hoursBefore > book.hour.toInt()) {
                        // booking is completing
                        book.status = "Finishing"
                        updates["status"] = "Finishing"
                        updates["readByGuest"] = false
                        fragment.bookingRef.child(book.id).updateChildren(updates)
                    }
                }
                book.status == "Finishing" -> {
                    if (hoursBefore > 23 + book.hour.toInt()) {
                        // booking is completed
                        fragment.completeBooking(book)
                    }
                }
                book.status == "Pending" -> {
                    // A booking expires more than an hour after its scheduled time, or more than
                    // 10020 minutes after creation.
                    if (minutesBefore < -60 || minutesPast > 10020) {
                        // booking is expired
                        book.status = "Expired"
                        updates["status"] = "Expired"
                        fragment.bookingRef.child(book.id).updateChildren(updates)
                    }
                }
            }

            // filtering for unique bookings, and then adding them on top of the list
            fragment.bookings = fragment.bookings.filter { it.id != book.id }.toMutableList()
            fragment.bookings.add( 0, book)
        }

        if (!additionalGuest && !fragment.myRides) fragment.fetchBookings(true)
        else fragment.showBookings()
    }

    override fun onCancelled(databaseError: DatabaseError) {
        // Failed to read value
    }
}
