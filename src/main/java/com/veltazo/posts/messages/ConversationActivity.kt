/*
 * Shows one chat between the signed-in user and another user, using Firebase Realtime Database,
 * where each participant keeps a separate copy under conversations/{own UID}/{other UID}. onCreate
 * reads the Conversation from the intent, marks the owner's copy read, loads the other user's
 * profile for the toolbar button and starts a live listener on the owner's messages. Each data
 * change rebuilds the message list and the adapter, which reports draft edits and send taps back.
 * Sending writes summary fields to both copies, then the message to the owner's copy and then to
 * the other's under the same key.
 */
package com.veltazo.posts.messages

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.databinding.ActivityConversationBinding
import com.veltazo.models.Conversation
import com.veltazo.models.Message
import com.veltazo.models.UserProfile
import com.veltazo.profile.UserProfileActivity
import com.veltazo.services.UserService

import java.io.Serializable

class ConversationActivity: AppCompatActivity() {

    private lateinit var binding: ActivityConversationBinding

    private var conversationMenu: Menu? = null

    /**
     * Root of all conversation copies; the user's own copy is at ownerUID/otherUID and the other
     * side's copy at otherUID/ownerUID.
     */
    private val conversationRef = FirebaseDatabase.getInstance().getReference("conversations")

    /**
     * Re-read from UserService on every access, so it can become non-null after the screen opens.
     */
    private val currentUser get() = UserService.currentUserProfile
    private var messagesQuery: Query? = null
    /**
     * Kept with messagesQuery so onDestroy can remove exactly the listener that fetchMessages
     * registered.
     */
    private var messagesListener: ValueEventListener? = null
    private var userRef = FirebaseDatabase.getInstance().getReference("users")
    /**
     * Stays a default profile until the fetch in onCreate succeeds; the home button passes
     * whatever is held at tap time.
     */
    private var otherUserProfile = UserProfile()
    private var conversation: Conversation? = Conversation()
    private var messages: MutableList<Message> = ArrayList()
    /**
     * Draft text kept outside the adapter, so it survives the adapter being replaced on each
     * message update.
     */
    private var newMessage: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConversationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Requires a Conversation stored as Serializable under "conversation"; if the extra is
        // missing, the cast throws.
        conversation = intent.getSerializableExtra("conversation") as Conversation
        // Opening the conversation marks only the owner's copy as read, if that copy exists: a new
        // chat left without a message must not leave a conversation holding only "read".
        if (conversation!!.read.not()) {
            val updateConversation = mutableMapOf("read" to true)
            val ownCopyRef = conversationRef.child("${conversation!!.ownerUID}/${conversation!!.otherUID}")
            ownCopyRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.exists()) ownCopyRef.updateChildren(updateConversation as Map<String, Any>)
                }
                override fun onCancelled(error: DatabaseError) {}
            })
        }

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.title = conversation!!.otherName
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_person_outline_green)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Narrows userRef to the other user's node before the one-time read.
        userRef = userRef.child(conversation!!.otherUID)
        userRef.addListenerForSingleValueEvent( object: ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // When the user node is missing, the default profile is kept, but it still
                // receives the snapshot key as its uid.
                if (dataSnapshot.exists()) otherUserProfile = dataSnapshot.getValue(UserProfile::class.java)!!
                otherUserProfile.uid = "${dataSnapshot.key}"
                otherUserProfile.deriveUserProfile()
            }
            override fun onCancelled(error: DatabaseError) {}
        })

        fetchMessages()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_conversation, menu)
        conversationMenu = menu
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> {
                val intent = Intent(this, UserProfileActivity::class.java)
                intent.putExtra("userProfile", otherUserProfile as Serializable)
                startActivity(intent)
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun fetchMessages() {
        // Results come in ascending timestamp order, and each message is inserted at index 0
        // below, so timestamps 10, 20, 30 end up as 30, 20, 10.
        val query = conversationRef.child("${conversation!!.ownerUID}/${conversation!!.otherUID}/messages").orderByChild("timestamp")
        messagesQuery = query
        messagesListener = query.addValueEventListener( object: ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Each callback delivers the full message set, so the list is cleared rather than
                // appended to.
                messages.clear()
                dataSnapshot.children.forEach {
                    // The !! assumes every child under messages deserializes to a Message.
                    val thisMessage = it.getValue(Message::class.java)!!
                    thisMessage.id = "${it.key}"
                    thisMessage.deriveMessage()
                    messages.add(0,thisMessage)
                }
                showMessages()
            }
            override fun onCancelled(error: DatabaseError){

            }
        })
    }

    private fun showMessages() {

        // Runs after each snapshot; the adapter gets the shared messages list and the current
        // draft, plus one callback that stores edits and one that sends.
        binding.messagesRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.messagesRecyclerView.adapter = ConversationAdapter(messages, newMessage, { textMessage ->
            newMessage = textMessage
        }, {
            // Send message
            if (currentUser != null) {
                // sendMessage depends on this null check, because it dereferences currentUser with
                // !!.
                sendMessage()
            } else {
                Toast.makeText(this, getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun sendMessage() {
        // Read once, so both summary maps use the same profile even if UserService changes during
        // the call.
        val currentUser = this.currentUser

        // push().key creates a unique, time-ordered key locally without writing anything; the same
        // id is reused for the other user's copy so both copies match.
        val messageId = conversationRef.child("${conversation!!.ownerUID}/${conversation!!.otherUID}/messages").push().key

        // The server replaces ServerValue.TIMESTAMP with its own time on write, so ordering by
        // timestamp follows the server clock.
        val messageDetails = mutableMapOf("text" to newMessage, "receiverUID" to conversation!!.otherUID, "senderUID" to conversation!!.ownerUID, "timestamp" to ServerValue.TIMESTAMP)
        // Summary for the owner's list: the name and photo stay the other user's, and it is marked
        // read because the owner sent it.
        val senderUpdatedConversationDetails = mutableMapOf("otherName" to conversation!!.otherName, "otherPhotoURL" to conversation!!.otherPhotoURL, "lastMessage" to "\u2714\ufe0f$newMessage", "lastSender" to currentUser!!.firstName, "lastTimestamp" to ServerValue.TIMESTAMP, "read" to true)
        // The receiver's summary names the sender as the other party and is marked unread; the
        // receiver opening the chat runs the read update in onCreate.
        val receiverUpdatedConversationDetails = mutableMapOf("otherName" to currentUser.firstName, "otherPhotoURL" to currentUser.photoURL, "lastMessage" to "\ufe0f$newMessage", "lastSender" to currentUser.firstName, "lastTimestamp" to ServerValue.TIMESTAMP, "read" to false)

        // Cleared after the maps have captured the text, so the next adapter rebuild shows an
        // empty draft.
        newMessage = ""

        // The two summary updates run independently of each other and of the message writes below.
        conversationRef.child("${conversation!!.ownerUID}/${conversation!!.otherUID}").updateChildren(senderUpdatedConversationDetails as Map<String, Any>)
        conversationRef.child("${conversation!!.otherUID}/${conversation!!.ownerUID}").updateChildren(receiverUpdatedConversationDetails as Map<String, Any>)

        // The receiver's copy is written only after the owner's copy succeeds, so a failed first
        // write leaves both message lists unchanged; either failure shows a toast with the error.
        conversationRef.child("${conversation!!.ownerUID}/${conversation!!.otherUID}/messages/$messageId")
            .setValue(messageDetails)
            .addOnSuccessListener {
                // Store the receiver's copy of the message
                conversationRef.child("${conversation!!.otherUID}/${conversation!!.ownerUID}/messages/$messageId")
                    .setValue(messageDetails)
                    .addOnSuccessListener {
                    }
                    .addOnFailureListener {
                        Toast.makeText(this, getString(R.string.unable_to_send_message_,it), Toast.LENGTH_LONG).show()
                    }
            }
            .addOnFailureListener {
                // Failed to add first
                Toast.makeText(this, getString(R.string.unable_to_send_message_,it), Toast.LENGTH_LONG).show()
            }
    }

    override fun onDestroy() {
        // Without this, the value listener would stay attached after the activity is destroyed.
        messagesListener?.let { messagesQuery?.removeEventListener(it) }
        super.onDestroy()
    }

    /**
     * On a finger lift outside the focused text field, focus is cleared and the keyboard hidden;
     * the event is still passed on below, so the tap also reaches its target.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val view = currentFocus
            if (view is EditText) {
                val outRect = Rect()
                view.getGlobalVisibleRect(outRect)
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    view.clearFocus()
                    val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

}
