/*
 * Creates an email/password account with Firebase Authentication, picks a country code, then
 * writes a starting profile for the new user. A tap on the sign-up button runs signUp, which
 * checks the two fields and gets the country from the default locale or, if none matches, from a
 * list dialog; both paths end in finishSignUp. finishSignUp chains account creation, an optional
 * auth language setting, the verification email and the profile write under users/<uid>. showAlert
 * then opens a dialog whose button moves on to WelcomeActivity. A touch override hides the
 * keyboard when a tap ends outside the focused field.
 */
package com.veltazo.registration

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.veltazo.R
import com.veltazo.databinding.ActivityRegisterBinding
import java.util.Locale

class RegisterActivity : AppCompatActivity() {

    /**
     * Both lateinit fields are set in onCreate and throw if read before it, so every other method
     * relies on onCreate having run first.
     */
    private lateinit var binding: ActivityRegisterBinding
    private lateinit var auth: FirebaseAuth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        auth = FirebaseAuth.getInstance()
        //Sign Up Button
        binding.registerSignUpButton.setOnClickListener {
            signUp()
        }
    }

    //PROCESS THE SIGN UP
    private fun signUp() {

        //check if all the inputs are filled
        if (binding.registerEmailEditText.text.toString().isEmpty()) {
            // Only an empty string fails here, so whitespace passes. The email is checked first,
            // so at most one field shows an error per tap, and the return stops the sign-up.
            binding.registerEmailEditText.error = getString(R.string.please_enter_your_email)
            binding.registerEmailEditText.requestFocus()
            return
        } else if (binding.registerPasswordEditText.text.toString().isEmpty()) {
            binding.registerPasswordEditText.error = getString(R.string.please_enter_your_password)
            binding.registerPasswordEditText.requestFocus()
            return
        }

        //SELECT THE COUNTRY
        if (Locale.getDefault().toString().lowercase().contains("tr")) {
            // The checks run in order on the lowercased locale string, and the first substring
            // match wins. For example, de_DE becomes de_de, matches de and gives de, while es_CO
            // matches es and gives co. A locale that matches none of them goes to the dialog
            // instead.
            finishSignUp("tr")
        } else if (Locale.getDefault().toString().lowercase().contains("az")) {
            finishSignUp("az")
        } else if (Locale.getDefault().toString().lowercase().contains("de")) {
            finishSignUp("de")
        } else if (Locale.getDefault().toString().lowercase().contains("nl")) {
            finishSignUp("nl")
        } else if (Locale.getDefault().toString().lowercase().contains("es")) {
            finishSignUp("co")

        } else {
            // Each position in this array is the which index that the handler below maps, so
            // reordering one means reordering the other; UK maps to the code gb.
            val options = arrayOf<CharSequence>("Turkey", "Colombia", "UK", "Germany", "Netherlands", "Azerbaijan")
            val builder = AlertDialog.Builder(this, R.style.DialogTheme)
            // finishSignUp runs only when an item is picked, so dismissing the dialog any other
            // way creates no account.
            builder.setItems(options){_, which ->
                when (which) {
                    0 -> {
                        finishSignUp("tr")
                    }
                    1 -> {
                        finishSignUp("co")
                    }
                    2 -> {
                        finishSignUp("gb")
                    }
                    3 -> {
                        finishSignUp("de")
                    }
                    4 -> {
                        finishSignUp("nl")
                    }
                    5 -> {
                        finishSignUp("az")
                    }
                }
            }
            builder.setTitle("Where are you from?")
            val dialog = builder.create()
            dialog.show()
        }

    }

    //FINISH THE SIGNUP
    private fun finishSignUp(country: String) {
        // The fields are read at this point, once the country is known, which on the dialog path
        // is after the pick. The outer listener below is tied to this activity, while the
        // verification email's listener is not.
        val email = binding.registerEmailEditText.text.toString()
        val password = binding.registerPasswordEditText.text.toString()

        //Create a new account
        auth.createUserWithEmailAndPassword(email, password)
            .addOnCompleteListener(this) { task ->

                if (task.isSuccessful) {

                    //Sync language
                    if (country == "tr") {
                        // The auth language code sets the language of emails Firebase sends, so it
                        // is set before the verification email below. Only tr and co set it; every
                        // other country leaves it unchanged.
                        auth.setLanguageCode("tr")
                    } else if (country == "co") {
                        auth.setLanguageCode("es_419")
                    }

                    //send user a verification email
                    val user = auth.currentUser
                    // Everything after this happens only if the verification email is sent. If
                    // sending fails, no profile is written and no dialog is shown; a toast gives
                    // the error.
                    if (user != null) {
                        user.sendEmailVerification()
                            .addOnCompleteListener { task ->
                                if (task.isSuccessful) {
                                    // Both codes come from the uid: the last five characters
                                    // uppercased and the first five unchanged. For example, uid
                                    // abcDEfgh12xyZ gives referral 12XYZ and urlCode abcDE.
                                    val referralCode = user.uid.takeLast(5).uppercase()
                                    val urlCode = user.uid.take(5)

                                    //Create the new user's profile
                                    val updatesMap = HashMap<String, Any>()
                                    // The profile starts with empty strings for text fields and 0
                                    // for numeric ones, plus the chosen country, the generated
                                    // codes and the device name.
                                    updatesMap["email"] = user.email.toString()
                                    updatesMap["photoURL"] = "https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/1024.png?alt=media&token=YOUR_DOWNLOAD_TOKEN"
                                    updatesMap["idFrontPhotoURL"] = ""
                                    updatesMap["idBackPhotoURL"] = ""
                                    updatesMap["aboutMe"] = ""
                                    updatesMap["gender"] = ""
                                    updatesMap["firstName"] = ""
                                    updatesMap["lastName"] = ""
                                    updatesMap["birthdayDay"] = 0
                                    updatesMap["birthdayMonth"] = 0
                                    updatesMap["birthdayYear"] = 0
                                    // ServerValue.TIMESTAMP is replaced by the server's current
                                    // time in milliseconds when the write is applied, so this
                                    // field and timestamp both hold the server's time at creation
                                    // rather than a device clock value.
                                    updatesMap["birthdayTimestamp"] = ServerValue.TIMESTAMP
                                    updatesMap["phoneNumber"] = ""
                                    updatesMap["address"] = ""
                                    updatesMap["postalCode"] = ""
                                    updatesMap["city"] = ""
                                    updatesMap["state"] = ""
                                    updatesMap["country"] = country
                                    updatesMap["last4ssn"] = 0
                                    updatesMap["bankAccountNumber"] = ""
                                    updatesMap["bankRoutingNumber"] = ""
                                    updatesMap["verificationStatus"] = ""
                                    updatesMap["rating"] = 0
                                    updatesMap["ratingCount"] = 0
                                    updatesMap["notificationCount"] = 0
                                    updatesMap["carsNotificationCount"] = 0
                                    updatesMap["ridesNotificationCount"] = 0
                                    updatesMap["meetingsNotificationCount"] = 0
                                    updatesMap["messagesNotificationCount"] = 0
                                    updatesMap["profileNotificationCount"] = 0
                                    updatesMap["referralCode"] = referralCode
                                    updatesMap["referredBy"] = ""
                                    updatesMap["credits"] = 0
                                    updatesMap["balance"] = 0
                                    updatesMap["youtubePost"] = ""
                                    updatesMap["youtubePostStatus"] = ""
                                    updatesMap["instagram"] = ""
                                    updatesMap["device"] = "android"
                                    updatesMap["stage"] = 0
                                    updatesMap["urlCode"] = urlCode
                                    updatesMap["timestamp"] = ServerValue.TIMESTAMP
                                    // updateChildren sets only these keys under users/<uid> and
                                    // leaves any other children of that node as they are. Its
                                    // result is not observed, so the dialog below opens without
                                    // waiting for the write.
                                    FirebaseDatabase.getInstance().getReference("users/${user.uid}").updateChildren(updatesMap)

                                    showAlert(getString(R.string.welcome), getString(R.string.please_check_your_inbox_to_verify_your_email_address), getString(R.string.close_))
                                } else {
                                    // This reports a failed verification email. The account
                                    // created above stays in place, and no profile is written.
                                    Toast.makeText(
                                        baseContext,
                                        getString(R.string.we_couldnt_sign_you_up_, task.exception),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                    }

                } else {
                    // If sign up fails, display a message to the user.
                    Toast.makeText(
                        baseContext,
                        getString(R.string.we_couldnt_sign_you_up_, task.exception),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
    }

    /**
     * Back or an outside tap cannot close this dialog, so the only way on is its button, which
     * opens WelcomeActivity and finishes this screen so back does not return here.
     */
    private fun showAlert(title: String, message: String, button: String) {
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton(button) { dialog, _ ->
                //move to the main page
                dialog.dismiss()
                val intent = Intent(this, WelcomeActivity::class.java)
                startActivity(intent)
                finish()
            }
        val alert = builder.create()
        alert.setTitle(title)
        // The callback chain can complete after the activity has started closing, and a dialog
        // needs a live window, so it is skipped in that case.
        if (!this.isFinishing){
            alert.show()
        }
    }

    //HIDE KEYBOARD WHEN YOU TOUCH ANOTHER VIEW OUTSIDE THE EDITTEXT
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only the release of a touch is checked, so a press or drag in progress does not move
        // focus.
        if (event.action == MotionEvent.ACTION_UP) {
            val currentFocusedView = currentFocus
            if (currentFocusedView is EditText) {
                val outRect = Rect()
                currentFocusedView.getGlobalVisibleRect(outRect)
                // The rect holds the field's visible area. A release outside it clears focus and
                // hides the keyboard, while a release inside leaves the field focused.
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    currentFocusedView.clearFocus()
                    // Close Keyboard
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(currentFocusedView.windowToken, 0)
                }
            }
        }
        // The event always continues through normal dispatch, so the touched view still receives
        // it after the keyboard closes.
        return super.dispatchTouchEvent(event)
    }

}
