package com.veltazo.profile

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

// Writes the new profile photo into the other side's copy of each conversation: the children of
// conversations/<uid> are keyed by the other user's uid, whose copy is conversations/<other>/<uid>
class ConversationListener(private val photoURL: String?, private val fragment: ProfileFragment) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        for (data in dataSnapshot.children) {
            val values = HashMap<String, Any?>()
            values["otherPhotoURL"] = photoURL
            fragment.conversationRef.child("${data.key}/${fragment.uid}").updateChildren(values)
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {}
}
