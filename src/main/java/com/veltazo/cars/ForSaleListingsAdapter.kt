/*
 * Binds a list of for-sale listings to item rows, one row per listing. Each row loads the first
 * car photo and the host photo with Glide and shows the city. Tapping a row passes the listing to
 * listingClicked.
 */
package com.veltazo.cars

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veltazo.databinding.ItemListingForSaleBinding
import com.veltazo.models.Listing

class ForSaleListingsAdapter(private val context: Context,
                             private val listings: List<Listing>,
                             private val listingClicked: (listing: Listing) -> Unit
): RecyclerView.Adapter<ForSaleListingsAdapter.ViewHolderForSale>() {

    override fun getItemCount() = listings.size

    inner class ViewHolderForSale(val binding: ItemListingForSaleBinding): RecyclerView.ViewHolder(binding.root)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderForSale {
        val binding = ItemListingForSaleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolderForSale(binding)
    }

    override fun onBindViewHolder(holder: ViewHolderForSale, position: Int) {
        val listing = listings[position]
        // The cast needs a photo under key "0". A listing without one throws here when its row is
        // bound.
        Glide.with(context).load(listing.carPhotos["0"] as String).into(holder.binding.itemListingForSaleCarImageView)
        Glide.with(context).load(listing.hostPhotoURL).into(holder.binding.itemListingForSaleHostImageView)
        holder.binding.itemListingForSaleCityTextView.text = listing.city
        holder.itemView.setOnClickListener{
            listingClicked(listing)
        }
    }
}
