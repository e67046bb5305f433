/*
 * Shows a fixed list of eight post categories, labels each row with a localized string resource,
 * and highlights the row whose English title equals the current sort. Tapping a row reports that
 * row's English title, not the text on screen, through the sortingClicked callback.
 */
package com.veltazo.posts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.veltazo.R
import com.veltazo.databinding.ItemPostSortBinding

class SortPostsAdapter (
    private val context: Context,
    private var sorted: String,
    private val sortingClicked: (String) -> Unit
) : RecyclerView.Adapter<SortPostsAdapter.ViewHolderSort>() {

    /**
     * Index of the highlighted row, set in onCreateViewHolder; RecyclerView creates a holder
     * before it binds it, so this is set before any binding.
     */
    private var sortedRow = 0
    private val titles = mapOf(0 to "Latest",
        1 to "Chat",
        2 to "Car Suggestions",
        3 to "Technical Questions",
        4 to "Mods & DIY",
        5 to "Detailing",
        6 to "For Sale",
        7 to "About Veltazo")
    /**
     * Uses the same keys as titles, so each position maps to both the stored English name and its
     * display text; the two maps must stay in step.
     */
    private val translatedTitles = mapOf(0 to context.resources.getString(R.string.latest),
        1 to context.resources.getString(R.string.chat),
        2 to context.resources.getString(R.string.car_suggestions),
        3 to context.resources.getString(R.string.technical_questions),
        4 to context.resources.getString(R.string.mods_diy),
        5 to context.resources.getString(R.string.detailing),
        6 to context.resources.getString(R.string.for_sale),
        7 to context.resources.getString(R.string.about_veltazo))

    inner class ViewHolderSort(val binding: ItemPostSortBinding): RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return titles.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderSort {
        val binding = ItemPostSortBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Finds the key of the title equal to sorted, e.g. "Detailing" gives row 5; first() throws
        // NoSuchElementException if sorted matches no English title, including when a translated
        // title is passed.
        sortedRow = titles.filter { it.value == sorted }.keys.first()
        return ViewHolderSort(binding)
    }

    override fun onBindViewHolder(holder: ViewHolderSort, position: Int) {
        holder.binding.apply {
            itemPostSortTextView.text = translatedTitles[position]
            // Holders are recycled, so both branches set divider visibility and colour; dropping
            // either branch would carry the highlight onto other rows.
            if (position == sortedRow) {
                itemPostSortViewDivider.visibility = View.VISIBLE
                itemPostSortTextView.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.altText))
            } else {
                itemPostSortViewDivider.visibility = View.GONE
                itemPostSortTextView.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorDivider))
            }
            root.setOnClickListener {
                // Sends the English name for this position, e.g. position 6 sends "For Sale"
                // whatever language the row displays.
                sortingClicked.let { sortClick -> sortClick(titles[position]!!) }
            }
        }
    }
}
