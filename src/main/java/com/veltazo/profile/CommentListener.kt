/*
 * Each child key of the snapshot names a record under fragment.commentRef, and only that record's
 * ownerPhotoURL field is overwritten; the child's value is never read.
 */
package com.veltazo.profile

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

// Writes the new profile photo into each comment the user wrote
class CommentListener(private val photoURL: String?, private val fragment: ProfileFragment) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        for (data in dataSnapshot.children) {
            val values = HashMap<String, Any?>()
            values["ownerPhotoURL"] = photoURL
            // Each record gets its own write with no completion check, and a null URL removes the
            // field.
            fragment.commentRef.child(data.key.toString()).updateChildren(values)
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {}
}
