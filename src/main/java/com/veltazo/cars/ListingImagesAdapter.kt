/*
 * Shows a listing's car photos as pages, one per URL, and tells single taps apart from double
 * taps. A tap waits 300 ms before calling imageTapped. A second tap within that window calls
 * imageDoubleTapped instead and suppresses the pending single-tap call.
 */
package com.veltazo.cars

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veltazo.databinding.ItemCarImageBinding

class ListingImagesAdapter(private val context: Context,
                           private val carImageURLs: List<String>,
                           private val imageDoubleTapped: () -> Unit,
                           private val imageTapped: () -> Unit
): RecyclerView.Adapter<ListingImagesAdapter.ViewHolderImage>() {

    override fun getItemCount() = carImageURLs.size

    inner class ViewHolderImage(val binding: ItemCarImageBinding): RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderImage {
        val binding = ItemCarImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolderImage(binding)
    }

    override fun onBindViewHolder(holder: ViewHolderImage, position: Int) {
        Glide.with(context).load(carImageURLs[position]).into(holder.binding.listingCarImageView)
        // Local to each bind, so every bound photo keeps its own tap state inside its listener
        // closure.
        var doubleClick = false
        var doubleClicked = false
        holder.binding.listingCarImageView.setOnClickListener {
            doubleClicked = false
            if (doubleClick) {
                doubleClicked = true
                imageDoubleTapped()
            } else {
                Handler().postDelayed({
                    if (!doubleClicked) {
                        imageTapped()
                    }
                }, 300)
            }
            doubleClick = true
            // Each tap posts its own clear, and the one from the earliest tap fires first. For
            // example, taps at 0 and 100 ms close the window at 300 ms.
            Handler().postDelayed({ doubleClick = false }, 300)
        }
    }

}
