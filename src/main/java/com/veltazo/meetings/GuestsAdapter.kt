/*
 * Shows a meeting's guests in a RecyclerView, with one extra notice row at the top when the
 * meeting is restricted. Item count, view type and binding all shift by one in that case, so a
 * guest's list index is its adapter position minus one. Each guest row is filled from its Guest.
 * It loads that guest's profile once from the users node for the photo tap, and it shows the ride
 * and rate buttons based on meeting status, attendance and the signed-in uid. The rate button
 * follows a live query on reviews for this meeting, and that query's listener is detached before a
 * reused row is bound again.
 */
package com.veltazo.meetings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.databinding.RowGuestBinding
import com.veltazo.databinding.RowRestrictedBinding
import com.veltazo.models.Guest
import com.veltazo.models.Meeting
import com.veltazo.models.Review
import com.veltazo.models.UserProfile

class GuestsAdapter(
    private val guests: List<Guest>,
    private val meeting: Meeting,
    private val showGuest: (UserProfile) -> Unit,
    private val takeRide: (Guest) -> Unit,
    private val rateGuest: (Guest) -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the binding from the most recent inflation. onCreateViewHolder reads it straight after
     * assigning it, while each guest holder builds its own binding from itemView.
     */
    private var _bindingGuest: RowGuestBinding? = null
    private val bindingGuest get() = _bindingGuest!!
    private var _bindingRestricted: RowRestrictedBinding? = null
    private val bindingRestricted get() = _bindingRestricted!!
    /**
     * Read once when the adapter is built and null when nobody is signed in. It is compared with
     * each guest's uid to hide actions on the user's own row.
     */
    private val uid = FirebaseAuth.getInstance().currentUser?.uid
    /**
     * These view type values are returned by getItemViewType and tested in onCreateViewHolder.
     */
    private val typeRestricted = 1
    private val typeGuest = 2

    // Restricted meetings show an extra notice row before the guests
    override fun getItemCount(): Int {
        if (meeting.restricted) {
            return guests.size + 1
        }
        return guests.size
    }

    /**
     * For example, a restricted meeting with 3 guests has a count of 4: position 0 is
     * typeRestricted and positions 1 to 3 are typeGuest.
     */
    override fun getItemViewType(position: Int): Int {
        return if (meeting.restricted) {
            if (position == 0) typeRestricted else typeGuest
        } else {
            typeGuest
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == typeRestricted) {
            _bindingRestricted = RowRestrictedBinding.inflate(LayoutInflater.from(parent.context), parent,
                false)
            ViewHolderRestricted(bindingRestricted.root)
        } else {
            _bindingGuest = RowGuestBinding.inflate(LayoutInflater.from(parent.context), parent,
                false)
            ViewHolderGuest(bindingGuest.root)
        }
    }

    /**
     * The casts depend on getItemViewType giving the same row kind for the same position. In a
     * restricted meeting, position 2 binds guests[1].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (meeting.restricted) {
            if (position == 0) {
                (holder as ViewHolderRestricted).bind(0)
            } else {
                (holder as ViewHolderGuest).bind(position - 1)
            }
        } else {
            (holder as ViewHolderGuest).bind(position)
        }
    }

    /**
     * The notice row takes no data, so its bind does nothing.
     */
    private inner class ViewHolderRestricted(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {}
    }

    inner class ViewHolderGuest(itemView: View): RecyclerView.ViewHolder(itemView) {
        // Each row works on the views of its own item
        private val bindingGuest = RowGuestBinding.bind(itemView)
        /**
         * These are kept per holder so that a reused row can detach the previous guest's review
         * listener before attaching a new one.
         */
        private var reviewsQuery: Query? = null
        private var reviewsListener: ValueEventListener? = null

        fun bind(position: Int) {
            val guest = guests[position]

            Glide.with(itemView.context)
                    .load(guest.photoURL)
                    .into(bindingGuest.rowGuestImageView)

            bindingGuest.rowGuestCarTextView.text = guest.car

            bindingGuest.rowGuestNameTextView.text = guest.name
            // The literal placeholder name stored in the data is swapped for the localized string
            // resource.
            if (guest.name == "[Unverified user]") {
                bindingGuest.rowGuestNameTextView.text = itemView.context.resources.getString(R.string._unverified_user_)
            }

            // With no ratings the rating block is hidden. Otherwise it shows the count and the
            // rating value.
            if (guest.ratingCount == 0) {
                bindingGuest.rowGuestRatingLinearLayout.visibility = View.GONE
            } else {
                bindingGuest.rowGuestRatingLinearLayout.visibility = View.VISIBLE
                bindingGuest.rowGuestRatingCountTextView.text = guest.ratingCount.toString()
                bindingGuest.rowGuestRatingTextView.text = guest.rating.toString()
            }

            // This starts as an empty profile and is replaced when the snapshot arrives, so a tap
            // before then passes the empty profile. The uid is set from the snapshot key even when
            // the user node is missing.
            var guestProfile = UserProfile()
            FirebaseDatabase.getInstance().getReference("users/${guest.uid}").addListenerForSingleValueEvent(object: ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.exists()) {
                        guestProfile = dataSnapshot.getValue(UserProfile::class.java)!!
                    }
                    guestProfile.uid = dataSnapshot.key.toString()
                    guestProfile.deriveUserProfile()
                }

                override fun onCancelled(error: DatabaseError) {}
            })

            // The button is reset to GONE first because holders are reused. It is shown only for a
            // started meeting the user attended, a guest with a non-empty listingID, and someone
            // other than the user.
            bindingGuest.rowGuestRideButton.visibility = View.GONE
            if (meeting.status == "Started" && meeting.attended && guest.listingID != "" && uid != guest.uid) {
                bindingGuest.rowGuestRideButton.visibility = View.VISIBLE
            }

            // Without this, callbacks for the earlier guest would keep changing this row's rate
            // button.
            reviewsListener?.let { reviewsQuery?.removeEventListener(it) }
            reviewsListener = null
            bindingGuest.rowGuestRateButton.visibility = View.GONE
            if (meeting.status == "Ended" && meeting.attended && uid != guest.uid) {
                // This selects reviews whose bookingID equals the meeting id. The button stays
                // GONE until the first result arrives.
                val query = FirebaseDatabase.getInstance().getReference("reviews")
                    .orderByChild("bookingID").equalTo(meeting.id)
                reviewsQuery = query
                reviewsListener = query.addValueEventListener(object: ValueEventListener {
                        // This becomes true once a review by the current user of this guest is
                        // found, and it stays true for later updates to this listener.
                        var rated = false

                        override fun onDataChange(dataSnapshot: DataSnapshot) {
                            for (review in dataSnapshot.children) {
                                val reviewObj = review.getValue(Review::class.java)!!
                                if (reviewObj.reviewerUID == uid && reviewObj.reviewedUID == guest.uid) {
                                    rated = true
                                }
                            }
                            if (rated) {
                                bindingGuest.rowGuestRateButton.visibility = View.GONE
                            } else {
                                bindingGuest.rowGuestRateButton.visibility = View.VISIBLE
                            }
                        }

                        override fun onCancelled(error: DatabaseError) {}
                    })
            }

            // The lambda reads guestProfile when tapped, so it gets whatever value the profile
            // load has stored by then.
            bindingGuest.rowGuestImageView.setOnClickListener {
                showGuest.invoke(guestProfile)
            }

            bindingGuest.rowGuestRideButton.setOnClickListener {
                takeRide.invoke(guest)
            }
            bindingGuest.rowGuestRateButton.setOnClickListener {
                rateGuest.invoke(guest)
            }
        }
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view)
}
