/*
 * Shows the offers made on one request as RecyclerView rows and passes taps back to the caller
 * through two callbacks. Each bind fills the row from the Offer and formats the price by the
 * request's country. It also starts a one-time Firebase Realtime Database read of the offer's
 * listing. The listing captured by that bind is what the image tap and the accept button pass on.
 */
package com.veltazo.rides

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.veltazo.databinding.RowOfferBinding
import com.veltazo.models.Listing
import com.veltazo.models.Offer
import com.veltazo.models.Request

/**
 * The same request applies to every row, and only its country is read here. acceptOffer receives a
 * one-entry map that pairs the tapped offer with its listing.
 */
class OffersAdapter (private val offers: List<Offer>,
                     private val request: Request,
                     private val showListing: (Listing) -> Unit,
                     private val acceptOffer: (Map<Offer, Listing>) -> Unit): RecyclerView.Adapter<OffersAdapter.ViewHolderOffer>() {

    override fun getItemCount(): Int {
        return offers.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OffersAdapter.ViewHolderOffer {
        val binding = RowOfferBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolderOffer(binding)
    }

    override fun onBindViewHolder(holder: OffersAdapter.ViewHolderOffer, position: Int) {
        val offer = offers[position]
        Glide.with(holder.itemView.context).load(offer.photoURL).into(holder.binding.rowOfferImageView)
        holder.binding.rowOfferCarTextView.text = offer.car
        holder.binding.rowOfferNameTextView.text = offer.name
        // The currency symbol goes after the price for tr, az, de and nl, and before it for us, gb
        // and co. For example, price 50 with gb gives £50. Any other code leaves the button text
        // as the layout or an earlier bind set it.
        if (request.country == "tr") {
            holder.binding.rowOfferAcceptButton.text = "${offer.price}\u20BA"
        } else if (request.country == "us") {
            holder.binding.rowOfferAcceptButton.text = "\$${offer.price}"
        } else if (request.country == "az") {
            holder.binding.rowOfferAcceptButton.text = "${offer.price}\u20BC"
        } else if (request.country == "de") {
            holder.binding.rowOfferAcceptButton.text = "${offer.price}\u20AC"
        } else if (request.country == "nl") {
            holder.binding.rowOfferAcceptButton.text = "${offer.price}\u20AC"
        } else if (request.country == "gb") {
            holder.binding.rowOfferAcceptButton.text = "\u00A3${offer.price}"
        } else if (request.country == "co") {
            holder.binding.rowOfferAcceptButton.text = "\$${offer.price}"
        }

        // A zero count hides the rating block. The else branch restores visibility, because a
        // recycled row may have been hidden by an earlier bind.
        if (offer.ratingCount == 0) {
            holder.binding.rowOfferRatingLinearLayout.visibility = View.GONE
        } else {
            holder.binding.rowOfferRatingLinearLayout.visibility = View.VISIBLE
            holder.binding.rowOfferRatingCountTextView.text = offer.ratingCount.toString()
            holder.binding.rowOfferRatingTextView.text = offer.rating.toString()
        }

        // This is local to the bind, so each row's click listeners close over their own listing.
        // Until the read below returns, they pass this default-constructed Listing.
        var listing = Listing()
        val databaseReference = FirebaseDatabase.getInstance().getReference("listings/${offer.listingID}")
        // The read fires once and replies asynchronously, and it is not tied to the holder. A
        // reply that lands after the row is rebound updates only the listing of the earlier bind.
        databaseReference.addListenerForSingleValueEvent(object: ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    listing = dataSnapshot.getValue(Listing::class.java)!!
                }
                // This runs even when no data exists at the path. The default Listing still gets
                // the snapshot key, which is the last path segment and so equals offer.listingID,
                // before deriveListing is called.
                listing.id = dataSnapshot.key.toString()
                listing.deriveListing()
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }
        })

        holder.binding.rowOfferImageView.setOnClickListener{
            showListing(listing)
        }

        holder.binding.rowOfferAcceptButton.setOnClickListener {
            acceptOffer(mapOf(offer to listing))
        }
    }

    inner class ViewHolderOffer(val binding: RowOfferBinding) : RecyclerView.ViewHolder(binding.root)
}
