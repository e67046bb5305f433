/*
 * Hosts the app's five bottom-navigation tabs in one fragment container and routes the user into
 * them. onCreate applies the saved night-mode setting and opens a listing or user profile when
 * launched with a deep link. It also starts a live listener on the signed-in user's record that
 * drives tab badges and the verified flag, then picks the first tab from the "fragment" extra and
 * the shared nightModeSwitched flag before attaching the tab listener. A local broadcast receiver,
 * registered only between onResume and onPause, turns incoming notification messages into a dialog
 * whose button jumps to a target tab. Every tab change goes through loadFragment, and the user
 * listener is detached in onDestroy.
 */
package com.veltazo.registration

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.veltazo.R
import com.veltazo.cars.CarsFragment
import com.veltazo.cars.ListingActivity
import com.veltazo.databinding.ActivityNavigationBinding
import com.veltazo.meetings.MeetingsFragment
import com.veltazo.models.Listing
import com.veltazo.models.UserProfile
import com.veltazo.posts.PostsFragment
import com.veltazo.posts.messages.MessagesActivity
import com.veltazo.profile.ProfileFragment
import com.veltazo.profile.nightModeSwitched
import com.veltazo.profile.UserProfileActivity
import com.veltazo.rides.RidesFragment

class NavigationActivity : AppCompatActivity() {
    private lateinit var binding: ActivityNavigationBinding
    /**
     * Read once when the activity object is constructed, and userRef below is built from it, so
     * the record this activity watches is fixed for its whole life.
     */
    private val uid = FirebaseAuth.getInstance().currentUser?.uid
    private val userRef = FirebaseDatabase.getInstance().getReference("users/$uid")
    /**
     * Assigned in onCreate, which always runs before onResume registers it; because it is
     * lateinit, any use before that assignment would throw.
     */
    private lateinit var receiver: BroadcastReceiver
    /**
     * Tab key from the launching intent; the empty default selects the cars tab unless
     * nightModeSwitched is set.
     */
    private var fragment = ""
    /**
     * Only read when the start tab is "posts", where it is passed to PostsFragment.newInstance.
     */
    private var profileUID: String? = null
    private var userVerified = false
    /**
     * Kept so onDestroy can detach this exact listener instance from userRef.
     */
    private var userListener: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNavigationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Night mode is applied from the stored "NightMode" flag on every creation and defaults to
        // off when the key is absent.
        val prefs: SharedPreferences = getSharedPreferences("AppSettingPrefs", Context.MODE_PRIVATE)
        val nightMode = prefs.getBoolean("NightMode", false)
        if (nightMode) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES) else AppCompatDelegate.setDefaultNightMode(
            AppCompatDelegate.MODE_NIGHT_NO)

        // A missing extra leaves the defaults in place, so a plain launch has fragment "" and
        // profileUID null.
        val extras = intent.getStringExtra("fragment")
        if (extras != null) fragment = extras
        val extras2 = intent.getStringExtra("profileUID")
        if (extras2 != null) profileUID = extras2
        val urlCodeExtra = intent.getStringExtra("deepLink")
        if (urlCodeExtra != null) {
            var code = ""
            // A listing link must also be longer than 25 characters; the user-link branch below
            // has no length check.
            if (urlCodeExtra.contains("veltazo.com/l/") && urlCodeExtra.length > 25) {
                // The code is the five characters before the last one: a link ending in "ABCDE/"
                // yields "ABCDE". The user branch cuts its code the same way.
                code = urlCodeExtra.takeLast(6).take(5)
                // One-shot query on the listings node by urlCode; if it is cancelled nothing
                // happens and the activity stays on its start tab.
                FirebaseDatabase.getInstance().getReference("listings").orderByChild("urlCode")
                    .equalTo(code).addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(snapshot: DataSnapshot) {
                            if (snapshot.exists()) {
                                // Only a unique match opens a screen, so zero or several listings
                                // with this code are ignored and the loop runs at most once.
                                if (snapshot.childrenCount.toInt() == 1) {
                                    for (listingSnap in snapshot.children) {
                                        val listing = listingSnap.getValue(Listing::class.java)
                                        // The id comes from the database key and is set before
                                        // deriveListing runs; ListingActivity is started only if
                                        // the snapshot could be mapped to a Listing.
                                        listing?.id = listingSnap.key.toString()
                                        listing?.deriveListing()
                                        if (listing != null) {
                                            val intent = Intent(this@NavigationActivity,
                                                ListingActivity::class.java)
                                            intent.putExtra("listing", listing)
                                            startActivity(intent)
                                        }
                                    }
                                }
                            }
                        }
                        override fun onCancelled(error: DatabaseError) {}
                    })
            } else if (urlCodeExtra.contains("veltazo.com/u/")) {
                code = urlCodeExtra.takeLast(6).take(5)
                FirebaseDatabase.getInstance().getReference("users").orderByChild("urlCode")
                    .equalTo(code).addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(snapshot: DataSnapshot) {
                            if (snapshot.exists()) {
                                if (snapshot.childrenCount.toInt() == 1) {
                                    for (userSnap in snapshot.children) {
                                        val user = userSnap.getValue(UserProfile::class.java)
                                        // As with listings, the key becomes the uid before
                                        // deriveUserProfile, and UserProfileActivity receives the
                                        // object under the "userProfile" extra.
                                        user?.uid = userSnap.key.toString()
                                        user?.deriveUserProfile()
                                        if (user != null) {
                                            val intent = Intent(this@NavigationActivity,
                                                UserProfileActivity::class.java)
                                            intent.putExtra("userProfile", user)
                                            startActivity(intent)
                                        }
                                    }
                                }
                            }
                        }
                        override fun onCancelled(error: DatabaseError) {}
                    })
            }
        }

        // Every creation of this activity writes notificationCount back to 0; updateChildren
        // changes only that field and leaves the rest of the user record untouched.
        val updateNotificationCount = hashMapOf<String, Any>(
            "notificationCount" to 0
        )
        userRef.updateChildren(updateNotificationCount)
        // A continuous listener: it fires once with the current data and again on every change, so
        // badges follow the database for as long as the activity lives.
        userListener = userRef.addValueEventListener(object: ValueEventListener{
            override fun onDataChange(snapshot: DataSnapshot) {
                val userProfile = snapshot.getValue(UserProfile::class.java)
                // Each section counter above zero shows an orange badge on its tab, and zero or
                // less removes it; messagesNotificationCount drives the posts tab. If the snapshot
                // cannot be mapped to a UserProfile, the badges stay as they were.
                binding.bottomNavigationView.apply {
                    userProfile?.apply {
                        if(carsNotificationCount > 0) {
                            getOrCreateBadge(R.id.nav_cars).apply {
                                backgroundColor = ContextCompat.getColor(this@NavigationActivity, R.color.colorOrange)
                            }
                        } else {
                            removeBadge(R.id.nav_cars)
                        }
                        if(ridesNotificationCount > 0) {
                            getOrCreateBadge(R.id.nav_rides).apply {
                                backgroundColor = ContextCompat.getColor(this@NavigationActivity, R.color.colorOrange)
                            }
                        } else {
                            removeBadge(R.id.nav_rides)
                        }
                        if(meetingsNotificationCount > 0) {
                            getOrCreateBadge(R.id.nav_meetings).apply {
                                backgroundColor = ContextCompat.getColor(this@NavigationActivity, R.color.colorOrange)
                            }
                        } else {
                            removeBadge(R.id.nav_meetings)
                        }
                        if(messagesNotificationCount > 0) {
                            getOrCreateBadge(R.id.nav_posts).apply {
                                backgroundColor = ContextCompat.getColor(this@NavigationActivity, R.color.colorOrange)
                            }
                        } else {
                            removeBadge(R.id.nav_posts)
                        }
                        if(profileNotificationCount > 0) {
                            getOrCreateBadge(R.id.nav_profile).apply {
                                backgroundColor = ContextCompat.getColor(this@NavigationActivity, R.color.colorOrange)
                            }
                        } else {
                            removeBadge(R.id.nav_profile)
                        }
                        // Any non-empty verificationStatus counts as verified. The flag is only
                        // ever set to true, never reset, and it is set asynchronously. Toolbar
                        // decisions made in onCreate before the first snapshot arrives therefore
                        // see false; the profile tab's up button is turned on here once it does.
                        if (verificationStatus != "") userVerified = true
                        // The up button is switched on here only while the profile tab is the
                        // selected one; other tabs already set it themselves.
                        if (userVerified && binding.bottomNavigationView.selectedItemId == R.id.nav_profile)
                            this@NavigationActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    }
                }
            }
            override fun onCancelled(p0: DatabaseError) {
            }
        })
        // Reads title, body and an optional target from the broadcast; unless both title and body
        // are present, no dialog is shown.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                Log.d("notification", "activated")
                var title = intent?.getStringExtra("notificationTitle")
                var body = intent?.getStringExtra("notificationBody")
                var target = intent?.getStringExtra("notificationTarget")
                if (title != null && body != null) showAlert(title, body, target, getString(R.string.see))
            }
        }
        // The toolbar must be installed before supportActionBar is dereferenced with !! in the
        // branches below.
        setSupportActionBar(findViewById(R.id.toolbar))
        // Because && binds tighter than ||, this reads as (fragment "" and no switch) or "cars" or
        // (fragment "null" and no switch). For example, fragment "" with nightModeSwitched true
        // skips this branch and reaches the profile branch. Only this branch sets the person icon
        // as the up indicator.
        if (fragment == "" && !nightModeSwitched || fragment == "cars" || fragment == "null" && !nightModeSwitched) {
            supportActionBar!!.title = resources.getString(R.string.cars)
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_person_outline_green)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            loadFragment(CarsFragment())
            // The tab listener is attached further down, so selecting the item here does not run
            // it and the fragment is loaded only once.
            binding.bottomNavigationView.selectedItemId = R.id.nav_cars
        } else if (fragment == "rides" && !nightModeSwitched) {
            supportActionBar!!.title = getString(R.string.rides)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            loadFragment(RidesFragment())
            binding.bottomNavigationView.selectedItemId = R.id.nav_rides
        } else if (fragment == "meetings") {
            supportActionBar!!.title = getString(R.string.meetings)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            loadFragment(MeetingsFragment())
            binding.bottomNavigationView.selectedItemId = R.id.nav_meetings
        } else if (fragment == "posts") {
            supportActionBar!!.title = getString(R.string.posts)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            if (profileUID != null) {
                loadFragment(PostsFragment.newInstance(profileUID!!))
            } else loadFragment(PostsFragment())
            binding.bottomNavigationView.selectedItemId = R.id.nav_posts
        } else if (fragment == "messages") {
            supportActionBar!!.title = getString(R.string.posts)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            loadFragment(PostsFragment())
            binding.bottomNavigationView.selectedItemId = R.id.nav_posts
            startActivity(Intent(this, MessagesActivity::class.java))
        } else if (fragment == "profile" || nightModeSwitched) {
            supportActionBar!!.title = getString(R.string.profile)
            if (nightModeSwitched) supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            else supportActionBar!!.setDisplayHomeAsUpEnabled(userVerified)
            loadFragment(ProfileFragment())
            binding.bottomNavigationView.selectedItemId = R.id.nav_profile
            // the switch has brought the user back to the profile tab; later starts go by the extra
            nightModeSwitched = false
        }
        // From here on every tap loads a new fragment instance. Returning true marks the item as
        // selected, while false leaves the selection unchanged. The posts tab opened from the bar
        // never receives profileUID, and the profile up button follows userVerified as it stands
        // at the moment of the tap.
        binding.bottomNavigationView.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.nav_cars -> {
                    supportActionBar!!.title = resources.getString(R.string.cars)
                    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                    loadFragment(CarsFragment())
                    true
                }
                R.id.nav_rides -> {
                    supportActionBar!!.title = resources.getString(R.string.rides)
                    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                    loadFragment(RidesFragment())
                    true
                }
                R.id.nav_meetings -> {
                    supportActionBar!!.title = resources.getString(R.string.meetings)
                    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                    loadFragment(MeetingsFragment())
                    true
                }
                R.id.nav_posts -> {
                    supportActionBar!!.title = resources.getString(R.string.posts)
                    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                    loadFragment(PostsFragment())
                    true
                }
                R.id.nav_profile -> {
                    supportActionBar!!.title = resources.getString(R.string.profile)
                    supportActionBar!!.setDisplayHomeAsUpEnabled(userVerified)
                    loadFragment(ProfileFragment())
                    true
                }
                else -> false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Broadcasts with this action reach the receiver only while the activity is in the
        // foreground, because onPause unregisters the same receiver.
        val filter = IntentFilter("INTENT_ACTION_SEND_MESSAGE")
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the listener added in onCreate so the database stops calling back into an
        // activity that is gone.
        userListener?.let { userRef.removeEventListener(it) }
    }

    /**
     * Replaces whatever fragment is in fragmentContainer. The transaction is not added to the back
     * stack, so Back does not return to the previous tab.
     */
    private fun loadFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragmentContainer, fragment)
        transaction.commit()
    }

    /**
     * Only ACTION_UP events with a focused EditText are examined, and super is called in every
     * case, so the tap still reaches the view under it.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val view = currentFocus
            if (view is EditText) {
                val outRect = Rect()
                view.getGlobalVisibleRect(outRect)
                // Tapping outside the focused text field hides the keyboard
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    view.clearFocus()
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Shows the notification title and body with a single button whose label the caller supplies.
     * The dialog is cancelable, so Back or a tap outside closes it without any navigation.
     */
    private fun showAlert(title: String, message: String, target: String?, button: String) {
        val builder = AlertDialog.Builder(this@NavigationActivity, R.style.DialogTheme)
        builder.setMessage(message).setCancelable(true)
            .setPositiveButton(button) { dialog, _ ->
                setSupportActionBar(findViewById(R.id.toolbar))
                // Each known target sets the toolbar and selected tab the same way onCreate does,
                // and an unknown target only dismisses the dialog. A null target skips the when
                // and reaches the dismiss at the end.
                if (target != null) {
                    when (target) {
                        "cars" -> {
                            supportActionBar!!.title = resources.getString(R.string.cars)
                            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_person_outline_green)
                            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                            loadFragment(CarsFragment())
                            binding.bottomNavigationView.selectedItemId = R.id.nav_cars
                        }
                        "rides" -> {
                            supportActionBar!!.title = getString(R.string.rides)
                            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                            loadFragment(RidesFragment())
                            binding.bottomNavigationView.selectedItemId = R.id.nav_rides
                        }
                        "meetings" -> {
                            supportActionBar!!.title = getString(R.string.meetings)
                            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                            loadFragment(MeetingsFragment())
                            binding.bottomNavigationView.selectedItemId = R.id.nav_meetings
                        }
                        "posts" -> {
                            supportActionBar!!.title = getString(R.string.posts)
                            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                            loadFragment(PostsFragment())
                            binding.bottomNavigationView.selectedItemId = R.id.nav_posts
                        }
                        "messages" -> {
                            supportActionBar!!.title = getString(R.string.posts)
                            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                            loadFragment(PostsFragment())
                            binding.bottomNavigationView.selectedItemId = R.id.nav_posts
                            startActivity(Intent(this, MessagesActivity::class.java))
                        }
                        "profile" -> {
                            supportActionBar!!.title = getString(R.string.profile)
                            supportActionBar!!.setDisplayHomeAsUpEnabled(userVerified)
                            loadFragment(ProfileFragment())
                            binding.bottomNavigationView.selectedItemId = R.id.nav_profile
                        }
                        else -> dialog.dismiss()
                    }
                    // Leaves the button lambda so the trailing dismiss call runs only when there
                    // is no target.
                    return@setPositiveButton
                }
                dialog.dismiss()
            }
        // The title is set on the built dialog rather than on the builder, and show is called
        // last, once the dialog is fully configured.
        val alert = builder.create()
        alert.setTitle(title)
        alert.show()
    }
}
