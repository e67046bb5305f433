/*
 * For each child of a listing's likedBy node, uses its key as a user id and writes the booking's
 * guest name and car to that user's newStoryNotification node.
 */
package com.veltazo.rides

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.veltazo.models.Booking
import java.util.HashMap

class LikedByNotificationListener(private val booking: Booking, private val fragment: RidesFragment) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        for (data in dataSnapshot.children) {
            val values = HashMap<String, Any>()
            values["hostName"] = booking.guestName
            values["car"] = booking.car
            fragment.userRef.child(data.key + "/newStoryNotification").updateChildren(values)
        }
    }

    override fun onCancelled(p0: DatabaseError) {}
}
