/*
 * Binds a list of payouts to RecyclerView rows. Each row shows the payout's creation date,
 * formatted with a pattern from a string resource, and its amount with a currency sign chosen by
 * the current user's country. The profile is read once, when the adapter is built. Every row
 * therefore uses the same country, and a later profile change does not reach rows of an existing
 * adapter.
 */
package com.veltazo.profile

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veltazo.R
import com.veltazo.databinding.RowPayoutBinding
import com.veltazo.models.Payout
import com.veltazo.models.UserProfile
import com.veltazo.services.UserService
import java.text.SimpleDateFormat

class PayoutsAdapter (
    private val payouts: List<Payout>
) : RecyclerView.Adapter<PayoutsAdapter.ViewHolderPayout>() {


    /**
     * Keeps the generated binding, so onBindViewHolder reaches the date and amount views without
     * looking them up.
     */
    inner class ViewHolderPayout(val binding: RowPayoutBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Read once at construction. When it is null, every row takes the plain branch below.
     */
    private val currentUser: UserProfile? = UserService.getCurrentUserProfile()

    override fun getItemCount(): Int {
        return payouts.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayoutsAdapter.ViewHolderPayout {
        return ViewHolderPayout(RowPayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }


    override fun onBindViewHolder(holder: PayoutsAdapter.ViewHolderPayout, position: Int) {

        // Positions come from getItemCount, so they always index into payouts.
        val payout = payouts[position]

        // A new SimpleDateFormat is built on each bind from the resource pattern and the default
        // locale.
        holder.binding.rowPayoutDateTextView.text = SimpleDateFormat(holder.itemView.context.resources.getString(
            R.string.date_format_5
        )).format(payout.created)

        // Country codes match lowercase only. A null profile or any other country shows the
        // amount without a currency symbol.
        when {
            currentUser?.country == "tr" -> {
                holder.binding.rowPayoutAmountTextView.text = "${payout.amount}\u20ba"
            }
            currentUser?.country == "us" -> {
                // The first "$" is literal and the second starts the interpolation, so an amount
                // of 25 shows as "$25".
                holder.binding.rowPayoutAmountTextView.text = "$${payout.amount}"
            }
            currentUser?.country == "az" -> {
                holder.binding.rowPayoutAmountTextView.text = "${payout.amount}\u20bc"
            }
            currentUser?.country == "de" -> {
                holder.binding.rowPayoutAmountTextView.text = "${payout.amount}\u20ac"
            }
            currentUser?.country == "nl" -> {
                holder.binding.rowPayoutAmountTextView.text = "${payout.amount}\u20ac"
            }
            currentUser?.country == "gb" -> {
                holder.binding.rowPayoutAmountTextView.text = "\u00a3${payout.amount}"
            }
            currentUser?.country == "co" -> {
                holder.binding.rowPayoutAmountTextView.text = "$${payout.amount}"
            }
            else -> {
                holder.binding.rowPayoutAmountTextView.text = "${payout.amount}"
            }
        }
    }

}
