/*
 * Shows a list of reviews as RecyclerView rows, filling each row from a Review and loading the
 * reviewer's profile from Firebase. onCreateViewHolder inflates a row binding and onBindViewHolder
 * fills it with the photo, the text fields, role and ride-type labels and a star count. Each bind
 * starts a single read of users/<reviewerUID>. The row's click handler passes the reviewer profile
 * to the reviewClicked callback, so a tap before that read finishes hands over the placeholder
 * profile.
 */
package com.veltazo.profile

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.cars.getTimeAgo
import com.veltazo.databinding.RowReviewBinding
import com.veltazo.models.Review
import com.veltazo.models.UserProfile

class ReviewsAdapter(
    private val reviews: MutableList<Review>,
    private val reviewClicked: (reviewer: UserProfile) -> Unit)
    : RecyclerView.Adapter<ReviewsAdapter.ViewHolderReview>(){

    /**
     * Keeps the generated binding so onBindViewHolder can reach the row's views directly.
     */
    inner class ViewHolderReview(val binding: RowReviewBinding): RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return reviews.size    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderReview {
        val binding =
            RowReviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolderReview(binding)
    }

    override fun onBindViewHolder(holder: ViewHolderReview, position: Int) {
        val review = reviews[position]

        // Glide loads the reviewer's photo URL asynchronously into the avatar view, scoped to the
        // row's context.
        Glide.with(holder.itemView.context).load(review.reviewerPhotoURL).into(holder.binding.rowReviewUserImageView)
        holder.binding.rowReviewNameTextView.text = review.reviewerName
        holder.binding.rowReviewCarTextView.text = review.car
        holder.binding.rowReviewTextView.text = review.review
        holder.binding.rowReviewAgoTextView.text = review.created.getTimeAgo(holder.itemView.context)

        // Only the exact strings "guest" and "host" set the role label; any other value leaves the
        // text as it is.
        if (review.reviewer == "guest") {
            holder.binding.rowReviewReviewerTextView.text = holder.itemView.resources.getString(R.string.guest_)
        } else if (review.reviewer == "host") {
            holder.binding.rowReviewReviewerTextView.text = holder.itemView.resources.getString(R.string.host_)
        }

        // The ride type picks the icon by exact string match against the three known labels.
        if (review.ride == "Passenger ride") {
            holder.binding.rowReviewRideImageView.setImageResource(R.drawable.passenger)
        } else if (review.ride == "Co-drive") {
            holder.binding.rowReviewRideImageView.setImageResource(R.drawable.ic_steering_large)
        } else if (review.ride == "Ride swap") {
            holder.binding.rowReviewRideImageView.setImageResource(R.drawable.ic_swap)
        }

        // A rating of n shows stars 1 through n and hides the rest with INVISIBLE, so the row
        // keeps its width; for example, a rating of 3 shows stars 1 to 3 and hides stars 4 and 5.
        when (review.rating) {
            5 -> {

                holder.binding.rowReviewStar5ImageView.visibility = View.VISIBLE
                holder.binding.rowReviewStar4ImageView.visibility = View.VISIBLE
                holder.binding.rowReviewStar3ImageView.visibility = View.VISIBLE
                holder.binding.rowReviewStar2ImageView.visibility = View.VISIBLE
                holder.binding.rowReviewStar1ImageView.visibility = View.VISIBLE
            }
            4 -> {
                holder.binding.rowReviewStar5ImageView.visibility = View.INVISIBLE
                holder.binding.rowReviewStar4ImageView.visibility = View.VISIBLE
                holder.binding.rowReviewStar3ImageView.visibility = View.VISIBLE
                holder.binding.rowReviewStar2ImageView.visibility = View.VISIBLE
                holder.binding.rowReviewStar1ImageView.visibility = View.VISIBLE
            }
            3 -> {
                holder.binding.rowReviewStar5ImageView.visibility = View.INVISIBLE
                holder.binding.rowReviewStar4ImageView.visibility = View.INVISIBLE
                holder.binding.rowReviewStar3ImageView.visibility = View.VISIBLE
                holder.binding.rowReviewStar2ImageView.visibility = View.VISIBLE
                holder.binding.rowReviewStar1ImageView.visibility = View.VISIBLE
            }
            2 -> {
                holder.binding.rowReviewStar5ImageView.visibility = View.INVISIBLE
                holder.binding.rowReviewStar4ImageView.visibility = View.INVISIBLE
                holder.binding.rowReviewStar3ImageView.visibility = View.INVISIBLE
                holder.binding.rowReviewStar2ImageView.visibility = View.VISIBLE
                holder.binding.rowReviewStar1ImageView.visibility = View.VISIBLE
            }
            1 -> {
                holder.binding.rowReviewStar5ImageView.visibility = View.INVISIBLE
                holder.binding.rowReviewStar4ImageView.visibility = View.INVISIBLE
                holder.binding.rowReviewStar3ImageView.visibility = View.INVISIBLE
                holder.binding.rowReviewStar2ImageView.visibility = View.INVISIBLE
                holder.binding.rowReviewStar1ImageView.visibility = View.VISIBLE
            }
        }

        // Placeholder profile, replaced once the reviewer's data has loaded
        var reviewerProfile = UserProfile()
        val userRef = FirebaseDatabase.getInstance()
            .getReference("users/${review.reviewerUID}")
        // A single-value listener reads the node once and then detaches, so later changes to the
        // user are not picked up.
        userRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    // Replaces the placeholder with the stored profile only when the node exists.
                    reviewerProfile = dataSnapshot.getValue(UserProfile::class.java)!!
                }
                // The snapshot key is the last path segment, which here is the reviewerUID.
                reviewerProfile.uid = dataSnapshot.key.toString()
                // deriveUserProfile runs after the uid is set, whether or not the node existed.
                reviewerProfile.deriveUserProfile()
            }
            // If the read fails, the placeholder keeps the reviewer's uid, so the click still gets
            // a profile tied to the right user.
            override fun onCancelled(databaseError: DatabaseError) {
                Log.w("ReviewsAdapter", "Reviewer read failed: ${databaseError.message}")
                reviewerProfile.uid = review.reviewerUID
                reviewerProfile.deriveUserProfile()
            }
        })

        // The lambda captures the variable itself rather than its value, so a tap passes whichever
        // profile it holds at that moment.
        holder.itemView.setOnClickListener { reviewClicked.invoke(reviewerProfile) }

    }
}
