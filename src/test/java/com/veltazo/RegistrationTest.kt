/*
 * Drives the app's launch, registration, login, password reset, Google sign-in, deep links and tab
 * host under Robolectric by starting activities, clicking their views and feeding back activity
 * results. Each test then checks the intent that was started next, the dialogs and toasts shown,
 * and the records written at database paths such as users/<uid>. setUp clears services and the
 * night-mode flag before every test so no state carries between them. Steps that finish
 * asynchronously are followed by idle() before their effects are checked. The private extensions
 * reach the Google button's inner view and the fragment shown as the current tab.
 */
package com.veltazo

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import com.veltazo.cars.CarsFragment
import com.veltazo.cars.ListingActivity
import com.veltazo.meetings.MeetingsFragment
import com.veltazo.models.Listing
import com.veltazo.models.UserProfile
import com.veltazo.profile.ProfileFragment
import com.veltazo.profile.UserProfileActivity
import com.veltazo.profile.nightModeSwitched
import com.veltazo.registration.LoginActivity
import com.veltazo.registration.NavigationActivity
import com.veltazo.registration.RegisterActivity
import com.veltazo.registration.ResetPasswordActivity
import com.veltazo.registration.WelcomeActivity
import com.veltazo.rides.RidesFragment
import com.veltazo.services.MessagingService
import com.veltazo.services.UserService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Robolectric runs the activities, dialogs and services on the JVM, so clicks and started intents
 * can be inspected without a device.
 */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {

    @Before
    fun setUp() {
        // The first check in J1 relies on this, expecting no signed-in user and no forwarding from
        // the welcome screen.
        resetServices()
        // A top-level var lives as long as the test process, so a value set by one test would
        // otherwise leak into the next.
        nightModeSwitched = false
    }

    // the SignInButton hands the click of the button inside it to its listener
    private fun WelcomeActivity.tapGoogle() =
        findViewById<android.view.ViewGroup>(R.id.welcomeGoogleSignInButton).getChildAt(0).performClick()

    /**
     * Gives the fragment in the container, which is the open tab; it is null before any tab is
     * attached.
     */
    private fun NavigationActivity.tab() = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    // J1: a signed-in user with a verified email goes from the launcher straight on to the cars tab
    @Test
    fun verifiedUserStartsOnTheCarsTab() {
        // no user: the welcome screen stays, with its register, login and Google buttons
        val first = start<WelcomeActivity>().get()
        // A null next intent means the welcome screen forwarded nowhere.
        assertNull(first.nextStarted())
        for (id in listOf(R.id.welcomeRegisterButton, R.id.welcomeLoginButton, R.id.welcomeGoogleSignInButton)) {
            assertTrue(first.findViewById<android.view.View>(id).isShown)
        }

        val uid = signInVerified("Ada")
        val welcome = start<WelcomeActivity>().get()
        val next = welcome.nextStarted()!!
        assertEquals(NavigationActivity::class.java.name, next.component!!.className)
        assertTrue(welcome.isFinishing)
        // Launching with a signed-in user stores exactly one notification token for that user.
        assertEquals(1, mapAt("users/$uid/notificationTokens").size)

        // The intent the welcome screen started is passed in, so the tab host sees the same extras
        // it would really get.
        val navigation = start<NavigationActivity>(next).get()
        assertTrue(navigation.tab() is CarsFragment)
        assertEquals(navigation.getString(R.string.cars), navigation.supportActionBar!!.title)
    }

    // J2: register from the welcome screen: empty fields refused, then account, profile record and verification mail
    @Test
    fun registerCreatesTheAccountProfileAndVerificationMail() {
        val welcome = start<WelcomeActivity>().get()
        welcome.findViewById<android.view.View>(R.id.welcomeRegisterButton).performClick()
        val register = start<RegisterActivity>(welcome.nextStarted()).get()
        val email = register.findViewById<android.widget.EditText>(R.id.registerEmailEditText)
        val password = register.findViewById<android.widget.EditText>(R.id.registerPasswordEditText)
        val signUp = register.findViewById<android.view.View>(R.id.register_sign_up_button)

        // Both fields are empty here but only the email error is checked, so email is validated
        // first.
        signUp.performClick()
        assertEquals(register.getString(R.string.please_enter_your_email), email.error)
        email.setText("new@example.com")
        signUp.performClick()
        assertEquals(register.getString(R.string.please_enter_your_password), password.error)

        password.setText("secret123")
        signUp.performClick()
        // no country in the locale: the country dialog asks; UK is the third option
        val countries = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Picking an entry closes the dialog and starts account creation; idle lets the account,
        // profile and mail work finish.
        countries.listView.performItemClick(null, 2, 2)
        idle()

        val user = FirebaseAuth.getInstance().currentUser!!
        assertFalse(user.isEmailVerified)
        // single() also asserts that exactly one mail was sent.
        assertEquals("new@example.com", FirebaseAuth.outbox.single().email)
        val profile = mapAt("users/${user.uid}")
        assertEquals("gb", profile["country"])
        // The referral code is the last five characters of the uid, uppercased; a uid ending in
        // "ab3x9" gives "AB3X9".
        assertEquals(user.uid.takeLast(5).uppercase(), profile["referralCode"])
        assertTrue(profile["timestamp"] is Long)

        // After creation a second dialog appears, and its positive button returns the user to the
        // welcome screen.
        val welcomeAlert = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        welcomeAlert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(WelcomeActivity::class.java.name, register.nextStarted()!!.component!!.className)
        assertTrue(register.isFinishing)
    }

    // J3: log in: verified -> tabs with the profile held; unverified -> toast; wrong password -> toast
    @Test
    fun logInChecksPasswordAndVerification() {
        // Ada is verified and has a profile record; Bob is unverified; signOut makes every login
        // below start signed out.
        val uid = createAccount("ada@example.com", "secret123", verified = true)
        writeAt("users/$uid", profileRecord("Ada"))
        createAccount("bob@example.com", "secret123", verified = false)
        FirebaseAuth.getInstance().signOut()

        fun logIn(email: String, pass: String): LoginActivity {
            val login = start<LoginActivity>().get()
            login.findViewById<android.widget.EditText>(R.id.loginEmailEditText).setText(email)
            login.findViewById<android.widget.EditText>(R.id.loginPasswordEditText).setText(pass)
            login.findViewById<android.view.View>(R.id.loginSignInButton).performClick()
            idle()
            return login
        }

        var login = logIn("ada@example.com", "wrong-one")
        // Formatting the message with an empty argument and trimming leaves its fixed prefix, so
        // the appended error detail does not matter.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(login.getString(R.string.authentication_failed_, "").trim()))
        assertNull(login.nextStarted())

        login = logIn("bob@example.com", "secret123")
        // A correct password is not enough: an unverified account gets this exact toast and no
        // navigation.
        assertEquals(login.getString(R.string.your_email_address_has_not_been_verified_yet), ShadowToast.getTextOfLatestToast())
        assertNull(login.nextStarted())

        login = logIn("ada@example.com", "secret123")
        assertEquals(NavigationActivity::class.java.name, login.nextStarted()!!.component!!.className)
        // A successful login also loads the profile into UserService before the tabs open.
        assertEquals("Ada", UserService.currentUserProfile!!.firstName)
        assertEquals(uid, UserService.currentUserProfile!!.uid)

        login.findViewById<android.view.View>(R.id.loginResetPasswordButton).performClick()
        assertEquals(ResetPasswordActivity::class.java.name, login.nextStarted()!!.component!!.className)
    }

    // J4: reset password sends the mail and closes; an unknown address shows the failure and stays
    @Test
    fun resetPasswordSendsTheMail() {
        createAccount("ada@example.com", "secret123", verified = true)
        val reset = start<ResetPasswordActivity>().get()
        val email = reset.findViewById<android.widget.EditText>(R.id.resetEmailEditText)
        val button = reset.findViewById<android.view.View>(R.id.resetPasswordButton)

        // An unknown address leaves the screen open and sends no reset mail.
        email.setText("nobody@example.com")
        button.performClick()
        idle()
        assertFalse(reset.isFinishing)
        assertTrue(FirebaseAuth.outbox.none { it.kind == "PASSWORD_RESET" })

        email.setText("ada@example.com")
        button.performClick()
        idle()
        assertEquals(reset.getString(R.string.instructions_to_reset_your_password), ShadowToast.getTextOfLatestToast())
        // last { } is used because the outbox may also hold mails of other kinds.
        assertEquals("ada@example.com", FirebaseAuth.outbox.last { it.kind == "PASSWORD_RESET" }.email)
        assertTrue(reset.isFinishing)
    }

    // J5: Google sign-in: a new user gets the default profile with the chosen country; a cancelled sign-in fails
    @Test
    fun googleSignInMakesANewProfileOrFails() {
        val welcome = start<WelcomeActivity>().get()
        welcome.tapGoogle()
        // The sign-in intent is answered with RESULT_CANCELED and no data, which must end in the
        // failure toast.
        shadowOf(welcome).receiveResult(shadowOf(welcome).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(welcome.getString(R.string.google_sign_in_failed_, "").trim()))

        welcome.tapGoogle()
        shadowOf(welcome).receiveResult(shadowOf(welcome).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            GoogleSignIn.resultIntent("gina@gmail.com"))
        idle()
        val countries = ShadowAlertDialog.getLatestAlertDialog()
        // Position 3 is the entry stored as "de"; choosing it finishes creating the new profile.
        countries.listView.performItemClick(null, 3, 3)
        idle()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals("de", mapAt("users/$uid")["country"])
        // At least 15 fields show the default profile was written, not just the country.
        assertTrue(mapAt("users/$uid").size >= 15)
        assertEquals(NavigationActivity::class.java.name, welcome.nextStarted()!!.component!!.className)

        // an existing profile goes straight on, with no country dialog
        val again = start<WelcomeActivity>().get()
        // Signing out after the screen starts forces a fresh Google sign-in for the existing user.
        FirebaseAuth.getInstance().signOut()
        again.tapGoogle()
        shadowOf(again).receiveResult(shadowOf(again).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            GoogleSignIn.resultIntent("gina@gmail.com"))
        idle()
        // The latest alert is still the earlier country dialog, so no new one was shown.
        assertEquals(countries, ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(NavigationActivity::class.java.name, again.nextStarted()!!.component!!.className)
        // The existing profile is kept, so the country from the first sign-in remains.
        assertEquals("de", mapAt("users/$uid")["country"])
    }

    // J6: the share links the app makes open the listing or the profile through the welcome screen
    @Test
    fun deepLinksOpenTheListingAndTheProfile() {
        signInVerified("Ada")
        val hostUID = otherUser("Hank")
        // The listing's urlCode XYZ12 is the trailing code of the link used below.
        writeAt("listings/L1abcXYZ12", hashMapOf("uid" to hostUID, "car" to "Mini Cooper", "urlCode" to "XYZ12", "country" to "us"))
        writeAt("users/$hostUID/urlCode", "HNK12")

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.veltazo.com/l/mini-cooper-XYZ12/"))
        // Restricting the query to the app's package asserts that exactly one activity, the
        // welcome screen, handles the link.
        val resolved = ApplicationContext().packageManager.queryIntentActivities(link.setPackage("com.veltazo"), 0)
        assertEquals(WelcomeActivity::class.java.name, resolved.single().activityInfo.name)
        val welcome = start<WelcomeActivity>(link).get()
        val navigation = start<NavigationActivity>(welcome.nextStarted()).get()
        // The tab host, not the welcome screen, starts the listing screen and passes the listing
        // as a serializable extra.
        val opened = navigation.nextStarted()!!
        assertEquals(ListingActivity::class.java.name, opened.component!!.className)
        assertEquals("Mini Cooper", (opened.getSerializableExtra("listing") as Listing).car)

        // The code HNK12 matches the urlCode written on the host's user record above.
        val profileLink = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.veltazo.com/u/hank-HNK12/"))
        val welcome2 = start<WelcomeActivity>(profileLink).get()
        val navigation2 = start<NavigationActivity>(welcome2.nextStarted()).get()
        val profile = navigation2.nextStarted()!!
        assertEquals(UserProfileActivity::class.java.name, profile.component!!.className)
        assertEquals(hostUID, (profile.getSerializableExtra("userProfile") as UserProfile).uid)
    }

    // J7: start tab from the extra, tab switching, badges from the counters, and the in-app alert for a push
    @Test
    fun tabHostSwitchesTabsShowsBadgesAndPushAlerts() {
        // Cars and rides start with a count of 2 each; meetings has no counter yet.
        val uid = signInVerified("Ada", extra = mapOf("carsNotificationCount" to 2, "ridesNotificationCount" to 2))
        // The "fragment" extra chooses the starting tab instead of the cars default.
        val navigation = start<NavigationActivity>(Intent().putExtra("fragment", "rides")).get()
        assertTrue(navigation.tab() is RidesFragment)
        val bottom = navigation.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigationView)
        // every tab shows its label, not only the open one
        assertEquals(listOf(R.string.cars, R.string.rides, R.string.meetings, R.string.posts, R.string.profile).map { navigation.getString(it) }, bottom.texts())
        assertNotNull(bottom.getBadge(R.id.nav_cars))
        // the open tab clears its own counter
        assertNull(bottom.getBadge(R.id.nav_rides))
        // With no meetings counter there is no badge.
        assertNull(bottom.getBadge(R.id.nav_meetings))

        // The badge appears without restarting the activity, so counters are watched while it
        // runs.
        writeAt("users/$uid/meetingsNotificationCount", 1)
        assertNotNull(bottom.getBadge(R.id.nav_meetings))

        // Setting the selected item goes through the same listener as a tap.
        bottom.selectedItemId = R.id.nav_profile
        idle()
        assertTrue(navigation.tab() is ProfileFragment)

        // a push while the app is open: the messaging service broadcasts, the tab host alerts, "See" switches tab
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        // The data key "target" names the tab that the alert's "See" button opens.
        service.onMessageReceived(RemoteMessage(mapOf("target" to "meetings"), RemoteMessage.Notification("New meeting", "Come along")))
        idle()
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        // The alert shows the notification body, not its title.
        assertEquals("Come along", shadowOf(alert).message)
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(navigation.tab() is MeetingsFragment)
    }

    /**
     * The capitalized name makes the call read like a constructor; it returns the application
     * context from ApplicationProvider.
     */
    @Suppress("TestFunctionName")
    private fun ApplicationContext(): Context = androidx.test.core.app.ApplicationProvider.getApplicationContext()
}
