/*
 * Shows one story from the Firebase Realtime Database and lets the viewer like it, comment on it,
 * step to neighbouring stories or, as host, delete it. onCreate reads the story and the list it
 * belongs to from the intent, narrows the shared database references to that story's nodes, and
 * writes the read flag, the viewer's mention removal and the viewer's view record. It then starts
 * one-shot reads for the listing, host profile, likes and view count, and a live comments query
 * that stays attached until onDestroy. Likes, comments and deletion all write through the same
 * storyRef, so the references must be narrowed before any button can act.
 */
package com.veltazo.cars

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.databinding.ActivityStoryBinding
import com.veltazo.models.Comment
import com.veltazo.models.Listing
import com.veltazo.models.Story
import com.veltazo.models.UserProfile
import com.veltazo.profile.UserProfileActivity
import com.veltazo.registration.NavigationActivity
import com.veltazo.services.UserService

import java.io.Serializable

class StoryActivity : AppCompatActivity() {

    private lateinit var binding: ActivityStoryBinding

    private var story = Story()
    private var stories: MutableList<Story> = arrayListOf()
    private var listing: Listing? = null
    private val currentUser get() = UserService.currentUserProfile
    /**
     * Read once when the activity is constructed with a non-null assertion, so the activity can
     * only be created while a user is signed in.
     */
    private val uid = FirebaseAuth.getInstance().currentUser!!.uid
    /**
     * Local copies of the likedBy state, filled by the likes read in onCreate; likeStory flips
     * them and refuses to run until likesLoaded is true.
     */
    private var liked = false
    private var likes = 0
    private var likesLoaded = false
    /**
     * Each of these references starts at a collection root, and onCreate replaces it with the
     * child path for this story, host or listing.
     */
    private var storyRef = FirebaseDatabase.getInstance().getReference("stories")
    private var storyLikesRef = FirebaseDatabase.getInstance().getReference("stories")
    private var storyViewsRef = FirebaseDatabase.getInstance().getReference("stories")
    private var storyUserRef = FirebaseDatabase.getInstance().getReference("users")
    private var storyListingRef = FirebaseDatabase.getInstance().getReference("listings")
    /**
     * Stays an empty profile until the users read returns, so a tap on the host photo passes
     * whatever is held at that moment.
     */
    private var hostProfile = UserProfile()
    private val commentRef = FirebaseDatabase.getInstance().getReference("comments")
    private var comments = arrayListOf<Comment>()
    /**
     * Text being typed in the comment box, held here so a rebuilt adapter gets it back through
     * newCommentSaved; postComment clears it.
     */
    private var newComment = ""
    /**
     * Both are kept so that onDestroy can detach the live comments listener.
     */
    private var commentsQuery: Query? = null
    private var commentsListener: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityStoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both extras are cast without checks, so a missing extra or one of another type makes the
        // cast throw here.
        story = intent.getSerializableExtra("story") as Story
        storyRef = storyRef.child(story.id)
        stories = intent.getSerializableExtra("stories") as MutableList<Story>

        // mark as read if user is host
        if (uid == story.uid && !story.read)
            storyRef.updateChildren(hashMapOf<String, Any>("read" to true))

        // remove mentions for this user
        val storyMentionsRef = storyRef.child("mentions")
        storyMentionsRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Only the child whose key equals the viewer's uid is removed; mentions of other
                // users stay.
                for (snapshot in dataSnapshot.children) {
                    if (snapshot.key == uid) {
                        storyMentionsRef.child("${snapshot.key}").removeValue()
                    }
                }
            }

            override fun onCancelled(error: DatabaseError) {}
        })

        storyLikesRef = storyLikesRef.child("${story.id}/likedBy")
        storyViewsRef = storyViewsRef.child("${story.id}/viewedBy")
        storyUserRef = storyUserRef.child(story.uid)
        storyListingRef = storyListingRef.child(story.listingID)

        binding.storyCarTextView.text = story.car
        binding.storyDescriptionTextView.text = story.description
        binding.storyHostTextView.text = story.hostName
        binding.storyAgoTextView.text = story.created.getTimeAgo(this)
        Glide.with(this).load(story.photoURL).into(binding.storyImageButton)
        Glide.with(this).load(story.hostPhotoURL).into(binding.storyHostImageButton)

        // Without a listing id the car text is hidden and listing stays null, so a single tap on
        // the photo opens nothing.
        if (story.listingID != "") {
            storyListingRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    listing = dataSnapshot.getValue(Listing::class.java)
                    listing?.id = "${dataSnapshot.key}"
                    listing?.deriveListing()
                }

                override fun onCancelled(error: DatabaseError) {}
            })
        } else binding.storyCarTextView.visibility = View.GONE

        storyUserRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // When the user node is missing the default profile is kept, but it still gets the
                // key as uid before deriveUserProfile runs.
                if (dataSnapshot.exists())
                    hostProfile = dataSnapshot.getValue(UserProfile::class.java)!!
                hostProfile.uid = "${dataSnapshot.key}"
                hostProfile.deriveUserProfile()
            }

            override fun onCancelled(error: DatabaseError) {}
        })

        storyLikesRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // The likes text is only set when the count is non-zero, so zero leaves the
                // layout's own text. Example: three likedBy children including this uid give a
                // filled heart, liked true and "3".
                likesLoaded = true
                for (snapshot in dataSnapshot.children) {
                    if (snapshot.key == uid) {
                        binding.storyLikeImageButton.setImageResource(R.drawable.ic_favorite)
                        liked = true
                        break
                    }
                }
                likes = dataSnapshot.childrenCount.toInt()
                if (likes != 0) { binding.storyLikesTextView.text = "$likes" }
            }

            override fun onCancelled(error: DatabaseError) {}
        })

        // The view is recorded under the viewer's uid, so repeated opens rewrite the same key
        // instead of adding new ones.
        storyViewsRef.updateChildren(hashMapOf<String, Any>(uid to true))
        storyRef.child("views").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // If the views node is absent nothing is shown and no increment is sent. Example:
                // a stored 4 is shown as "4", and a non-host viewer then raises the server value
                // to 5 while the screen keeps showing 4.
                if (dataSnapshot.value != null) {
                    val views = dataSnapshot.value as Long
                    if (views > 0) binding.storyViewsTextView.text = "$views"
                    else binding.storyViewsImageButton.visibility = View.GONE
                    // update story views count
                    if (story.uid != uid)
                        // The host's own opens are not counted. The stored value is raised by one
                        // on the server.
                        storyRef.updateChildren(hashMapOf<String, Any>("views" to ServerValue.increment(1)))
                }
            }

            override fun onCancelled(error: DatabaseError) {}
        })

        // The host cannot like their own story, and only the host sees the delete button.
        if (story.uid == uid) {
            binding.storyLikeImageButton.isEnabled = false
            binding.storyLikesTextView.isEnabled = false
        } else binding.storyDeleteButton.visibility = View.GONE

        binding.storyHostImageButton.setOnClickListener {
            startActivity(
                Intent(this, UserProfileActivity::class.java)
                    .putExtra("userProfile", hostProfile)
            )
        }

        binding.storyLikeImageButton.setOnClickListener { likeStory() }

        binding.storyLikesTextView.setOnClickListener { likeStory() }

        binding.storyDeleteButton.setOnClickListener {
            val resourcesText = getString(R.string.delete_story)
            val messageText = getString(R.string.story_delete)
            val buttonText = getString(R.string.delete)
            showAlert(resourcesText, messageText, buttonText, null)
        }

        binding.storyNextImageButton.setOnClickListener { nextStory() }

        binding.storyNext2ImageButton.setOnClickListener { nextStory() }

        binding.storyPreviousImageButton.setOnClickListener { previousStory() }

        binding.storyPrevious2ImageButton.setOnClickListener { previousStory() }

        // double click
        var doubleClick = false
        var doubleClicked = false
        binding.storyImageButton.setOnClickListener {
            doubleClicked = false
            if (doubleClick) {
                doubleClicked = true
                // like story
                if (story.uid != uid) likeStory()
            } else {
                // single click
                Handler().postDelayed({
                    if (!doubleClicked) {
                        if (listing != null)
                            startActivity(
                                Intent(this, ListingActivity::class.java)
                                    .putExtra("listing", listing as Serializable)
                            )
                    }
                },300)
            }
            doubleClick = true
            Handler().postDelayed({ doubleClick = false },300)
        }

        fetchComments()

    }

    /**
     * Keeps the comment list live for this story. The list is rebuilt only when it is empty or the
     * child count changes, so edits that keep the count, such as a comment's likes, do not refresh
     * it. Push keys sort by creation time, so inserting each one at index 0 puts the newest first.
     * Every rebuild also writes the count back to the story's comments field.
     */
    private fun fetchComments() {
        val query: Query = commentRef.orderByChild("contentID").equalTo(story.id)
        commentsQuery = query
        commentsListener = query.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (comments.size == 0 || dataSnapshot.childrenCount.toInt() != comments.size) {
                    comments.clear()
                    for (snapshot in dataSnapshot.children) {
                        val comment = snapshot.getValue(Comment::class.java)!!
                        comment.id = snapshot.key.toString()
                        comment.deriveComment()
                        comments.add(0, comment)
                    }
                    showComments()
                    storyRef.updateChildren(hashMapOf<String, Any>("comments" to comments.size))
                }
            }

            override fun onCancelled(error: DatabaseError) {}
        })
    }

    /**
     * Detaches the live query so that later changes no longer rebuild the list through this
     * binding.
     */
    override fun onDestroy() {
        commentsListener?.let { commentsQuery?.removeEventListener(it) }
        commentsListener = null
        super.onDestroy()
    }

    /**
     * Replaces the layout manager and adapter on every rebuild. Posting is gated on
     * verificationStatus being exactly "Verified account" or containing "passenger ride". Other
     * users get an alert whose Go button is handled in showAlert, and when no profile is loaded
     * nothing happens.
     */
    private fun showComments() {
        binding.storyCommentsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.storyCommentsRecyclerView.adapter =
            StoryCommentsAdapter(
                comments = comments,
                newCommentSaved = newComment,
                newCommentChanged = { comment -> newComment = comment },
                postComment = { mentionedUsers ->
                    val currentUser = this.currentUser
                    if (currentUser != null) {
                        if (currentUser.verificationStatus == "Verified account" || currentUser.verificationStatus.contains("passenger ride")) {
                            postComment(mentionedUsers)
                        } else {
                            val messageText = getString(R.string.please_verify_your_account_to_post_comments)
                            val buttonText = getString(R.string.go)
                            showAlert("", messageText, buttonText, null)
                        }
                    }
                },
                showUserProfile = { userProfile -> startActivity(
                    Intent(this, UserProfileActivity::class.java)
                        .putExtra("userProfile", userProfile as Serializable)
                ) },
                deleteComment = { comment ->
                    val messageText = getString(R.string.are_you_sure_you_want_to_delete_this_comment)
                    val buttonText = getString(R.string.delete)
                    showAlert("", messageText, buttonText, comment)
                }
            )
    }

    /**
     * Writes a new comment under a client-generated push key, with a server timestamp. The text is
     * copied to comment2 and newComment is cleared before the write. After a successful write the
     * story gets the last comment and commenter, and is marked unread when the commenter is not
     * the host.
     */
    private fun postComment(mentions: Map<String, String>) {
        val key = commentRef.push().key
        val comment: HashMap<String, Any> = hashMapOf<String, Any>()
        val currentUser = this.currentUser!!
        comment["uid"] = currentUser.uid
        comment["contentUID"] = story.uid
        comment["contentID"] = story.id
        comment["content"] = "story"
        comment["ownerPhotoURL"] = currentUser.photoURL
        comment["ownerName"] = currentUser.firstName
        comment["text"] = newComment
        comment["likes"] = 0
        comment["timestamp"] = ServerValue.TIMESTAMP
        val comment2 = "$newComment"
        newComment = ""
        // update database with new comment
        commentRef.child("$key").setValue(comment)
            .addOnSuccessListener {
                // update the story with the last comment
                val storyUpdate: HashMap<String, Any> = hashMapOf<String, Any>()
                storyUpdate["lastComment"] = "$comment2"
                storyUpdate["lastCommenter"] = currentUser.firstName
                if (uid != story.uid) storyUpdate["read"] = false
                storyRef.updateChildren(storyUpdate)
                // add mentioned users
                for (user in mentions.keys) {
                    val mentionedUID = "${mentions[user]}"
                    if (comment2.contains(user) && mentionedUID != story.uid)
                        storyRef.child("mentions")
                            .updateChildren(hashMapOf<String, Any>(mentionedUID to false))
                }
            }
            .addOnFailureListener { e ->
                Toast.makeText(
                    this,
                    getString(R.string.unable_to_post_comment_, e),
                    Toast.LENGTH_LONG
                ).show()
            }
    }

    /**
     * Toggles this viewer's like, both in likedBy and in the local count. Example: with likes 3
     * and not yet liked, it writes likedBy/uid = true, shows "4" and sends +1. Unliking removes
     * the key, shows "3" and sends -1. A count of zero shows an empty text.
     */
    private fun likeStory() {
        if (!likesLoaded) return
        val user = hashMapOf<String, Any>(uid to true)
        likes = if (!liked) {
            storyLikesRef.updateChildren(user)
            binding.storyLikeImageButton.setImageResource(R.drawable.ic_favorite)
            likes + 1
        } else {
            storyLikesRef.child(uid).removeValue()
            binding.storyLikeImageButton.setImageResource(R.drawable.ic_favorite_outline)
            likes - 1
        }
        liked = !liked
        if (likes == 0) binding.storyLikesTextView.text = ""
        else binding.storyLikesTextView.text = "$likes"
        // The story's likes field is changed by one on the server, not set from this local count.
        storyRef.updateChildren(hashMapOf<String, Any>("likes" to ServerValue.increment(if (liked) 1L else -1L)))
    }

    /**
     * Finds the current story by indexOf, so it relies on Story equality. At index 0, or when the
     * story is not found (-1), the activity just closes. Otherwise it finishes and starts a fresh
     * StoryActivity with the previous story and the same list.
     */
    private fun previousStory() {
        val index = stories.indexOf(story)
        if (index > 0) {
            val intent = Intent(this, StoryActivity::class.java)
            intent.putExtra("story", stories[index - 1])
            intent.putExtra("stories", this.stories as ArrayList<Story>)
            finish()
            startActivity(intent)
        } else { finish() }
    }

    /**
     * Example: with 3 stories, index 1 opens stories[2] and index 2 closes the activity. A
     * not-found index of -1 passes the check whenever the list is non-empty and opens stories[0].
     */
    private fun nextStory() {
        val index = stories.indexOf(story)
        if (stories.size - 1 > index) {
            val intent = Intent(this, StoryActivity::class.java)
            intent.putExtra("story", stories[index + 1])
            intent.putExtra("stories", this.stories as ArrayList<Story>)
            finish()
            startActivity(intent)
        } else { finish() }
    }

    /**
     * One dialog serves three actions, chosen in order by title, then by button text. The
     * delete-story title is matched first because its button also reads delete. Story deletion
     * removes the whole story node, returns RESULT_OK and finishes. Go opens the profile tab of
     * NavigationActivity, and the remaining delete case needs a non-null comment.
     */
    private fun showAlert(resourcesText: String, messageText: String, buttonText: String, comment: Comment?) {
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setMessage(messageText)
            .setCancelable(true)
            .setPositiveButton(buttonText) { dialog, _ ->
                dialog.dismiss()
                if (resourcesText == getString(R.string.delete_story)) {
                    // delete this story
                    storyRef.removeValue()
                    Toast.makeText(this, getString(R.string.your_story_has_been_deleted), Toast.LENGTH_LONG).show()
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                } else if (buttonText == getString(R.string.go)) {
                    val intent = Intent(this, NavigationActivity::class.java)
                    intent.putExtra("fragment", "profile")
                    startActivity(intent)
                } else if (buttonText == getString(R.string.delete)) {
                    // delete this comment
                    commentRef.child(comment!!.id).removeValue()
                }
            }
        val alert = builder.create()
        alert.setTitle(resourcesText)
        // The dialog is skipped while the activity is finishing, since showing it then could fail.
        if (!this.isFinishing) { alert.show() }
    }

    /**
     * When a finger lifts outside the focused text field, focus is cleared and the keyboard is
     * hidden. The event is still passed on, so the tap also reaches its target.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP) {
            val v: View? = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    v.clearFocus()
                    val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

}
