/*
 * Shows one post's comment thread from the Realtime Database and keeps it live while the screen
 * exists. onCreate takes the post from the launching intent. If the viewer owns the post, it marks
 * it read. It then deletes the viewer's entry under the post's mentions and starts a listener on
 * comments whose contentID equals the post id. Each accepted snapshot rebuilds the list
 * newest-first, rebinds the adapter and writes the count back to the post. Adapter callbacks store
 * the draft text, post after a verification check, open profiles and delete after a confirmation
 * dialog. onDestroy detaches the listener.
 */
package com.veltazo.posts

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
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.databinding.ActivityPostBinding
import com.veltazo.models.Comment
import com.veltazo.models.Post
import com.veltazo.models.UserProfile
import com.veltazo.profile.UserProfileActivity
import com.veltazo.registration.NavigationActivity
import com.veltazo.services.UserService

class PostActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPostBinding
    /**
     * Replaced in onCreate from the intent before any use; fetchComments and every write path rely
     * on its id and uid.
     */
    var post = Post() //set by intent
    val currentUser get() = UserService.currentUserProfile
    /**
     * Read once at construction with !!, so the activity needs a signed-in user; with none,
     * creating it throws.
     */
    val uid = FirebaseAuth.getInstance().currentUser!!.uid
    val postRef: DatabaseReference = FirebaseDatabase.getInstance().getReference("posts")
    private var commentRef: DatabaseReference = FirebaseDatabase.getInstance().getReference("comments")
    private var comments = mutableListOf<Comment>()
    /**
     * Draft comment text; it is handed to each new PostAdapter so a rebuilt list keeps the draft,
     * and it is cleared once a comment is sent.
     */
    private var newComment = ""
    /**
     * The query and its listener are both kept so onDestroy can detach exactly the listener that
     * fetchComments attached.
     */
    private var commentsQuery: Query? = null
    private var commentsListener: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPostBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Throws if the extra is missing or is not a Post.
        post = intent.getSerializableExtra("post") as Post

        //mark own post as read
        if (uid == post.uid && !post.read) {
            // Only the owner opening their own unread post clears the flag; postComment sets it
            // back to false when someone else comments.
            val hashMap = hashMapOf<String, Any>(
                "read" to true
            )
            postRef.child(post.id).updateChildren(hashMap)
        }

        // The whole mentions node is read once, and any child keyed by the viewer's uid is
        // removed, so opening the post clears a mention that postComment stored for this viewer.
        val postMentionsRef = postRef.child(post.id).child("mentions")

        // remove the current user's mention of this post
        postMentionsRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                for (child in dataSnapshot.children) {
                    if (child.key == uid) {
                        postMentionsRef.child(child.key.toString()).removeValue()
                    }
                }
            }

            // A failed read is ignored and the mention stays.
            override fun onCancelled(error: DatabaseError) {

            }
        })

        //get comments
        fetchComments()
    }

    private fun fetchComments() {
        val query = commentRef.orderByChild("contentID").equalTo(post.id)
        commentsQuery = query

        commentsListener = query.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // With no comments shown, every snapshot rebuilds; otherwise only a changed count
                // does. Example: 3 shown and 4 children arrive, so the list is rebuilt; 3 children
                // arrive, so the shown list stays as it is.
                if (comments.isEmpty() || dataSnapshot.childrenCount.toInt() != comments.size) {
                    comments.clear()
                    for (commentSnapshot in dataSnapshot.children) {
                        // Throws if a child cannot be mapped to Comment.
                        val comment = commentSnapshot.getValue(Comment::class.java)!!
                        comment.id = commentSnapshot.key.toString()
                        comment.deriveComment()
                        // Inserting at index 0 reverses snapshot order; with equal contentID
                        // values children come in key order, and push keys sort by creation time,
                        // so the newest comment ends up first.
                        comments.add(0, comment)
                    }
                    showComments()
                    // Keeps the post's comments counter equal to the number of comments this query
                    // loaded.
                    val hashMap = hashMapOf<String, Any>(
                        "comments" to comments.size
                    )
                    postRef.child(post.id).updateChildren(hashMap)
                }
            }
            override fun onCancelled(error: DatabaseError) {}
        })
    }

    private fun showComments() {
        // A fresh layout manager and adapter are built on each refresh, fed the current list and
        // the current draft.
        binding.postCommentsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.postCommentsRecyclerView.adapter = PostAdapter(
            comments,
            newComment,
            { text -> newComment = text }, //to store the text field content
            { mentionedUsers -> //to post comment
                val currentUser = this.currentUser
                if (currentUser != null) {
                    // Only "Verified account" or a status containing "passenger ride" may post;
                    // anyone else gets the alert whose go button opens the profile screen. With no
                    // loaded profile, nothing happens.
                    if (currentUser.verificationStatus != "Verified account" && !currentUser.verificationStatus.contains("passenger ride")) {
                        val message = getString(R.string.please_verify_your_account_to_post_comments)
                        val buttonMessage = getString(R.string.go)
                        showAlert("", message, buttonMessage, null)
                    } else {
                        postComment(mentionedUsers)
                    }
                }
            },
            { profile -> //to view profile
                val intent = Intent(this, UserProfileActivity::class.java)
                intent.putExtra("userProfile", profile)
                startActivity(intent)
            },
            { comment -> //to delete comment
                val message = getString(R.string.are_you_sure_you_want_to_delete_this_comment)
                val buttonMessage = getString(R.string.delete)
                showAlert("", message, buttonMessage, comment)
            }
        )
    }

    private fun postComment(mentionedUsers: Map<String, String>) { //to post comment
        val currentUser = this.currentUser
        // Key is generated on the client before the write.
        val commentID = commentRef.push().key
        val map = HashMap<String, Any?>()
        map["uid"] = uid
        map["contentUID"] = post.uid
        map["contentID"] = post.id
        map["content"] = "post"
        map["ownerPhotoURL"] = currentUser!!.photoURL
        map["ownerName"] = currentUser.firstName
        map["text"] = newComment
        map["likes"] = 0
        map["timestamp"] = ServerValue.TIMESTAMP
        // Keeps the sent text so the success handler uses it even after the draft is cleared
        // below.
        val lastComment = newComment
        newComment = ""

        // Post summary, commentedBy and mentions are written only after the comment write
        // succeeds.
        val task = commentRef.child(commentID.toString()).setValue(map)

        //to store post update and mentioned UIDs from comment letting users know they were mentioned in a comment
        task.addOnSuccessListener {
            // Updates for the post
            val hashMap = hashMapOf<String, Any>(
                "lastComment" to lastComment,
                "lastCommenter" to currentUser.firstName,
                "lastCommentTimestamp" to ServerValue.TIMESTAMP
            )

            //mark as unread for the post owner
            if (uid != post.uid) {
                // Set only when the commenter is not the owner, so owners' own comments never mark
                // their post unread.
                hashMap["read"] = false
            }

            // The commenter's uid is stored as a key, so commenting twice leaves a single entry.
            val commentedByHash = hashMapOf<String, Any>(uid to true)

            postRef.child(post.id).updateChildren(hashMap)
            postRef.child(post.id).child("commentedBy").updateChildren(commentedByHash)

            // Store mentions of users named in the comment, except the post owner
            for (key in mentionedUsers.keys) {
                // Maps a name key to a uid; a mention is stored only if the sent text still
                // contains that key, so a name chosen and then deleted from the text is skipped.
                val mentionedUid = mentionedUsers[key].toString()
                if (lastComment.contains(key)) {
                    if (mentionedUid != post.uid) {
                        val mentionHash = hashMapOf<String, Any>(
                            mentionedUid to false
                        )
                        postRef.child(post.id).child("mentions").updateChildren(mentionHash)
                    }
                }
            }

        }.addOnFailureListener {
            // The failure object is formatted into the message.
            val errorMessage = getString(R.string.unable_to_post_comment_, it)
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The button text selects the action: the go text opens NavigationActivity on the profile
     * fragment, and the delete text removes the comment, which must then be non-null.
     */
    private fun showAlert(title: String, alertMessage: String?, buttonMessage: String, comment: Comment?) { //to ask the user to verify their account or confirm deleting a comment
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setMessage(alertMessage)
            .setCancelable(true)
            .setPositiveButton(buttonMessage) { dialog, _ ->
                dialog.dismiss()
                when (buttonMessage) {
                    getString(R.string.go) -> {
                        val intent = Intent(this, NavigationActivity::class.java)
                        intent.putExtra("fragment", "profile")
                        startActivity(intent)
                    }
                    getString(R.string.delete) -> {
                        // The removal changes the child count, so the comments listener rebuilds
                        // the list and updates the post's counter.
                        commentRef.child(comment!!.id).removeValue()
                    }
                }
            }

        val alert = builder.create()
        alert.setTitle(title)

        // The dialog is not shown once the activity is finishing.
        if (!isFinishing) {
            alert.show()
        }
    }

    override fun onDestroy() {
        commentsListener?.let { commentsQuery?.removeEventListener(it) }
        commentsListener = null
        super.onDestroy()
    }

    /**
     * On release outside the focused EditText's on-screen bounds, focus is cleared and the
     * keyboard hidden; raw coordinates and the global rect are both screen coordinates. The event
     * still reaches super, so the tap proceeds.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean { //to remove keypad and stop editing when user clicks away
        if (event.action == MotionEvent.ACTION_UP) {
            val view = currentFocus
            if (view is EditText) {
                val outRect = Rect()
                view.getGlobalVisibleRect(outRect)
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    view.clearFocus()
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }
}
