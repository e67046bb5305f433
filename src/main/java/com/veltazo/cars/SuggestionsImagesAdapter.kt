package com.veltazo.cars

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veltazo.databinding.ItemSuggestionImageBinding

/**
 * Pages of the suggestion slider: each page shows a picture (a drawable named like "truck_7") with
 * its question; a tap on any page calls suggestListings.
 */
class SuggestionsImagesAdapter(private val context: Context,
                               private val pictures: List<String>,
                               private val questions: List<String>,
                               private val suggestListings: () -> Unit
): RecyclerView.Adapter<SuggestionsImagesAdapter.ViewHolderImage>() {

    override fun getItemCount() = pictures.size

    inner class ViewHolderImage(val binding: ItemSuggestionImageBinding): RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderImage {
        val binding = ItemSuggestionImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolderImage(binding)
    }

    override fun onBindViewHolder(holder: ViewHolderImage, position: Int) {
        // The picture names are drawable resource names, e.g. "truck_7".
        val pictureID = context.resources.getIdentifier(pictures[position], "drawable", context.packageName)
        Glide.with(context).load(pictureID).into(holder.binding.itemSuggestionImageView)
        holder.binding.itemSuggestionTextView.text = questions.getOrElse(position) { "" }
        holder.itemView.setOnClickListener {
            suggestListings()
        }
    }
}
