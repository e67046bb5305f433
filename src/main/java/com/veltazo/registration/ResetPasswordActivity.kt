/*
 * Sends a Firebase password reset email to the entered address and closes the screen once the
 * request succeeds. onCreate sets the auth language from the default locale before any email is
 * sent, and the button runs resetPassword, which stops with a field error on empty input. On
 * failure, a toast shows the exception text and the screen stays open. A touch override clears
 * focus and hides the keyboard when a tap ends outside the focused field.
 */
package com.veltazo.registration

import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.veltazo.R
import com.veltazo.databinding.ActivityResetPasswordBinding
import java.util.Locale

class ResetPasswordActivity : AppCompatActivity() {

    private lateinit var binding: ActivityResetPasswordBinding
    private lateinit var auth: FirebaseAuth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityResetPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        auth = FirebaseAuth.getInstance()

        //Sync language
        if (Locale.getDefault().toString().lowercase(Locale.ROOT).contains("tr")) {
            // Locale.ROOT keeps the lowercasing the same whatever the device locale. Matches run
            // in order, tr first: tr_TR gives tr, and any string containing co, such as es_co,
            // gives es_419. Any other locale leaves the code unchanged.
            auth.setLanguageCode("tr")
        } else if (Locale.getDefault().toString().lowercase(Locale.ROOT).contains("co")) {
            auth.setLanguageCode("es_419")
        }

        binding.resetPasswordButton.setOnClickListener {
            resetPassword()
        }

    }

    //RESET PASSWORD
    private fun resetPassword() {
        //check if all the inputs are filled
        if (binding.resetEmailEditText.text.toString().isEmpty()) {
            // Only an empty string is rejected, so the address is sent as typed, spaces included.
            binding.resetEmailEditText.error = getString(R.string.please_enter_your_email)
            binding.resetEmailEditText.requestFocus()
            return
        }
        auth.sendPasswordResetEmail(binding.resetEmailEditText.text.toString())
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // finish runs only on success, so after a failure the user stays on this
                    // screen and can retry.
                    Toast.makeText(this, getString(R.string.instructions_to_reset_your_password), Toast.LENGTH_LONG).show()
                    finish()
                } else {
                    Toast.makeText(this, task.exception.toString(), Toast.LENGTH_LONG).show()
                }
            }
    }

    //HIDE KEYBOARD WHEN YOU TOUCH ANOTHER VIEW OUTSIDE THE EDITTEXT
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val currentFocusedView = currentFocus
            if (currentFocusedView is EditText) {
                val outRect = Rect()
                currentFocusedView.getGlobalVisibleRect(outRect)
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    currentFocusedView.clearFocus()
                    // Close Keyboard
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(currentFocusedView.windowToken, 0)
                }
            }
        }
        // The event is always passed on, so the touched view still receives it.
        return super.dispatchTouchEvent(event)
    }

}
