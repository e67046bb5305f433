/*
 * Renders a chat thread as one list whose first row is a compose box and whose remaining rows are
 * the messages, each drawn as sent or received by comparing its senderUID with the signed-in
 * user's uid. Adapter positions are shifted by one against the messages list, so view type
 * selection and binding both subtract one after position 0. The compose row holds the draft in
 * newMessage, reports every edit through newMessageChanged and invokes sendMessage from its
 * button. The shared text watcher shows or hides that button through the reference captured during
 * the latest bind of row 0.
 */
package com.veltazo.posts.messages

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.veltazo.cars.getTimeAgo
import com.veltazo.databinding.RowMessageNewBinding
import com.veltazo.databinding.RowMessageReceivedBinding
import com.veltazo.databinding.RowMessageSentBinding
import com.veltazo.models.Message

class ConversationAdapter(
    private val messages:List<Message>,
    private val newMessageSaved:String,
    private val newMessageChanged:(String) -> Unit,
    private val sendMessage: () -> Unit):
    RecyclerView.Adapter<RecyclerView.ViewHolder>()
{

    /**
     * Set only when row 0 is bound, so the text watcher must not fire before that bind; it always
     * points to the button of the most recently bound compose row.
     */
    private lateinit var globalNewMessageSendImageButton:ImageButton
    /**
     * Read once at construction with !!, so a user must be signed in before this adapter is
     * created.
     */
    private val uid = FirebaseAuth.getInstance().currentUser!!.uid
    private val typeSent = 1
    private val typeReceived = 2
    private val typeNew = 3
    /**
     * Starts from the draft the caller passed in and is written back into the edit text on every
     * bind of row 0, so a rebound compose row shows the current draft.
     */
    private var newMessage = newMessageSaved

    /**
     * Each compose view holder gets its own instance, but every instance writes the adapter-wide
     * draft rather than any holder state.
     */
    private inner class MyCustomEditTextListener: TextWatcher {
        override fun onTextChanged(
            charSequence: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            newMessage = charSequence.toString()
            newMessageChanged(newMessage)
            // An empty draft hides the send button, and any text, even whitespace, shows it.
            if(newMessage == ""){
                globalNewMessageSendImageButton.visibility = View.GONE
            }else{
                globalNewMessageSendImageButton.visibility = View.VISIBLE
            }

        }
        override fun beforeTextChanged(
            charSequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun afterTextChanged(editable: Editable) {      }
    }

    override fun getItemCount(): Int {
        // One extra row holds the compose box, so 3 messages give 4 rows.
        return messages.size + 1
    }

    override fun getItemViewType(position: Int):Int {
        // Position 0 is always the compose row; for the others the message index is one lower, so
        // with 3 messages position 2 checks messages[1].
        return if(position == 0){
            typeNew
        }else{
            if(messages[position-1].senderUID == uid){
                typeSent
            }else{
                typeReceived
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder:RecyclerView.ViewHolder
        // Any view type other than sent or received falls through to the compose row.
        if(viewType == typeSent){
            val binding = RowMessageSentBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            holder = ViewHolderSent(binding)
        }else if(viewType == typeReceived){
            val binding = RowMessageReceivedBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            holder = ViewHolderReceived(binding)
        }else{
            val  binding = RowMessageNewBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            holder = ViewHolderNew(binding,MyCustomEditTextListener())
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This must make the same choice as getItemViewType, because each cast relies on the
        // holder having been created for that type.
        if(position == 0){
            (holder as ViewHolderNew).bind(position)
        }else{
            if(messages[position-1].senderUID == uid){
                (holder as ViewHolderSent).bind(position-1)
            }else{
                (holder as ViewHolderReceived).bind(position-1)
            }
        }
    }

    private inner class ViewHolderSent( val binding:RowMessageSentBinding)  : RecyclerView.ViewHolder(binding.root)
    {
        /**
         * Receives the message index, already shifted down by one in onBindViewHolder.
         */
        fun bind(position: Int){
            binding.sentMessageTextView.text = messages[position].text
            binding.sentMessageAgoTextView.text = messages[position].sent.getTimeAgo(itemView.context)
        }
    }
    private inner class ViewHolderReceived(val binding: RowMessageReceivedBinding)  : RecyclerView.ViewHolder(binding.root)
    {
        fun bind(position: Int){
            binding.receivedMessageTextView.text = messages[position].text
            binding.receivedMessageAgoTextView.text = messages[position].sent.getTimeAgo(itemView.context)
        }
    }
    /**
     * Takes its watcher from onCreateViewHolder, so bind can remove and re-add the same instance
     * each time without stacking listeners.
     */
    private inner class ViewHolderNew(val binding: RowMessageNewBinding,
                                  var myCustomEditTextListener: MyCustomEditTextListener):
        RecyclerView.ViewHolder(binding.root)
    {
        fun bind(position: Int){
            // The current draft is set while the watcher is detached, so restoring it does not
            // report a change.
            binding.newMessageEditText.removeTextChangedListener(myCustomEditTextListener)
            binding.newMessageEditText.text.clear()
            binding.newMessageEditText.append(newMessage)
            binding.newMessageEditText.addTextChangedListener(myCustomEditTextListener)
            // After sending, the button stays hidden until the watcher sees the text change again.
            binding.newMessageSendImageButton.setOnClickListener {
                sendMessage()
                binding.newMessageSendImageButton.visibility = View.GONE
            }
            globalNewMessageSendImageButton = binding.newMessageSendImageButton

        }
    }

}
