/*
 * Used as a one-shot listener on a listing node. It reads the stored listing, adds one to its
 * views on the server, and rewrites its hits value from the views read and the listing's age in
 * days.
 */
package com.veltazo.cars

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.veltazo.models.Listing
import java.util.Calendar

class ListingViewCounter internal constructor(private val listingRef: DatabaseReference) :
    ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val listing = dataSnapshot.getValue(Listing::class.java) ?: return

        listing.deriveListing()

        // If nothing is stored at the reference, getValue returns null and nothing is updated.
        val views = listing.views
        val today = Calendar.getInstance().time.time
        val created = listing.created.time
        // Whole days by integer division. For a listing 45 days old with 89 views read, hits = (89
        // + 1) / 45 = 2.0. Any listing 30 days old or younger gets 0.0.
        val listingLifespan = (today - created) / (1000 * 60 * 60 * 24) // in days

        val viewsUpdate = mutableMapOf<String, Any>()
        viewsUpdate["views"] = ServerValue.increment(1)
        listingRef.updateChildren(viewsUpdate)

        val hitsUpdate = mutableMapOf<String, Any>()
        if (listingLifespan > 30) {
            hitsUpdate["hits"] = (views + 1) / listingLifespan.toDouble()
            listingRef.updateChildren(hitsUpdate)
        } else {
            hitsUpdate["hits"] = 0.0
            listingRef.updateChildren(hitsUpdate)
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {}
}
