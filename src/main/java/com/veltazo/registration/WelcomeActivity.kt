/*
 * Runs the first screen of registration. From here the user goes to separate register and login
 * screens, or signs in with Google and then with Firebase Auth. After the Firebase sign-in it
 * reads the user's node under users/uid. A node with fewer than 15 children gets a default
 * profile, with a country taken from the device locale or chosen in a picker, while a fuller node
 * goes straight on. updateUI is the only path that closes this screen: for a signed-in user with a
 * verified email it saves the messaging token, records uid, starts profile observation and opens
 * NavigationActivity with any deep link and target. A process-wide lifecycle observer uses that
 * recorded uid to write the last-active time and app version whenever the app goes to the
 * background.
 */
package com.veltazo.registration

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging
import com.veltazo.R
import com.veltazo.databinding.ActivityWelcomeBinding
import com.veltazo.services.UserService
import java.util.HashMap
import java.util.Locale

class WelcomeActivity : AppCompatActivity() {
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult; both sides
     * read this field, so it must hold the same value between launch and result.
     */
    private var signInCode = 0
    private var idTokenForGoogle = ""
    /**
     * Assigned in the Firebase sign-in callback before any call of finishFirebaseAuthWithGoogle,
     * which reads it; calling that method earlier throws because the lateinit property is still
     * uninitialized.
     */
    lateinit var user: FirebaseUser
    private lateinit var auth: FirebaseAuth
    /**
     * Copied from the launch extra "target" and forwarded to NavigationActivity as "fragment";
     * stays null when the launching intent has no extras.
     */
    private var fragment: String? = null
    /**
     * Full text of the launching intent's data URI, forwarded unchanged as "deepLink".
     */
    private var deepLink: String? = null
    /**
     * Set only in updateUI once a verified user is about to leave this screen; while it is null
     * the background observer writes nothing.
     */
    private var uid: String? = null
    private lateinit var binding: ActivityWelcomeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate and inflation so the views created below use this theme.
        setTheme(R.style.AppTheme)

        super.onCreate(savedInstanceState)

        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        auth = FirebaseAuth.getInstance()

        // The observer watches the whole process, not this activity, so its onStop fires when the
        // app as a whole moves to the background; each onCreate adds another one.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleListener())

        // Requesting the ID token with the web client ID is what lets firebaseAuthWithGoogle turn
        // the Google account into a Firebase credential.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)

        val data = intent.data
        if (data != null) {
            deepLink = data.toString()
        }

        binding.welcomeRegisterButton.setOnClickListener {
            val intent = Intent(this, RegisterActivity::class.java)
            startActivity(intent)
        }

        binding.welcomeLoginButton.setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }

        binding.welcomeGoogleSignInButton.setOnClickListener {
            googleSignIn()
        }

        if (intent.extras != null) {
            val extras = intent.extras!!
            // The string template turns a missing "target" key into the text "null" rather than a
            // null reference, so fragment is non-null whenever any extra is present.
            fragment = "${extras["target"]}"
        }
    }

    override fun onStart() {
        super.onStart()

        // Check if user is signed in (non-null) and update UI accordingly.
        val user = auth.currentUser
        // A user already signed in from an earlier session passes through updateUI at once and, if
        // verified, leaves this screen without pressing anything; a null user leaves the screen
        // shown.
        updateUI(user)
    }

    private lateinit var mGoogleSignInClient: GoogleSignInClient
    /**
     * Opens the Google account picker; its outcome comes back through onActivityResult under
     * signInCode.
     */
    private fun googleSignIn() {
        val signInIntent = mGoogleSignInClient.signInIntent
        startActivityForResult(signInIntent, signInCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == signInCode) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)!!
                // idToken is present here because requestIdToken was set in the options built in
                // onCreate.
                firebaseAuthWithGoogle(account.idToken!!)
            } catch (e: ApiException) {
                Toast.makeText(this,
                    getString(R.string.google_sign_in_failed_, e), Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    private fun firebaseAuthWithGoogle(idToken: String) {
        Toast.makeText(this, getString(R.string.hold_on), Toast.LENGTH_LONG).show()

        idTokenForGoogle = idToken

        // Only the ID token is used; the access token argument is null.
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        // The listener is bound to this activity, so it is removed if the activity stops before
        // the task completes.
        auth.signInWithCredential(credential).addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                // continue only if the user sign-in was a success
                if (auth.currentUser != null) {
                    // Sign in success, update UI
                    user = auth.currentUser!!

                    // check if a complete profile exists
                    FirebaseDatabase.getInstance().getReference("users/${user.uid}")
                        .addListenerForSingleValueEvent(object : ValueEventListener {
                            override fun onDataChange(dataSnapshot: DataSnapshot) {
                                // The child count is the completeness test: a node with 10
                                // children, or no node at all (0), counts as a new profile and
                                // gets the defaults written; 15 or more goes straight to updateUI.
                                if (dataSnapshot.childrenCount < 15) {
                                    // These are substring checks on the lowercased locale text,
                                    // tried in this order with the first match winning: "de_DE"
                                    // gives "de" and "es_CO" gives "co", while "en_US" matches
                                    // none and falls through to the country picker.
                                    if (Locale.getDefault().toString().lowercase(Locale.ROOT)
                                            .contains("tr")
                                    ) {
                                        // Turkey
                                        // new profile
                                        finishFirebaseAuthWithGoogle("tr")
                                    } else if (Locale.getDefault().toString()
                                            .lowercase(Locale.ROOT)
                                            .contains("az")
                                    ) {
                                        // Azerbaijan
                                        // new profile
                                        finishFirebaseAuthWithGoogle("az")
                                    } else if (Locale.getDefault().toString()
                                            .lowercase(Locale.ROOT)
                                            .contains("de")
                                    ) {
                                        // Germany
                                        // new profile
                                        finishFirebaseAuthWithGoogle("de")
                                    } else if (Locale.getDefault().toString()
                                            .lowercase(Locale.ROOT)
                                            .contains("nl")
                                    ) {
                                        // Netherlands
                                        // new profile
                                        finishFirebaseAuthWithGoogle("nl")
                                    } else if (Locale.getDefault().toString()
                                            .lowercase(Locale.ROOT)
                                            .contains("es")
                                    ) {
                                        // Colombia
                                        // new profile
                                        finishFirebaseAuthWithGoogle("co")
                                    } else {
                                        val builder = AlertDialog.Builder(this@WelcomeActivity, R.style.DialogTheme)
                                        // Positions map to codes in the when below (position 1 is
                                        // "co", 2 is "gb"), so the array order and the branch
                                        // numbers must change together.
                                        val countries = arrayOf("Turkey","Colombia", "UK", "Germany", "Netherlands", "Azerbaijan")
                                        // This picker is the only path that yields "gb", since no
                                        // locale test produces it; dismissing it without a choice
                                        // writes no profile and leaves the user on this screen.
                                        builder.setItems(countries) { _, which ->
                                            when (which) {
                                                0 -> {
                                                    // Turkey
                                                    finishFirebaseAuthWithGoogle("tr")
                                                }

                                                1 -> {
                                                    // Colombia
                                                    finishFirebaseAuthWithGoogle("co")
                                                }

                                                2 -> {
                                                    // UK
                                                    finishFirebaseAuthWithGoogle("gb")
                                                }

                                                3 -> {
                                                    // Germany
                                                    finishFirebaseAuthWithGoogle("de")
                                                }

                                                4 -> {
                                                    // Netherlands
                                                    finishFirebaseAuthWithGoogle("nl")
                                                }

                                                5 -> {
                                                    // Azerbaijan
                                                    finishFirebaseAuthWithGoogle("az")
                                                }
                                            }
                                        }
                                        builder.setTitle("Where are you from?")
                                        builder.create().show()
                                    }
                                } else {
                                    // existing profile
                                    updateUI(user)
                                }
                            }

                            // A failed read shows a toast and leaves the user signed in to
                            // Firebase on this screen; the next onStart runs updateUI with that
                            // user.
                            override fun onCancelled(databaseError: DatabaseError) {
                                Toast.makeText(this@WelcomeActivity,
                                    getString(R.string.authentication_failed_, databaseError.toException()),
                                    Toast.LENGTH_LONG).show()
                            }
                        })
                }
            } else {
                Toast.makeText(this,
                    getString(R.string.authentication_failed_, task.exception), Toast.LENGTH_LONG)
                    .show()
                // updateUI does nothing for a null user, so the welcome screen stays.
                updateUI(null)
            }
        }
    }

    /**
     * Writes the default profile for a first-time Google user under users/uid, then routes through
     * updateUI; user must already be assigned by the sign-in callback.
     */
    fun finishFirebaseAuthWithGoogle(country: String) {
        // assign a 5-letter code to this account for referrals
        val referralCode = user.uid.takeLast(5).uppercase(Locale.ROOT)
        val urlCode = user.uid.take(5)

        // add the user's information from google sign-in to the database
        val newUserInformation = HashMap<String, Any?>()
        // The template stores the text "null" when the Google account has no email.
        newUserInformation["email"] = "${user.email}"
        newUserInformation["photoURL"] = "https://firebasestorage.googleapis.com/v0/b/app-bucket.example/o/1024.png?alt=media&token=YOUR_DOWNLOAD_TOKEN"
        newUserInformation["idFrontPhotoURL"] = ""
        newUserInformation["idBackPhotoURL"] = ""
        newUserInformation["aboutMe"] = ""
        newUserInformation["gender"] = ""
        newUserInformation["firstName"] = ""
        newUserInformation["lastName"] = ""
        newUserInformation["birthdayDay"] = 0
        newUserInformation["birthdayMonth"] = 0
        newUserInformation["birthdayYear"] = 0
        // ServerValue.TIMESTAMP is filled in with server time when the write is applied, not with
        // the device clock; the same holds for timestamp below.
        newUserInformation["birthdayTimestamp"] = ServerValue.TIMESTAMP
        newUserInformation["phoneNumber"] = ""
        newUserInformation["address"] = ""
        newUserInformation["postalCode"] = ""
        newUserInformation["city"] = ""
        newUserInformation["state"] = ""
        newUserInformation["country"] = country
        newUserInformation["last4ssn"] = 0
        newUserInformation["bankAccountNumber"] = ""
        newUserInformation["bankRoutingNumber"] = ""
        newUserInformation["verificationStatus"] = ""
        newUserInformation["rating"] = 0
        newUserInformation["ratingCount"] = 0
        newUserInformation["notificationCount"] = 0
        newUserInformation["carsNotificationCount"] = 0
        newUserInformation["ridesNotificationCount"] = 0
        newUserInformation["meetingsNotificationCount"] = 0
        newUserInformation["messagesNotificationCount"] = 0
        newUserInformation["profileNotificationCount"] = 0
        newUserInformation["referralCode"] = referralCode
        newUserInformation["referredBy"] = ""
        newUserInformation["credits"] = 0
        newUserInformation["balance"] = 0
        newUserInformation["youtubePost"] = ""
        newUserInformation["youtubePostStatus"] = ""
        newUserInformation["instagram"] = ""
        newUserInformation["device"] = "android"
        newUserInformation["stage"] = 0
        newUserInformation["urlCode"] = urlCode
        newUserInformation["timestamp"] = ServerValue.TIMESTAMP

                // updateChildren merges these keys into the node, so children already there but
                // not named here are kept, while the named ones are overwritten.
                val ref = FirebaseDatabase.getInstance().getReference("users/${user.uid}")
        ref.updateChildren(newUserInformation).addOnSuccessListener {
            // Observation starts here only after the write succeeds; updateUI also starts it for
            // verified users without waiting for the write.
            UserService.observeUserProfile(user.uid)
        }

        // Runs right after the write is issued, not after it completes, so navigation can begin
        // before the profile is stored.
        updateUI(user)
    }

    /**
     * Leaves the screen only for a non-null user with a verified email; an unverified user stays
     * here with no message from this method.
     */
    fun updateUI(user: FirebaseUser?) {
        if (user != null) {
            // to finish sign-in, user has to have a verified email account
            if (user.isEmailVerified) {
                // save the token for notifications
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String?> ->
                    if (!task.isSuccessful) {
                        Toast.makeText(baseContext,
                            getString(R.string.getinstanceid_failed_, task.exception),
                            Toast.LENGTH_LONG).show()
                        // The listener runs asynchronously, so navigation below has already
                        // proceeded whether or not the token could be fetched.
                        return@addOnCompleteListener
                    }

                    // get the Instance ID token
                    val notificationTokenToSave = task.result
                    val notificationTokens = HashMap<String, Any?>()
                    // The token is the map key with value true; setValue replaces the whole
                    // notificationTokens node, so after this write it holds only this device's
                    // token.
                    notificationTokens[notificationTokenToSave.toString()] = true
                    FirebaseDatabase.getInstance()
                        .getReference("users/" + user.uid + "/notificationTokens")
                        .setValue(notificationTokens)
                }

                // save the user's uid so we can update status when the activity stops
                uid = user.uid

                // reference data on this user to ensure local availability
                        UserService.observeUserProfile(user.uid)

                // start the Navigation Drawer Activity
                val intent = Intent(this, NavigationActivity::class.java)
                // Either extra may be null, in which case NavigationActivity receives a null value
                // under that key.
                intent.putExtra("deepLink", deepLink)
                intent.putExtra("fragment", fragment)
                startActivity(intent)
                // Closing this activity removes it from the back stack, so going back from
                // NavigationActivity does not return here.
                finish()
            }
        }
    }

    /**
     * Dismiss the keyboard on a tap outside an editText
     * @param ev the MotionEvent
     * @return whether the event was consumed
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Hides the keyboard on every touch while any view has focus, then always passes the event
        // on unchanged.
        if (currentFocus != null) {
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Inner class so it can read the activity's uid and packageManager when the process stops.
     */
    private inner class AppLifecycleListener : DefaultLifecycleObserver {

        /**
         * Nothing is written when the app returns to the foreground.
         */
        override fun onStart(owner: LifecycleOwner) {}

        override fun onStop(owner: LifecycleOwner) {
            if (uid != null) {
                // app just backgrounded
                val version = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).versionName
                val ref = FirebaseDatabase.getInstance().getReference("users/$uid")
                val lastUpdate = HashMap<String, Any?>()
                lastUpdate["lastActiveTimestamp"] = ServerValue.TIMESTAMP
                lastUpdate["appVersion"] = version
                // A merged update, so only lastActiveTimestamp and appVersion change on the user's
                // node.
                ref.updateChildren(lastUpdate)
            }
        }
    }
}
