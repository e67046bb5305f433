/*
 * Shows the signed-in user's referral screen: reward amounts in the profile's currency, their
 * referral code, and a field for submitting a YouTube link. onCreate reads
 * UserService.currentUserProfile once to fill the texts and decide whether the link field is
 * editable. A text watcher reveals the save button only while the text mentions YouTube, and
 * tapping it runs saveYoutube, which writes the link with a Pending status under users/uid in
 * Firebase Realtime Database and reports the outcome in a dialog or toast. Separately,
 * dispatchTouchEvent hides the keyboard when a tap ends outside the focused text field.
 */
package com.veltazo.profile

import android.app.AlertDialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.veltazo.R
import com.veltazo.databinding.ActivityReferralBinding
import com.veltazo.services.UserService
import java.util.HashMap

class ReferralActivity : AppCompatActivity() {
    private lateinit var binding : ActivityReferralBinding
    /**
     * Read when the activity is constructed, and the !! throws if no Firebase user is signed in,
     * so this screen can only be opened after sign-in.
     */
    private val uid =  FirebaseAuth.getInstance().currentUser!!.uid

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReferralBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each branch fills the same three views for one country code, padding the amount with a
        // space on each side, so "gb" gives the first view "... £50 ...". An unlisted code or a
        // null profile matches no branch and leaves the layout's own texts.
        if (UserService.currentUserProfile?.country == "tr") {
            binding.referralReferrals3TextView.text = getString(R.string.you_will_both_receive_a) + " 50₺ " + getString(R.string.credit_once_their_account_is_verified)
            binding.referralYoutube4TextView.text = getString(R.string.you_will_receive_a) + " 100₺ " + getString(R.string.credit_once_your_video_is_approved)
            binding.referralReferrals4TextView.text = getString(R.string.valid_for_rides_taken_with) + " 100₺ " + getString(R.string.cost_more_than)
        } else if (UserService.currentUserProfile?.country == "us") {
            binding.referralReferrals3TextView.text = getString(R.string.you_will_both_receive_a) + " \$50 " + getString(R.string.credit_once_their_account_is_verified)
            binding.referralYoutube4TextView.text = getString(R.string.you_will_receive_a) + " \$100 " + getString(R.string.credit_once_your_video_is_approved)
            binding.referralReferrals4TextView.text = getString(R.string.valid_for_rides_taken_with) + " \$100 " + getString(R.string.cost_more_than)
        } else if (UserService.currentUserProfile?.country == "az") {
            binding.referralReferrals3TextView.text = getString(R.string.you_will_both_receive_a) + " 50₼ " + getString(R.string.credit_once_their_account_is_verified)
            binding.referralYoutube4TextView.text = getString(R.string.you_will_receive_a) + " 100₼ " + getString(R.string.credit_once_your_video_is_approved)
            binding.referralReferrals4TextView.text = getString(R.string.valid_for_rides_taken_with) + " 100₼ " + getString(R.string.cost_more_than)
        } else if (UserService.currentUserProfile?.country == "de") {
            binding.referralReferrals3TextView.text = getString(R.string.you_will_both_receive_a) + " 50€ " + getString(R.string.credit_once_their_account_is_verified)
            binding.referralYoutube4TextView.text = getString(R.string.you_will_receive_a) + " 100€ " + getString(R.string.credit_once_your_video_is_approved)
            binding.referralReferrals4TextView.text = getString(R.string.valid_for_rides_taken_with) + " 100€ " + getString(R.string.cost_more_than)
        } else if (UserService.currentUserProfile?.country == "nl") {
            binding.referralReferrals3TextView.text = getString(R.string.you_will_both_receive_a) + " 50€ " + getString(R.string.credit_once_their_account_is_verified)
            binding.referralYoutube4TextView.text = getString(R.string.you_will_receive_a) + " 100€ " + getString(R.string.credit_once_your_video_is_approved)
            binding.referralReferrals4TextView.text = getString(R.string.valid_for_rides_taken_with) + " 100€ " + getString(R.string.cost_more_than)
        } else if (UserService.currentUserProfile?.country == "gb") {
            binding.referralReferrals3TextView.text = getString(R.string.you_will_both_receive_a) + " £50 " + getString(R.string.credit_once_their_account_is_verified)
            binding.referralYoutube4TextView.text = getString(R.string.you_will_receive_a) + " £100 " + getString(R.string.credit_once_your_video_is_approved)
            binding.referralReferrals4TextView.text = getString(R.string.valid_for_rides_taken_with) + " £100 " + getString(R.string.cost_more_than)
        } else if (UserService.currentUserProfile?.country == "co") {
            // These amounts are written with a period grouping the thousands, as 50.000 and
            // 100.000.
            binding.referralReferrals3TextView.text = getString(R.string.you_will_both_receive_a) + " \$50.000 " + getString(R.string.credit_once_their_account_is_verified)
            binding.referralYoutube4TextView.text = getString(R.string.you_will_receive_a) + " \$100.000 " + getString(R.string.credit_once_your_video_is_approved)
            binding.referralReferrals4TextView.text = getString(R.string.valid_for_rides_taken_with) + " \$100.000 " + getString(R.string.cost_more_than)
        }

        // Only these two statuses unlock the code and the link field. Any other value, including
        // null from a missing profile, shows the get-verified prompt and disables the field.
        if (UserService.currentUserProfile?.verificationStatus != "Verified account"
            && UserService.currentUserProfile?.verificationStatus != "Eligible for passenger rides only") {
            binding.referralCodeTextView.text = getString(R.string.get_verified_to_give_referrals)
            binding.referralYoutubeEditText.isEnabled = false
        } else {
            binding.referralCodeTextView.text = UserService.currentUserProfile?.referralCode

            // A link that is already Approved or Pending appears as a localized label in a
            // disabled field. Any other status leaves the field empty and editable. Because the
            // watcher is attached only after these setText calls, the labels do not reveal the
            // save button.
            if (UserService.currentUserProfile?.youtubePostStatus == "Approved") {
                binding.referralYoutubeEditText.isEnabled = false
                binding.referralYoutubeEditText.setText(getString(R.string.approved))
            }else if (UserService.currentUserProfile?.youtubePostStatus == "Pending"){
                binding.referralYoutubeEditText.isEnabled = false
                binding.referralYoutubeEditText.setText(getString(R.string.pending))
            }else {
                binding.referralYoutubeEditText.isEnabled = true
            }
        }

        binding.referralYoutubeEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().lowercase().contains("youtube")
                    || s.toString().lowercase().contains("youtu.be")) {
                    binding.referralYoutubeImageButton.visibility = View.VISIBLE
                } else { binding.referralYoutubeImageButton.visibility = View.GONE }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.referralYoutubeImageButton.setOnClickListener {
            saveYoutube()
        }
    }

    private fun saveYoutube() {
        // The field and button are turned off before the write starts, so a second tap cannot
        // submit again while it is in flight. Nothing here turns them back on after either
        // outcome.
        binding.referralYoutubeEditText.isEnabled = false
        binding.referralYoutubeImageButton.visibility = View.GONE

        // updateChildren changes only these two keys and leaves the other fields under the user's
        // node as they are.
        val updateData = HashMap<String, Any>().apply {
            put("youtubePost", binding.referralYoutubeEditText.text.toString())
            put("youtubePostStatus", "Pending")
        }

        val task = FirebaseDatabase.getInstance().getReference("users").child(uid).updateChildren(updateData)
        // Success and failure callbacks run later on the main thread, after the write completes,
        // and this method returns without waiting for them.
        task.addOnSuccessListener {
            showAlert(getString(R.string.thank_you), getString(R.string.url_has_been_saved), getString(R.string.close_))
        }
            .addOnFailureListener {
                // The exception itself is passed as the format argument of the string resource.
                Toast.makeText(this, getString(R.string.unable_to_write_on_database_, it), Toast.LENGTH_LONG).show()
            }
    }

    /**
     * The title is set on the built dialog, not on the builder. Because the dialog is cancelable,
     * back or an outside tap also closes it.
     */
    private fun showAlert(title: String, message: String, button: String) {
        val alertBuilder = AlertDialog.Builder(this, R.style.DialogTheme)
        alertBuilder.setMessage(message)
            .setCancelable(true)
            .setPositiveButton(button) { dialog, _ ->
                dialog.dismiss()
            }
        val alert = alertBuilder.create()
        alert.setTitle(title)
        alert.show()
    }

    /**
     * Acts only when the finger lifts. rawX and rawY are screen coordinates, the same space
     * getGlobalVisibleRect fills, so a lift outside the focused EditText's visible area clears its
     * focus and hides the keyboard.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val v  = currentFocus
            if (v is EditText) {
                val mRect = Rect()
                v.getGlobalVisibleRect(mRect)
                if (!mRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    v.clearFocus()
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        // The event is always passed on, so taps that close the keyboard still reach buttons and
        // other views.
        return super.dispatchTouchEvent(event)
    }
}
