/*
 * Shows a list of image URLs as rows, each loaded with Glide into its own image view. Every tap
 * calls the same imageTapped callback with no argument, so the caller is not told which image was
 * tapped.
 */
package com.veltazo.meetings

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veltazo.databinding.ItemMeetingImageBinding

class MeetingImagesAdapter(
    private val context: Context,
    private val meetingImageURLs: List<String>,
    private val imageTapped: () -> Unit
): RecyclerView.Adapter<MeetingImagesAdapter.ViewHolderImage>() {

    override fun getItemCount(): Int {
        return meetingImageURLs.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderImage {
        val binding = ItemMeetingImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolderImage(binding)
    }

    /**
     * Glide is tied to the adapter's context rather than the item's. The click listener is set
     * again on every bind because holders are reused.
     */
    override fun onBindViewHolder(holder: ViewHolderImage, position: Int) {
        Glide.with(context)
            .load(meetingImageURLs[position])
            .into(holder.binding.meetingImageView)

        holder.binding.meetingImageView.setOnClickListener {
            imageTapped.invoke()
        }
    }

    inner class ViewHolderImage(val binding: ItemMeetingImageBinding): RecyclerView.ViewHolder(binding.root)
}
