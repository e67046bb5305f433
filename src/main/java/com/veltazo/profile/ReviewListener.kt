/*
 * Each child key of the snapshot points to a review under fragment.reviewRef, whose
 * reviewerPhotoURL alone is replaced; the child's value goes unread.
 */
package com.veltazo.profile

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

// Writes the new profile photo into each review the user wrote
class ReviewListener(private val photoURL: String?, private val fragment: ProfileFragment) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        for (data in dataSnapshot.children) {
            val values = HashMap<String, Any?>()
            values["reviewerPhotoURL"] = photoURL
            // Each review gets a separate unawaited write, and a null URL removes the field.
            fragment.reviewRef.child(data.key.toString()).updateChildren(values)
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {}
}
