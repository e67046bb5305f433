/*
 * Shows a list of image URLs in a RecyclerView, one item per URL, loading each into its image view
 * with Glide. Every image tap calls the same imageTapped callback with no position, so the caller
 * learns only that some image was tapped.
 */
package com.veltazo.posts

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veltazo.databinding.ItemPostImageBinding

class PostImagesAdapter(private val context: Context, private val postImageURLs: List<String>, private val imageTapped: () -> Unit): RecyclerView.Adapter<PostImagesAdapter.ViewHolderImage>() {

    override fun getItemCount(): Int  = postImageURLs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderImage {
        val binding = ItemPostImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolderImage(binding)
    }

    override fun onBindViewHolder(holder: ViewHolderImage, position: Int) {
        // Loads with the adapter's context rather than the item view's.
        Glide.with(context).load(postImageURLs[position]).into(holder.binding.postImageView)

        holder.binding.postImageView.setOnClickListener {
            imageTapped()
        }
    }

    inner class ViewHolderImage(val binding: ItemPostImageBinding): RecyclerView.ViewHolder(binding.root)
}
