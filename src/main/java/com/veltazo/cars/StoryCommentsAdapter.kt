/*
 * Shows a story's comments in a RecyclerView, with an editor for a new comment as row 0 and one
 * row per comment after it. Comments written by the signed-in user get a row with a delete action
 * and a read-only like count; other users' comments get a like toggle and a reply action that puts
 * an @mention in front of the draft. The draft text and the mention map live in the adapter, so
 * they outlive the recycled editor row. The editor row publishes its current views through two
 * lateinit fields, which the reply action and the text watcher use. Like counts and owner profiles
 * are read once per bind from Firebase Realtime Database, and a like result is dropped if the
 * holder has been rebound to another comment in the meantime.
 */
package com.veltazo.cars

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
 * The callbacks hand draft changes, posting, profile display and deletion to the adapter's owner;
 * newCommentSaved seeds the draft, so a comment typed earlier reappears when the editor row is
 * first bound.
 */
class StoryCommentsAdapter(
    private val comments: List<Comment>,
    private val newCommentSaved: String,
    private val newCommentChanged: (newComment: String) -> Unit,
    private val postComment: (mentionedUsers: Map<String, String>) -> Unit,
    private val showUserProfile: (userProfile: UserProfile) -> Unit,
    private val deleteComment: (comment: Comment) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The !! needs a signed-in user when the adapter is built; without one, construction throws a
     * NullPointerException. This uid decides which rows are the user's own and is the key written
     * under likedBy.
     */
    val uid = FirebaseAuth.getInstance().currentUser!!.uid
    /**
     * Each comment lives at comments/<id>, with a likedBy map of liker uids and a likes field.
     */
    private var commentRef: DatabaseReference = FirebaseDatabase.getInstance().getReference("comments")
    /**
     * This is set only in onAttachedToRecyclerView, so scrollToPosition throws if the adapter has
     * not been attached.
     */
    private lateinit var attachedRecyclerView: RecyclerView

    private val TYPE_POSTED = 1
    private val TYPE_OTHER = 2
    private val TYPE_NEW = 3

    /**
     * The draft is held here rather than in the editor view so that it survives the editor row
     * being recycled and rebound.
     */
    private var newComment = newCommentSaved
    /**
     * Maps each mention text, "@<ownerName> ", to the mentioned user's uid; the whole map is
     * handed to postComment.
     */
    private var mentionedUsers: MutableMap<String, String> = HashMap()
    /**
     * Both point at the views of the most recently bound editor row; they are set in
     * ViewHolderNew.bind, so using them before row 0 is bound throws.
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

    inner class ViewHolderPosted(val binding: RowCommentPostedBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Remembers which comment this holder shows, so an async read that returns after a rebind
         * can tell that its result is stale.
         */
        private var boundComment: Comment? = null

        fun bind(position: Int) {

            val comment = comments[position]
            boundComment = comment

            binding.postedCommentTextView.text = comment.text

            binding.postedCommentAgoTextView.text = comment.created.getTimeAgo(itemView.context)

            binding.postedCommentOwnerNameTextView.text = comment.ownerName

            Glide.with(itemView.context)
                .load(comment.ownerPhotoURL)
                .into(binding.postedCommentOwnerImageView)

            var userProfile = UserProfile()
            // The profile is read once and userProfile is replaced when the read returns; the tap
            // handler reads the variable at tap time, so it passes whatever has been stored by
            // then. If no user node exists, the blank profile still gets the uid from the snapshot
            // key.
            FirebaseDatabase.getInstance().getReference("users/${comment.uid}")
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        if (snapshot.exists()) {
                            userProfile = snapshot.getValue(UserProfile::class.java)!!
                        }
                        userProfile.uid = snapshot.key.toString()
                        userProfile.deriveUserProfile()
                    }

                    override fun onCancelled(error: DatabaseError) {
                    }
                })

            // Own comments cannot be liked from this row; only the count is shown.
            binding.postedCommentLikeImageButton.isEnabled = false

            var likes = 0
            commentRef.child("${comment.id}/likedBy").addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // Reference comparison: if the holder now shows a different comment, this
                    // result belongs to another row and is ignored.
                    if (boundComment !== comment) return

                    // Each child of likedBy is one liker, so the count is the child count; with
                    // three likers the text shows "3", and with none it stays empty rather than
                    // showing "0".
                    likes = snapshot.childrenCount.toInt()

                    if (likes == 0) {
                        binding.postedCommentLikesTextView.text = ""
                    } else {
                        binding.postedCommentLikesTextView.text = likes.toString()
                    }

                }

                override fun onCancelled(error: DatabaseError) {
                }
            })


            binding.postedCommentOwnerImageView.setOnClickListener {
                showUserProfile(userProfile)
            }

            // Deletion is left to the adapter's owner; this row does not write to the database
            // itself.
            binding.postedCommentDeleteTextView.setOnClickListener {
                deleteComment(comment)
            }


        }

    }

    inner class ViewHolderOther(val binding: RowCommentOtherBinding) : RecyclerView.ViewHolder(binding.root) {
        private var boundComment: Comment? = null

        fun bind(position: Int) {

            val comment = comments[position]
            boundComment = comment

            binding.otherCommentTextView.text = comment.text

            binding.otherCommentAgoTextView.text = comment.created.getTimeAgo(itemView.context)

            binding.otherCommentOwnerNameTextView.text = comment.ownerName

            Glide.with(itemView.context)
                .load(comment.ownerPhotoURL)
                .into(binding.otherCommentOwnerImageView)

            var userProfile = UserProfile()
            FirebaseDatabase.getInstance().getReference("users/${comment.uid}")
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        if (snapshot.exists()) {
                            userProfile = snapshot.getValue(UserProfile::class.java)!!
                        }
                        userProfile.uid = snapshot.key.toString()
                        userProfile.deriveUserProfile()
                    }

                    override fun onCancelled(error: DatabaseError) {
                    }
                })

            // The like button here is active, but likeComment ignores taps until likesLoaded is
            // set.
            binding.otherCommentLikeImageButton.isEnabled = true

            // These start as false and 0 and change only when the read below returns. A tap before
            // then does nothing.
            var liked: Boolean = false
            var likes: Int = 0
            var likesLoaded = false
            // The same likedBy node is read for the initial state and written by likeComment.
            val likedByRef = commentRef.child("${comment.id}/likedBy")
            likedByRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (boundComment !== comment) return
                    likesLoaded = true

                    // The current user counts as having liked the comment only if their uid is a
                    // key under likedBy.
                    for (child in snapshot.children) {
                        if (child.key == uid) {
                            liked = true
                            break
                        }
                    }

                    if (liked) {
                        binding.otherCommentLikeImageButton.setImageResource(R.drawable.ic_favorite_mini)
                    } else {
                        binding.otherCommentLikeImageButton.setImageResource(R.drawable.ic_favorite_outline_mini)
                    }

                    likes = snapshot.childrenCount.toInt()

                    if (likes == 0) {
                        binding.otherCommentLikesTextView.text = ""
                    } else {
                        binding.otherCommentLikesTextView.text = likes.toString()
                    }

                }

                override fun onCancelled(error: DatabaseError) {
                }
            })

            // Toggles the current user's like and changes the comment's stored like count by one
            fun likeComment() {
                if (!likesLoaded) return

                // Calling updateChildren with this one-entry map adds likedBy/<uid> = true without
                // replacing the other likers' entries.
                val triggerMap = HashMap<String, Any>()
                triggerMap[uid] = true

                // Trace: with likes 3 and liked false, a tap sets likes to 4, writes the uid
                // entry, shows the filled icon and flips liked to true; a second tap reverses each
                // step.
                if (liked) {
                    likes -= 1
                    likedByRef.child(uid).removeValue()
                    binding.otherCommentLikeImageButton.setImageResource(R.drawable.ic_favorite_outline_mini)
                } else {
                    likes += 1
                    likedByRef.updateChildren(triggerMap)
                    binding.otherCommentLikeImageButton.setImageResource(R.drawable.ic_favorite_mini)
                }

                liked = !liked

                if (likes == 0) {
                    binding.otherCommentLikesTextView.text = ""
                } else {
                    binding.otherCommentLikesTextView.text = likes.toString()
                }

                // The stored like count is changed by one on the server, not set from this client's
                // running total.
                val updatesMap = HashMap<String, Any>()
                // liked has already been flipped above, so true here means a like was just added
                // and gives +1.
                updatesMap["likes"] = ServerValue.increment(if (liked) 1L else -1L)

                commentRef.child(comment.id).updateChildren(updatesMap)

            }


            binding.otherCommentLikeImageButton.setOnClickListener {
                likeComment()
            }

            // Tapping the count text toggles the like the same way as tapping the button.
            binding.otherCommentLikesTextView.setOnClickListener {
                likeComment()
            }


            binding.otherCommentOwnerImageView.setOnClickListener {
                showUserProfile(userProfile)
            }

            binding.otherCommentReplyTextView.setOnClickListener {

                // Trace: for owner name Sam and draft "hi", the draft becomes "@Sam hi" and "@Sam
                // " maps to that uid; replying to Sam again changes neither, because the text
                // already contains the mention.
                val mentionName = "@" + comment.ownerName + " "
                val mentionUID = comment.uid

                if (!newComment.contains(mentionName)) {
                    newComment = mentionName + newComment
                    mentionedUsers[mentionName] = mentionUID
                }

                // setText fires the editor's watcher, which copies the text back into newComment,
                // reports it through newCommentChanged and shows the post button.
                globalNewCommentEditText.setText(newComment)

                // Row 0 is the editor, so this brings it into view.
                scrollToPosition(0)

            }

        }

    }

    private inner class ViewHolderNew(
        val binding: RowCommentNewBinding,
        var myCustomEditTextListener: MyCustomEditTextListener

    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {

            // The draft is restored before the watcher is attached, so restoring it does not
            // call newCommentChanged.
            binding.newCommentEditText.removeTextChangedListener(myCustomEditTextListener)
            binding.newCommentEditText.text.clear()
            binding.newCommentEditText.append(newComment)

            binding.newCommentEditText.addTextChangedListener(myCustomEditTextListener)

            binding.newCommentPostImageButton.setOnClickListener {

                // The button hides itself after posting; the watcher shows it again once the text
                // changes to something non-empty.
                postComment(mentionedUsers)
                binding.newCommentPostImageButton.visibility = View.GONE
            }
            // These are refreshed on every bind, so the watcher and the reply action act on the
            // editor that is currently on screen.
            globalNewCommentPostImageButton = binding.newCommentPostImageButton
            globalNewCommentEditText = binding.newCommentEditText
        }

    }

    override fun getItemCount(): Int {
        // One extra row holds the editor; with no comments, the list shows only the editor.
        return 1 + comments.size
    }

    // Row 0 is the new-comment editor; the comments follow it
    override fun getItemViewType(position: Int): Int {

        return when (position) {
            0 -> TYPE_NEW
            else -> {
                // Row n shows comments[n - 1]; for example, row 3 shows comments[2].
                if (comments[position - 1].uid == uid) TYPE_POSTED else TYPE_OTHER
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Any type other than the two comment types builds the editor, and each editor gets its
        // own watcher instance.
        return when (viewType) {

            TYPE_POSTED -> ViewHolderPosted(
                RowCommentPostedBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            TYPE_OTHER -> ViewHolderOther(
                RowCommentOtherBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            else -> ViewHolderNew(
                RowCommentNewBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                ), MyCustomEditTextListener()
            )
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            (holder as ViewHolderNew).bind(position)
        } else {

            // This test must match getItemViewType so that the holder cast succeeds.
            if (comments[position - 1].uid == uid) {
                (holder as ViewHolderPosted).bind(position - 1)
            } else {
                (holder as ViewHolderOther).bind(position - 1)
            }

        }

    }

    private inner class MyCustomEditTextListener : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // This runs on every edit, including programmatic ones such as the reply action's
            // setText; an empty draft hides the post button.
            newComment = s.toString()
            newCommentChanged(newComment)
            if (newComment == "") {
                globalNewCommentPostImageButton.visibility = View.GONE
            } else {
                globalNewCommentPostImageButton.visibility = View.VISIBLE
            }

        }

        override fun afterTextChanged(s: Editable) {}
    }


}
