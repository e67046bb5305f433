package com.veltazo.posts

import android.app.AlertDialog
import android.content.Intent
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
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.databinding.BadgeMessagesBinding
import com.veltazo.databinding.FragmentPostsBinding
import com.veltazo.models.Post
import com.veltazo.posts.messages.MessagesActivity
import com.veltazo.profile.UserProfileActivity
import com.veltazo.registration.NavigationActivity
import com.veltazo.services.UserService
import java.util.HashMap

/**
 * The posts tab: the posts of the user's country under a category strip, or, after the home
 * toggle ("my posts") or when built by newInstance, only the posts of one user.
 */
class PostsFragment : Fragment() {

    private var _binding: FragmentPostsBinding? = null

    private val binding get() = _binding!!
    private var badgeBinding: BadgeMessagesBinding? = null
    private val uid = FirebaseAuth.getInstance().currentUser?.uid
    private val userRef = FirebaseDatabase.getInstance().getReference("users")
    private val postRef = FirebaseDatabase.getInstance().getReference("posts")
    private val conversationRef = FirebaseDatabase.getInstance().getReference("conversations")
    private var posts: MutableList<Post> = mutableListOf()
    private var postsQuery: Query? = null
    private var profileUID: String? = null
    private var myPosts = false
    private var sorted = "Latest"
    private var userCountry = ""
    private var unreadMessages = 0

    /**
     * Category titles of the sort strip (SortPostsAdapter) and the codes NewPostActivity stores
     * in a post's category.
     */
    private val categories = mapOf(
        "Chat" to "chat",
        "Car Suggestions" to "suggestions",
        "Technical Questions" to "technical",
        "Mods & DIY" to "mods",
        "Detailing" to "detailing",
        "For Sale" to "sale",
        "About Veltazo" to "veltazo"
    )

    private val postsListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            posts.clear()
            for (postSnapshot in dataSnapshot.children) {
                val post = postSnapshot.getValue(Post::class.java) ?: continue
                post.id = postSnapshot.key.toString()
                post.derivePost()
                posts.add(post)
            }
            // Latest activity first: a new comment moves its post up
            posts.sortByDescending { it.lastCommentTimestamp }
            if (_binding != null && FirebaseAuth.getInstance().currentUser != null) showPosts()
            else if (isAttachedToActivity())
                Toast.makeText(activity, getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG).show()
        }
        override fun onCancelled(error: DatabaseError) {}
    }

    // Counts the user's conversations marked unread for the messages item's badge
    private val conversationsListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            unreadMessages = dataSnapshot.children.count { it.child("read").value == false }
            showUnreadMessages()
        }
        override fun onCancelled(error: DatabaseError) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        profileUID = arguments?.getString("profileUID")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        setHasOptionsMenu(true)
        _binding = FragmentPostsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        inflater.inflate(R.menu.menu_posts, menu)
        val messagesItem = menu.findItem(R.id.messagesItem)
        badgeBinding = BadgeMessagesBinding.inflate(layoutInflater)
        badgeBinding!!.root.setOnClickListener { onOptionsItemSelected(messagesItem) }
        messagesItem.setActionView(badgeBinding!!.root)
        showUnreadMessages()
        val actionBar = (activity as NavigationActivity?)!!.supportActionBar
        if (myPosts) actionBar?.setHomeAsUpIndicator(R.drawable.ic_person_green)
        else actionBar?.setHomeAsUpIndicator(R.drawable.ic_person_outline_green)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                showMyPosts()}
            R.id.addPostItem -> {
                val currentUser = UserService.currentUserProfile
                if (currentUser != null) {
                    if (currentUser.verificationStatus != "Verified account" &&
                        !currentUser.verificationStatus.contains("passenger ride")) {
                        val message = getString(R.string.please_verify_your_account_to_share_posts)
                        val positiveButton = getString(R.string.go)
                        showAlert("", message, positiveButton, null)
                    } else {
                        startActivity(Intent(activity, NewPostActivity::class.java))
                    }
                } else {
                    Toast.makeText(activity, getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG).show()
                }
            }
            R.id.messagesItem -> {
                startActivity(Intent(activity, MessagesActivity::class.java))
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)
        val map = HashMap<String, Any?>()
        map["messagesNotificationCount"] = 0
        if (uid != null) {
            userRef.child(uid).updateChildren(map)
            conversationRef.child(uid).addValueEventListener(conversationsListener)
        }
        userCountry = UserService.currentUserProfile?.country ?: ""
        fetchPosts()
    }

    override fun onDestroyView() {

        super.onDestroyView()
        postsQuery?.removeEventListener(postsListener)
        if (uid != null) conversationRef.child(uid).removeEventListener(conversationsListener)
        badgeBinding = null
        _binding = null
    }

    private fun fetchPosts() {

        binding.noPostTextView.visibility = View.GONE
        // one live query at a time: the previous one would otherwise keep refilling the list
        postsQuery?.removeEventListener(postsListener)
        val postsUID = if (myPosts) uid else profileUID
        val query = if (postsUID != null) postRef.orderByChild("uid").equalTo(postsUID)
            else postRef.orderByChild("country").equalTo(userCountry)
        postsQuery = query
        query.addValueEventListener(postsListener)
    }

    fun isAttachedToActivity() : Boolean {

        return this.isVisible && activity != null
    }

    private fun showPosts() {

        val onePerson = myPosts || profileUID != null
        val category = categories[sorted]
        val shownPosts = if (!onePerson && category != null) posts.filter { it.category == category } else posts
        binding.noPostTextView.visibility = if (shownPosts.isEmpty()) View.VISIBLE else View.GONE
        binding.postsRecyclerView.layoutManager = LinearLayoutManager(activity)
        binding.postsRecyclerView.adapter =
            PostsAdapter(shownPosts, onePerson, sorted, {
                val intent = Intent (activity, UserProfileActivity::class.java)
                intent.putExtra("userProfile", it)
                startActivity(intent)
            }, {
                val intent = Intent (activity, PostActivity::class.java)
                intent.putExtra("post", it)
                startActivity(intent)
            }, {
                val intent = Intent (activity, NewPostActivity::class.java)
                intent.putExtra("post", it)
                startActivity(intent)
            }, {
                val title = getString(R.string.delete_post)
                val message = getString(R.string.are_you_sure_you_want_to_delete_this_post)
                val positiveButton = getString(R.string.delete)
                showAlert(title, message, positiveButton, it)
            }, {
                if (sorted != it) {
                    sorted = it
                    showPosts()
                }
            })
    }

    private fun showUnreadMessages() {

        val badge = badgeBinding ?: return
        if (unreadMessages > 0) {
            badge.unreadMessagesTextView.text = unreadMessages.toString()
            badge.unreadMessagesTextView.visibility = View.VISIBLE
        } else {
            badge.unreadMessagesTextView.visibility = View.GONE
        }
    }

    private fun showMyPosts() {

        val actionBar = (activity as NavigationActivity?)!!.supportActionBar
        if (myPosts || profileUID != null) {
            actionBar?.title = getString(R.string.posts)
            actionBar?.setHomeAsUpIndicator(R.drawable.ic_person_outline_green)
            myPosts = false
            profileUID = null
        } else {
            actionBar?.title = getString(R.string.my_posts)
            actionBar?.setHomeAsUpIndicator(R.drawable.ic_person_green)
            myPosts = true
        }
        fetchPosts()
    }

    private fun showAlert(title: String, message: String, buttonString: String, post: Post?) {

        val builder = AlertDialog.Builder(activity, R.style.DialogTheme)
        builder.setMessage(message)
            .setCancelable(true)
            .setPositiveButton(buttonString)
            { dialog, _ ->
                dialog.dismiss()
                if (buttonString == getString(R.string.go)) {
                    val intent = Intent(activity, NavigationActivity::class.java)
                    intent.putExtra("fragment", "profile")
                    startActivity(intent)
                } else if (buttonString == getString(R.string.delete)) {
                    postRef.child(post!!.id).removeValue()
                }
            }

        val alert = builder.create()
        alert.setTitle(title)
        alert.show()
    }

    companion object {
        fun newInstance(profileUID: String): PostsFragment {
            val fragment = PostsFragment()
            val args = Bundle()
            args.putString("profileUID", profileUID)
            fragment.arguments = args
            return fragment
        }
    }
}
