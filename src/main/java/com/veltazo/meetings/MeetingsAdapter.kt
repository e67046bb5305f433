/*
 * Shows a list of meetings in a RecyclerView, with an optional notice row before them and, in the
 * shorter list, a show-all row after them. getItemCount, getItemViewType and onBindViewHolder must
 * agree on where each row sits; the meeting holder is given a position with the notice-row offset
 * already removed. Each meeting row is filled from the Meeting object, and its buttons depend on
 * whether the signed-in user is the host or a guest and on the meeting status. Three one-shot
 * Firebase reads then run: two may turn the reply button orange, and one loads the host profile
 * for the avatar tap. Every user action is handed to one of the constructor's callbacks.
 */
package com.veltazo.meetings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.cars.getTimeAgo
import com.veltazo.databinding.RowMeetingBinding
import com.veltazo.databinding.RowRestrictedBinding
import com.veltazo.databinding.RowShowAllBinding
import com.veltazo.models.Guest
import com.veltazo.models.Meeting
import com.veltazo.models.UserProfile
import com.veltazo.services.UserService
import java.text.SimpleDateFormat

/**
 * The list is not copied, so changes to the caller's list must be followed by the matching
 * RecyclerView notify call. showRestrictedInfo adds the notice row, and allMeetings leaves out the
 * show-all row.
 */
class MeetingsAdapter(private val meetings: MutableList<Meeting>,
                      private val showRestrictedInfo: Boolean,
                      private val allMeetings: Boolean,
                      private val showHostProfile: (hostProfile: UserProfile) -> Unit,
                      private val seeLocation: (meeting: Meeting) -> Unit,
                      private val showGuests: (meeting: Meeting) -> Unit,
                      private val attendMeeting: (meeting: Meeting) -> Unit,
                      private val leaveMeeting: (meeting: Meeting) -> Unit,
                      private val editMeeting: (meeting: Meeting) -> Unit,
                      private val cancelMeeting: (meeting: Meeting) -> Unit,
                      private val replyMeeting: (meeting: Meeting) -> Unit,
                      private val gotLost: (meeting: Meeting) -> Unit,
                      private val showAll: () -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A user must be signed in when the adapter is built, or the non-null assertion throws here.
     * The id is read once and then compared with hostUID and with database keys.
     */
    private val uid: String = FirebaseAuth.getInstance().currentUser!!.uid
    /**
     * Root "meetings" node; each bind reads children under its meeting's id.
     */
    private var meetingRef = FirebaseDatabase.getInstance().getReference("meetings")
    /**
     * Read once at construction and used only to decide whether a guest of an unrestricted meeting
     * sees the lost button.
     */
    private val currentUser : UserProfile? = UserService.currentUserProfile

    /**
     * View type constants that onCreateViewHolder uses to choose the binding to inflate.
     */
    private val typeRestricted = 1
    private val typeMeeting = 2
    private val typeShowAll = 3

    /**
     * With 3 meetings: notice row and show-all gives 5 rows, show-all alone gives 4, notice row
     * alone gives 4, and neither gives 3. When allMeetings is true, the show-all index that
     * getItemViewType checks is one past the last row, so it is never bound.
     */
    override fun getItemCount(): Int {
        return if (allMeetings) {
            if (showRestrictedInfo) meetings.size + 1 else meetings.size
        } else {
            if (showRestrictedInfo) meetings.size + 2 else meetings.size + 1
        }
    }

    /**
     * With 3 meetings and the notice row: position 0 is the notice, 1 to 3 are meetings, and 4 is
     * show-all. Without the notice row, 0 to 2 are meetings and 3 is show-all.
     */
    override fun getItemViewType(position: Int): Int {
        return if (showRestrictedInfo) {
            if (position == 0)
                typeRestricted
            else if (position == meetings.size + 1)
                typeShowAll
            else
                typeMeeting
        } else {
            if (position == meetings.size)
                typeShowAll
            else
                typeMeeting
        }
    }

    /**
     * Any type other than notice or show-all gets a meeting row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == typeRestricted) {
            holder = ViewHolderRestricted(RowRestrictedBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else if (viewType == typeShowAll) {
            holder = ViewHolderShowAll(RowShowAllBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            holder = ViewHolderMeeting(RowMeetingBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
        return holder
    }

    /**
     * These casts hold only while this branching matches getItemViewType exactly. Subtracting 1
     * turns position 1 into meeting index 0 when the notice row is shown.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (showRestrictedInfo) {
            if (position == 0) {
                (holder as ViewHolderRestricted).bind()
            } else if (position == meetings.size + 1) {
                (holder as ViewHolderShowAll).bind()
            } else {
                (holder as ViewHolderMeeting).bind(position - 1)
            }
        } else {
            if (position == meetings.size) {
                (holder as ViewHolderShowAll).bind()
            } else {
                (holder as ViewHolderMeeting).bind(position)
            }
        }
    }

    /**
     * Has no data of its own and only sets a fixed string resource.
     */
    private inner class ViewHolderRestricted(val binding: RowRestrictedBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.attendMeetingRestrictedTextView.text = itemView.context.resources.getString(R.string.these_are_only_the_non_restricted_meetings)
        }
    }

    private inner class ViewHolderShowAll(val binding: RowShowAllBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // Hides the button when there are no meetings, but the row itself still takes up its
            // slot.
            if (meetings.isEmpty()){
                binding.showAllButton.visibility = View.GONE
            }
            else{
                binding.showAllButton.visibility = View.VISIBLE
            }
            binding.showAllButton.setOnClickListener { showAll() }
        }
    }

    /**
     * Holders are recycled across meetings, so every view this bind may change is set again on
     * each bind, and late async results are checked against boundMeetingId.
     */
    inner class ViewHolderMeeting(val binding: RowMeetingBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Kept so the mediator from a previous bind can be detached before a new one is attached
         * to the same tab layout and pager.
         */
        private var tabMediator: com.google.android.material.tabs.TabLayoutMediator? = null
        private var boundMeetingId: String? = null

        fun bind(position: Int) {

            val meeting = meetings[position]
            boundMeetingId = meeting.id

            // Filled from the values of the meeting's photos map, in the map's iteration order.
            val photos = mutableListOf<String>()

            Glide.with(itemView.context).load(meeting.hostPhotoURL).into(binding.meetingHostImageView)

            if (meeting.photos.isEmpty()) {
                binding.meetingViewPager.visibility = View.GONE
                binding.meetingTabLayout.visibility = View.GONE
            } else {
                for (photoId in meeting.photos.values) {
                    photos.add(photoId)
                }
                // Tapping an image in the pager opens the guest list, not a larger photo.
                val adapter = MeetingImagesAdapter(itemView.context, photos) { showGuests(meeting) }
                binding.meetingViewPager.adapter = adapter
                // Without this detach, a recycled holder would leave an old mediator still linked
                // to the same TabLayout and ViewPager.
                tabMediator?.detach()
                // The empty configure lambda means the tabs get no text or icon, only one tab per
                // photo.
                tabMediator = com.google.android.material.tabs.TabLayoutMediator(binding.meetingTabLayout, binding.meetingViewPager) { tab, position ->
                }
                tabMediator?.attach()
                binding.meetingViewPager.visibility = View.VISIBLE
                binding.meetingTabLayout.visibility = View.VISIBLE
            }

            binding.meetingHostNameTextView.text = meeting.hostName

            binding.meetingGuestsTextView.text = meeting.guests.toString()

            binding.meetingCityTextView.text = meeting.city
            binding.meetingDescriptionTextView.text = meeting.description
            binding.meetingLocationNameTextView.text = meeting.locationName
            binding.meetingLocationAddressTextView.text = meeting.locationAddress
            // Builds a new formatter on every bind, using the pattern from resources and the
            // default locale.
            binding.meetingDateTextView.text = SimpleDateFormat(itemView.context.resources.getString(R.string.date_format_4)).format(meeting.scheduled)
            binding.meetingAgoTextView.text = meeting.scheduled.getTimeAgo(itemView.context)

            // Only these four status strings are matched. Any other value leaves the status text
            // and color as the previous bind set them.
            if (meeting.status == "Upcoming") {
                binding.meetingStatusTextView.text = itemView.context.resources.getString(R.string.upcoming)
                binding.meetingStatusTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorGreen))
            } else if (meeting.status == "Canceled") {
                binding.meetingStatusTextView.text = itemView.context.resources.getString(R.string.canceled)
                binding.meetingStatusTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorRed))
            } else if (meeting.status == "Ended") {
                binding.meetingStatusTextView.text = itemView.context.resources.getString(R.string.ended)
                binding.meetingStatusTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.mainText))
            } else if (meeting.status == "Started") {
                binding.meetingStatusTextView.text = itemView.context.resources.getString(R.string.started)
                binding.meetingStatusTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorOrange))
            }

            // Restricted meetings show the guest-list label and icon in burgundy.
            if (meeting.restricted) {
                binding.meetingGuestListTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorBurgundy))
                binding.meetingGuestListImageButton.setColorFilter(ContextCompat.getColor(itemView.context, R.color.colorBurgundy))
            } else {
                binding.meetingGuestListTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimaryDark))
                binding.meetingGuestListImageButton.setColorFilter(ContextCompat.getColor(itemView.context, R.color.colorPrimaryDark))
            }

            // The host sees only edit, plus cancel while the meeting is Upcoming. Attend, leave,
            // lost and photo are hidden.
            if (uid == meeting.hostUID) {
                binding.meetingAttendButton.visibility = View.GONE
                binding.meetingLeaveButton.visibility = View.GONE
                binding.meetingLostButton.visibility = View.GONE
                binding.meetingPhotoButton.visibility = View.GONE
                binding.meetingEditButton.visibility = View.VISIBLE
                if (meeting.status == "Upcoming") {
                    binding.meetingCancelButton.visibility = View.VISIBLE
                } else {
                    binding.meetingCancelButton.visibility = View.GONE
                }
            } else {
                // An attending guest can leave only while the meeting is Upcoming. The lost button
                // is hidden first here and may be shown again just below.
                if (meeting.attended) {
                    binding.meetingAttendButton.visibility = View.GONE
                    binding.meetingLostButton.visibility = View.GONE
                    if (meeting.status == "Upcoming") {
                        binding.meetingLeaveButton.visibility = View.VISIBLE
                    } else {
                        binding.meetingLeaveButton.visibility = View.GONE
                    }

                    // The lost button needs a Started meeting with a shared phone. For a
                    // restricted meeting that is enough; otherwise the user's verification status
                    // must equal "Verified account" or contain "passenger ride".
                    if (meeting.status == "Started" && meeting.sharePhone) {
                        if (meeting.restricted) {
                            binding.meetingLostButton.visibility = View.VISIBLE
                        } else {
                            if (currentUser != null) {
                                if (currentUser.verificationStatus == "Verified account" || currentUser.verificationStatus.contains("passenger ride")) {
                                    binding.meetingLostButton.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                    // After the meeting ends, the photo button reads change-photo if the photos
                    // map already has a key equal to this user's uid, and add-photo otherwise.
                    if (meeting.status == "Ended") {
                        if (meeting.photos.keys.contains(uid)) {
                            binding.meetingPhotoButton.text =  itemView.context.resources.getString(R.string.change_photo)
                        }
                        else {
                            binding.meetingPhotoButton.text =  itemView.context.resources.getString(R.string.add_photo)
                        }

                        binding.meetingPhotoButton.visibility = View.VISIBLE


                    } else {
                        binding.meetingPhotoButton.text =  itemView.context.resources.getString(R.string.add_photo)
                        binding.meetingPhotoButton.visibility = View.GONE
                    }
                } else {
                    // A guest who is not attending can only attend, and only while the meeting is
                    // Upcoming.
                    if (meeting.status == "Upcoming") {
                        binding.meetingAttendButton.visibility = View.VISIBLE
                    } else {
                        binding.meetingAttendButton.visibility = View.GONE
                    }
                    binding.meetingLeaveButton.visibility = View.GONE
                    binding.meetingLostButton.visibility = View.GONE
                    binding.meetingPhotoButton.visibility = View.GONE
                }
                // Edit and cancel are for the host only, so every non-host branch hides them.
                binding.meetingEditButton.visibility = View.GONE
                binding.meetingCancelButton.visibility = View.GONE

            }
            // With 3 comments the label is the reply string followed by " (3)". With 0 or fewer
            // comments, only the reply string is shown.
            if (meeting.comments > 0) {
                binding.meetingReplyButton.text =
                    itemView.context.resources.getString(R.string.reply) + " (" + meeting.comments + ")"
            } else {
                binding.meetingReplyButton.text = itemView.context.resources.getString(R.string.reply)
            }

            // The button is reset to green before the async reads because a recycled holder may
            // still be orange from an earlier meeting. Both reads can only turn it orange, so the
            // order they finish in does not matter.
            binding.meetingReplyButton.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimaryDark))
            binding.meetingReplyButton.setBackgroundResource(R.drawable.button_green)

            // Asynchronous. A result for a meeting this holder no longer shows is dropped.
            // Errors are ignored and the button stays green.
            meetingRef.child(meeting.id).child("guestedBy")
                .addListenerForSingleValueEvent(object : ValueEventListener {

                    override fun onDataChange(dataSnapshot: DataSnapshot) {

                        if (boundMeetingId != meeting.id) return
                        // Each child of guestedBy is keyed by a user id. Only the current user's
                        // entry counts, and it turns the button orange when its read flag is
                        // false.
                        for (guest in dataSnapshot.children) {

                            val readGuest = guest.getValue(Guest::class.java)

                            if (guest.key.toString() == uid) {
                                if (!readGuest!!.read) {
                                    binding.meetingReplyButton.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorOrange))
                                    binding.meetingReplyButton.setBackgroundResource(R.drawable.button_orange)
                                }
                            }
                        }
                    }

                    override fun onCancelled(error: DatabaseError) {}
                })

            meetingRef.child(meeting.id).child("mentions")
                .addListenerForSingleValueEvent(object : ValueEventListener {

                    override fun onDataChange(dataSnapshot: DataSnapshot) {

                        if (boundMeetingId != meeting.id) return
                        // A mention keyed by the current user's uid is enough to turn the button
                        // orange, and the loop stops at the first match.
                        for (mention in dataSnapshot.children) {
                            if (mention.key == uid) {
                                binding.meetingReplyButton.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorOrange))
                                binding.meetingReplyButton.setBackgroundResource(R.drawable.button_orange)
                                break
                            }
                        }
                    }

                    override fun onCancelled(error: DatabaseError) {}
                })

            // Starts as an empty profile and is replaced when the users read finishes. This read
            // writes no views, so it needs no boundMeetingId check.
            var hostProfile = UserProfile()

            val uRef = FirebaseDatabase.getInstance()
                .getReference("users/" + meeting.hostUID)
            uRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.exists()) {
                        hostProfile = dataSnapshot.getValue(UserProfile::class.java)!!
                    }
                    // The uid comes from the snapshot key, so it is set even when no user record
                    // exists and the profile stays the default one.
                    hostProfile.uid = dataSnapshot.key.toString()
                    hostProfile.deriveUserProfile()
                }

                override fun onCancelled(p0: DatabaseError) {}

            })


            // The lambda reads hostProfile at tap time. A tap before the read finishes passes the
            // empty default profile.
            binding.meetingHostImageView.setOnClickListener { showHostProfile(hostProfile) }

            binding.meetingLocationAddressTextView.setOnClickListener { seeLocation(meeting) }

            binding.meetingGuestListImageButton.setOnClickListener { showGuests(meeting) }

            binding.meetingAttendButton.setOnClickListener { attendMeeting(meeting) }

            binding.meetingLeaveButton.setOnClickListener { leaveMeeting(meeting) }

            binding.meetingEditButton.setOnClickListener { editMeeting(meeting) }

            binding.meetingCancelButton.setOnClickListener { cancelMeeting(meeting) }

            binding.meetingLostButton.setOnClickListener { gotLost(meeting) }

            binding.meetingReplyButton.setOnClickListener { replyMeeting(meeting) }

            // The photo button is given the same callback as the edit button.
            binding.meetingPhotoButton.setOnClickListener { editMeeting(meeting) }
        }
    }
}
