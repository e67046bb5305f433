/*
 * Shows the signed-in user's withdrawable balance and credits, and wires the balance screen's
 * buttons. onCreate formats both amounts from UserService.currentUserProfile, using a currency
 * symbol chosen by the profile's country code. It then starts two one-shot Firebase queries
 * filtered by the user's uid: the listings result decides whether the bank info card appears, and
 * the payouts result sets a flag that the payouts button reads. Both queries finish
 * asynchronously, so a tap on the payouts button before its query returns still sees the flag as
 * false. Every info message goes through one shared dialog helper.
 */
package com.veltazo.profile

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.databinding.ActivityBalanceBinding
import com.veltazo.models.UserProfile
import com.veltazo.services.UserService

class BalanceActivity : AppCompatActivity() {

    // PROPERTIES
    private val uid = FirebaseAuth.getInstance().currentUser!!.uid
    /**
     * Read on each use, so a profile loaded after the activity is constructed is picked up.
     */
    private val currentUser get() = UserService.currentUserProfile
    private val listingRef = FirebaseDatabase.getInstance().getReference("listings")
    private val payoutRef = FirebaseDatabase.getInstance().getReference("payouts")
    /**
     * False until the payouts query finds at least one record for this uid; a cancelled or empty
     * query leaves it false.
     */
    private var payouts = false

    // INIT BINDING
    private lateinit var binding: ActivityBalanceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBalanceBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // country formats and currencies
        if (currentUser?.country == "tr") {
            // Country codes are compared as exact lowercase strings; for example, a balance of 120
            // under "tr" shows as "120₺".
            binding.balanceWithdrawableTextView.text = "${currentUser?.balance}₺"
            binding.balanceCreditsTextView.text = "${currentUser?.credits}₺"
        } else if(currentUser?.country == "us") {
            // The first dollar sign is a literal because it is not followed by a name or brace, so
            // a balance of 15 shows as "$15".
            binding.balanceWithdrawableTextView.text = "$${currentUser?.balance}"
            binding.balanceCreditsTextView.text = "$${currentUser?.credits}"
        } else if(currentUser?.country == "az") {
            binding.balanceWithdrawableTextView.text = "${currentUser?.balance}₼"
            binding.balanceCreditsTextView.text = "${currentUser?.credits}₼"
        } else if(currentUser?.country == "de") {
            // The "de" and "nl" branches produce identical euro-suffixed text.
            binding.balanceWithdrawableTextView.text = "${currentUser?.balance}€"
            binding.balanceCreditsTextView.text = "${currentUser?.credits}€"
        } else if(currentUser?.country == "nl") {
            binding.balanceWithdrawableTextView.text = "${currentUser?.balance}€"
            binding.balanceCreditsTextView.text = "${currentUser?.credits}€"
        } else if(currentUser?.country == "gb") {
            binding.balanceWithdrawableTextView.text = "£${currentUser?.balance}"
            binding.balanceCreditsTextView.text = "£${currentUser?.credits}"
        } else if(currentUser?.country == "co") {
            // The "co" branch uses the same dollar prefix as the "us" branch.
            binding.balanceWithdrawableTextView.text = "$${currentUser?.balance}"
            binding.balanceCreditsTextView.text = "$${currentUser?.credits}"
        } else if(currentUser != null) {
            // Any other country shows the bare number; a null profile matches no branch, so both
            // text views keep their layout text.
            binding.balanceWithdrawableTextView.text = "${currentUser?.balance}"
            binding.balanceCreditsTextView.text = "${currentUser?.credits}"
        }

        // show bank account info card only if the user has listings and no bank account number yet
        binding.balanceBankInfoCardView.visibility = View.INVISIBLE

        // This listener fires once with every listing whose uid child equals this user's uid.
        listingRef.orderByChild("uid").equalTo(uid).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    // The card shows only when the user has a listing and the stored account
                    // number is exactly an empty string; a null profile keeps it hidden.
                    if (currentUser?.bankAccountNumber == "") {
                        binding.balanceBankInfoCardView.visibility = View.VISIBLE
                    }
                }
            }
            // A failed or cancelled query is ignored, so the card stays invisible.
            override fun onCancelled(error: DatabaseError) {}
        })

        // check if this user ever received any payment to be able to view payouts screen
        payoutRef.orderByChild("uid").equalTo(uid).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Only the count matters here; the payout records themselves are not read.
                if (dataSnapshot.childrenCount > 0) {
                    payouts = true
                }
            }
            override fun onCancelled(error: DatabaseError) {}
        })

        // PAYOUTS BUTTON ACTION
        binding.balancePayoutsButton.setOnClickListener {
            if (payouts) {
            startActivity(Intent(this, PayoutsActivity::class.java))
            } else {
                showAlert("", getString(R.string.you_havent_received_any_payment_yet_), getString(R.string.close_))
            }
        }

        // CREDITS BUTTON ACTION
        binding.balanceCreditsButton.setOnClickListener {
            startActivity(Intent(this, ReferralActivity::class.java))
        }

        // WITHDRAWABLE INFO ACTION
        binding.balanceWithdrawableInfoImageButton.setOnClickListener {
            // Only "tr" and "az" profiles get a message, each with its own threshold amount; for
            // other countries the tap does nothing.
            if (currentUser?.country == "tr") {
                showAlert("",getString(R.string.your_earnings_from_the_rides_, "250₺"), getString(R.string.close_))
            } else if (currentUser?.country == "az") {
                showAlert("",getString(R.string.your_earnings_from_the_rides_, "30₼"), getString(R.string.close_))
            }
        }

        // CREDITS INFO ACTION
        binding.balanceCreditsInfoImageButton.setOnClickListener {
            showAlert("",getString(R.string.credits_you_earned_by_), getString(R.string.close_))
        }
    }

    /**
     * The fromString argument becomes the dialog title; every caller passes an empty string.
     */
    private fun showAlert(fromString: String, messageString: String, doneString: String) {
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setMessage(messageString)
            .setCancelable(true)
            .setPositiveButton(doneString) { dialog, which -> dialog.dismiss() }
        val alert = builder.create()
        alert.setTitle(fromString)
        alert.show()
    }
}
