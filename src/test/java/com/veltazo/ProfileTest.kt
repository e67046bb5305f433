/*
 * Robolectric tests for the profile tab and the screens it opens: photo and about-me editing,
 * settings, email verification and night mode, ID verification, another user's profile, email and
 * password change, referrals, balance and payouts. Gallery and camera are faked by pick and shoot,
 * which answer the Intent a screen started last with a freshly written image. Uploaded images are
 * checked by decoding the file that a stored download URL points at. setUp resets the services,
 * grants the camera permission and clears FileProvider's static cache. Two tests reach into static
 * framework state by reflection, so that state is restored or pruned inside the test.
 */
package com.veltazo

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.veltazo.cars.CarsFragment
import com.veltazo.models.Conversation
import com.veltazo.posts.messages.ConversationActivity
import com.veltazo.profile.BalanceActivity
import com.veltazo.profile.ChangeEmailPasswordActivity
import com.veltazo.profile.PayoutsActivity
import com.veltazo.profile.ProfileFragment
import com.veltazo.profile.ReferralActivity
import com.veltazo.profile.UserProfileActivity
import com.veltazo.profile.VerificationActivity
import com.veltazo.profile.nightModeSwitched
import com.veltazo.registration.NavigationActivity
import com.veltazo.registration.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.lang.ref.WeakReference
import java.util.Calendar

/** Jobs J32-J37: the profile tab and the screens it leads to. Photos decode with ImageDecoder, which needs native graphics. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest {

    @Before
    fun setUp() {
        resetServices()
        // The camera permission is granted up front, so taking an ID photo goes straight to the
        // capture Intent without a permission request.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        // FileProvider keeps the first test's folders for its authority; each test has its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * A getter, so each access reads the application context of the current test.
     */
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Expected texts come from the string resources, so the assertions follow the resource values
     * rather than copies of them.
     */
    private fun str(id: Int, vararg args: Any) = context.getString(id, *args)
    /**
     * Reads the newest dialog at each call. After a press that opens another dialog, the next call
     * returns that new one.
     */
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()
    /**
     * Idles after the click, so work started by the button lands before the next assertion.
     */
    private fun AlertDialog.press(which: Int) { getButton(which).performClick(); idle() }

    /** The gallery returns a [w]x[h] image it holds in MediaStore for the Intent [activity] started last. */
    private fun pick(activity: Activity, w: Int, h: Int) {
        // The Intent this screen started last must be the gallery pick, or the assertion below
        // fails.
        val started = activity.nextStarted()!!
        assertEquals(Intent.ACTION_PICK, started.action)
        // nanoTime makes each display name different, so repeated picks in one test become
        // separate MediaStore rows.
        val values = ContentValues().apply { put(MediaStore.Images.Media.DISPLAY_NAME, "photo${System.nanoTime()}.png") }
        val uri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        activity.contentResolver.openOutputStream(uri)!!.use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The image's URI comes back as the result's data, as a gallery returns it.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

    /** The camera writes a [w]x[h] photo to the EXTRA_OUTPUT of the Intent [activity] started last. */
    private fun shoot(activity: Activity, w: Int, h: Int) {
        val started = activity.nextStarted()!!
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.action)
        // The camera Intent names where the photo must go. The screen reads the photo from that
        // URI after the result.
        val uri = started.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        activity.contentResolver.openOutputStream(uri)!!.use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // A camera result carries no data, since the photo is already at EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null)
        idle()
    }

    /** Width and height of an uploaded image, from its download URL. */
    private fun size(url: Any?): Pair<Int, Int> = BitmapFactory.decodeFile(File(Uri.parse(url as String).path!!).path).let { it.width to it.height }

    /** Idles the main looper until Glide's background loads have landed. */
    private fun waitUntil(done: () -> Boolean) {
        // Polls up to 100 times with 50 ms pauses, which is about five seconds, before failing
        // with "timed out".
        repeat(100) { idle(); if (done()) return; Thread.sleep(50) }
        throw AssertionError("timed out")
    }

    private fun profileTab(): Pair<NavigationActivity, ProfileFragment> {
        // Opens NavigationActivity straight on the profile tab through the "fragment" extra.
        val navigation = start<NavigationActivity>(Intent(context, NavigationActivity::class.java).putExtra("fragment", "profile")).get()
        return navigation to navigation.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as ProfileFragment
    }

    private fun RecyclerView.row(position: Int): View {
        // Measures and lays the list out at 1080 by 5000 px by hand, so the row at [position] gets
        // a bound view holder. Without a holder, the !! below throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 5000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The Intent this screen started last, checked to open [T]. */
    private inline fun <reified T : Activity> Activity.opened(): Intent = nextStarted()!!.also { assertEquals(T::class.java.name, it.component!!.className) }

    /**
     * A chooser Intent wraps the real share Intent in EXTRA_INTENT; the shared text is read from
     * that inner Intent.
     */
    private fun Intent.sharedText() = getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)

    // J32 profile tab: new photo from the gallery, about and instagram, save; the photo is copied into the user's
    // listings, bookings, reviews, conversations, meetings, stories, comments and posts; invite friends
    @Test
    fun profileTabSavesPhotoAboutAndInstagramIntoEveryCopy() {
        // A "us" profile with 40 credits. The referral code shows up later in the invite text.
        val uid = signInVerified("Ada", "us", mapOf("credits" to 40, "aboutMe" to "Hi", "referralCode" to "ADA12"))
        // Each path and field pair is a copy of the user's photo kept on another record; all ten
        // must receive the new photo URL.
        val copies = listOf("listings/L1" to "hostPhotoURL", "listings/L2" to "hostPhotoURL", "bookings/B1" to "hostPhotoURL",
            "bookings/B2" to "guestPhotoURL", "reviews/R1" to "reviewerPhotoURL", "conversations/BeaUID/$uid" to "otherPhotoURL",
            "meetings/M1" to "hostPhotoURL", "stories/S1" to "hostPhotoURL", "comments/C1" to "ownerPhotoURL", "posts/P1" to "ownerPhotoURL")
        // Keys with a record id win over collection keys: "bookings/B2" marks the user as guest,
        // while "listings/L1" falls back to "listings" and "uid".
        val owner = mapOf("listings" to "uid", "bookings/B1" to "hostUID", "bookings/B2" to "guestUID", "reviews" to "reviewerUID",
            "meetings" to "hostUID", "stories" to "uid", "comments" to "uid", "posts" to "uid")
        for ((path, field) in copies) {
            // Example: "conversations/BeaUID/<uid>" matches neither key, so ownerField is null and
            // no owner field is written; that conversation belongs to the user through its path
            // alone.
            val ownerField = owner[path] ?: owner[path.substringBefore("/")]
            writeAt(path, hashMapOf(field to "old.png", "text" to path).apply { if (ownerField != null) put(ownerField, uid) })
        }
        // These two records hold Bea's photo, not Ada's. They must keep "bea.png" after the save.
        writeAt("conversations/$uid/BeaUID", hashMapOf("otherName" to "Bea", "otherPhotoURL" to "bea.png"))
        writeAt("listings/L3", hashMapOf("uid" to "BeaUID", "hostPhotoURL" to "bea.png"))

        val (navigation, fragment) = profileTab()
        val root = fragment.requireView()
        // With country "us", the credits read "$40".
        assertEquals(listOf("Ada", "Verified account", "About me", "Hi", "Instagram", "Your credits: $40", "Invite friends"), root.texts())
        root.findViewById<View>(R.id.profileImageButton).performClick()
        // 800 by 600 is under 1600 px on both sides, so the upload keeps the picked size.
        pick(navigation, 800, 600)
        root.findViewById<EditText>(R.id.profile_about_me_edit_text).setText("Car lover")
        // A full profile link is reduced to the handle and stored as "@ada.cars".
        root.findViewById<EditText>(R.id.profile_instagram_edit_text).setText("https://www.instagram.com/ada.cars/?igsh=x1")
        shadowOf(navigation).clickMenuItem(R.id.saveProfileItem)
        idle()

        assertEquals(str(R.string.your_profile_has_been_updated), shadowOf(dialog()).message)
        val user = mapAt("users/$uid")
        assertEquals("Car lover", user["aboutMe"])
        assertEquals("@ada.cars", user["instagram"])
        val photoURL = user["photoURL"] as String
        assertEquals(800 to 600, size(photoURL))
        // The path is the assertion message, so a failure names the copy that was missed.
        for ((path, field) in copies) assertEquals(path, photoURL, valueAt("$path/$field"))
        assertEquals("bea.png", valueAt("conversations/$uid/BeaUID/otherPhotoURL"))
        assertEquals("bea.png", valueAt("listings/L3/hostPhotoURL"))

        root.findViewById<View>(R.id.profile_invite_friends_button).performClick()
        val share = navigation.nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The invite text includes a "$50" amount and the user's referral code.
        assertEquals(str(R.string.i_m_on_veltazo_, "$50", "ADA12"), share.sharedText())
    }

    // J32 profile tab settings: about, change email and password after re-authentication, the help chat, log out, delete account
    @Test
    fun profileTabSettings() {
        val uid = signInVerified("Ada")
        val (navigation, _) = profileTab()
        // Opens the settings list, taps the item at [option] and returns the dialog that item
        // opens.
        fun choose(option: Int): AlertDialog {
            shadowOf(navigation).clickMenuItem(R.id.settingsItem)
            shadowOf(dialog()).clickOnItem(option)
            idle()
            return dialog()
        }
        assertEquals(str(R.string.our_vision), shadowOf(choose(0)).message)

        // Option 1 asks for the password again before the email and password screen may open.
        var reauth = choose(1)
        (shadowOf(reauth).view as EditText).setText("wrong")
        reauth.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(str(R.string.your_password_doesnt_seem_to_be_correct), ShadowToast.getTextOfLatestToast())
        // A wrong password only shows a toast and starts no screen.
        assertNull(navigation.nextStarted())
        reauth = choose(1)
        (shadowOf(reauth).view as EditText).setText("secret123")
        reauth.press(DialogInterface.BUTTON_POSITIVE)
        navigation.opened<ChangeEmailPasswordActivity>()

        choose(2).press(DialogInterface.BUTTON_POSITIVE)
        val chat = navigation.opened<ConversationActivity>()
        val conversation = chat.getSerializableExtra("conversation") as Conversation
        // The help option opens a conversation owned by the user, with a fixed support name as the
        // other side.
        assertEquals(uid to "Veltazo", conversation.ownerUID to conversation.otherName)

        choose(3).press(DialogInterface.BUTTON_POSITIVE)
        // Logging out clears the signed-in user and returns to WelcomeActivity.
        assertNull(FirebaseAuth.getInstance().currentUser)
        navigation.opened<WelcomeActivity>()

        // In the delete flow the negative button proceeds in both dialogs: here it leads to the
        // confirmation, and below it confirms.
        choose(4).press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(str(R.string.are_you_sure_you_want_to_delete_your_account), shadowOf(dialog()).message)
        dialog().press(DialogInterface.BUTTON_NEGATIVE)
        // Deleting only sets the deleteUserData flag on the user's record; the record itself is
        // still readable.
        assertEquals(true, valueAt("users/$uid/deleteUserData"))
        assertEquals(str(R.string.your_account_has_been_deleted), shadowOf(dialog()).title)
        dialog().press(DialogInterface.BUTTON_POSITIVE)
        navigation.opened<WelcomeActivity>()
    }

    // J32 profile tab: verification status, resend the activation email, night mode
    @Test
    fun profileTabStatusActivationEmailAndNightMode() {
        // An unverified account, so the tab offers to resend the activation email.
        val uid = createAccount("bo@example.com", "secret123", verified = false)
        FirebaseAuth.getInstance().signInWithEmailAndPassword("bo@example.com", "secret123")
        writeAt("users/$uid", profileRecord("Bo", "tr", mapOf("credits" to 50, "verificationStatus" to "Verification failed: blurry photo")))
        // Loads the new profile into UserService before the tab opens, so the tab shows Bo's
        // status and currency.
        com.veltazo.services.UserService.observeUserProfile(uid)
        idle()
        val (navigation, fragment) = profileTab()
        val root = fragment.requireView()
        // With country "tr", the credits show as "50₺". A non-empty verification status is shown
        // as text, along with the verify button.
        assertEquals(listOf("Bo", "Verification failed: blurry photo", "Verify my account", "Resend activation email", "About me",
            "Instagram", "Your credits: 50₺", "Invite friends"), root.texts())

        root.findViewById<View>(R.id.profile_resend_activation_email_button).performClick()
        dialog().press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(str(R.string.please_check_your_inbox_to_verify_your_email_address), ShadowToast.getTextOfLatestToast())
        val mail = FirebaseAuth.outbox.last()
        // The verification mail goes to the account's address, in the language of the profile's
        // country.
        assertEquals(listOf("bo@example.com", "VERIFY_EMAIL", "tr"), listOf(mail.email, mail.kind.toString(), mail.languageCode))

        // night mode, switched on the profile tab reached from the cars tab: the recreated tab host comes back to it
        val tabs = start<NavigationActivity>(Intent(context, NavigationActivity::class.java))
        val day = tabs.get()
        day.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.nav_profile
        idle()
        // AppCompat recreates every activity it still holds, and Robolectric leaves earlier screens alive: keep this one only
        @Suppress("UNCHECKED_CAST")
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<WeakReference<AppCompatDelegate>>)
            .removeAll { it.get() !== day.delegate }
        // Switching night mode makes AppCompat recreate the activity, which should return on the
        // profile tab.
        shadowOf(day).clickMenuItem(R.id.nightModeItem)
        idle()
        assertTrue(day.getSharedPreferences("AppSettingPrefs", 0).getBoolean("NightMode", false))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // tabs.get() now returns the recreated instance, not the day-mode one.
        assertNotSame(day, tabs.get())
        idle()
        assertTrue(tabs.get().supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ProfileFragment)
        // The flag that brought the recreated activity back to the profile tab is cleared once it
        // has been used.
        assertFalse(nightModeSwitched)
        // J7: the switch is used once; a later start with no tab goes to the cars tab again
        assertTrue(start<NavigationActivity>().get().supportFragmentManager.findFragmentById(R.id.fragmentContainer) is CarsFragment)
        tabs.pause().stop().destroy()
        // Night mode is static and global, so it is switched back off for the tests that follow.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    /** Fills the verification screen: [front] from the camera, [back] from the gallery, the phone, and the referral [code]. */
    private fun fillVerification(verification: VerificationActivity, front: Pair<Int, Int>, back: Pair<Int, Int>, phone: String, code: String?) {
        verification.findViewById<View>(R.id.verificationFrontImageButton).performClick()
        shoot(verification, front.first, front.second)
        verification.findViewById<View>(R.id.verificationToggleButton).performClick()
        verification.findViewById<View>(R.id.verificationBackImageButton).performClick()
        pick(verification, back.first, back.second)
        // The upload waits until both ID buttons show a decoded bitmap, that is, until the images
        // have loaded.
        val upload = listOf(R.id.verificationFrontImageButton, R.id.verificationBackImageButton)
            .map { verification.findViewById<android.widget.ImageButton>(it) }
        waitUntil { upload.all { it.drawable is android.graphics.drawable.BitmapDrawable } }
        // The phone number is split across three fields as 3, 3 and the rest: "555123456" gives
        // "555", "123" and "456".
        listOf(R.id.verificationPhoneAEditText to phone.take(3), R.id.verificationPhoneBEditText to phone.drop(3).take(3),
            R.id.verificationPhoneCEditText to phone.drop(6)).forEach { (id, text) -> verification.findViewById<EditText>(id).setText(text) }
        // With a null [code], the referral field keeps whatever the screen put there.
        if (code != null) verification.findViewById<EditText>(R.id.verificationReferredByEditText).setText(code)
        idle()
    }

    // J34 verification from the profile tab: ID photos from the camera and the gallery, phone, referral code, terms -> "Verification pending"
    @Test
    fun verificationGoesPending() {
        otherUser("Rita", extra = mapOf("referralCode" to "RITA1"))
        // An empty verification status hides the status text on the profile tab.
        val uid = signInVerified("Cem", extra = mapOf("verificationStatus" to ""))
        val (navigation, fragment) = profileTab()
        val status = fragment.requireView().findViewById<TextView>(R.id.profile_verification_status_text_view)
        assertEquals(View.GONE, status.visibility)
        fragment.requireView().findViewById<View>(R.id.profile_verify_button).performClick()
        val verifyIntent = navigation.opened<VerificationActivity>()
        val verification = start<VerificationActivity>(verifyIntent).get()

        // The code is typed as "rita1" while Rita's is "RITA1". It is still matched, and stored as
        // her uid.
        fillVerification(verification, 1200 to 800, 600 to 400, "555123456", "rita1")
        val verify = verification.findViewById<View>(R.id.verificationVerifyButton)
        verify.performClick()
        // "555123456" has only nine digits, so verification is refused until the last field
        // becomes "4567".
        assertEquals(str(R.string.please_check_your_phone_number), ShadowToast.getTextOfLatestToast())
        verification.findViewById<EditText>(R.id.verificationPhoneCEditText).setText("4567")
        verify.performClick()
        // A valid phone still needs the terms box to be ticked.
        assertEquals(str(R.string.please_read_and_accept_the_terms_of_service), ShadowToast.getTextOfLatestToast())
        verification.findViewById<View>(R.id.verificationTermsCheckBox).performClick()
        verify.performClick()
        idle()

        assertEquals(str(R.string.request_submitted), shadowOf(dialog()).title)
        dialog().press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(verification.isFinishing)
        val user = mapAt("users/$uid")
        assertEquals(listOf("Verification pending", "5551234567", "RitaUID"), listOf(user["verificationStatus"], user["phoneNumber"], user["referredBy"]))
        assertEquals(1200 to 800, size(user["idFrontPhotoURL"]))
        // Both ID photos are under 1600 px, so they keep their sizes: 1200 by 800 and 600 by 400.
        assertEquals(600 to 400, size(user["idBackPhotoURL"]))

        // The test hands the verification screen's result back to the tab itself, because nothing
        // delivers it automatically; the tab then shows the pending status.
        shadowOf(navigation).receiveResult(verifyIntent, shadowOf(verification).resultCode, shadowOf(verification).resultIntent)
        assertEquals(View.VISIBLE to "Verification pending", status.visibility to status.text.toString())
    }

    // J34 re-verifying ("Eligible for passenger rides only") keeps the stored "<uid> rewarded" referral, so it is not rewarded twice
    @Test
    fun reverificationKeepsTheRewardedReferral() {
        otherUser("Rita", extra = mapOf("referralCode" to "TAUID"))
        val uid = signInVerified("Cem", extra = mapOf("verificationStatus" to "Eligible for passenger rides only",
            "referredBy" to "RitaUID rewarded", "phoneNumber" to "5551234567"))
        val (navigation, fragment) = profileTab()
        // For this status, the info button's dialog leads to the verification screen.
        fragment.requireView().findViewById<View>(R.id.profile_verification_status_info_image_button).performClick()
        dialog().press(DialogInterface.BUTTON_POSITIVE)
        val verification = start<VerificationActivity>(navigation.opened<VerificationActivity>()).get()
        // The referral field is prefilled with "TAUID", the code set on Rita's record.
        assertEquals("TAUID", verification.findViewById<EditText>(R.id.verificationReferredByEditText).text.toString())

        fillVerification(verification, 800 to 600, 800 to 600, "5551234567", null)
        verification.findViewById<View>(R.id.verificationVerifyButton).performClick()
        idle()
        assertEquals("Verification pending", valueAt("users/$uid/verificationStatus"))
        // The stored referral keeps its " rewarded" mark after re-verifying, so the referrer is
        // not rewarded twice.
        assertEquals("RitaUID rewarded", valueAt("users/$uid/referredBy"))
    }

    // J32, J34: a photo over 1600 px is halved, and a smaller one picked after it keeps its size
    @Test
    fun smallPhotoAfterLargeOneIsNotHalved() {
        val uid = signInVerified("Ada")
        val (navigation, fragment) = profileTab()
        val photo = fragment.requireView().findViewById<View>(R.id.profileImageButton)
        photo.performClick()
        // 2000 by 1000 is over 1600 px and would be halved, but the next pick replaces it before
        // the save.
        pick(navigation, 2000, 1000)
        photo.performClick()
        pick(navigation, 800, 600)
        shadowOf(navigation).clickMenuItem(R.id.saveProfileItem)
        idle()
        // The later 800 by 600 photo is stored at full size, so the halving of the first pick does
        // not carry over.
        assertEquals(800 to 600, size(valueAt("users/$uid/photoURL")))

        // The verification screen is started directly, without going through the profile tab.
        val verification = start<VerificationActivity>().get()
        fillVerification(verification, 2000 to 1000, 800 to 600, "5551234567", null)
        verification.findViewById<View>(R.id.verificationTermsCheckBox).performClick()
        verification.findViewById<View>(R.id.verificationVerifyButton).performClick()
        idle()
        // The front photo is over 1600 px and is halved on both sides: 2000 by 1000 becomes 1000
        // by 500.
        assertEquals(1000 to 500, size(valueAt("users/$uid/idFrontPhotoURL")))
        assertEquals(800 to 600, size(valueAt("users/$uid/idBackPhotoURL")))
    }

    /**
     * Builds a review record. The reviewer uid is the reviewer's name followed by "UID", matching
     * how the tests name other users' uids.
     */
    private fun review(reviewed: String, reviewer: String, ride: String, rating: Int) = hashMapOf<String, Any?>("reviewedUID" to reviewed,
        "reviewerUID" to "${reviewer}UID", "reviewerName" to reviewer, "reviewerPhotoURL" to "", "reviewer" to "guest",
        "review" to "Nice ride with $reviewer", "car" to "Miata", "ride" to ride, "rating" to rating, "timestamp" to 1_650_000_000_000L)

    // J33 a user's profile, reached from a review on my own profile: age and member-since, stats, stage, listings, reviews, share link, send a message
    @Test
    fun userProfileShowsStatsListingsReviewsAndShares() {
        val uid = signInVerified("Ada")
        // Thirty years and two days ago, so the age reads exactly 30.
        val birthday = Calendar.getInstance().apply { add(Calendar.YEAR, -30); add(Calendar.DAY_OF_YEAR, -2) }.timeInMillis
        otherUser("Bea", extra = mapOf("birthdayTimestamp" to birthday, "stage" to 3, "aboutMe" to "Track days", "instagram" to "@bea.drives", "city" to "Austin"))
        otherUser("Cem")
        writeAt("reviews/R1", review(uid, "Bea", "Passenger ride", 5))
        writeAt("reviews/R2", review("BeaUID", "Ada", "Passenger ride", 5))
        writeAt("reviews/R3", review("BeaUID", "Cem", "Ride swap", 4))
        writeAt("reviews/R4", review("BeaUID", "Cem", "Meeting", 3))
        for (n in 1..2) writeAt("listings/L$n", hashMapOf("uid" to "BeaUID", "hostName" to "Bea", "car" to "Car $n", "carPhotos" to mapOf("photo0" to ""), "timestamp" to 1_650_000_000_000L))
        // Two completed bookings hosted by Bea show as "Hosted 2 rides". The canceled one is left
        // out of that count.
        for ((key, status) in listOf("B1" to "Completed", "B2" to "Completed", "B3" to "Canceled")) writeAt("bookings/$key", hashMapOf("hostUID" to "BeaUID", "guestUID" to "CemUID", "status" to status))
        // One ended meeting hosted by Bea gives "Hosted 1 meeting".
        writeAt("meetings/M1", hashMapOf("hostUID" to "BeaUID", "status" to "Ended", "guestedBy" to mapOf("CemUID" to true)))
        for (n in 1..2) writeAt("posts/P$n", hashMapOf("uid" to "BeaUID", "text" to "Post $n"))
        // A pending notification count, which opening one's own profile resets to 0.
        writeAt("users/$uid/profileNotificationCount", 1)

        val (navigation, _) = profileTab()
        // The tab's home item opens the user's own profile.
        shadowOf(navigation).clickMenuItem(android.R.id.home)
        val mine = start<UserProfileActivity>(navigation.opened<UserProfileActivity>()).get()
        assertEquals(str(R.string.my_profile), mine.supportActionBar!!.title)
        assertEquals(0L, valueAt("users/$uid/profileNotificationCount"))
        // Row 0 of Ada's own reviews is Bea's review, and tapping it opens Bea's profile.
        mine.findViewById<RecyclerView>(R.id.userProfileReviewsRecyclerView).row(0).performClick()
        val bea = start<UserProfileActivity>(mine.opened<UserProfileActivity>()).get()

        val texts = bea.window.decorView.texts()
        for (text in listOf("Bea, 30", "Austin", "Member since September 2020", "@bea.drives", "Membership level: Stage 3", "Track days",
                "Hosted 2 rides", "No rides booked yet", "Hosted 1 meeting", "Posted 2 threads")) assertTrue(text, text in texts)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE), listOf(R.id.userProfileStage1ImageView,
            R.id.userProfileStage2ImageView, R.id.userProfileStage3ImageView, R.id.userProfileStage4ImageView, R.id.userProfileStage5ImageView)
            .map { bea.findViewById<View>(it).visibility })
        assertEquals(2, bea.findViewById<RecyclerView>(R.id.userProfileCarsRecyclerView).adapter!!.itemCount)
        val reviews = bea.findViewById<RecyclerView>(R.id.userProfileReviewsRecyclerView)
        assertEquals(2, reviews.adapter!!.itemCount)
        assertTrue(reviews.row(0).texts().contains("Cem"))
        assertEquals(1L, valueAt("users/BeaUID/stage"))

        shadowOf(bea).clickMenuItem(R.id.shareProfileItem)
        // The share link is built from the lowercased name "bea" and the first five characters of
        // the uid, "BeaUI" from "BeaUID".
        assertEquals("https://www.veltazo.com/u/bea-BeaUI/", bea.nextStarted()!!.sharedText())
        shadowOf(bea).clickMenuItem(R.id.sendMessageItem)
        val conversation = bea.opened<ConversationActivity>().getSerializableExtra("conversation") as Conversation
        // The conversation is owned by the signed-in user and names Bea as the other side.
        assertEquals(listOf(uid, "BeaUID", "Bea"), listOf(conversation.ownerUID, conversation.otherUID, conversation.otherName))
    }

    // J35 change email and password: mismatched passwords are refused; then a new email (after its link) and a new password
    @Test
    fun changeEmailAndPassword() {
        signInVerified("Ada")
        val change = start<ChangeEmailPasswordActivity>().get()
        val email = change.findViewById<EditText>(R.id.change_email_edit_text)
        // The email field starts with the signed-in account's address.
        assertEquals("ada@example.com", email.text.toString())
        val (password, again) = listOf(R.id.change_new_password_edit_text, R.id.change_new_password_again_edit_text).map { change.findViewById<EditText>(it) }
        val save = change.findViewById<View>(R.id.change_new_email_password_button)
        password.setText("newpass1")
        again.setText("newpass2")
        save.performClick()
        idle()
        // Different passwords in the two fields are refused with a toast.
        assertEquals(str(R.string.please_check_your_passwords), ShadowToast.getTextOfLatestToast())

        email.setText("ada.new@example.com")
        again.setText("newpass1")
        save.performClick()
        idle()
        assertEquals(str(R.string.your_password_and_email_have_been_changed), shadowOf(dialog()).message)
        dialog().press(DialogInterface.BUTTON_POSITIVE)
        // Closing the success dialog finishes the screen.
        assertTrue(change.isFinishing)
        val auth = FirebaseAuth.getInstance()
        // The new email only takes effect once the action code from the mail sent to it is
        // applied.
        auth.applyActionCode(FirebaseAuth.outbox.last { it.email == "ada.new@example.com" }.code)
        auth.signOut()
        val signIn = auth.signInWithEmailAndPassword("ada.new@example.com", "newpass1")
        idle()
        // After signing out, the new email and password sign in.
        assertTrue(signIn.isSuccessful)
    }

    // J36 referral and credits, from the profile tab's credits through the balance screen: the code, and a youtube post -> "Pending"
    @Test
    fun referralYoutubePostGoesPending() {
        val uid = signInVerified("Ada", extra = mapOf("credits" to 40, "referralCode" to "ADA12"))
        val (navigation, fragment) = profileTab()
        fragment.requireView().findViewById<View>(R.id.profile_your_credits_button).performClick()
        // The credits button on the tab opens BalanceActivity, whose credits button leads on to
        // the referral screen.
        val balance = start<BalanceActivity>(navigation.opened<BalanceActivity>()).get()
        balance.findViewById<View>(R.id.balanceCreditsButton).performClick()
        val referralIntent = balance.opened<ReferralActivity>()
        val referral = start<ReferralActivity>(referralIntent).get()
        val texts = referral.window.decorView.texts()
        assertTrue("ADA12" in texts)
        // The offer text puts the "$50" amount, for a "us" profile, between two resource strings.
        assertTrue(str(R.string.you_will_both_receive_a) + " \$50 " + str(R.string.credit_once_their_account_is_verified) in texts)

        val link = referral.findViewById<EditText>(R.id.referralYoutubeEditText)
        val send = referral.findViewById<View>(R.id.referralYoutubeImageButton)
        link.setText("https://vimeo.com/123")
        // A link that is not a youtube one keeps the send button hidden.
        assertEquals(View.GONE, send.visibility)
        link.setText("https://youtu.be/abc123")
        send.performClick()
        idle()
        assertEquals(str(R.string.url_has_been_saved), shadowOf(dialog()).message)
        // Sending stores the link and sets its status to "Pending".
        assertEquals(listOf("https://youtu.be/abc123", "Pending"), listOf(valueAt("users/$uid/youtubePost"), valueAt("users/$uid/youtubePostStatus")))
        val again = start<ReferralActivity>(referralIntent).get().findViewById<EditText>(R.id.referralYoutubeEditText)
        // Reopened, the field shows the "Pending" status in place of the link and can no longer be
        // edited.
        assertEquals("Pending" to false, again.text.toString() to again.isEnabled)
    }

    // J37 balance and payouts, from the profile tab: balance, credits, bank details card, no payouts yet, then the payouts list
    @Test
    fun balanceAndPayouts() {
        // A "gb" profile, so amounts are in pounds. The empty bank account number makes the screen
        // ask for bank details.
        val uid = signInVerified("Ada", "gb", mapOf("balance" to 120, "credits" to 40, "bankAccountNumber" to ""))
        for (n in 1..2) writeAt("listings/L$n", hashMapOf("uid" to uid, "car" to "Car $n"))
        val (navigation, fragment) = profileTab()
        fragment.requireView().findViewById<View>(R.id.profile_your_credits_button).performClick()
        val balanceIntent = navigation.opened<BalanceActivity>()
        var balance = start<BalanceActivity>(balanceIntent).get()
        assertTrue(balance.window.decorView.texts().containsAll(listOf("£120", "£40", str(R.string.send_us_your_bank_account))))
        balance.findViewById<View>(R.id.balancePayoutsButton).performClick()
        assertEquals(str(R.string.you_havent_received_any_payment_yet_), shadowOf(dialog()).message)
        // Without payouts, the button only shows a dialog and starts no screen.
        assertNull(balance.nextStarted())

        // the back office pays out
        writeAt("payouts/P1", hashMapOf("uid" to uid, "amount" to 80, "serviceFee" to 8, "timestamp" to 1_650_000_000_000L))
        writeAt("payouts/P2", hashMapOf("uid" to uid, "amount" to 42.5, "serviceFee" to 4.25, "timestamp" to 1_660_000_000_000L))
        // Bea's payout must not appear in Ada's list.
        writeAt("payouts/P3", hashMapOf("uid" to "BeaUID", "amount" to 10, "timestamp" to 1_660_000_000_000L))
        // The balance screen is started again so it reads the new payouts.
        balance = start<BalanceActivity>(balanceIntent).get()
        balance.findViewById<View>(R.id.balancePayoutsButton).performClick()
        val payouts = start<PayoutsActivity>(balance.opened<PayoutsActivity>()).get().findViewById<RecyclerView>(R.id.payoutsRecyclerView)
        // Only Ada's two payouts are listed.
        assertEquals(2, payouts.adapter!!.itemCount)
        assertEquals(listOf("Aug 8, 2022", "£42.5"), payouts.row(0).texts())
        // Payouts are listed newest first. Amounts are shown as decimals, so 80 appears as "£80.0"
        // and 42.5 as "£42.5".
        assertEquals(listOf("Apr 15, 2022", "£80.0"), payouts.row(1).texts())
    }
}
