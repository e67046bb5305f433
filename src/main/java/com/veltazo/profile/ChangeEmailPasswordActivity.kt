/*
 * Lets a signed-in user change their email address, their password, or both, through Firebase
 * Authentication. The button handler shows the progress bar, disables the button and calls
 * changeEmailPassword. That method validates the typed address: a different address goes through
 * verifyBeforeUpdateEmail and sendEmailVerification before any password step, while an unchanged
 * address goes straight to the password checks. updatePassword runs last, and only when both
 * password fields are filled and equal. Each ending path either shows a toast and re-enables the
 * button, or calls showAlert, whose button closes the activity.
 */
package com.veltazo.profile

import android.app.AlertDialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.veltazo.R
import com.veltazo.databinding.ActivityChangeEmailPasswordBinding
import com.veltazo.models.UserProfile
import com.veltazo.services.UserService

class ChangeEmailPasswordActivity : AppCompatActivity() {

    private lateinit var binding: ActivityChangeEmailPasswordBinding

    /**
     * Read once when the activity is constructed; the null check in the click handler is what the
     * later !! uses rely on, since changeEmailPassword and updatePassword are only reached from
     * that handler.
     */
    private val currentFirebaseUser: FirebaseUser? = FirebaseAuth.getInstance().currentUser
    /**
     * Used only to choose the language of the emails Firebase sends, in onCreate.
     */
    private val currentUser: UserProfile? = UserService.currentUserProfile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityChangeEmailPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Prefilled with the current address, so leaving the field untouched means "no email
        // change" in changeEmailPassword.
        binding.changeEmailEditText.setText(currentFirebaseUser?.email)

        binding.changeNewEmailPasswordButton.setOnClickListener {
            if (currentFirebaseUser != null) {
                // Disabling the button stops a second tap from starting another request while one
                // is pending; every failure branch below re-enables it, and showAlert does the
                // same on success.
                binding.changeEmailPasswordProgressBar.visibility = View.VISIBLE
                binding.changeNewEmailPasswordButton.isEnabled = false
                changeEmailPassword()
            } else {
                Toast.makeText(this, getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG).show()
            }
        }

        // Profile country "tr" or "co" sets the language of Firebase-sent emails, such as the
        // verification mails below; any other country, or a null profile, keeps the default.
        if (currentUser != null) {
            if (currentUser.country == "tr") {
                FirebaseAuth.getInstance().setLanguageCode("tr")
            } else if (currentUser.country == "co") {
                FirebaseAuth.getInstance().setLanguageCode("es_419")
            }
        }
    }

    /**
     * Picks one of four outcomes: invalid email, changed email (optionally followed by a password
     * change), unchanged email with a password change, or nothing changed. For example, with an
     * unchanged address and passwords "abc1" and "abc1", updatePassword(false) runs; with "abc1"
     * and "abc2", the check-your-passwords toast shows.
     */
    private fun changeEmailPassword() {
        if (isValidEmail(binding.changeEmailEditText.text.toString())) {
            if (binding.changeEmailEditText.text.toString() != currentFirebaseUser!!.email) {
                // verifyBeforeUpdateEmail mails the new address and applies the change only once
                // it is confirmed; inside the callbacks currentFirebaseUser is smart-cast to
                // non-null after the !! above.
                currentFirebaseUser.verifyBeforeUpdateEmail(binding.changeEmailEditText.text.toString()).addOnCompleteListener {
                    if (it.isSuccessful) {

                        // The password step waits for this second request as well, so a failure
                        // here skips the password change entirely.
                        currentFirebaseUser.sendEmailVerification().addOnCompleteListener { emailTask ->
                            if (emailTask.isSuccessful) {
                                // After an email change, an empty first or second password field
                                // counts as an email-only change and ends in the success dialog; a
                                // mismatch shows a toast, but the email request has already been
                                // sent.
                                if (binding.changeNewPasswordEditText.text.toString() != "") {
                                    if (binding.changeNewPasswordAgainEditText.text.toString() != "") {
                                        if (binding.changeNewPasswordEditText.text.toString() == binding.changeNewPasswordAgainEditText.text.toString()) {
                                            updatePassword(true)
                                        } else {
                                            Toast.makeText(this, getString(R.string.please_check_your_passwords), Toast.LENGTH_LONG).show()
                                            binding.changeEmailPasswordProgressBar.visibility = View.GONE
                                            binding.changeNewEmailPasswordButton.isEnabled = true
                                        }
                                    } else {
                                        showAlert("", getString(R.string.your_email_has_been_changed), getString(R.string.close_))
                                    }
                                } else {
                                    showAlert("", getString(R.string.your_email_has_been_changed), getString(R.string.close_))
                                }
                            } else {
                                Toast.makeText(this, getString(R.string.unable_to_send_verification_email), Toast.LENGTH_LONG).show()
                                binding.changeEmailPasswordProgressBar.visibility = View.GONE
                                binding.changeNewEmailPasswordButton.isEnabled = true
                            }
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.unable_to_update_your_email_address), Toast.LENGTH_LONG).show()
                        binding.changeEmailPasswordProgressBar.visibility = View.GONE
                        binding.changeNewEmailPasswordButton.isEnabled = true
                    }
                }
            } else {
                // With the email unchanged, an empty first or second password field means there is
                // nothing to do.
                if (binding.changeNewPasswordEditText.text.toString() != "") {
                    if (binding.changeNewPasswordAgainEditText.text.toString() != "") {
                        if (binding.changeNewPasswordEditText.text.toString() == binding.changeNewPasswordAgainEditText.text.toString()) {
                            updatePassword(false)
                        } else {
                            Toast.makeText(this, getString(R.string.please_check_your_passwords), Toast.LENGTH_LONG).show()
                            binding.changeEmailPasswordProgressBar.visibility = View.GONE
                            binding.changeNewEmailPasswordButton.isEnabled = true
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.you_havent_made_any_change), Toast.LENGTH_LONG).show()
                        binding.changeEmailPasswordProgressBar.visibility = View.GONE
                        binding.changeNewEmailPasswordButton.isEnabled = true
                    }
                } else {
                    Toast.makeText(this, getString(R.string.you_havent_made_any_change), Toast.LENGTH_LONG).show()
                    binding.changeEmailPasswordProgressBar.visibility = View.GONE
                    binding.changeNewEmailPasswordButton.isEnabled = true
                }
            }
        } else {
            Toast.makeText(this, getString(R.string.please_enter_a_valid_email), Toast.LENGTH_LONG).show()
            binding.changeEmailPasswordProgressBar.visibility = View.GONE
            binding.changeNewEmailPasswordButton.isEnabled = true
        }
    }

    /**
     * emailChanged only selects the message. If the password update fails while emailChanged is
     * true, the toast reports the email change rather than the password failure.
     */
    private fun updatePassword(emailChanged: Boolean) {
        currentFirebaseUser!!.updatePassword(binding.changeNewPasswordEditText.text.toString()).addOnCompleteListener {
            if (it.isSuccessful) {
                var toShow = getString(R.string.your_password_has_been_changed)
                if (emailChanged) {
                    toShow = getString(R.string.your_password_and_email_have_been_changed)
                }
                showAlert("", toShow, getString(R.string.close_))
            } else {
                var toShow = getString(R.string.we_couldnt_change_your_password)
                if (emailChanged) {
                    toShow = getString(R.string.your_email_has_been_changed_)
                }
                Toast.makeText(this, toShow, Toast.LENGTH_LONG).show()
                binding.changeEmailPasswordProgressBar.visibility = View.GONE
                binding.changeNewEmailPasswordButton.isEnabled = true
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so its button is the only way out; that button dismisses it
     * and finishes the activity. The progress bar and button are reset here because every success
     * path ends in this call.
     */
    private fun showAlert(title: String, message: String, button: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(button) { dialogInterface, _ ->

            dialogInterface.dismiss()
            finish()

        }
         val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
        binding.changeEmailPasswordProgressBar.visibility = View.GONE
        binding.changeNewEmailPasswordButton.isEnabled = true
    }

    private fun isValidEmail(target: CharSequence?): Boolean {
        // Null or empty input returns false before the pattern is checked.
        return if (TextUtils.isEmpty(target)) {
            false
        } else {
            Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }

    // Hides the keyboard when the user taps outside the focused text field
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        // Acts only on ACTION_UP and compares raw screen coordinates with the field's global
        // visible rectangle; the event is still passed to super so the tapped view receives it.
        if (ev.action == MotionEvent.ACTION_UP) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    v.clearFocus()
                    val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
