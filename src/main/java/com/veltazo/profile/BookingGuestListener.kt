package com.veltazo.profile

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

// Writes the new profile photo into each booking where the user is the guest
class BookingGuestListener(private val photoURL: String?, private val fragment: ProfileFragment) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        for (data in dataSnapshot.children) {
            val values = HashMap<String, Any?>()
            values["guestPhotoURL"] = photoURL
            fragment.bookingRef.child(data.key.toString()).updateChildren(values)
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {}
}
