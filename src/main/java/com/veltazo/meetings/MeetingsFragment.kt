/*
 * Shows meetings from the realtime database in a list and turns list actions into database writes,
 * dialogs and activity launches. The flags myMeetings and allMeetings decide which query
 * fetchMeetings attaches. Its listener rebuilds the shared meetings list on every change, corrects
 * meeting status from the scheduled time, and hands the result to showMeetings, which builds a
 * fresh adapter. Adapter callbacks either start activities or go through showAlert, which picks
 * its action from the button label. The listener must be attached after the view exists and is
 * removed in onDestroyView, before the binding is cleared.
 */
package com.veltazo.meetings

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.Query
import com.google.firebase.database.Transaction
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.databinding.FragmentMeetingsBinding
import com.veltazo.models.Meeting
import com.veltazo.models.UserProfile
import com.veltazo.profile.UserProfileActivity
import com.veltazo.registration.NavigationActivity
import com.veltazo.services.UserService
import java.util.Calendar
import java.util.HashMap

class MeetingsFragment: Fragment() {

    private var _binding: FragmentMeetingsBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, so anything that can run outside
     * the view lifecycle has to go through _binding or have its listener removed first.
     */
    private val binding get() = _binding!!
    /**
     * Read once when the fragment is built, so it stays null for the fragment's life if no user
     * was signed in then.
     */
    private val uid = FirebaseAuth.getInstance().currentUser?.uid
    private val currentUser : UserProfile? get() = UserService.currentUserProfile
    private val userRef = FirebaseDatabase.getInstance().getReference("users")
    private val meetingRef = FirebaseDatabase.getInstance().getReference("meetings")
    /**
     * Rebuilt in place by each onDataChange and passed directly to the adapter.
     */
    private var meetings : MutableList<Meeting> = mutableListOf()
    private var allMeetings = false
    private var myMeetings = false
    /**
     * Request code for NewMeetingActivity; no result handling reads it here.
     */
    private var meetingCode = 0
    /**
     * Only the codes tested in fetchMeetings get a country query; other codes fall back to the
     * timestamp queries.
     */
    private var userCountry = ""
    private var showRestrictedInfo = false
    /**
     * Kept as a field because the map dialog reads it when its button is pressed, after the click
     * callback has returned.
     */
    private var address = ""
    private var meetingsQuery: Query? = null
    private var meetingsListener: ValueEventListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        setHasOptionsMenu(true)
        _binding = FragmentMeetingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {

        super.onDestroyView()
        // Detaching here keeps a later database callback from reaching the binding after it is
        // cleared below.
        meetingsListener?.let { meetingsQuery?.removeEventListener(it) }
        meetingsListener = null
        _binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        inflater.inflate(R.menu.menu_meetings, menu)
        val  actionBar = (activity as NavigationActivity?)!!.supportActionBar
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_person_outline_green)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                showMyMeetings()}
            R.id.addMeetingItem -> {
                if (currentUser != null) {
                    // A profile passes if its status is exactly "Verified account" or contains
                    // "passenger ride"; the same test gates restricted meetings in fetchMeetings.
                    if (currentUser!!.verificationStatus != "Verified account" &&
                        !currentUser!!.verificationStatus.contains("passenger ride")) {
                        val message = getString(R.string.please_verify_your_account_to_organize_a_meeting)
                        val positiveButton = getString(R.string.go)
                        showAlert("", message, positiveButton, null)
                    } else {
                        startActivityForResult(Intent(activity, NewMeetingActivity::class.java), meetingCode)
                    }
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)
        val map = HashMap<String, Any?>()
        // Opening the list resets the user's unread meeting counter to 0.
        map["meetingsNotificationCount"] = 0
        if (uid != null) {
            userRef.child(uid).updateChildren(map)
        }
        // Falls back to "tr" when no profile is loaded yet, which matches none of the country
        // queries.
        userCountry = if (UserService.currentUserProfile == null) {
            "tr"
        } else {
            UserService.currentUserProfile!!.country
        }
        fetchMeetings()
    }

    private fun fetchMeetings() {

        binding.noMeetingTextView.visibility = View.GONE
        var verifiedUser = true
        // Later assignments override earlier ones: myMeetings wins over everything, and a matching
        // country replaces both the last-10 and the all-meetings query, so allMeetings only has an
        // effect for other countries.
        var query = meetingRef.orderByChild("timestamp").limitToLast(10)
        if (allMeetings) query = meetingRef.orderByChild("timestamp")
        if (myMeetings) query = meetingRef.orderByChild("hostUID").equalTo(uid)
        else if (userCountry == "az") query = meetingRef.orderByChild("country").equalTo("az")
        else if (userCountry == "de") query = meetingRef.orderByChild("country").equalTo("de")
        else if (userCountry == "nl") query = meetingRef.orderByChild("country").equalTo("nl")
        else if (userCountry == "gb") query = meetingRef.orderByChild("country").equalTo("gb")
        else if (userCountry == "us") query = meetingRef.orderByChild("country").equalTo("us")
        // only the last query may rebuild the list
        meetingsListener?.let { meetingsQuery?.removeEventListener(it) }
        meetingsQuery = query
        // The listener fires once with the current data and again whenever any matching meeting
        // changes, including the status writes made inside it.
        meetingsListener = query.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                meetings.clear()
                // number of upcoming meetings placed at the top so far
                var i = 0
                for (postSnapshot in dataSnapshot.children) {
                    val meeting = postSnapshot.getValue(Meeting::class.java)!!; meeting.id = postSnapshot.key.toString()
                    meeting.deriveMeeting()
                    if (meeting.guestedBy.containsKey(uid)) meeting.attended = true
                    if (meeting.status == "Upcoming" || meeting.status == "Started") {
                        // Integer division in hours, so a meeting ends only after four full hours;
                        // 3 h 59 min gives 3, which is not > 3. A negative or zero result leaves
                        // Upcoming alone until at least one second has passed.
                        if ((Calendar.getInstance().time.time - meeting.scheduled.time)/(1000*60*60) > 3) {
                            meeting.status = "Ended"
                            val map = HashMap<String, Any?>()
                            map["status"] = "Ended"
                            // The corrected status is written back so that other clients read it
                            // too. This write triggers this listener again.
                            meetingRef.child(meeting.id).updateChildren(map)
                        } else if ((Calendar.getInstance().time.time - meeting.scheduled.time)/1000 > 0) {
                            meeting.status = "Started"
                            val map = HashMap<String, Any?>()
                            map["status"] = "Started"
                            meetingRef.child(meeting.id).updateChildren(map)
                        }
                    }
                    meetings = meetings.filter { it.timestamp != meeting.timestamp }.toMutableList() //remove same meeting to add new one while updating details
                    // Meetings from other countries are never shown, even in my-meetings mode.
                    if (userCountry == meeting.country) {
                    if (meeting.restricted) {
                            // With no loaded profile, restricted meetings are dropped without
                            // marking the user as unverified.
                            if (currentUser != null) {
                                if (currentUser!!.verificationStatus != "Verified account" && //do not allow unverified user to see restricted meetings
                                    !currentUser!!.verificationStatus.contains("passenger ride")) verifiedUser = false
                                else {
                                    // Upcoming meetings go to index 0 and others go just after
                                    // them. For snapshot order A ended, B upcoming, C ended, D
                                    // upcoming, the list becomes [D, B, C, A], so each group is in
                                    // reverse snapshot order.
                                    if (meeting.status != "Upcoming") {
                                        meetings.add(i, meeting)
                                    } else {
                                        meetings.add(0, meeting)
                                        i++
                                    }
                                }
                            }
                        } else
                            if (meeting.status != "Upcoming") {
                                meetings.add(i, meeting)
                            } else {
                                meetings.add(0, meeting) //add upcoming of course to the top
                                i++
                            }
                        }
                    }

                // The restricted notice appears only when at least one restricted meeting was
                // hidden and the user is not viewing their own meetings.
                showRestrictedInfo = (!verifiedUser && !myMeetings)
                if (binding.meetingsRecyclerView != null && FirebaseAuth.getInstance().currentUser != null) showMeetings()
                else if (isAttachedToActivity())
                    Toast.makeText(activity, getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG).show()
            }
            override fun onCancelled(error: DatabaseError) {}
        })

    }

    fun isAttachedToActivity() : Boolean {

        // A toast needs a live activity, and isVisible also holds it back while the fragment is
        // hidden.
        return this.isVisible && activity != null
    }

    private fun showMeetings() {

        if (meetings.isEmpty()) {
            binding.noMeetingTextView.visibility = View.VISIBLE
        }
        binding.meetingsRecyclerView.layoutManager = LinearLayoutManager(activity)
        // The callbacks are, in order: host profile, directions, guest list, attend, leave, edit,
        // cancel, reply, call host, and load all meetings.
        binding.meetingsRecyclerView.adapter =
            MeetingsAdapter(meetings, showRestrictedInfo, allMeetings, {
                val intent = Intent (activity,
                    UserProfileActivity::class.java)
                intent.putExtra("userProfile", it)
                startActivity(intent)
            }, {
                // Example: name "Park", address "Main St 5" gives "Park,Main+St+5". If the address
                // already contains the name, only the address is used.
                address = "${it.locationName},${it.locationAddress}"
                if (it.locationAddress.contains(it.locationName)) address = it.locationAddress
                address = address.replace("\n", ",").replace("/", ",").replace(" ", "+").replace("İ", "I")
                    .replace("ı", "i")
                    .replace("ç", "c", true)
                    .replace("ü", "u", true)
                    .replace("ğ", "g", true)
                    .replace("ö", "o", true)
                    .replace("ş", "s", true)
                // "+" and "," are left unescaped so the separators built above reach the maps
                // search intact.
                address = Uri.encode(address, "+,")
                val title = getString(R.string.get_directions)
                val message = getString(R.string.would_you_like_to_view_this_address)
                val positiveButton = getString(R.string.view)
                showAlert(title, message, positiveButton, it)
            }, {
                val intent = Intent (activity,
                    GuestsActivity::class.java)
                intent.putExtra("meeting", it)
                startActivity(intent)
            }, {
                val intent = Intent (activity,
                    AttendMeetingActivity::class.java)
                intent.putExtra("meeting", it)
                startActivity(intent)
            }, {
                meetingRef.child("${it.id}/guests").runTransaction(object : Transaction.Handler {
                    override fun doTransaction(currentData: MutableData): Transaction.Result {
                        // A missing counter is committed unchanged instead of becoming -1. The
                        // guestedBy entry below is removed without waiting for this transaction.
                        val guests = currentData.getValue(Long::class.java) ?: return Transaction.success(currentData)
                        currentData.value = guests - 1
                        return Transaction.success(currentData)
                    }
                    override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {}
                })
                meetingRef.child("${it.id}/guestedBy/$uid").removeValue()
            }, {
                val intent = Intent (activity,
                    NewMeetingActivity::class.java)
                intent.putExtra("meeting", it)
                startActivity(intent)
            }, {
                val title = getString(R.string.cancel_meeting)
                val message = getString(R.string.are_you_sure_you_want_to_cancel_this_meeting)
                val positiveButton = getString(R.string.yes)
                showAlert(title, message, positiveButton, it)
            }, {
                val intent = Intent (activity, ReplyMeetingActivity::class.java)
                intent.putExtra("meeting", it)
                startActivity(intent)
            }, {
                val title = getString(R.string.call_host)
                val message = getString(R.string.you_can_call_the_organizer)
                val positiveButton = getString(R.string.call)
                showAlert(title, message, positiveButton, it)
            }, {
                allMeetings = true
                fetchMeetings()
            })
        // The adapter has already received true, so the flag is needed only for this one fetch and
        // adapter build.
        if (allMeetings) allMeetings = false
    }

    private fun showMyMeetings() {

        val actionBar = (activity as NavigationActivity?)!!.supportActionBar
        if (myMeetings) {
            actionBar?.title = getString(R.string.meetings)
            actionBar?.setHomeAsUpIndicator(R.drawable.ic_person_outline_green)
        } else {
            actionBar?.title = getString(R.string.my_meetings)
            actionBar?.setHomeAsUpIndicator(R.drawable.ic_person_green)
        }
        myMeetings = !myMeetings
        // My-meetings mode also turns on allMeetings, which the hostUID query does not use.
        // Leaving the mode clears both flags.
        allMeetings = myMeetings
        fetchMeetings()
    }

    private fun showAlert(title: String, message: String, buttonString: String, meeting: Meeting?) {

        val builder = AlertDialog.Builder(activity, R.style.DialogTheme)
        builder.setMessage(message)
            .setCancelable(true)
            .setPositiveButton(buttonString)
            { dialog, _ ->
                dialog.dismiss()
                // The action is chosen by comparing the label passed in with string resources, so
                // callers must pass exactly the go, yes, call or view label.
                if (buttonString == getString(R.string.go)) {
                    val intent = Intent(activity, NavigationActivity::class.java)
                    intent.putExtra("fragment", "profile")
                    startActivity(intent)
                } else if (buttonString == getString(R.string.yes)) {
                    val map = HashMap<String, Any?>()
                    map["status"] = "Canceled"
                    // meeting is non-null here because only the cancel callback passes the yes
                    // label.
                    meetingRef.child(meeting!!.id).updateChildren(map)
                    Toast.makeText(activity, getString(R.string.your_meeting_has_been_canceled),
                        Toast.LENGTH_LONG).show()
                }
                else if (buttonString == getString(R.string.call)) {
                    // A leading "0" is added to the stored host number before it goes to the
                    // dialer. The call is not placed until the user confirms it there.
                    val tempMobileNumber = "0" + meeting!!.hostPhone
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tempMobileNumber")))
                } else if (buttonString == getString(R.string.view)) {
                    // Uses the address field set by the directions callback just before this
                    // dialog was shown.
                    val mapsURL = "https://www.google.com/maps/search/$address"
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(mapsURL))
                    val b = Bundle()
                    b.putBoolean("new_window", true)
                    intent.putExtras(b)
                    startActivity(intent)
                }
            }

        val alert = builder.create()
        alert.setTitle(title)
        alert.show()
    }
}
