/*
 * Once the referrer's profile is read, adds 50 to its credits and writes that through the guest's
 * update map.
 */
package com.veltazo.rides

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.veltazo.models.UserProfile

class ReferrerRewardListener(private val fragment: RidesFragment, private val userUpdates: HashMap<String, Any>) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        if (dataSnapshot.exists()) {
            fragment.userProfile = dataSnapshot.getValue(UserProfile::class.java)!!
            // Leaves the referrer's own referredBy unchanged.
            userUpdates.remove("referredBy")
            userUpdates["credits"] = fragment.userProfile.credits + 50
            fragment.userRef.child(dataSnapshot.key.toString()).updateChildren(userUpdates)
        }
    }

    override fun onCancelled(p0: DatabaseError) {}
}
