/*
 * Renders the list of sort options and reports the chosen one through the sortingClicked callback.
 * The titles map holds the English keys used to match the current sorting and to report a click,
 * while translatedTitles holds the localised text shown in each row. Rows follow the map keys by
 * position. The seventh option, "Filtered Results", appears only when it is already the current
 * sorting.
 */
package com.veltazo.cars

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.veltazo.R
import com.veltazo.databinding.ItemListingSortBinding

/**
 * SortListingsAdapter
 *
 * [RecyclerView.Adapter] used to populate the items in the listing sorting list.
 */

class SortListingsAdapter(
    context: Context,
    private var sorted: String,
    private val sortingClicked: (String) -> Unit
) :
    RecyclerView.Adapter<SortListingsAdapter.ViewHolderSort>() {

    inner class ViewHolderSort(val binding: ItemListingSortBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Set in onCreateViewHolder, which runs before the matching onBindViewHolder, so the highlight
     * check always reads a computed row.
     */
    private var sortedRow = 0
    private val titles = mapOf(
        0 to "Our Suggestions",
        1 to "Most Recent",
        2 to "Recently Driven",
        3 to "Most Liked",
        4 to "My Likes",
        5 to "Best Value",
        6 to "Filtered Results"
    )
    private val translatedTitles = mapOf(
        0 to context.resources.getString(R.string.our_suggestions),
        1 to context.resources.getString(R.string.most_recent),
        2 to context.resources.getString(R.string.recently_driven),
        3 to context.resources.getString(R.string.most_liked),
        4 to context.resources.getString(R.string.my_likes),
        5 to context.resources.getString(R.string.best_value),
        6 to context.resources.getString(R.string.filtered_results)
    )


    override fun getItemCount(): Int {
        // With 7 rows, position 6 maps to "Filtered Results". Otherwise only positions 0–5 are
        // shown, so that option cannot be picked from here.
        if (sorted == "Filtered Results") return 7
        return 6
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderSort {
        val from = LayoutInflater.from(parent.context)
        val binding = ItemListingSortBinding.inflate(from, parent, false)

        // Determine the row of the current sorting, which will be highlighted
        sortedRow = titles.filterValues {
            it == sorted
        }.keys.first()
        return ViewHolderSort(binding)
    }

    override fun onBindViewHolder(holder: ViewHolderSort, position: Int) {
        holder.binding.itemListingSortTextView.text = translatedTitles[position]
        // Only the row at sortedRow gets the divider and the altText colour. Every other row is
        // reset, because view holders are recycled.
        if (position == sortedRow) {
            holder.binding.itemListingSortViewDivider.visibility = View.VISIBLE
            holder.binding.itemListingSortTextView.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.altText
                )
            )
        } else {
            holder.binding.itemListingSortViewDivider.visibility = View.GONE
            holder.binding.itemListingSortTextView.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.colorDivider
                )
            )
        }
        holder.itemView.setOnClickListener {
            // Return the new sorting method
            sortingClicked(titles[position]!!)
        }
    }
}
