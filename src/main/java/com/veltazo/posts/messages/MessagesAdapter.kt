/*
 * Binds each conversation to a row showing the other user's photo, name and last message, plus how
 * long ago it was updated, and passes the tapped conversation to the conversationClicked callback.
 */
package com.veltazo.posts.messages

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veltazo.R
import com.veltazo.cars.getTimeAgo
import com.veltazo.databinding.RowConversationBinding
import com.veltazo.models.Conversation

class MessagesAdapter(
    private val conversations: List<Conversation>,
    private val conversationClicked:(Conversation) -> Unit): RecyclerView.Adapter<MessagesAdapter.ViewHolderMessage>()
{

    inner class ViewHolderMessage(val binding: RowConversationBinding): RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return conversations.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderMessage {
        return ViewHolderMessage(RowConversationBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }
    override fun onBindViewHolder(holder: ViewHolderMessage, position: Int) {
        val conversation = conversations[position]

        // Glide loads the photo asynchronously into the row's ImageView, which may be a recycled
        // view.
        Glide.with(holder.itemView.context).load(conversation.otherPhotoURL).into(holder.binding.otherUserImageView)
        holder.binding.otherNameTextView.text = conversation.otherName
        holder.binding.lastMessageTextView.text = conversation.lastMessage
        holder.binding.lastMessageAgoTextView.text = conversation.lastUpdated.getTimeAgo(holder.itemView.context)

        // Both branches set a color because rows are recycled and would otherwise keep the
        // previous conversation's color; unread conversations get orange.
        if(!conversation.read){
            holder.binding.lastMessageAgoTextView.setTextColor(
                ContextCompat.getColor(holder.itemView.context,R.color.colorOrange)
            )
        }else{
            holder.binding.lastMessageAgoTextView.setTextColor(
                ContextCompat.getColor(holder.itemView.context,R.color.mainText)
            )
        }
        // The listener captures this position's conversation and replaces any listener left by an
        // earlier bind of the recycled row.
        holder.itemView.setOnClickListener {
            //open this conversation for messaging

            conversationClicked(conversation)

        }
    }


}
