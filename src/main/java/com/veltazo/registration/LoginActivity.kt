/*
 * Signs a user in with email and password through FirebaseAuth and routes them on. signIn first
 * checks that neither field is empty, then calls Firebase, and on success updateUI accepts only
 * verified accounts. For those it starts observing the user's profile through UserService, opens
 * NavigationActivity and finishes this screen. The reset-password button also replaces this
 * screen, and dispatchTouchEvent hides the keyboard when a tap lands outside the focused field.
 */
package com.veltazo.registration

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.veltazo.R
import com.veltazo.databinding.ActivityLoginBinding
import com.veltazo.services.UserService

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding

    /**
     * Assigned in onCreate before any click listener can call signIn.
     */
    private lateinit var auth: FirebaseAuth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        auth = FirebaseAuth.getInstance()

        binding.loginSignInButton.setOnClickListener {
            signIn()
        }

        binding.loginResetPasswordButton.setOnClickListener {
            val intent = Intent(this, ResetPasswordActivity::class.java)
            startActivity(intent)
            // Finishing takes the login screen off the back stack, so Back from the reset screen
            // does not return here.
            finish()
        }

    }

    private fun signIn() {

        // The email is checked first, so when both fields are empty only the email field gets the
        // error and the focus.
        if (binding.loginEmailEditText.text.toString().isEmpty()) {
            binding.loginEmailEditText.error = getString(R.string.please_enter_your_email)
            binding.loginEmailEditText.requestFocus()
            return
        }

        if (binding.loginPasswordEditText.text.toString().isEmpty()) {
            binding.loginPasswordEditText.error =
                getString(R.string.please_enter_your_password)
            binding.loginPasswordEditText.requestFocus()
            return
        }

        auth.signInWithEmailAndPassword(
            binding.loginEmailEditText.text.toString(),
            binding.loginPasswordEditText.text.toString()
        )
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    updateUI(auth.currentUser)
                } else {
                    // The failure toast puts the task's exception into the formatted string.
                    Toast.makeText(
                        this,
                        getString(R.string.authentication_failed_, task.exception),
                        Toast.LENGTH_LONG
                    ).show()

                }
            }
    }

    /**
     * Handles three outcomes: no user, a user whose email is not verified, and a verified user.
     */
    private fun updateUI(user: FirebaseUser?) {
        if (user != null) {
            if (user.isEmailVerified) {
                val uid = user.uid
                // The profile observation starts before NavigationActivity opens.
                UserService.observeUserProfile(uid)
                val intent = Intent(this, NavigationActivity::class.java)
                startActivity(intent)
                finish()
            } else {
                Toast.makeText(
                    baseContext,
                    getString(R.string.your_email_address_has_not_been_verified_yet),
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {
            Toast.makeText(
                baseContext,
                getString(R.string.we_couldnt_sign_you_in), Toast.LENGTH_LONG
            ).show()
        }
    }

    // Hides the keyboard when the user taps outside the focused text field
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Acts only when the finger lifts, so a scroll or press inside the field does not clear
        // focus.
        if (event.action == MotionEvent.ACTION_UP) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                // The global rectangle is in screen coordinates, which is why it is compared with
                // rawX and rawY rather than x and y.
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    v.clearFocus()
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        // The event is still passed to super, so the tap also reaches the view under it.
        return super.dispatchTouchEvent(event)
    }

}
