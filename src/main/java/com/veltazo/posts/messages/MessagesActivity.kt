/*
 * Shows the signed-in user's conversations and keeps the list live. A value listener on the user's
 * conversations node, ordered by lastTimestamp, rebuilds the list on every change and hands it to
 * a fresh MessagesAdapter. If no user is signed in at creation, a toast is shown and nothing is
 * fetched. The query and listener are kept in fields so onDestroy can detach the listener, and
 * tapping a row opens ConversationActivity with that conversation as an extra.
 */
package com.veltazo.posts.messages

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.databinding.ActivityMessagesBinding
import com.veltazo.models.Conversation

class MessagesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMessagesBinding
    /**
     * Captured when the activity object is created; null means no signed-in user, which onCreate
     * checks before fetching.
     */
    private val uid = FirebaseAuth.getInstance().currentUser?.uid
    var conversations = mutableListOf<Conversation>()
    private var conversationsQuery: Query? = null
    private var conversationsListener: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessagesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if(uid != null){
            fetchConversations()
        }else{
            Toast.makeText(this,getString(R.string.your_profile_hasnt_been_loaded_yet),Toast.LENGTH_LONG).show()
        }
    }

    override fun onDestroy() {
        // Detaches the realtime listener so snapshots stop arriving after the activity is gone.
        conversationsListener?.let { conversationsQuery?.removeEventListener(it) }
        conversationsListener = null
        super.onDestroy()
    }
    private fun fetchConversations() {
        binding.noMessageTextView.visibility = View.GONE
        val ref = FirebaseDatabase.getInstance().getReference("conversations/$uid")
            .orderByChild("lastTimestamp")
        conversationsQuery = ref
        conversationsListener = ref.addValueEventListener(object: ValueEventListener{
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Each snapshot holds the whole node, so the list is rebuilt from scratch rather
                // than patched.
                conversations = mutableListOf()
                for(dataSnap in dataSnapshot.children)
                {
                    try{
                        val conversation = dataSnap.getValue(Conversation::class.java)!!
                        conversation.ownerUID = uid!!
                        // The child key under conversations/uid is used as the other participant's
                        // id.
                        conversation.otherUID = "${dataSnap.key}"

                        conversation.deriveConversation()
                        //to get updates on the conversation
                        conversations = conversations.filter { conv -> conv.otherUID != conversation.otherUID }.toMutableList()

                        // Children arrive in ascending lastTimestamp order, so inserting at the
                        // front puts the newest first: timestamps 10, 20, 30 end up as 30, 20, 10.
                        conversations.add(0,conversation)
                    }catch (e:Exception){
                        Toast.makeText(this@MessagesActivity,getString(R.string.error_loading_conversations_) +e, Toast.LENGTH_LONG).show()
                        // Stops at the first child that fails to parse or derive, and the
                        // conversations read before it are still shown.
                        break
                    }

                }
                showConversations()
            }

            override fun onCancelled(error: DatabaseError) {
            }
        })
    }
    private fun showConversations(){
        if(conversations.isEmpty()){
            binding.noMessageTextView.visibility = View.VISIBLE
        } else binding.noMessageTextView.visibility = View.GONE
        // Runs on every data change and replaces the adapter with one built over the new list.
        binding.conversationsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.conversationsRecyclerView.adapter = MessagesAdapter(conversations){
            val intent = Intent(this, ConversationActivity::class.java)
            // The conversation is passed as an extra, so Conversation must be Serializable or
            // Parcelable for this putExtra overload to apply.
            intent.putExtra("conversation",it)
            startActivity(intent)
        }
    }
}
