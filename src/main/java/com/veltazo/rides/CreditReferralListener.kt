/*
 * When the looked-up profile exists, this takes its stored credits, adds 50, and writes that total
 * with the caller's field map, minus referredBy, under the same key in the given reference.
 */
package com.veltazo.rides

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.veltazo.models.UserProfile

// Adds referral credits to the referring user's profile and clears the referral marker
class CreditReferralListener(private var userObject: MutableMap<String, Any>, private var userRef: DatabaseReference): ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        if (dataSnapshot.exists()) {
            val profile = dataSnapshot.getValue(UserProfile::class.java)!!
            // This edits the caller's map itself; stored credits of 120 are written as 170.
            userObject.remove("referredBy")
            userObject["credits"] = profile.credits + 50
            userRef.child(dataSnapshot.key.toString()).updateChildren(userObject)
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {

    }

}
