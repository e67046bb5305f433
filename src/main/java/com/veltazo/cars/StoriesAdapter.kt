package com.veltazo.cars

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.veltazo.databinding.ItemStoryBinding
import com.veltazo.models.Story

/**
 * The horizontal story strip: each story's photo, host, car and counters; a tap reports the story
 * to storyClicked.
 */
class StoriesAdapter(private val context: Context,
                     private val stories: List<Story>,
                     private val storyClicked: (story: Story) -> Unit
): RecyclerView.Adapter<StoriesAdapter.ViewHolderStory>() {

    private val uid = FirebaseAuth.getInstance().currentUser?.uid

    override fun getItemCount() = stories.size

    inner class ViewHolderStory(val binding: ItemStoryBinding): RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderStory {
        val binding = ItemStoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolderStory(binding)
    }

    override fun onBindViewHolder(holder: ViewHolderStory, position: Int) {
        val story = stories[position]
        holder.binding.apply {
            Glide.with(context).load(story.photoURL).into(itemStoryImageView)
            itemStoryUserTextView.text = story.hostName
            itemStoryCarTextView.text = story.car
            // The host sees a mark while the story has comments they have not read yet
            itemStoryUnreadTextView.visibility =
                if (story.uid == uid && !story.read) View.VISIBLE else View.GONE
            showCount(story.likes, itemStoryLikesTextView, itemStoryLikesImageView)
            showCount(story.comments, itemStoryCommentsTextView, itemStoryCommentsImageView)
            showCount(story.views, itemStoryViewsTextView, itemStoryViewsImageView)
        }
        // Set on each bind, so a reused holder reports the story it currently shows.
        holder.itemView.setOnClickListener {
            storyClicked(story)
        }
    }

    // A count of zero hides the counter and its icon
    private fun showCount(count: Int, textView: TextView, imageView: ImageView) {
        if (count > 0) {
            textView.text = count.toString()
            textView.visibility = View.VISIBLE
            imageView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE
            imageView.visibility = View.GONE
        }
    }
}
