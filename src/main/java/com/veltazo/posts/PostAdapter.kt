/*
 * Drives a comment list in which adapter position 0 is an input row for writing a new comment and
 * every later position p shows comments[p - 1]. Each comment row uses one of two layouts, picked
 * by whether its uid equals the signed-in user's uid: the user's own comments get a delete action,
 * and other comments get like and reply actions. On each bind, a row reads the author's profile
 * and the comment's likedBy children from Firebase Realtime Database once. itemView.tag holds the
 * bound comment id, so a late result for a recycled row is dropped. The draft text and the
 * @-mention map live in the adapter and are shared by the input row's TextWatcher and the reply
 * handler, which also writes into the input row's views.
 */
package com.veltazo.posts

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.cars.getTimeAgo
import com.veltazo.databinding.RowCommentNewBinding
import com.veltazo.databinding.RowCommentOtherBinding
import com.veltazo.databinding.RowCommentPostedBinding
import com.veltazo.models.Comment
import com.veltazo.models.UserProfile
import java.util.HashMap

/**
 * The comment rows read comments by index, and newCommentSaved seeds both the draft and the input
 * field. The callbacks hand the draft text, the mention map, a profile or a comment to the caller.
 */
class PostAdapter(
        private val comments: List<Comment>,
        private val newCommentSaved: String,
        private val newCommentChanged: (String) -> Unit,
        private val postComment: (Map<String, String>) -> Unit,
        private val showUserProfile: (UserProfile) -> Unit,
        private val deleteComment: (Comment) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is set only in onAttachedToRecyclerView. Calling scrollToPosition before the adapter is
     * attached throws UninitializedPropertyAccessException.
     */
    private lateinit var attachedRecyclerView: RecyclerView

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecyclerView = recyclerView
    }

    fun scrollToPosition(position: Int) = attachedRecyclerView.scrollToPosition(position)

    /**
     * This is read once when the adapter is built, and the !! throws if no user is signed in. It
     * decides which layout each comment gets and which likedBy key belongs to this user.
     */
    val uid = FirebaseAuth.getInstance().currentUser!!.uid

    /**
     * Each child of this node is keyed by comment id and holds a likedBy map of uids and a numeric
     * likes counter.
     */
    private var commentRef: DatabaseReference = FirebaseDatabase.getInstance().getReference("comments")

    /**
     * These are assigned only in ViewHolderNew.bind. The TextWatcher and the reply handler use
     * them, so they throw if used before the input row has been bound.
     */
    private lateinit var globalNewCommentEditText: EditText
    private lateinit var globalNewCommentPostImageButton: ImageButton

    // The first row is the new-comment input, followed by the comments
    override fun getItemCount(): Int {
        return comments.size + 1
    }

    private val typePosted = 1
    private val typeOther = 2
    private val typeNew = 3
    /**
     * Position 0 is always the input row. With two comments, position 2 looks at comments[1] and
     * yields typePosted when that comment's uid equals uid.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) return typeNew
        return if (comments[position - 1].uid == uid) typePosted else typeOther
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == typePosted) {
            val binding = RowCommentPostedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolderPosted(binding)
        } else if (viewType == typeOther) {
            val binding = RowCommentOtherBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolderOther(binding)
        }

        val binding = RowCommentNewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolderNew(binding, MyCustomEditTextListener())
    }

    /**
     * The branch tests must match getItemViewType, because each cast assumes the holder was built
     * for that view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            position == 0 -> (holder as ViewHolderNew).bind(0)
            comments[position - 1].uid == uid -> (holder as ViewHolderPosted).bind(position - 1)
            else -> (holder as ViewHolderOther).bind(position - 1)
        }
    }

    /**
     * Shows one of the signed-in user's own comments, with a like count that cannot be tapped and
     * a delete action.
     */
    inner class ViewHolderPosted(val binding: RowCommentPostedBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val comment = comments[position]
            // The async callbacks below compare against this tag to detect that the holder has
            // since been rebound to another comment.
            itemView.tag = comment.id

            binding.postedCommentTextView.text = comment.text
            binding.postedCommentAgoTextView.text = comment.created.getTimeAgo(itemView.context)
            binding.postedCommentOwnerNameTextView.text = comment.ownerName
            Glide.with(itemView.context).load(comment.ownerPhotoURL).into(binding.postedCommentOwnerImageView)

            // This is replaced when the read completes. A tap on the avatar before that passes a
            // default UserProfile.
            var userProfile = UserProfile()
            val userRef = FirebaseDatabase.getInstance().getReference("users/${comment.uid}")
            userRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // When the users node is missing, the default profile is kept and only its uid
                    // is filled in from the snapshot key.
                    if (dataSnapshot.exists()) userProfile = dataSnapshot.getValue(UserProfile::class.java)!!
                    userProfile.uid = dataSnapshot.key.toString()
                    userProfile.deriveUserProfile()
                }

                override fun onCancelled(error: DatabaseError) {}
            })

            // Liking is disabled for the user's own comment. The count is only displayed.
            binding.postedCommentLikeImageButton.isEnabled = false
            var likes = 0
            val likedByRef = commentRef.child(comment.id + "/likedBy")
            likedByRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // Skips the result if this holder now shows a different comment.
                    if (itemView.tag != comment.id) return
                    likes = dataSnapshot.childrenCount.toInt()
                    if (likes == 0)
                        binding.postedCommentLikesTextView.text = ""
                    else
                        binding.postedCommentLikesTextView.text = likes.toString()
                }

                override fun onCancelled(error: DatabaseError) {}
            })

            binding.postedCommentOwnerImageView.setOnClickListener { showUserProfile(userProfile) }

            binding.postedCommentDeleteTextView.setOnClickListener { deleteComment(comment) }
        }
    }

    /**
     * Shows another user's comment, with a like toggle, the author's profile on avatar tap, and a
     * reply action that prefixes an @-mention to the draft.
     */
    inner class ViewHolderOther(val binding: RowCommentOtherBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val comment = comments[position]

            binding.otherCommentTextView.text = comment.text
            binding.otherCommentAgoTextView.text = comment.created.getTimeAgo(itemView.context)
            binding.otherCommentOwnerNameTextView.text = comment.ownerName
            Glide.with(itemView.context).load(comment.ownerPhotoURL).into(binding.otherCommentOwnerImageView)

            var userProfile = UserProfile()
            val userRef = FirebaseDatabase.getInstance().getReference("users/${comment.uid}")
            userRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.exists()) userProfile = dataSnapshot.getValue(UserProfile::class.java)!!
                    userProfile.uid = dataSnapshot.key.toString()
                    userProfile.deriveUserProfile()
                }

                override fun onCancelled(error: DatabaseError) {}
            })

            // A recycled holder may still show the previous comment's like state, so it is reset
            // before the async read.
            binding.otherCommentLikeImageButton.isEnabled = true
            binding.otherCommentLikeImageButton.setImageResource(R.drawable.ic_favorite_outline_mini)
            binding.otherCommentLikesTextView.text = ""
            itemView.tag = comment.id
            var liked = false
            var likes = 0
            // Set once the likedBy read lands. Until then, taps are ignored so that liked and
            // likes start from stored values.
            var loaded = false
            val likedByRef = commentRef.child(comment.id + "/likedBy")
            likedByRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (itemView.tag != comment.id) return
                    loaded = true
                    // The user counts as having liked the comment when any likedBy child key
                    // equals their uid.
                    for (snapshot in dataSnapshot.children) {
                        if (snapshot.key == uid) {
                            liked = true
                            break
                        }
                    }
                    if (liked) binding.otherCommentLikeImageButton.setImageResource(R.drawable.ic_favorite_mini)
                    else binding.otherCommentLikeImageButton.setImageResource(R.drawable.ic_favorite_outline_mini)

                    likes = dataSnapshot.childrenCount.toInt()
                    if (likes == 0)
                        binding.otherCommentLikesTextView.text = ""
                    else
                        binding.otherCommentLikesTextView.text = likes.toString()
                }

                override fun onCancelled(error: DatabaseError) {}
            })

            // The count starts from the one-time likedBy read and then changes by one per tap. For
            // example, with 3 likes and not liked, a tap shows 4 and adds one to the comment's
            // stored likes.
            val likeComment = fun() {
                if (!loaded) return
                val allowUser = HashMap<String, Any>()
                allowUser[uid] = true

                if (liked) {
                    likes--
                    likedByRef.child(uid).removeValue()
                    binding.otherCommentLikeImageButton.setImageResource(R.drawable.ic_favorite_outline_mini)
                } else {
                    likes++
                    likedByRef.updateChildren(allowUser)
                    binding.otherCommentLikeImageButton.setImageResource(R.drawable.ic_favorite_mini)
                }
                liked = !liked

                if (likes == 0)
                    binding.otherCommentLikesTextView.text = ""
                else
                    binding.otherCommentLikesTextView.text = likes.toString()

                // liked has already been flipped, so true means this tap added a like, giving +1.
                val delta = if (liked) 1L else -1L
                commentRef.child(comment.id + "/likes").runTransaction(object : Transaction.Handler {
                    override fun doTransaction(currentData: MutableData): Transaction.Result {
                        // A missing or non-numeric stored value counts as 0. For example, a null
                        // counter plus a delta of 1 stores 1.
                        val current = (currentData.value as? Number)?.toLong() ?: 0L
                        currentData.value = current + delta
                        return Transaction.success(currentData)
                    }

                    override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {}
                })
            }

            binding.otherCommentLikeImageButton.setOnClickListener { likeComment() }
            binding.otherCommentLikesTextView.setOnClickListener { likeComment() }

            binding.otherCommentOwnerImageView.setOnClickListener { showUserProfile(userProfile) }

            // For example, with draft "hi" and author Ann, the draft becomes "@Ann hi" and
            // mentionedUsers["@Ann "] becomes Ann's uid. A second tap changes nothing because the
            // prefix is already present.
            binding.otherCommentReplyTextView.setOnClickListener {
                var message = "@" + comment.ownerName + " "
                val uid = comment.uid

                if (!newComment.contains(message)) {
                    newComment = message + newComment
                    mentionedUsers[message] = uid
                }

                // setText fires the TextWatcher, which stores the text again, reports it through
                // newCommentChanged and shows the post button.
                globalNewCommentEditText.setText(newComment)
                scrollToPosition(0)
            }
        }
    }

    private var newComment = newCommentSaved
    private var mentionedUsers: MutableMap<String, String> = HashMap()

    private inner class MyCustomEditTextListener : TextWatcher {
        // Keeps newComment in sync with the field, reports every edit, and shows the post button
        // only while the text is non-empty.
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            newComment = charSequence.toString()
            newCommentChanged(newComment)
            if (newComment != "")
                globalNewCommentPostImageButton.visibility = View.VISIBLE
            else
                globalNewCommentPostImageButton.visibility = View.GONE
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * The input row's holder. It takes the listener in from onCreateViewHolder so every holder
     * created for that row gets its own watcher.
     */
    private inner class ViewHolderNew internal constructor(
            val binding: RowCommentNewBinding,
            var myCustomEditTextListener: MyCustomEditTextListener
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The saved draft is appended before the watcher is attached, so seeding the field
            // does not call newCommentChanged or change the post button's visibility.
            binding.newCommentEditText.append(newCommentSaved)
            binding.newCommentEditText.addTextChangedListener(myCustomEditTextListener)
        }

        fun bind(position: Int) {
            // Hands the mention map to the caller and hides the button. The draft text itself is
            // not passed here.
            binding.newCommentPostImageButton.setOnClickListener {
                postComment(mentionedUsers)
                binding.newCommentPostImageButton.visibility = View.GONE
            }
            // These are captured so that the TextWatcher and the reply handler in comment rows
            // reach the currently bound input row.
            globalNewCommentPostImageButton = binding.newCommentPostImageButton
            globalNewCommentEditText = binding.newCommentEditText
        }
    }
}
