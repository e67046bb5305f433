/*
 * Shows one meeting's comment thread and lets the signed-in user post, delete and follow comments.
 * On creation it reads the Meeting passed in the intent, marks the user's own guest entry as read,
 * removes their mention entry, and then attaches a live query on comments whose contentID equals
 * the meeting id. Each query update rebuilds the list newest first, rebinds a fresh adapter and
 * writes the count back to the meeting. Posting writes the comment first; only on success does it
 * update the meeting summary, mark other guests unread and add mentions. onDestroy detaches the
 * live listener.
 */
package com.veltazo.meetings

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.databinding.ActivityMeetingReplyBinding
import com.veltazo.models.Comment
import com.veltazo.models.Guest
import com.veltazo.models.Meeting
import com.veltazo.profile.UserProfileActivity
import com.veltazo.registration.NavigationActivity
import com.veltazo.services.UserService

import java.io.Serializable

class ReplyMeetingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMeetingReplyBinding
    var meeting = Meeting()
    val currentUser get() = UserService.currentUserProfile
    /**
     * Read once when the activity is constructed; the !! throws if no user is signed in at that
     * moment.
     */
    val uid = FirebaseAuth.getInstance().currentUser!!.uid
    val meetingRef = FirebaseDatabase.getInstance().getReference("meetings")
    private val commentRef = FirebaseDatabase.getInstance().getReference("comments")
    private val comments = mutableListOf<Comment>()
    private var commentsQuery: Query? = null
    private var commentsListener: ValueEventListener? = null
    /**
     * Draft text of the comment being typed, kept in step by the adapter callback; postComment
     * reads it and resets it to empty.
     */
    var newComment = ""
    /**
     * Filled during each post with the keys of the other guests, so that users who are already
     * guests get no separate mention entry.
     */
    val guestUIDs = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMeetingReplyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The cast throws if the intent carries no "meeting" extra.
        meeting = intent.getSerializableExtra("meeting") as Meeting

        val meetingGuestsRef = meetingRef.child(meeting.id).child("guestedBy")
        meetingGuestsRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {

                for (snapshot in dataSnapshot.children) {
                    val guest = snapshot.getValue(Guest::class.java)

                    // Only the entry keyed by the current uid is touched, and it is written only
                    // when read is false, so an already read entry causes no write.
                    if (snapshot.key.toString() == uid) {
                        if (!guest!!.read) {
                            val updates = hashMapOf<String, Any>(
                                "read" to true
                            )

                            meetingGuestsRef.child(uid).updateChildren(updates)
                        }
                    }
                }

            }

            override fun onCancelled(error: DatabaseError) {}
        })


        val meetingMentionsRef = meetingRef.child(meeting.id).child("mentions")
        meetingMentionsRef.addListenerForSingleValueEvent(object : ValueEventListener {

            override fun onDataChange(dataSnapshot: DataSnapshot) {

                for (snapshot in dataSnapshot.children) {
                    if (snapshot.key == uid) {
                        // Removing the user's own mention entry clears their pending mention once
                        // they open the thread.
                        meetingMentionsRef.child(snapshot.key.toString()).removeValue()
                    }
                }

            }

            override fun onCancelled(error: DatabaseError) {}
        })


        fetchComments()

    }

    private fun fetchComments() {
        val query = commentRef.orderByChild("contentID").equalTo(meeting.id)
        commentsQuery = query
        commentsListener = query.addValueEventListener(object : ValueEventListener {

            override fun onDataChange(dataSnapshot: DataSnapshot) {

                // The list is rebuilt only when it is empty or the child count differs, e.g. 3
                // cached and 4 in the snapshot; a change that keeps the count, such as a new like,
                // does not refresh the screen.
                if (comments.isEmpty() || dataSnapshot.childrenCount.toInt() != comments.size) {
                    comments.clear()

                    for (snapshot in dataSnapshot.children) {
                        val comment = snapshot.getValue(Comment::class.java)!!

                        comment.id = snapshot.key.toString()
                        comment.deriveComment()

                        // Inserting at index 0 reverses the query order; every result has the same
                        // contentID, so ties are ordered by push key, which is chronological, and
                        // the newest comment ends up first.
                        comments.add(0, comment)

                    }

                    showComments()

                    val commentCount = hashMapOf<String, Any>(
                        "comments" to comments.size
                    )
                    // Keeps the meeting's stored comment count equal to what the query returned,
                    // including 0 when the last comment is deleted.
                    meetingRef.child(meeting.id).updateChildren(commentCount)

                }

            }

            override fun onCancelled(error: DatabaseError) {}
        })
    }

    private fun showComments() {
        // A new layout manager and adapter are created on every rebuild; the current draft is
        // passed in with four callbacks: update the draft, post, open a profile, and ask to
        // delete.
        binding.replyMeetingCommentsRecyclerView.layoutManager = LinearLayoutManager(this)

        binding.replyMeetingCommentsRecyclerView.adapter = ReplyMeetingAdapter(comments, newComment, { comment ->
            newComment = comment },
            { mentionedUsers ->

                val currentUser = this.currentUser
                if (currentUser != null) {
                    // Posting is allowed only when verificationStatus equals "Verified account" or
                    // contains "passenger ride"; otherwise a dialog offers to go to the profile,
                    // and when no profile is loaded nothing happens.
                    if (currentUser.verificationStatus == "Verified account" || currentUser.verificationStatus.contains("passenger ride")) {
                        postComment(mentionedUsers) } else {
                            showAlert("", getString(R.string.please_verify_your_account_to_post_comments), getString(R.string.go), null)
                        }
                    }

                        },
            { person ->
                val intent = Intent(this, UserProfileActivity::class.java).apply {
                    putExtra("userProfile", person as Serializable)
                }
                startActivity(intent)
            },
            { comment ->
                showAlert("", getString(R.string.are_you_sure_you_want_to_delete_this_comment), getString(R.string.delete), comment)
            })

    }

    private fun postComment(mentionedUsers: Map<String, String>) {
        val currentUser = this.currentUser
        // push() generates a new unique key on the client without contacting the server.
        val newCommentKey = commentRef.push().key

        val commentData = hashMapOf<String, Any?>(
            "uid" to uid,
            "contentUID" to meeting.hostUID,
            "contentID" to meeting.id,
            "content" to "meeting",
            "ownerPhotoURL" to currentUser!!.photoURL,
            "ownerName" to currentUser.firstName,
            "text" to newComment,
            "likes" to 0,
            "timestamp" to ServerValue.TIMESTAMP
        )

        // The text is copied before the draft is cleared, so the success callback still uses the
        // posted text.
        val lastComment = newComment
        newComment = ""

        // The meeting is updated only after this write succeeds, so a failed post leaves
        // lastComment and commentedBy unchanged.
        commentRef.child(newCommentKey.toString()).setValue(commentData)

            .addOnSuccessListener {

                val updates = hashMapOf<String, Any>(
                    "lastComment" to lastComment,
                    "lastCommenter" to currentUser.firstName
                )

                val commentedBy = hashMapOf<String, Any>(
                    uid to true
                )

                meetingRef.child(meeting.id).updateChildren(updates)
                meetingRef.child(meeting.id).child("commentedBy").updateChildren(commentedBy)

                val reference = meetingRef.child(meeting.id).child("guestedBy")
                reference.addListenerForSingleValueEvent(object : ValueEventListener {

                    override fun onDataChange(dataSnapshot: DataSnapshot) {

                        for (snapshot in dataSnapshot.children) {
                            // Every guest except the poster is flipped to unread, so the new
                            // comment shows up for them.
                            if (snapshot.key != uid) {

                                val unread = hashMapOf<String, Any>(
                                    "read" to false
                                )

                                reference.child(snapshot.key.toString()).updateChildren(unread)
                                guestUIDs.add(snapshot.key.toString())
                            }
                        }

                        // Mentioned users who are not guests get an unread mention entry
                        for (name in mentionedUsers.keys) {
                            // mentionedUsers maps a display name to a uid.
                            val mentionedUID = mentionedUsers[name].toString()

                            // A mention is recorded only when the name still appears in the posted
                            // text, so a mention that was deleted while typing is dropped; the
                            // plain substring check also matches the name inside a longer word.
                            if (lastComment.contains(name) && !guestUIDs.contains(mentionedUID)) {
                                val mention = hashMapOf<String, Any>(
                                    mentionedUID to false
                                )
                                meetingRef.child(meeting.id).child("mentions").updateChildren(mention)
                            }
                        }

                    }

                    override fun onCancelled(error: DatabaseError) {}
                })

            }

            .addOnFailureListener {
                // The failure exception is formatted into the message string.
                Toast.makeText(this, getString(R.string.unable_to_post_comment_, it), Toast.LENGTH_LONG).show()
            }

    }


    // Shows a dialog whose button either opens the profile screen or deletes the given comment
    private fun showAlert(title: String, message: String, button: String, comment: Comment?) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setMessage(message)
            .setCancelable(true)
            .setPositiveButton(button) { dialog, _ ->
                dialog.dismiss()

                // The action is chosen by comparing the button label with the localized strings,
                // so a label other than these two only dismisses the dialog.
                if (button == getString(R.string.go)) {
                    val navIntent = Intent(this, NavigationActivity::class.java).apply {
                        putExtra("fragment", "profile")
                    }
                    startActivity(navIntent)

                } else if (button == getString(R.string.delete)) {
                    // Deleting changes the child count, so the live listener rebuilds the list and
                    // rewrites the comment count.
                    commentRef.child(comment!!.id).removeValue()

                }

            }

        val alert: android.app.AlertDialog = builder.create()
        alert.setTitle(title)

        // Prevents showing a dialog on an activity that is already finishing.
        if (!isFinishing) { alert.show() }

    }

    override fun onDestroy() {
        // Removes the live query listener so it does not keep firing after the screen is gone.
        commentsListener?.let { commentsQuery?.removeEventListener(it) }
        super.onDestroy()
    }

    /**
     * On a tap release outside the focused text field, focus is cleared and the soft keyboard is
     * hidden; the event is still passed on to normal dispatch.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    v.clearFocus()
                    val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

}
