package com.veltazo.services

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.veltazo.models.UserProfile

/**
 * Keeps the signed-in user's profile at hand for every screen. observeUserProfile keeps one live
 * listener on users/<uid>, so currentUserProfile follows every change of the record.
 */
object UserService {

    @JvmField
    var currentUserProfile: UserProfile? = null

    private var observedRef: DatabaseReference? = null
    private var observedUID: String? = null

    private val profileListener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            val userProfile = snapshot.getValue(UserProfile::class.java) ?: return
            // user records don't store their uid: it is the record's key
            userProfile.uid = snapshot.key.toString()
            userProfile.deriveUserProfile()
            currentUserProfile = userProfile
        }

        override fun onCancelled(error: DatabaseError) {}
    }

    fun getCurrentUserProfile(): UserProfile? {
        return currentUserProfile
    }

    fun observeUserProfile(uid: String) {
        // a repeated call for the same user keeps the listener it has
        if (uid == observedUID) return
        observedRef?.removeEventListener(profileListener)
        currentUserProfile = null
        observedUID = uid
        observedRef = FirebaseDatabase.getInstance().getReference("users").child(uid)
        observedRef!!.addValueEventListener(profileListener)
    }
}
