/*
 * Shows a list of comments under a header row that holds an editor for writing a new comment, and
 * renders each comment one of two ways depending on whether the signed-in user wrote it. Row 0 is
 * always the editor, and row n shows comments[n - 1]. Each comment row loads its author's profile
 * and its likes from the Realtime Database after binding, and a tag check drops like results that
 * arrive after the row has been reused. The editor's text lives in adapter fields rather than in
 * the view, through a text watcher, so the draft, reply mentions and post button survive
 * recycling.
 */
package com.veltazo.meetings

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

class ReplyMeetingAdapter(
    private val comments: MutableList<Comment>,
    private val newCommentSaved: String,
    private val newCommentChanged: (String) -> Unit,
    private val postComment: (MutableMap<String, String>) -> Unit,
    private val showUserProfile: (UserProfile) -> Unit,
    private val deleteComment: (Comment) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Evaluated once, when the adapter is built; the !! means a user must already be signed in at
     * that point. It decides which comments render as the user's own.
     */
    val uid = FirebaseAuth.getInstance().currentUser!!.uid

    /**   View Types   */
    private val typePosted = 1
    private val typeOther = 2
    private val typeNew = 3

    /**   Database References   */
    private var commentRef: DatabaseReference = FirebaseDatabase.getInstance().getReference("comments")

    /**   The Other Variables   */
    private var newComment = newCommentSaved
    private var mentionedUsers: MutableMap<String, String> = HashMap()

    /**
     * The extra row is the editor, so an empty comment list still yields 1 row.
     */
    override fun getItemCount(): Int {
        return comments.size + 1
    }

    /**
     * Example: position 0 is the editor, and position 3 reads comments[2] and is typePosted only
     * if that comment's uid equals the current uid.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            typeNew
        } else {
            if (comments[position - 1].uid == uid) {
                typePosted
            } else {
                typeOther
            }
        }
    }

    /**
     * Each editor holder gets its own watcher instance. All watchers write to the same adapter
     * fields.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            typePosted -> {
                val itemBinding = RowCommentPostedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ViewHolderPosted(itemBinding)
            }
            typeOther -> {
                val itemBinding = RowCommentOtherBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ViewHolderOther(itemBinding)
            }
            else -> { // typeNew
                val itemBinding = RowCommentNewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ViewHolderNew(itemBinding, MyCustomEditTextListener())
            }
        }
    }

    /**
     * Comment holders receive the list index, so the editor row's offset is removed here. The
     * editor receives the raw position, which its bind ignores.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(getItemViewType(position)) {
            typePosted -> {
                holder as ViewHolderPosted
                holder.bind(position - 1)
            }
            typeOther -> {
                holder as ViewHolderOther
                holder.bind(position - 1)
            }
            else -> { // typeNew
                holder as ViewHolderNew
                holder.bind(position)
            }
        }
    }

    inner class ViewHolderPosted(val binding: RowCommentPostedBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            // Configure comment information
            val comment = comments[position]
            // The tag records which comment this recycled view currently shows. The like callback
            // compares against it and returns early if the view was rebound to another comment
            // before the data arrived.
            itemView.tag = comment.id
            binding.postedCommentTextView.text = comment.text
            binding.postedCommentAgoTextView.text = comment.created.getTimeAgo(itemView.context)
            binding.postedCommentOwnerNameTextView.text = comment.ownerName
            Glide.with(itemView.context).load(comment.ownerPhotoURL).into(binding.postedCommentOwnerImageView)

            // Download user information
            var userProfile = UserProfile()
            // The result lands in the local userProfile captured by the avatar click listener.
            // Until the read returns, a tap passes an empty UserProfile. If no record exists, the
            // empty profile still gets its uid from the snapshot key.
            FirebaseDatabase.getInstance().getReference("users/${comment.uid}").addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.exists()) {
                        userProfile = dataSnapshot.getValue(UserProfile::class.java)!!
                    }
                    userProfile.uid = dataSnapshot.key.toString()
                    userProfile.deriveUserProfile()
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })

            // Configure comment likes information
            binding.postedCommentLikeImageButton.isEnabled = false
            var likes = 0
            commentRef.child("${comment.id}/likedBy").addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (itemView.tag != comment.id) return
                    likes = dataSnapshot.childrenCount.toInt()
                    // A count of zero is shown as blank text rather than "0".
                    if (likes == 0) {
                        binding.postedCommentLikesTextView.text = ""
                    } else {
                        binding.postedCommentLikesTextView.text = likes.toString()
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })

            // listeners
            binding.postedCommentOwnerImageView.setOnClickListener {
                showUserProfile(userProfile)
            }

            binding.postedCommentDeleteTextView.setOnClickListener {
                deleteComment(comment)
            }
        }
    }

    inner class ViewHolderOther(val binding: RowCommentOtherBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            // Configure comment information
            val comment = comments[position]
            binding.otherCommentTextView.text = comment.text
            binding.otherCommentAgoTextView.text = comment.created.getTimeAgo(itemView.context)
            binding.otherCommentOwnerNameTextView.text = comment.ownerName
            Glide.with(itemView.context).load(comment.ownerPhotoURL).into(binding.otherCommentOwnerImageView)

            // Download user information
            var userProfile = UserProfile()
            FirebaseDatabase.getInstance().getReference("users/${comment.uid}").addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.exists()) {
                        userProfile = dataSnapshot.getValue(UserProfile::class.java)!!
                    }
                    userProfile.uid = dataSnapshot.key.toString()
                    userProfile.deriveUserProfile()
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })

            // Configure comment likes information
            binding.otherCommentLikeImageButton.isEnabled = true
            binding.otherCommentLikeImageButton.setImageResource(R.drawable.ic_favorite_outline_mini)
            binding.otherCommentLikesTextView.text = ""
            itemView.tag = comment.id
            // liked and likes are scoped to this bind call and are shared by the load callback and
            // likeComment, so each binding keeps its own state.
            var liked = false
            var likes = 0
            // This local shadows the adapter's root reference and points at comments/<id>/likedBy.
            val commentRef = commentRef.child("${comment.id}/likedBy")
            commentRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (itemView.tag != comment.id) return
                    // The user has liked the comment if their uid appears as a key under likedBy.
                    for (postSnapshot in dataSnapshot.children) {
                        if (postSnapshot.key == uid) {
                            liked = true
                            break
                        }
                    }
                    if (liked) {
                        binding.otherCommentLikeImageButton.setImageResource(R.drawable.ic_favorite_mini)
                    } else {
                        binding.otherCommentLikeImageButton.setImageResource(R.drawable.ic_favorite_outline_mini)
                    }

                    likes = dataSnapshot.childrenCount.toInt()
                    if (likes == 0) {
                        binding.otherCommentLikesTextView.text = ""
                    } else {
                        binding.otherCommentLikesTextView.text = likes.toString()
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })

            // listeners
            fun likeComment() {
                val updatedLike = HashMap<String, Any>()
                updatedLike[uid] = true
                if (liked) {
                    likes -= 1
                    commentRef.child(uid).removeValue()
                    binding.otherCommentLikeImageButton.setImageResource(R.drawable.ic_favorite_outline_mini)
                } else {
                    likes += 1
                    commentRef.updateChildren(updatedLike)
                    binding.otherCommentLikeImageButton.setImageResource(R.drawable.ic_favorite_mini)
                }
                liked = !liked
                if (likes == 0) {
                    binding.otherCommentLikesTextView.text = ""
                } else {
                    binding.otherCommentLikesTextView.text = likes.toString()
                }

                // Stores the count of likedBy entries at comments/<id>/likes. this@ is needed to
                // reach the root reference past the shadowing local.
                this@ReplyMeetingAdapter.commentRef.child(comment.id).runTransaction(object : Transaction.Handler {
                    // The count is read and written inside one transaction on the comment node,
                    // which Firebase may rerun if the node changes concurrently. The completion
                    // result is ignored.
                    override fun doTransaction(currentData: MutableData): Transaction.Result {
                        currentData.child("likes").value = currentData.child("likedBy").childrenCount.toInt()
                        return Transaction.success(currentData)
                    }

                    override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {}
                })
            }

            binding.otherCommentLikeImageButton.setOnClickListener {
                likeComment()
            }

            binding.otherCommentLikesTextView.setOnClickListener {
                likeComment()
            }

            binding.otherCommentOwnerImageView.setOnClickListener {
                showUserProfile(userProfile)
            }

            // Prepends a mention of the author unless the draft already contains it. Example: a
            // draft "hi" with author Lee becomes "@Lee hi", and "@Lee " maps to Lee's uid. setText
            // fires the watcher, which saves the draft and shows the post button.
            binding.otherCommentReplyTextView.setOnClickListener {
                val word = "@${comment.ownerName} "
                val userID = comment.uid
                if (!newComment.contains(word)) {
                    newComment = word + newComment
                    mentionedUsers[word] = userID
                }
                // Requires the editor row to have been bound first, since that is where
                // globalNewCommentEditText is assigned.
                globalNewCommentEditText.setText(newComment)
                // Scrolls back to row 0 so the editor holding the new mention is visible.
                scrollToPosition(0)
            }
        }
    }

    // First row: the editor for writing a new comment
    private inner class ViewHolderNew(val binding: RowCommentNewBinding, var myCustomEditTextListener: MyCustomEditTextListener) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The saved draft is appended once, when the editor row is made, and before the
            // watcher is attached, so a rebind adds neither again.
            binding.newCommentEditText.append(newCommentSaved)
            binding.newCommentEditText.addTextChangedListener(myCustomEditTextListener)
        }

        /**
         * Runs on every bind, so the global references always point at the editor view currently
         * on screen, which the watcher and reply handler rely on.
         */
        fun bind(position: Int) {
            binding.newCommentPostImageButton.setOnClickListener {
                // Passes the adapter's own mentionedUsers map, not a copy. The button is hidden
                // right after posting.
                postComment(mentionedUsers)
                binding.newCommentPostImageButton.visibility = View.GONE
            }
            globalNewCommentPostImageButton = binding.newCommentPostImageButton
            globalNewCommentEditText = binding.newCommentEditText
        }
    }

    /**
     * Relies on onAttachedToRecyclerView having run, since attachedRecyclerView is lateinit.
     */
    fun scrollToPosition(position: Int) {
        attachedRecyclerView.scrollToPosition(position)
    }

    private lateinit var attachedRecyclerView: RecyclerView
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecyclerView = recyclerView
    }

    // TextListener is needed so that we can save the information even if the view holder disappeared
    private inner class MyCustomEditTextListener: TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        /**
         * Runs on every edit, including setText from a reply tap. The post button is visible only
         * while the draft is non-empty. It touches the lateinit button, so it must not fire before
         * the editor's first bind; the init block avoids that by appending the draft before
         * attaching this watcher.
         */
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            newComment = charSequence.toString()
            newCommentChanged(newComment)

            if (newComment != "") {
                globalNewCommentPostImageButton.visibility = View.VISIBLE
            } else {
                globalNewCommentPostImageButton.visibility = View.GONE
            }
        }
        override fun afterTextChanged(editable: Editable) {}
    }
    /**
     * Both editor references are assigned in ViewHolderNew.bind. Reading either one before that
     * bind throws UninitializedPropertyAccessException.
     */
    private lateinit var globalNewCommentPostImageButton: ImageButton
    private lateinit var globalNewCommentEditText: EditText
}
