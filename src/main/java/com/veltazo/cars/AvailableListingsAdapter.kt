/*
 * Binds a list of listings to item rows, one row per listing. Each row loads the first car photo
 * and the host photo with Glide and shows the city. Tapping a row passes that listing to the
 * listingClicked callback supplied by the caller.
 */
package com.veltazo.cars

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veltazo.databinding.ItemListingAvailableBinding
import com.veltazo.models.Listing

class AvailableListingsAdapter(private val context: Context,
                               private val listings: List<Listing>,
                               private val listingClicked: (listing: Listing) -> Unit
): RecyclerView.Adapter<AvailableListingsAdapter.ViewHolderAvailable>() {

    override fun getItemCount() = listings.size

    inner class ViewHolderAvailable(val binding: ItemListingAvailableBinding): RecyclerView.ViewHolder(binding.root)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderAvailable {
        val binding = ItemListingAvailableBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolderAvailable(binding)
    }

    override fun onBindViewHolder(holder: ViewHolderAvailable, position: Int) {
        val listing = listings[position]
        // The cast to String needs a photo stored under key "0". If a listing has no entry under
        // that key, the cast throws when its row is bound.
        Glide.with(context).load(listing.carPhotos["0"] as String).into(holder.binding.itemListingAvailableCarImageView)
        Glide.with(context).load(listing.hostPhotoURL).into(holder.binding.itemListingAvailableHostImageView)
        holder.binding.itemListingAvailableCityTextView.text = listing.city
        holder.itemView.setOnClickListener{
            listingClicked(listing)
        }
    }
}
