package com.veltazo.cars

import android.app.AlertDialog
import android.content.Context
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
import com.veltazo.databinding.ActivityListingReplyBinding
import com.veltazo.models.Comment
import com.veltazo.models.Listing
import com.veltazo.profile.UserProfileActivity
import com.veltazo.registration.NavigationActivity
import com.veltazo.services.UserService

/**
 * ReplyListingActivity
 *
 * Shows the comments on a listing and lets the user post new comments or delete existing ones.
 */

class ReplyListingActivity : AppCompatActivity() {

    // Binding
    private lateinit var binding: ActivityListingReplyBinding

    // Listing shown and the logged-in user
    var listing = Listing()
    val currentUser get() = UserService.currentUserProfile
    /**
     * Constructing this activity requires a signed-in Firebase user, because the `!!` throws when
     * there is none.
     */
    val uid = FirebaseAuth.getInstance().currentUser!!.uid

    // Get ref to database
    val listingRef = FirebaseDatabase.getInstance().getReference("listings")
    private var commentRef = FirebaseDatabase.getInstance().getReference("comments")
    private var comments = mutableListOf<Comment>()
    private var newComment = ""
    private var commentsQuery: Query? = null
    private var commentsListener: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind view
        binding = ActivityListingReplyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Unwrap listing object
        listing = intent.getSerializableExtra("listing") as Listing
        // Only the listing's owner clears the unread flag, and only when it is still set, so other
        // viewers never change it.
        if (uid == listing.uid && !listing.read) {
            val toReadMap = mutableMapOf<String, Any>()
            toReadMap["read"] = true
            listingRef.child(listing.id).updateChildren(toReadMap)
        }

        // Remove mention if present by creating a reference to the mentions node of the listing
        val mentionRef = listingRef.child(listing.id).child("mentions")
        // Check if a mention exists
        mentionRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Iterate through the mentions to see if one points to the logged in user
                dataSnapshot.children.forEach {
                    // Only the mention keyed by the logged-in user's uid is removed; mentions of
                    // other users stay on the listing.
                    if (it.key == uid) {
                        // If the mention does point to the logged-in user, delete it from the listing
                        mentionRef.child(it.key.toString()).removeValue()
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })

        fetchComments()
    }

    // Retrieve the comments on the listing and keep them updated
    private fun fetchComments() {
        // This listener stays attached until the activity is destroyed, so it fires on every
        // change to comments whose contentID equals this listing's id.
        val query = commentRef.orderByChild("contentID").equalTo(listing.id)
        commentsQuery = query
        commentsListener = query.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Populate buffer with comments if the number of comments has changed
                if (comments.isEmpty() || dataSnapshot.childrenCount.toInt() != comments.size) {
                    comments.clear()
                    dataSnapshot.children.forEach {
                        val comment = it.getValue(Comment::class.java)
                        comment!!.id = it.key.toString()
                        comment.deriveComment()
                        // Inserting at index 0 reverses the snapshot order, so the last child read
                        // is shown at the top.
                        comments.add(0, comment)
                    }
                    showComments()
                    // Update number of comments for the listing
                    val update = mutableMapOf<String, Any>()
                    // The listing's stored count mirrors what was just loaded; for example, 3
                    // matching children write comments = 3.
                    update["comments"] = comments.size
                    listingRef.child(listing.id).updateChildren(update)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    override fun onDestroy() {
        commentsListener?.let { commentsQuery?.removeEventListener(it) }
        commentsListener = null
        commentsQuery = null
        super.onDestroy()
    }

    // Populate the RV with comments
    private fun showComments() {
        // Create adapter for comments
        binding.replyListingCommentsRecyclerView.layoutManager = LinearLayoutManager(this)
        // Each rebuild creates a new adapter and passes it the current draft, so typed text
        // survives a refresh.
        binding.replyListingCommentsRecyclerView.adapter =
            ReplyListingAdapter(
                comments,
                newComment,
                // Update new comment when it changes
                { currentComment -> newComment = currentComment },
                // Post comment if it is clicked
                { mentionedUsers ->
                    currentUser?.let { user ->
                        if (user.verificationStatus == "Verified account" || user.verificationStatus.contains(
                                "passenger ride"
                            )
                        ) {
                            // Posting needs a loaded profile whose verificationStatus is "Verified
                            // account" or contains "passenger ride". Any other status gets the
                            // verify prompt, and a null profile does nothing.
                            postComment(mentionedUsers)
                        } else showAlert(
                            "",
                            getString(R.string.please_verify_your_account_to_post_comments),
                            getString(R.string.go),
                            null
                        )
                    }
                },
                // Open user's profile if icon is clicked
                {
                    val intent = Intent(this, UserProfileActivity::class.java)
                    intent.putExtra("userProfile", it)
                    startActivity(intent)
                },
                // Offer to delete the comment
                { comment ->
                    showAlert(
                        "",
                        getString(R.string.are_you_sure_you_want_to_delete_this_comment),
                        getString(R.string.delete),
                        comment
                    )
                })
    }

    // Post comment message
    private fun postComment(mentionedUsers: Map<String, String>) {
        // Prepare comment node
        val ref = commentRef.push().key
        val toComments = mutableMapOf<String, Any>()
        toComments["uid"] = uid
        toComments["contentUID"] = listing.uid
        toComments["contentID"] = listing.id
        toComments["content"] = "listing"
        val currentUser = this.currentUser!!
        toComments["ownerPhotoURL"] = currentUser.photoURL
        toComments["ownerName"] = currentUser.firstName
        toComments["text"] = newComment
        toComments["likes"] = 0
        // The server replaces this placeholder with its own write time.
        toComments["timestamp"] = ServerValue.TIMESTAMP
        // The success callback reads this copy, because the draft is cleared before the write
        // finishes.
        val tempComment = newComment

        // The draft is emptied before the result is known and is not restored if the write fails.
        newComment = ""

        commentRef.child(ref.toString()).setValue(toComments)
            .addOnSuccessListener {
                // Update the listing node
                val update = mutableMapOf<String, Any>()
                update["lastComment"] = tempComment
                update["lastCommenter"] = currentUser.firstName
                // Mark as unread for the listing owner if someone else commented
                if (uid != listing.uid) update["read"] = false

                // Add party to list of those having commented on the listing
                val addMap = mutableMapOf<String, Any>()
                // Keyed by uid, so repeated comments from one user leave a single commentedBy
                // entry.
                addMap[uid] = true

                listingRef.child(listing.id).updateChildren(update)
                listingRef.child(listing.id).child("commentedBy").updateChildren(addMap)

                // Send mentions, if there are any
                mentionedUsers.keys.forEach { name ->
                    val mentionedUid = mentionedUsers[name].toString()
                    // A mention is stored only if the name still appears in the posted text and
                    // the user is not the listing owner. Its value false is the entry that the
                    // mentioned user's own visit deletes.
                    if (tempComment.contains(name) && mentionedUid != listing.uid) {
                        val toAddMention = mutableMapOf<String, Any>()
                        toAddMention[mentionedUid] = false
                        listingRef.child(listing.id).child("mentions").updateChildren(toAddMention)
                    }
                }
            }
            .addOnFailureListener {
                Toast.makeText(
                    this, getString(
                        R.string.unable_to_post_comment_, it
                    ), Toast.LENGTH_LONG
                ).show()
            }
    }

    // Show alert messages
    private fun showAlert(title: String, message: String, button: String, comment: Comment?) {
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setMessage(message)
            .setCancelable(true)
            .setPositiveButton(button) { dialog, _ ->
                dialog.dismiss()
                // If the button indicates the user should edit their profile, move to the profile
                if (button == getString(R.string.go)) {
                    // The action is chosen by comparing the button label, so the "go" and "delete"
                    // strings must differ.
                    val intent = Intent(this, NavigationActivity::class.java)
                    intent.putExtra("fragment", "profile")
                    startActivity(intent)
                    // Or delete selected comment
                } else if (button == getString(R.string.delete)) {
                    // The delete path needs a non-null comment; the `!!` throws otherwise.
                    commentRef.child(comment!!.id).removeValue()
                }
            }
        val alert = builder.create()
        alert.setTitle(title)
        // Showing a dialog on a finishing activity is skipped.
        if (!isFinishing) {
            alert.show()
        }
    }

    // Create method to intercept any touches on screen and then check if any additional action should be
    // taken in case focus is on screen and the user touches outside edit text field.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                // rawX/rawY are screen coordinates, matching the global visible rect.
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    v.clearFocus()
                    val imm: InputMethodManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        // The event is always passed on, so the tap still reaches whatever view is under it.
        return super.dispatchTouchEvent(ev)
    }
}
