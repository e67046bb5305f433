/*
 * The list shows a header row ahead of one row per request, so each adapter position is one higher
 * than the list index it shows. The adapter acts on no click itself: the header calls newRequest,
 * and each row's buttons call the matching lambda with the request bound to that row. Two view
 * types choose which binding is inflated.
 */
package com.veltazo.rides

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veltazo.R
import com.veltazo.cars.getTimeAgo
import com.veltazo.databinding.RowRequestAddBinding
import com.veltazo.databinding.RowRequestBinding
import com.veltazo.models.Request
import java.text.SimpleDateFormat

/**
 * The user's own ride requests, under a first row that adds a new one. Each request row has
 * offers, edit and cancel buttons.
 */
class RequestsAdapter(private val requests: List<Request>,
                      private val newRequest: () -> Unit,
                      private val showOffers: (Request) -> Unit,
                      private val editRequest: (Request) -> Unit,
                      private val cancelRequest: (Request) -> Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These are view type ids, and only position 0 gets typeAdd.
     */
    private val typeAdd = 0
    private val typeRequest = 1

    override fun getItemCount(): Int {
        // The count has one extra slot for the add row, so an empty request list still shows 1
        // item.
        return requests.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) typeAdd else typeRequest
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == typeAdd) {
            ViewHolderAdd(RowRequestAddBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            ViewHolderRequest(RowRequestBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    /**
     * Position 0 is the add row; every later position is shifted back by one, so position 3 shows
     * requests[2].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderAdd) {
            holder.binding.rowRequestAddButton.setOnClickListener { newRequest() }
        } else {
            (holder as ViewHolderRequest).bind(requests[position - 1])
        }
    }

    private inner class ViewHolderAdd(val binding: RowRequestAddBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class ViewHolderRequest(val binding: RowRequestBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(request: Request) {
            Glide.with(itemView.context).load(request.guestPhotoURL).into(binding.rowRequestGuestImageView)
            binding.rowRequestGuestNameTextView.text = request.guestName
            binding.rowRequestAgoTextView.text = request.created.getTimeAgo(itemView.context)
            binding.rowRequestDescriptionTextView.text = request.description
            binding.rowRequestLocationTextView.text = "${request.pickupLocationName} - ${request.dropoffLocationName}"
            // The pattern comes from the date_format_1 resource, and a new formatter is built each
            // time a row is bound.
            binding.rowRequestDateTextView.text = SimpleDateFormat(itemView.context.resources.getString(R.string.date_format_1)).format(request.scheduled)
            // The offer count goes in brackets after the label, so 3 offers gives the offers text
            // followed by (3).
            binding.rowRequestOfferButton.text = "${itemView.context.resources.getString(R.string.offers)} (${request.offers})"
            // Each listener captures this row's request, so rebinding a recycled holder replaces
            // the callbacks of the request it showed before.
            binding.rowRequestOfferButton.setOnClickListener { showOffers(request) }
            binding.rowRequestEditButton.setOnClickListener { editRequest(request) }
            binding.rowRequestCancelButton.setOnClickListener { cancelRequest(request) }
        }
    }
}
