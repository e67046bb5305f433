/*
 * Shows the signed-in user's payout records in a list. onCreate inflates the layout and calls
 * fetchPayouts, which reads the "payouts" node once, filtered by this user's uid. Each record gets
 * derivePayout before it is added, and showPayouts then attaches the filled list to a
 * PayoutsAdapter.
 */
package com.veltazo.profile

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.veltazo.databinding.ActivityPayoutsBinding
import com.veltazo.models.Payout

class PayoutsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPayoutsBinding

    /**
     * Evaluated at construction, so the activity throws on creation if no user is signed in.
     */
    private val uid = FirebaseAuth.getInstance().currentUser!!.uid
    private val payoutRef: DatabaseReference = FirebaseDatabase.getInstance().getReference("payouts")
    private val payouts = mutableListOf<Payout>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPayoutsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        fetchPayouts()
    }

    private fun fetchPayouts() {
        payoutRef.orderByChild("uid").equalTo(uid).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                for (payoutSnap in dataSnapshot.children) {
                    val payout = payoutSnap.getValue(Payout::class.java)!!
                    payout.derivePayout()
                    // Inserting at index 0 reverses the query order: children A, B, C become C, B,
                    // A in the list.
                    payouts.add(0, payout)
                }
                showPayouts()
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }
        })
    }

    private fun showPayouts() {
        binding.payoutsRecyclerView.layoutManager = LinearLayoutManager(this)
        // Runs once, after all snapshots are added, so the adapter receives the complete list.
        binding.payoutsRecyclerView.adapter = PayoutsAdapter(payouts)
    }
}
