/*
 * Lists bookings as RecyclerView rows and styles each row by ride kind, duration and status,
 * reporting taps through bookingClicked. The current user's UID is read once at construction. For
 * each booking it decides whether that user is the host or the guest, which picks the car photo
 * and whether the car banner is highlighted. There is a single row type, so every holder is a
 * ViewHolderBooking.
 */
package com.veltazo.rides

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.veltazo.R
import com.veltazo.databinding.RowRideBinding
import com.veltazo.models.Booking
import java.text.SimpleDateFormat

class RidesAdapter(private val bookings: List<Booking>,
                   private val bookingClicked: (Booking) -> Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is fixed for the adapter's lifetime, so a later change of signed-in user is not
     * reflected until a new adapter is built.
     */
    private val uid: String
    private val typeBooking = 1

    init {
        val firebaseAuth = FirebaseAuth.getInstance()
        // The !! makes construction throw when no user is signed in, so the adapter must only be
        // created after sign-in.
        val firebaseUser = firebaseAuth.currentUser!!
        uid = firebaseUser.uid
    }

    override fun getItemCount(): Int {
        return bookings.size
    }

    /**
     * Every position reports the same type. That is why onCreateViewHolder ignores viewType and
     * onBindViewHolder can cast without checking.
     */
    override fun getItemViewType(position: Int): Int {
        return typeBooking
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =  RowRideBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolderBooking(binding)
    }

    /**
     * The cast holds because onCreateViewHolder only ever builds ViewHolderBooking.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolderBooking).bind(position)
    }

    private inner class ViewHolderBooking(val binding: RowRideBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            // The booking is read from the list captured at construction, so position must stay
            // within that list's size.
            val booking = bookings[position]
            Glide.with(itemView.context).load(booking.hostPhotoURL).into(binding.rowRideHostImageView)
            Glide.with(itemView.context).load(booking.guestPhotoURL).into(binding.rowRideGuestImageView)
            // In a ride swap the host is shown the second car's photo. The guest, and everyone in
            // any other ride kind, sees carPhotoURL.
            if (booking.ride == "Ride swap" && booking.hostUID == uid) {
                Glide.with(itemView.context).load(booking.car2PhotoURL).into(binding.rowRideCarImageView)
            } else {
                Glide.with(itemView.context).load(booking.carPhotoURL).into(binding.rowRideCarImageView)
            }
            if (booking.ride == "Ride swap") {
                // A swap names both cars. For example, car A and car2 B give "A & B".
                binding.rowRideCarTextView.text = "${booking.car} & ${booking.car2}"
            } else {
                binding.rowRideCarTextView.text = booking.car
            }
            binding.rowRideHostGuestTextView.text = "${booking.hostName} & ${booking.guestName}"
            // A new formatter is built on each bind from a localized pattern string, so the date
            // layout follows the app's string resources.
            binding.rowRideScheduledTextView.text = SimpleDateFormat(itemView.context.resources.getString(R.string.date_format_1)).format(booking.scheduled)
            // hour is a string code. "0" is shown as 15 plus the minutes string, "1" takes the
            // singular hour string, and any other value is printed as given before the plural
            // string. For example, "3" becomes 3 followed by the hours string.
            if (booking.hour == "0") {
                binding.rowRideHourTextView.text = "15 ${itemView.context.resources.getString(R.string.minutes)}"
            } else if (booking.hour == "1") {
                binding.rowRideHourTextView.text = "1 ${itemView.context.resources.getString(R.string.hour)}"
            } else {
                binding.rowRideHourTextView.text = "${booking.hour} ${itemView.context.resources.getString(R.string.hours)}"
            }
            // Ride kinds other than these three leave the type icon as the layout or a previous
            // bind set it.
            if (booking.ride == "Passenger ride") {
                binding.rowRideTypeImageView.setImageResource(R.drawable.passenger)
            } else if (booking.ride == "Co-drive") {
                binding.rowRideTypeImageView.setImageResource(R.drawable.ic_steering_large)
            } else if (booking.ride == "Ride swap") {
                binding.rowRideTypeImageView.setImageResource(R.drawable.ic_swap)
            }
            if (booking.additionalGuest) {
                binding.rowRideAdditionalGuestImageView.visibility = View.VISIBLE
            } else {
                binding.rowRideAdditionalGuestImageView.visibility = View.GONE
            }
            if (booking.pickup) {
                binding.rowRidePickupImageView.visibility = View.VISIBLE
            } else {
                binding.rowRidePickupImageView.visibility = View.GONE
            }
            // The banner is reset to half-transparent white first, so a recycled row does not keep
            // an orange banner. Only the Pending and Finishing branches below may override it.
            binding.rowRideCarBackgroundTextView.setBackgroundColor(Color.parseColor("#80FFFFFF"))
            // Status text and colour are set only for the listed statuses. Any other status keeps
            // whatever a previous bind left on the row.
            if (booking.status == "Pending") {
                binding.rowRideStatusTextView.text = itemView.context.resources.getString(R.string.pending)
                binding.rowRideStatusTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorOrange))
                // Pending turns the banner orange only when the current user is the booking's
                // host.
                if (booking.hostUID == uid) {
                    binding.rowRideCarBackgroundTextView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorOrange))
                } else {
                    binding.rowRideCarBackgroundTextView.setBackgroundColor(Color.parseColor("#80FFFFFF"))
                }
            } else if (booking.status == "Approved") {
                binding.rowRideStatusTextView.text = itemView.context.resources.getString(R.string.approved)
                binding.rowRideStatusTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorGreen))
            } else if (booking.status.contains("Canceled")) {
                binding.rowRideStatusTextView.text = itemView.context.resources.getString(R.string.canceled)
                binding.rowRideStatusTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorRed))
            } else if (booking.status == "Rejected") {
                binding.rowRideStatusTextView.text = itemView.context.resources.getString(R.string.rejected)
                binding.rowRideStatusTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorRed))
            } else if (booking.status == "Finishing") {
                binding.rowRideStatusTextView.text = itemView.context.resources.getString(R.string.finishing)
                binding.rowRideStatusTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorOrange))
                // Finishing mirrors Pending with the roles swapped: the banner turns orange only
                // when the current user is the guest.
                if (booking.guestUID == uid) {
                    binding.rowRideCarBackgroundTextView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorOrange))
                } else {
                    binding.rowRideCarBackgroundTextView.setBackgroundColor(Color.parseColor("#80FFFFFF"))
                }
            } else if (booking.status == "Completed") {
                // Completed and Expired use plain white text instead of a colour resource.
                binding.rowRideStatusTextView.text = itemView.context.resources.getString(R.string.completed).capitalize()
                binding.rowRideStatusTextView.setTextColor(Color.WHITE)
            } else if (booking.status == "Expired") {
                binding.rowRideStatusTextView.text = itemView.context.resources.getString(R.string.expired)
                binding.rowRideStatusTextView.setTextColor(Color.WHITE)
            } else if (booking.status == "Reported") {
                binding.rowRideStatusTextView.text = itemView.context.resources.getString(R.string.reported)
                binding.rowRideStatusTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorRed))
            }
            // The listener closes over this bind's booking, so a recycled row reports the booking
            // it currently shows, not the one it showed before.
            itemView.setOnClickListener{
                bookingClicked(booking)
            }
        }
    }
}
