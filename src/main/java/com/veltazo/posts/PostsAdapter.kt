/*
 * Shows a list of posts in a RecyclerView. When myPosts is false, a horizontal category strip
 * comes first, and every post position is shifted by one in the count, view type and bind methods.
 * Each post row fills in the fixed fields from its Post, then listens to nodes under posts/<id> in
 * the Firebase Realtime Database: the read flag, the comment count, commentedBy and likedBy. The
 * listeners that stay attached are kept per holder and removed at the start of the next bind.
 * Clicks go back to the caller through the constructor lambdas, except likes, which the adapter
 * writes itself.
 */
package com.veltazo.posts

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.cars.getTimeAgo
import com.veltazo.databinding.RowPostBinding
import com.veltazo.databinding.RowPostSortBinding
import com.veltazo.models.Post
import com.veltazo.models.UserProfile
import java.util.HashMap

class PostsAdapter(
    private val posts: List<Post>,
    private val myPosts: Boolean,
    private val sorted: String,
    private val showOwnerProfile: (ownerProfile: UserProfile) -> Unit,
    private val replyPost: (post: Post) -> Unit,
    private val editPost: (post: Post) -> Unit,
    private val deletePost: (post: Post) -> Unit,
    private val sortPosts: (title: String) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Uses !! on the current user, so creating the adapter with nobody signed in throws. The uid
     * decides ownership, mentions, commented and liked state.
     */
    private val uid = FirebaseAuth.getInstance().currentUser!!.uid
    private var postRef = FirebaseDatabase.getInstance().getReference("posts")
    /**
     * View type ids. They only need to differ from each other.
     */
    private val typePost = 1
    private val typeSort = 2

    /**
     * The keys are the positions in the category strip. ViewHolderSort finds the current position
     * by looking up the value equal to sorted.
     */
    private val titles = mapOf (
        0 to "Latest",
        1 to "Chat",
        2 to "Car Suggestions",
        3 to "Technical Questions",
        4 to "Mods & DIY",
        5 to "Detailing",
        6 to "For Sale",
        7 to "About Veltazo"
    )

    /**
     * viewType comes from getItemViewType: typeSort inflates the strip row and any other value
     * inflates a post row.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder
        if  (viewType == typeSort){
            val binding = RowPostSortBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            vh = ViewHolderSort(binding)
        } else {
            val binding = RowPostBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            vh = ViewHolderPost(binding)
        }
        return vh
    }


    private inner class ViewHolderSort(val binding: RowPostSortBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Creates a new layout manager and SortPostsAdapter on every bind. A tapped title is
         * passed unchanged to sortPosts.
         */
        fun bind() {
            binding.rowPostSortRecyclerView.layoutManager =
                LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            binding.rowPostSortRecyclerView.adapter =
                SortPostsAdapter(itemView.context, sorted) { title -> sortPosts(title) }

            // Uses the screen width, not the RecyclerView's width. On a 1080 px wide screen the
            // selected item's left edge goes to 1080/2-160 = 380 px, so it sits near the middle.
            val displayMetrics = Resources.getSystem().displayMetrics
            val width = displayMetrics.widthPixels
            // A reverse lookup, so "Detailing" gives 5. first() throws NoSuchElementException if
            // sorted matches none of the titles.
            val currentCategoryIndex = titles.filter { it.value == sorted }.keys.first()
            val layoutManager = binding.rowPostSortRecyclerView.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(currentCategoryIndex, width/2-160)
        }
    }

    private inner class ViewHolderPost(val binding: RowPostBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Holds each persistent listener with its reference, so a recycled holder stops updating
         * the rows of posts it showed earlier.
         */
        private val listeners = mutableListOf<Pair<DatabaseReference, ValueEventListener>>()
        private var tabMediator: TabLayoutMediator? = null

        /**
         * addValueEventListener returns the listener it was given, so the pair stored here can be
         * removed later.
         */
        private fun watch(ref: DatabaseReference, listener: ValueEventListener) {
            listeners.add(ref to ref.addValueEventListener(listener))
        }

        fun bind(position: Int) {
            // Runs before any new watch call, so only the listeners for the post now being bound
            // stay attached.
            for ((ref, listener) in listeners) ref.removeEventListener(listener)
            listeners.clear()
            // position has already had the sort row subtracted in onBindViewHolder.
            val post = posts[position]
            val postPhotos = mutableListOf<String>()
            val context = itemView.context

            // Show owner profile photo and name
            Glide.with(context).load(post.ownerPhotoURL).into(binding.rowPostOwnerImageButton)
            binding.rowPostOwnerTextView.text = post.ownerName

            // Show date and time in plain text
            binding.rowPostAgoTextView.text = post.created.getTimeAgo(itemView.context)

            // Show description in plain text
            binding.rowPostDescriptionTextView.text = post.description

            // Show photos in a view pager and tab
            // Set a 1:1 aspect ratio if photo, or set to 0 and resize it

            if (post.photos.isEmpty()) {
                val param = binding.rowPostViewPager.layoutParams as ConstraintLayout.LayoutParams
                param.dimensionRatio = "0"
                binding.rowPostTabLayout.visibility = View.GONE
            } else {
                // With photos the pager is square at 1:1 and the tab dots show. Without photos the
                // ratio is "0" and the dots are hidden.
                val param = binding.rowPostViewPager.layoutParams as ConstraintLayout.LayoutParams
                param.dimensionRatio = "1:1"
                binding.rowPostTabLayout.visibility = View.VISIBLE
            }

            // Put URIs from HashMap in photos to a new List
            for ((_, photo) in post.photos) {
                postPhotos.add(photo)
            }

            // Fill the view pager with the pictures from the post. Clicking
            // a picture opens the reply to the post
            binding.rowPostViewPager.adapter =
                PostImagesAdapter(itemView.context, postPhotos) { replyPost(post) }
            // Detaches the previous mediator before making a new one, so a recycled tab layout is
            // never tied to two mediators. The empty lambda leaves the tabs without text.
            tabMediator?.detach()
            tabMediator = TabLayoutMediator(binding.rowPostTabLayout, binding.rowPostViewPager) { _, _ ->
            }
            tabMediator?.attach()
            binding.rowPostViewPager.visibility = View.VISIBLE

            // Resets the default background, because a recycled row may still show the unread
            // background of its previous post. The listeners below may change it again.
            binding.rowPostLikesLinearLayout.setBackgroundResource(R.drawable.background_likes)

            // The owner can edit and delete but not like their own post. Likes stay enabled for
            // everyone else.
            if (uid == post.uid) {
                binding.rowPostEditButton.visibility = View.VISIBLE
                binding.rowPostDeleteButton.visibility = View.VISIBLE
                binding.rowPostLikeImageButton.isEnabled = false
                binding.rowPostLikesTextView.isEnabled = false

                // Indicate that the owner has unread likes or comments
                watch(postRef.child(post.id + "/read"), object : ValueEventListener {
                    override fun onCancelled(p0: DatabaseError) {}
                    override fun onDataChange(snapshot: DataSnapshot) {
                        if (snapshot.exists()) {
                            if (snapshot.value == false) {
                                binding.rowPostLikesLinearLayout.setBackgroundResource(R.drawable.background_likes_unread)
                            } else {
                                binding.rowPostLikesLinearLayout.setBackgroundResource(R.drawable.background_likes)
                            }
                        }
                    }
                })

            } else {
                binding.rowPostEditButton.visibility = View.GONE
                binding.rowPostDeleteButton.visibility = View.GONE
                binding.rowPostLikeImageButton.isEnabled = true
                binding.rowPostLikesTextView.isEnabled = true

                // Indicate that the user is mentioned in the post
                val mentionsRef = postRef.child(post.id).child("mentions")
                // Read once and not tracked in listeners. A child whose key equals uid marks the
                // row. The value of that child is ignored.
                mentionsRef.addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onCancelled(p0: DatabaseError) {}
                    override fun onDataChange(snapshot: DataSnapshot) {
                        for (mention in snapshot.children) {
                            if (mention.key == uid) {
                                binding.rowPostLikesLinearLayout.setBackgroundResource(R.drawable.background_likes_unread)
                                break
                            }
                        }
                    }
                })
            }

            // Get user profile information
            var ownerProfile = UserProfile()

            FirebaseDatabase.getInstance().getReference("users/" + post.uid)
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onCancelled(p0: DatabaseError) {}
                    override fun onDataChange(snapshot: DataSnapshot) {
                        if (snapshot.exists()) {
                            val profile = snapshot.getValue(UserProfile::class.java)
                            ownerProfile = profile!!
                        }
                        // The snapshot key is post.uid, so the id is set even when the user node
                        // does not exist.
                        ownerProfile.uid = snapshot.key.toString()
                        ownerProfile.deriveUserProfile()
                    }
                })

            // The count is parsed from its string form. Zero or a missing node clears the text and
            // hides the comment button. A value of 3 shows "3" and the button.
            watch(postRef.child(post.id + "/comments"), object : ValueEventListener {
                override fun onCancelled(p0: DatabaseError) {}
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.exists()) {
                        if (snapshot.value.toString().toInt() == 0) {
                            binding.rowPostCommentsTextView.text = ""
                            binding.rowPostCommentImageButton.visibility = View.GONE
                        } else {
                            binding.rowPostCommentsTextView.text = snapshot.value.toString()
                            binding.rowPostCommentImageButton.visibility = View.VISIBLE
                        }
                    } else {
                        binding.rowPostCommentsTextView.text = ""
                        binding.rowPostCommentImageButton.visibility = View.GONE
                    }
                }
            })

            // Indicate that the user has commented
            binding.rowPostCommentImageButton.setImageResource(R.drawable.ic_comment_outline)
            val commentedByRef = postRef.child(post.id + "/commentedBy")
            watch(commentedByRef, object : ValueEventListener {
                override fun onCancelled(p0: DatabaseError) {}
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.exists()) {
                        for (commentedBy in snapshot.children) {
                            if (commentedBy.key == uid) {
                                binding.rowPostCommentImageButton.setImageResource(R.drawable.ic_comment)
                                break
                            }
                        }
                    }
                }
            })

            // Indicate that the user has liked the post
            var liked = false
            var likes = 0
            val likedByRef = postRef.child(post.id + "/likedBy")
            watch(likedByRef, object : ValueEventListener {
                override fun onCancelled(p0: DatabaseError) {}
                override fun onDataChange(snapshot: DataSnapshot) {
                    // An absent likedBy (the last like removed) has no children: unliked, no likes
                    liked = false

                    for (likedBy in snapshot.children) {
                        if (likedBy.key == uid) {
                            liked = true
                            break
                        }
                    }

                    if (liked) {
                        binding.rowPostLikeImageButton.setImageResource(R.drawable.ic_favorite)
                    } else {
                        binding.rowPostLikeImageButton.setImageResource(R.drawable.ic_favorite_outline)
                    }

                    // Display the number of likes for the post
                    likes = snapshot.childrenCount.toInt()
                    if (likes == 0) {
                        binding.rowPostLikesTextView.text = ""
                    } else {
                        binding.rowPostLikesTextView.text = likes.toString()
                    }
                    val update = HashMap<String, Any>()
                    update["likes"] = likes
                    postRef.child(post.id).updateChildren(update)
                }
            })

            // Toggles the like. If liked, the uid child is removed. Otherwise uid: true is added
            // under likedBy. The likedBy listener then redraws the icon and the count.
            binding.rowPostLikeImageButton.setOnClickListener {
                val update = HashMap<String, Any>()
                update[uid] = true

                if (liked) {
                    likedByRef.child(uid).removeValue()
                } else {
                    likedByRef.updateChildren(update)
                }
            }

            // Tapping the count toggles the like just like the heart button.
            binding.rowPostLikesTextView.setOnClickListener {
                val update = HashMap<String, Any>()
                update[uid] = true

                if (liked) {
                    likedByRef.child(uid).removeValue()
                } else {
                    likedByRef.updateChildren(update)
                }
            }

            // Show the owner's profile
            binding.rowPostOwnerImageButton.setOnClickListener {
                showOwnerProfile(ownerProfile)
            }

            // The reply button and the comment button call replyPost, as do taps on a photo.
            binding.rowPostReplyButton.setOnClickListener {
                replyPost(post)
            }

            binding.rowPostEditButton.setOnClickListener {
                editPost(post)
            }

            binding.rowPostDeleteButton.setOnClickListener {
                deletePost(post)
            }

            binding.rowPostCommentImageButton.setOnClickListener {
                replyPost(post)
            }
        }
    }

    /**
     * Adds one row for the category strip when myPosts is false.
     */
    override fun getItemCount(): Int {
        return if  (myPosts) posts.size else posts.size + 1
    }

    /**
     * Position 0 is the strip only outside myPosts mode. Every other position is a post.
     */
    override fun getItemViewType(position: Int): Int {
        return if (myPosts){
            typePost
        } else {
            if (position == 0) {
                typeSort
            } else {
                typePost
            }
        }
    }

    /**
     * Casts the holder to match getItemViewType. When the strip is present, post rows subtract one
     * to index into posts.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if  (myPosts){
            (holder as ViewHolderPost).bind(position)
        } else {
            if (position == 0){
                (holder as ViewHolderSort).bind()
            } else {
                (holder as ViewHolderPost).bind(position - 1)
            }
        }
    }
}
