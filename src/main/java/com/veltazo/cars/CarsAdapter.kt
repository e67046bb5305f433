/*
 * Builds the cars feed as one RecyclerView whose row kinds are chosen by position. When showSort
 * is set, the rows are an optional stories row, a suggestions pager, a for-sale strip, a sort
 * strip, one row per listing and a closing show-more row. Otherwise there are only listing rows,
 * plus a trailing add row when myCars is set. getItemCount, getItemViewType and onBindViewHolder
 * each repeat the same position arithmetic, so a layout change must be made in all three. Taps go
 * back to the caller through the function parameters, and getTimeAgo turns a date into a relative
 * label.
 */
package com.veltazo.cars

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.veltazo.R
import com.veltazo.databinding.RowListingAddBinding
import com.veltazo.databinding.RowListingBinding
import com.veltazo.databinding.RowListingSortBinding
import com.veltazo.databinding.RowListingsForSaleBinding
import com.veltazo.databinding.RowListingsSuggestBinding
import com.veltazo.databinding.RowShowMoreBinding
import com.veltazo.databinding.RowStoriesBinding
import com.veltazo.models.Listing
import com.veltazo.models.Story
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date

/**
 * The lists are held by reference and read at bind time, so the caller must notify the adapter
 * after changing them. When the sort row is shown, sorted must equal one of the values in titles.
 */
class CarsAdapter(
    private val suggestionsPictures: MutableList<String>, private val suggestionsQuestions: MutableList<String>,
    private val listings: MutableList<Listing>, private val forSaleListings: MutableList<Listing>,
    private val stories: MutableList<Story>, private val sorted: String, private val showSort: Boolean,
    private val myCars: Boolean, private val showListing: (Listing) -> Unit, private val showStory: (Story) -> Unit,
    private val sortListings: (String) -> Unit, private val filterListings: () -> Unit,
    private val suggestListings: () -> Unit, private val addListing: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * These are view type ids. Only their distinctness matters, because onCreateViewHolder and
     * getItemViewType match on them.
     */
    private val typeSort = 1
    private val typeListing = 2
    private val typeStories = 3
    private val typeFilter = 4
    private val typeAdd = 5
    private val typeSuggest = 6
    private val typeForSaleListings = 7
    /**
     * The key of the entry whose value equals sorted is the position the sort strip scrolls to.
     * ViewHolderListing also compares sorted against several of these strings to choose its label.
     */
    private val titles = mapOf(0 to "Our Suggestions", 1 to "Most Recent", 2 to "Recently Driven",
        3 to "Most Liked", 4 to "My Likes", 5 to "Best Value",6 to "Filtered Results")
    /**
     * Read once when the adapter is created. It is null when no user is signed in.
     */
    private val uid = FirebaseAuth.getInstance().currentUser?.uid
    /**
     * One Handler is shared by every suggestions row, so removeMessages(0) in one row also drops
     * the auto-advance that another row posted.
     */
    private val handler = Handler()


    /**
     * In the sorted feed there are 4 fixed extra rows (suggestions, for-sale, sort, show-more),
     * plus one more when stories exist. For example, 10 listings with stories give 15 rows. In
     * my-cars mode only the add row is added.
     */
    override fun getItemCount(): Int {
        return if (showSort) {
            if (stories.isEmpty()) {
                listings.size + 4
            } else {
                listings.size + 5
            }
        } else {
            if (myCars) {
                listings.size + 1
            } else {
                listings.size
            }
        }
    }

    /**
     * Fixed header rows come first, and the row just past the last listing is the show-more row.
     * For example, with stories and 10 listings, positions 0–3 are headers, 4–13 are listings and
     * 14 is show-more.
     */
    override fun getItemViewType(position: Int): Int {
        return if (showSort) {
            if (stories.isEmpty()) {
                when (position) {
                    0 -> {
                        typeSuggest
                    }

                    1 -> {
                        typeForSaleListings
                    }

                    2 -> {
                        typeSort
                    }

                    listings.size + 3 -> {
                        typeFilter
                    }

                    else -> {
                        typeListing
                    }
                }
            } else {
                when (position) {
                    0 -> {
                        typeStories
                    }

                    1 -> {
                        typeSuggest
                    }

                    2 -> {
                        typeForSaleListings
                    }

                    3 -> {
                        typeSort
                    }

                    listings.size + 4 -> {
                        typeFilter
                    }

                    else -> {
                        typeListing
                    }
                }
            }
        } else {
            if (myCars) {
                // The add row sits at index listings.size, just past the last listing, so with no
                // listings it is the only row.
                if (position == listings.size) {
                    typeAdd
                } else {
                    typeListing
                }
            } else {
                typeListing
            }

        }
    }

    /**
     * Maps each view type to its row binding. Any type not matched here falls through to a listing
     * row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == typeSort -> {
                ViewHolderSort(
                    RowListingSortBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            viewType == typeStories -> {
                ViewHolderStories(
                    RowStoriesBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            viewType == typeFilter -> {
                ViewHolderFilter(
                    RowShowMoreBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            viewType == typeAdd -> {
                ViewHolderAdd(
                    RowListingAddBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            viewType == typeSuggest -> {
                ViewHolderSuggestListings(
                    RowListingsSuggestBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            viewType == typeForSaleListings -> {
                ViewHolderForSaleListings(
                    RowListingsForSaleBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            else -> {
                ViewHolderListing(
                    RowListingBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Repeats the branches of getItemViewType and casts the holder to match, so the two methods
     * must agree. The listing index is the position minus the header rows before it. For example,
     * position 5 with stories binds listings[1].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (showSort) {
            if (stories.isEmpty()) {
                if (position == 0) {
                    (holder as ViewHolderSuggestListings).bind()
                } else if (position == 1) {
                    (holder as ViewHolderForSaleListings).bind()
                } else if (position == 2) {
                    (holder as ViewHolderSort).bind()
                } else if (position == listings.size + 3) {
                    (holder as ViewHolderFilter).bind()
                } else {
                    (holder as ViewHolderListing).bind(position - 3)
                }
            } else {
                if (position == 0) {
                    (holder as ViewHolderStories).bind()
                } else if (position == 1) {
                    (holder as ViewHolderSuggestListings).bind()
                } else if (position == 2) {
                    (holder as ViewHolderForSaleListings).bind()
                } else if (position == 3) {
                    (holder as ViewHolderSort).bind()
                } else if (position == listings.size + 4) {
                    (holder as ViewHolderFilter).bind()
                } else {
                    (holder as ViewHolderListing).bind(position - 4)
                }
            }
        } else {
            if (myCars) {
                if (position == listings.size) {
                    (holder as ViewHolderAdd).bind()
                } else {
                    (holder as ViewHolderListing).bind(position)
                }
            } else {
                (holder as ViewHolderListing).bind(position)
            }
        }
    }

    /**
     * Each bind builds a new horizontal StoriesAdapter over the shared stories list and forwards
     * story taps to showStory.
     */
    inner class ViewHolderStories(val binding: RowStoriesBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.rowStoriesRecyclerView.layoutManager = LinearLayoutManager(
                itemView.context, LinearLayoutManager.HORIZONTAL, false
            )
            binding.rowStoriesRecyclerView.adapter = StoriesAdapter(
                itemView.context, stories, showStory
            )
        }
    }

    /**
     * Each bind builds a new horizontal strip over forSaleListings, and taps go to showListing.
     */
    inner class ViewHolderForSaleListings(val binding: RowListingsForSaleBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.rowListingsForSaleRecyclerView.layoutManager = LinearLayoutManager(
                itemView.context, LinearLayoutManager.HORIZONTAL, false
            )
            binding.rowListingsForSaleRecyclerView.adapter =
                ForSaleListingsAdapter(itemView.context, forSaleListings, showListing)
        }
    }

    inner class ViewHolderSort(val binding: RowListingSortBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Builds the horizontal sort strip, then scrolls so that the entry matching sorted sits
         * near the middle. first() throws when sorted is not a value in titles.
         */
        fun bind() {
            binding.rowListingSortRecyclerView.layoutManager = LinearLayoutManager(
                itemView.context, LinearLayoutManager.HORIZONTAL, false
            )
            binding.rowListingSortRecyclerView.adapter =
                SortListingsAdapter(itemView.context, sorted, sortListings)
            // Screen width comes from the system display metrics. The selected item is placed
            // width / 2 − 160 pixels from the start edge, for example 540 px on a screen 1400 px
            // wide.
            val metrics = Resources.getSystem().displayMetrics
            val width: Int = metrics.widthPixels
            val selectedItemPosition = titles.filterValues { it == sorted }.keys.first()
            (binding.rowListingSortRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                selectedItemPosition,width / 2 - 160)
        }
    }

    /**
     * Fills a pager with suggestion images and keeps it paging forward. Every page selection
     * schedules a move to the next page after 3000 ms.
     */
    inner class ViewHolderSuggestListings(val binding: RowListingsSuggestBinding) :
        RecyclerView.ViewHolder(binding.root) {

        lateinit var suggestionsImagesAdapter: SuggestionsImagesAdapter
        /**
         * Kept so that rebinding this holder unregisters the previous callback before adding a new
         * one. Without it, each bind would stack another callback and schedule extra advances.
         */
        private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
      fun bind() {
          suggestionsImagesAdapter = SuggestionsImagesAdapter(itemView.context, suggestionsPictures,
              suggestionsQuestions,suggestListings)
          binding.rowListingsSuggestViewPager.adapter = suggestionsImagesAdapter
          pageChangeCallback?.let { binding.rowListingsSuggestViewPager.unregisterOnPageChangeCallback(it) }
          val callback = object : ViewPager2.OnPageChangeCallback(){
              override fun onPageSelected(position: Int) {
                  super.onPageSelected(position)
                  // Drops any pending advance on the shared handler, so only the latest selection
                  // schedules the next move.
                  handler.removeMessages(0)
                  // Auto-advance to the next suggestion page
                  val runnable = Runnable{
                      // When the runnable runs, it sets the pager to the page after the current
                      // one.
                      binding.rowListingsSuggestViewPager.currentItem = ++binding.rowListingsSuggestViewPager.currentItem
                  }
                  // An advance is scheduled only while the adapter's page count exceeds the
                  // selected position. With no adapter the count is taken as 0 and nothing is
                  // scheduled.
                  if (position < (binding.rowListingsSuggestViewPager.adapter?.itemCount ?: 0)) {
                      handler.postDelayed(runnable, 3000) }
              }
          }
          pageChangeCallback = callback
          binding.rowListingsSuggestViewPager.registerOnPageChangeCallback(callback)
      }
    }

    /**
     * The show-more row only wires its button to filterListings.
     */
    private inner class ViewHolderFilter(val binding: RowShowMoreBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.showMoreListingsButton.setOnClickListener{
                filterListings()
            }
        }
    }

    /**
     * The add row shrinks to a third of its layout height once the user has listings, and keeps
     * the full height when the list is empty.
     */
    private inner class ViewHolderAdd(val binding: RowListingAddBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val rowListingAddLinearLayout: LinearLayout = itemView.findViewById(R.id.rowListingAddLinearLayout)
        /**
         * Captured once from the inflated layout, before bind changes it. This way repeated binds
         * always divide the original height, not an already reduced one. For example, 900 px
         * becomes 300 px.
         */
        private val fullHeight: Int = rowListingAddLinearLayout.layoutParams.height

        fun bind() {
            val height = if (listings.isNotEmpty()) {
                fullHeight / 3
            } else {
                fullHeight
            }
            rowListingAddLinearLayout.layoutParams.height = height

            binding.rowListingAddButton.setOnClickListener {
                addListing()
            }
        }
    }

    /**
     * Fills one listing card from listings[position]. Rows are recycled, so most visibilities and
     * texts are set again on every bind instead of relying on what the previous listing left
     * behind.
     */
    private inner class ViewHolderListing(val binding: RowListingBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
        fun bind(position: Int) {
            val listing = listings[position]
            Glide.with(itemView.context).load(listing.hostPhotoURL).into(binding.rowListingHostImageView)
            Glide.with(itemView.context).load(listing.carPhotos["0"]).into(binding.rowListingCarImageView)
            binding.rowListingCarTextView.text = listing.car
            binding.rowListingHostTextView.text = listing.hostName
            binding.rowListingLocationTextView.text = listing.city
            // A model year of 0 hides the year and the mileage views together.
            if (listing.modelYear == 0) {
                binding.rowListingModelYearImageView.visibility = View.GONE
                binding.rowListingModelYearTextView.visibility = View.GONE
                binding.rowListingMileageImageView.visibility = View.GONE
                binding.rowListingMileageTextView.visibility = View.GONE
            } else {
                binding.rowListingModelYearImageView.visibility = View.VISIBLE
                binding.rowListingModelYearTextView.visibility = View.VISIBLE
                binding.rowListingModelYearTextView.text = listing.modelYear.toString()
                binding.rowListingMileageImageView.visibility = View.VISIBLE
                binding.rowListingMileageTextView.visibility = View.VISIBLE
                // The mileage is grouped in thousands with the default locale's separator, for
                // example 125000 becomes 125,000. The suffix is mi for country code gb and km
                // otherwise.
                if (listing.country == "gb") {
                    binding.rowListingMileageTextView.text = DecimalFormat("#,###").format(listing.mileage) + "mi"
                } else {
                    binding.rowListingMileageTextView.text = DecimalFormat("#,###").format(listing.mileage) + "km"}
            }
            // Hidden first. Only a listing that is not passive, has a non-zero for-sale price and
            // has a matched country code shows it again.
            binding.rowListingForSalePriceTextView.visibility = View.GONE
            // A passive listing shows the passive text in the test-drive view. For other listings
            // that view is hidden, although its text is still filled by country below.
            if (listing.status == "passive") {
                binding.rowListingTestDriveImageView.visibility = View.VISIBLE
                binding.rowListingTestDrivePriceTextView.visibility = View.VISIBLE
                binding.rowListingTestDrivePriceTextView.text = itemView.context.resources.getString(R.string.passive)
            } else {
                binding.rowListingTestDriveImageView.visibility = View.GONE
                binding.rowListingTestDrivePriceTextView.visibility = View.GONE
                // Each country code picks a currency symbol and the side it goes on. A country
                // matching none of these codes sets no price text.
                if (listing.country == "tr") {
                    binding.rowListingTestDrivePriceTextView.text = "${listing.passengerRidePrice}₺"
                    if (listing.forSalePrice != 0) {
                        binding.rowListingForSalePriceTextView.visibility = View.VISIBLE
                        binding.rowListingForSalePriceTextView.text = DecimalFormat("#,###").format(listing.forSalePrice) + "₺"
                    }
                } else if (listing.country == "us") {
                    binding.rowListingTestDrivePriceTextView.text = "$" + listing.passengerRidePrice
                    if (listing.forSalePrice != 0) {
                        binding.rowListingForSalePriceTextView.visibility = View.VISIBLE
                        binding.rowListingForSalePriceTextView.text = "$" + DecimalFormat("#,###").format(listing.forSalePrice)
                    }
                    // Only the us branch extends the location with the state.
                    binding.rowListingLocationTextView.text = listing.city + ", " + listing.state
                } else if (listing.country == "az") {
                    binding.rowListingTestDrivePriceTextView.text = "${listing.passengerRidePrice}₼"
                    if (listing.forSalePrice != 0) {
                        binding.rowListingForSalePriceTextView.visibility = View.VISIBLE
                        binding.rowListingForSalePriceTextView.text = DecimalFormat("#,###").format(listing.forSalePrice) + "₼"
                    }
                } else if (listing.country == "de") {
                    binding.rowListingTestDrivePriceTextView.text = "${listing.passengerRidePrice}€"
                    if (listing.forSalePrice != 0) {
                        binding.rowListingForSalePriceTextView.visibility = View.VISIBLE
                        binding.rowListingForSalePriceTextView.text = DecimalFormat("#,###").format(listing.forSalePrice) + "€"
                    }
                } else if (listing.country == "nl") {
                    binding.rowListingTestDrivePriceTextView.text = "${listing.passengerRidePrice}€"
                    if (listing.forSalePrice != 0) {
                        binding.rowListingForSalePriceTextView.visibility = View.VISIBLE
                        binding.rowListingForSalePriceTextView.text = DecimalFormat("#,###").format(listing.forSalePrice) + "€"
                    }
                } else if (listing.country == "gb") {
                    binding.rowListingTestDrivePriceTextView.text = "£" + listing.passengerRidePrice
                    if (listing.forSalePrice != 0) {
                        binding.rowListingForSalePriceTextView.visibility = View.VISIBLE
                        binding.rowListingForSalePriceTextView.text = "£" + DecimalFormat("#,###").format(listing.forSalePrice)
                    }
                } else if (listing.country == "co") {
                    binding.rowListingTestDrivePriceTextView.text = "$" + listing.passengerRidePrice
                    if (listing.forSalePrice != 0) {
                        binding.rowListingForSalePriceTextView.visibility = View.VISIBLE
                        binding.rowListingForSalePriceTextView.text = "$" + DecimalFormat("#,###").format(listing.forSalePrice)
                    }
                }
            }
            // The status badge appears only for available listings and is hidden for every other
            // status.
            if (listing.status == "available") {
                binding.rowListingStatusTextView.visibility = View.VISIBLE
                binding.rowListingStatusTextView.setBackgroundResource(R.drawable.background_for_sale)
                binding.rowListingStatusTextView.text = itemView.context.resources.getString(R.string.available)
            } else {
                binding.rowListingStatusTextView.visibility = View.GONE
            }
            // The label takes the first case that matches, in this order: the owner's unread
            // badge, for sale, plain listings (text chosen by sorted), promoted, updated.
            binding.rowListingAgoTextView.visibility = View.VISIBLE
            // Four spaces on the badge background give a marker with no text on the owner's
            // listing while its read flag is false.
            if (uid == listing.uid && !listing.read) {
                binding.rowListingAgoTextView.setBackgroundResource(R.drawable.background_badge)
                binding.rowListingAgoTextView.text = "    "
            } else if (listing.forSale) {
                binding.rowListingAgoTextView.setTextColor(Color.parseColor("#FFFFFF"))
                binding.rowListingAgoTextView.setBackgroundResource(R.drawable.background_for_sale)
                binding.rowListingAgoTextView.text = itemView.context.resources.getString(R.string.for_sale)
            } else if (!listing.promoted && !listing.updated) {
                binding.rowListingAgoTextView.setTextColor(Color.parseColor("#CDFFFFFF"))
                binding.rowListingAgoTextView.setBackgroundResource(0)
                // For Recently Driven, the label shows the time since the last ride when one is
                // recorded. The double is truncated to a Long, and getTimeAgo scales it when it is
                // below 10^12.
                if (sorted == "Recently Driven" && listing.lastRideTimestamp != 0.0) {
                    binding.rowListingAgoTextView.text = (Date(listing.lastRideTimestamp.toLong())).getTimeAgo(itemView.context)
                } else if (sorted == "My Likes" || sorted == "Best Value") {
                    binding.rowListingAgoTextView.visibility = View.GONE
                } else if (sorted == "Our Suggestions" || sorted == "Most Liked") {
                    binding.rowListingAgoTextView.text = "${listing.likes} \uD83E\uDD0D"
                } else {
                    binding.rowListingAgoTextView.text = listing.created.getTimeAgo(itemView.context)}
            } else if (listing.promoted) {
                binding.rowListingAgoTextView.setTextColor(Color.parseColor("#009688"))
                binding.rowListingAgoTextView.setBackgroundResource(0)
                binding.rowListingAgoTextView.text = itemView.context.resources.getString(R.string.promoted)
            } else if (listing.updated) {
                binding.rowListingAgoTextView.setTextColor(Color.parseColor("#FFFF9800"))
                binding.rowListingAgoTextView.setBackgroundResource(0)
                binding.rowListingAgoTextView.text = itemView.context.resources.getString(R.string.updated)
            }
            // The whole card opens the listing through showListing.
            itemView.setOnClickListener{
                showListing(listing)
            }
        }
    }
}

/**
 * Turns a date into a localized relative label using one string resource per band, for both future
 * and past times. The branches are tested in order, so each one only covers the band between its
 * own limit and the previous one.
 */
fun Date.getTimeAgo(context: Context): String {
    var time = this.time
    // Values below 10^12 are treated as seconds and scaled to milliseconds, for example
    // 1,700,000,000 becomes 1,700,000,000,000.
    if (time < 1000000000000L) {
        time *= 1000
    }

    val now = Calendar.getInstance().time.time
    val diff = now - time
    return when {
        // diff is negative for future times. For 3 days ahead, diff = −259,200,000, then / −24
        // gives 10,800,000, then / 3,600,000 gives 3 days.
        diff < -2.toLong().times(24 * 60 * 60 * 1000) -> (context.resources.getString(R.string.in__days, ((diff / -24) / (60 * 60 * 1000)).toString()))
        diff < -1 * 24 * 60 * 60 * 1000 -> context.resources.getString(R.string.tomorrow)
        // For 5 hours ahead, −18,000,000 / −60 gives 300,000, then / 60,000 gives 5 hours.
        diff < -2.toInt().times(60 * 60 * 1000) -> (context.resources.getString(R.string.in__hours, (((diff / -60) / (60 * 1000)).toString())))
        diff < -1 * 60 * 60 * 1000 -> context.resources.getString(R.string.in_1_hour)
        // For 10 minutes ahead, −600,000 / −1000 gives 600, then / 60 gives 10 minutes.
        diff < -2.toInt().times(60 * 1000) -> (context.resources.getString(R.string.in__minutes, (((diff / -1000) / 60).toString())))
        // Anything from just under 2 minutes ahead to under one minute in the past uses this
        // label, including small future offsets.
        diff < 60 * 1000 -> context.resources.getString(R.string.moments_ago)
        diff < 2 * 60 * 1000 -> context.resources.getString(R.string._1_minute_ago)
        // For 45 minutes ago, 2,700,000 / 60,000 gives 45.
        diff < 60 * 60 * 1000 -> (context.resources.getString(R.string.__minutes_ago, (diff / (60 * 1000)).toString()))
        diff < 2 * 60 * 60 * 1000 -> context.resources.getString(R.string._1_hour_ago)
        diff < 24 * 60 * 60 * 1000 -> (context.resources.getString(R.string.__hours_ago, (diff / (60 * 60 * 1000)).toString()))
        diff < 2 * 24 * 60 * 60 * 1000 -> context.resources.getString(R.string.yesterday)
        else -> (context.resources.getString(R.string.__days_ago, (diff / (24 * 60 * 60 * 1000)).toString()))
    }
}
