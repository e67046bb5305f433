/*
 * Shows a comment thread in a RecyclerView, with an input row at position 0 and one row per
 * comment after it, choosing a layout by whether the comment's uid matches the signed-in user.
 * Each comment row fills its text, age and owner photo, then starts single-shot Realtime Database
 * reads for the owner's profile and the comment's likedBy children. Rows for other users' comments
 * toggle likes by writing likedBy/<uid> and a server-side increment of the comment's likes field.
 * A reply tap prepends an @mention to the shared draft, records the mention's uid, pushes the
 * draft into the input row and scrolls to it. The adapter fields newComment and mentionedUsers are
 * shared by every holder and by the text watcher.
 */
package com.veltazo.cars

import android.annotation.SuppressLint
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
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.databinding.RowCommentNewBinding
import com.veltazo.databinding.RowCommentOtherBinding
import com.veltazo.databinding.RowCommentPostedBinding
import com.veltazo.models.Comment
import com.veltazo.models.UserProfile

/**
 * Callbacks hand work back to the caller: newCommentChanged gets the draft on every edit,
 * postComment gets the mention map, and showUserProfile and deleteComment get the tapped row's
 * data.
 */
class ReplyListingAdapter(
    private val comments: List<Comment>,
    private val newCommentSaved: String,
    private val newCommentChanged: (newNewComment: String) -> Unit,
    private val postComment: (mentionedUsers: MutableMap<String, String>) -> Unit,
    private val showUserProfile: (userProfile: UserProfile) -> Unit,
    private val deleteComment: (comment: Comment) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Requires a signed-in user when the adapter is built; this uid picks the row layout and is
     * the key written under likedBy.
     */
    val uid = FirebaseAuth.getInstance().currentUser!!.uid
    /**
     * Children of this node are keyed by comment id and hold the likedBy set and the likes
     * counter.
     */
    private var commentRef = FirebaseDatabase.getInstance().getReference("comments")
    private val typePosted = 1
    private val typeOther = 2
    private val typeNew = 3
    /**
     * Holds the draft across rebinds of the input row, starting from newCommentSaved.
     */
    private var newComment = newCommentSaved
    private var mentionedUsers: MutableMap<String, String> = HashMap()

    /**
     * Set in onAttachedToRecyclerView; scrollToPosition throws if called before the adapter is
     * attached.
     */
    private lateinit var attachedRecyclerView: RecyclerView
    /**
     * Assigned only in ViewHolderNew.bind, so the reply handler and the watcher depend on the
     * input row having been bound once.
     */
    private lateinit var globalNewCommentEditText: EditText
    private lateinit var globalNewCommentPostImageButton: ImageButton

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecyclerView = recyclerView
    }

    fun scrollToPosition(position: Int) {
        attachedRecyclerView.scrollToPosition(position)
    }

    override fun getItemCount(): Int {
        // One extra slot for the input row, so an empty list still yields a count of 1.
        return comments.size + 1
    }

    /**
     * Position 0 is the input row; position 3 maps to comments[2], whose uid picks the posted or
     * other layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0)
            typeNew
        else if (comments[position-1].uid == uid)
            typePosted
        else
            typeOther
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder : RecyclerView.ViewHolder
        if (viewType == typePosted) {
            val binding = RowCommentPostedBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            holder = ViewHolderPosted(binding)
        } else if (viewType == typeOther) {
            val binding = RowCommentOtherBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            holder = ViewHolderOther(binding)
        } else {
            var binding = RowCommentNewBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            // Each input holder gets its own watcher instance, which bind later detaches and
            // reattaches.
            holder = ViewHolderNew(binding, MyCustomEditTextListener())
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts depend on this uid test matching getItemViewType exactly, so both must change
        // together.
        if (position == 0) {
            (holder as ViewHolderNew).bind(position)
        } else {
            if (comments[position-1].uid == uid) {
                (holder as ViewHolderPosted).bind(position - 1)
            } else {
                (holder as ViewHolderOther).bind(position - 1)
            }
        }
    }

    // ------------------------ ViewHolder for Comments Posted by User ------------------------

    inner class ViewHolderPosted(val binding: RowCommentPostedBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Remembers which comment this recycled holder shows, so late database results for an
         * earlier comment can be dropped.
         */
        private var boundComment: Comment? = null
        fun bind(position: Int) {
            val comment = comments[position]
            boundComment = comment
            binding.postedCommentTextView.text = comment.text
            binding.postedCommentAgoTextView.text = comment.created.getTimeAgo(itemView.context)
            binding.postedCommentOwnerNameTextView.text = comment.ownerName
            Glide.with(itemView.context).load(comment.ownerPhotoURL).into(binding.postedCommentOwnerImageView)

            // The click listener reads this var when tapped, so it sees whatever the profile read
            // has assigned by then, or the empty default before that.
            var userProfile = UserProfile()
            val ref = FirebaseDatabase.getInstance().getReference("users/"+comment.uid)
            ref.addListenerForSingleValueEvent(object : ValueEventListener {
                @SuppressLint("SuspiciousIndentation")
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // When the user node is missing, the default profile is kept, but its uid is
                    // still set from the snapshot key, which is comment.uid.
                    if (dataSnapshot.exists()) {
                        userProfile = dataSnapshot.getValue(UserProfile::class.java)!!
                    }
                    userProfile.uid = dataSnapshot.key.toString()
                    userProfile.deriveUserProfile()
                }
                override fun onCancelled(databaseError: DatabaseError) {}
            })

            // Rows for the user's own comments only display the like count; liking is turned off.
            binding.postedCommentLikeImageButton.isEnabled = false
            var likes = 0
            val likesRef = commentRef.child(comment.id+"/likedBy")
            likesRef.addListenerForSingleValueEvent(object: ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // Identity check: if the holder was rebound to another comment before this
                    // read returned, the result is ignored.
                    if (boundComment !== comment) return
                    likes = dataSnapshot.childrenCount.toInt()
                    // A count of zero shows blank text rather than "0".
                    if (likes == 0) {
                        binding.postedCommentLikesTextView.text = ""
                    } else {
                        binding.postedCommentLikesTextView.text = likes.toString()
                    }
                }
                override fun onCancelled(databaseError: DatabaseError) {}
            })

            binding.postedCommentOwnerImageView.setOnClickListener {
                showUserProfile(userProfile)
            }

            binding.postedCommentDeleteTextView.setOnClickListener {
                deleteComment(comment)
            }
        }
    }

    // ----------------------- ViewHolder for Comments Posted by Others -----------------------

    inner class ViewHolderOther(val binding: RowCommentOtherBinding) : RecyclerView.ViewHolder(binding.root) {
        private var boundComment: Comment? = null
        fun bind(position: Int) {
            val comment = comments[position]
            boundComment = comment
            binding.otherCommentTextView.text = comment.text
            binding.otherCommentAgoTextView.text = comment.created.getTimeAgo(itemView.context)
            binding.otherCommentOwnerNameTextView.text = comment.ownerName
            Glide.with(itemView.context).load(comment.ownerPhotoURL).into(binding.otherCommentOwnerImageView)

            var userProfile = UserProfile()
            val ref = FirebaseDatabase.getInstance().getReference("users/"+comment.uid)
            ref.addListenerForSingleValueEvent(object : ValueEventListener {
                @SuppressLint("SuspiciousIndentation")
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.exists()) {
                        userProfile = dataSnapshot.getValue(UserProfile::class.java)!!
                    }
                    userProfile.uid = dataSnapshot.key.toString()
                    userProfile.deriveUserProfile()
                }
                override fun onCancelled(databaseError: DatabaseError) {}
            })

            // Resets the icon and count because the holder may still show values from the comment
            // it was last bound to.
            binding.otherCommentLikeImageButton.isEnabled = true
            binding.otherCommentLikeImageButton.setImageResource(R.drawable.ic_favorite_outline_mini)
            binding.otherCommentLikesTextView.text = ""
            var isLiked = false
            var likes = 0
            // Stays false until the likedBy read lands; bindLikeComment ignores taps until then,
            // so a toggle never starts from an unknown state.
            var likesLoaded = false
            val likesRef = commentRef.child(comment.id+"/likedBy")
            likesRef.addListenerForSingleValueEvent(object: ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (boundComment !== comment) return
                    likesLoaded = true
                    // Scans the likedBy keys for the signed-in uid to decide whether the filled or
                    // outline icon is shown.
                    for (snapshot: DataSnapshot in dataSnapshot.children) {
                        if (snapshot.key == uid) {
                            isLiked = true
                            break
                        }
                    }
                    if (isLiked) {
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

            // Toggles the like locally first, then writes to the database. From likes = 3 and not
            // liked, it writes likedBy/<uid> = true, then adds one to likes on the comment. Undoing
            // removes that child and subtracts one.
            fun bindLikeComment(adapter:ReplyListingAdapter, likesRef: DatabaseReference, viewHolder: ViewHolderOther, comment: Comment) {
                // Taps before the first read completes do nothing.
                if (!likesLoaded) return
                var childUpdates: MutableMap<String, Any> = HashMap()
                // Keyed by uid under likesRef, this map writes likedBy/<uid> = true when liking.
                childUpdates[uid] = true
                if (isLiked) {
                    likes--
                    likesRef.child(uid).removeValue()
                    viewHolder.binding.otherCommentLikeImageButton.setImageResource(R.drawable.ic_favorite_outline_mini)
                } else {
                    likes++
                    likesRef.updateChildren(childUpdates)
                    viewHolder.binding.otherCommentLikeImageButton.setImageResource(R.drawable.ic_favorite_mini)
                }
                isLiked = !isLiked
                if (likes == 0) {
                    viewHolder.binding.otherCommentLikesTextView.text = ""
                } else {
                    viewHolder.binding.otherCommentLikesTextView.text = likes.toString()
                }
                // A fresh map, so the counter update on the comment node does not also carry the
                // uid key.
                childUpdates = HashMap()
                childUpdates["likes"] = ServerValue.increment(if (isLiked) 1L else -1L)
                // The stored likes field is changed by one on the server, not set from this row's
                // local count.
                adapter.commentRef.child(comment.id).updateChildren(childUpdates)
            }

            binding.otherCommentLikeImageButton.setOnClickListener {
                bindLikeComment(this@ReplyListingAdapter,likesRef,this, comment)
            }

            // Tapping the count toggles the like the same way as the icon.
            binding.otherCommentLikesTextView.setOnClickListener {
                bindLikeComment(this@ReplyListingAdapter,likesRef,this, comment)
            }

            binding.otherCommentOwnerImageView.setOnClickListener {
                showUserProfile(userProfile)
            }

            binding.otherCommentReplyTextView.setOnClickListener {
                // The token keeps its trailing space; the contains check skips a repeat. With
                // draft "nice" and owner "Ana" the draft becomes "@Ana nice" and the map gains
                // "@Ana " -> that uid.
                val mentionedUser = "@"+comment.ownerName+" "
                val mentionedUsersUid = comment.uid
                if (!newComment.contains(mentionedUser)) {
                    newComment = mentionedUser + newComment
                    mentionedUsers[mentionedUser] = mentionedUsersUid
                }
                // setText goes through the watcher, which stores the text again, reports it
                // through newCommentChanged and shows the post button.
                globalNewCommentEditText.setText(newComment)
                scrollToPosition(0)
            }
        }
    }

    // ----------------------------------- ViewHolder for Create New Comments -----------------------------------

    private inner class ViewHolderNew(val binding: RowCommentNewBinding, var myCustomEditTextListener: MyCustomEditTextListener) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            // The draft is restored before the watcher is added. This keeps the restore from
            // calling newCommentChanged or touching globalNewCommentPostImageButton before it is
            // assigned below.
            binding.newCommentEditText.removeTextChangedListener(myCustomEditTextListener)
            // Clearing then appending leaves the cursor at the end of the restored draft.
            binding.newCommentEditText.text.clear()
            binding.newCommentEditText.append(newComment)
            binding.newCommentEditText.addTextChangedListener(myCustomEditTextListener)
            // Posting hides the button, but the draft and the mention map are left unchanged here.
            binding.newCommentPostImageButton.setOnClickListener {
                postComment(mentionedUsers)
                binding.newCommentPostImageButton.visibility = View.GONE
            }
            // These point at the most recently bound input row; the watcher and the reply handler
            // act on it.
            globalNewCommentPostImageButton = binding.newCommentPostImageButton
            globalNewCommentEditText = binding.newCommentEditText
        }
    }

    private inner class MyCustomEditTextListener: TextWatcher{
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            // Copies the whole current text, so newComment always mirrors the field after each
            // edit.
            newComment = charSequence.toString()
            newCommentChanged(newComment)
            // An empty draft hides the post button, and any other text shows it.
            if (newComment != ""){
                globalNewCommentPostImageButton.visibility = View.VISIBLE
            } else {
                globalNewCommentPostImageButton.visibility = View.GONE
            }
        }
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(editable: Editable) {}
    }
}
