/*
 * Shows the signed-in user's profile and lets them edit the about-me text, the Instagram handle
 * and the photo, then save. It also runs a menu for night mode, save and a settings dialog. The
 * call order matters. onCreateView inflates the binding. onCreateOptionsMenu loads preferences and
 * hooks the text watchers to the save item. onActivityCreated fills the views and starts a live
 * listener that badges the home icon. onActivityResult handles a picked photo or a finished
 * verification. Saving runs saveProfile, then an optional upload, then saveToDatabase, which
 * writes the profile and starts one single-value query per related collection. showAlert serves
 * every dialog and picks each button's action by comparing its label with string resources.
 */
package com.veltazo.profile

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.storage.FirebaseStorage
import com.veltazo.R
import com.veltazo.databinding.FragmentProfileBinding
import com.veltazo.models.Conversation
import com.veltazo.posts.messages.ConversationActivity
import com.veltazo.registration.NavigationActivity
import com.veltazo.registration.WelcomeActivity
import com.veltazo.services.BadgeDrawable
import com.veltazo.services.UserService
import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * A top-level flag shared across the app. This file only ever sets it to true, when night mode is
 * toggled from the menu.
 */
public var nightModeSwitched : Boolean = false

class ProfileFragment : Fragment() {

    private var _binding: FragmentProfileBinding? = null
    /**
     * Throws whenever _binding is null, for example before onCreateView has run.
     */
    private val binding get() = _binding!!
    /**
     * Set in onCreateOptionsMenu. The night-mode branch dereferences it with !!, so it relies on
     * the menu being built first.
     */
    private var sharedPrefsEdit: SharedPreferences.Editor? = null
    private var appSettingPrefs: SharedPreferences? = null
    /**
     * Read from the "NightMode" preference when the menu is built. The toggle applies whichever
     * mode is opposite to this value.
     */
    private var nightMode: Boolean = false
    /**
     * Kept so that picking a photo and a failed upload can show the save item again.
     */
    private var profileMenu: Menu? = null
    /**
     * Null means no new photo was picked, and saveProfile then keeps the existing photo URL.
     */
    private var photoUri: Uri? = null
    /**
     * The request code for VerificationActivity. It is 0, which is distinct from galleryCode (1),
     * so onActivityResult can tell the two results apart.
     */
    private var verificationCode: Int = 0
    private val userRef = FirebaseDatabase.getInstance().getReference("users")
    val listingRef = FirebaseDatabase.getInstance().getReference("listings")
    val bookingRef = FirebaseDatabase.getInstance().getReference("bookings")
    val reviewRef = FirebaseDatabase.getInstance().getReference("reviews")
    val conversationRef = FirebaseDatabase.getInstance().getReference("conversations")
    val meetingRef = FirebaseDatabase.getInstance().getReference("meetings")
    val storyRef = FirebaseDatabase.getInstance().getReference("stories")
    val commentRef = FirebaseDatabase.getInstance().getReference("comments")
    val postRef = FirebaseDatabase.getInstance().getReference("posts")
    /**
     * The auth uid and the profile below are captured once, when the fragment is constructed, and
     * are not refreshed later.
     */
    val uid = FirebaseAuth.getInstance().currentUser?.uid
    private var storageRef = FirebaseStorage.getInstance().reference
    private val currentFirebaseUser = FirebaseAuth.getInstance().currentUser
    private val currentUser = UserService.currentUserProfile
    private val galleryCode = 1
    /**
     * JPEG bytes of the picked photo, which uploadProfileImage uploads. The array stays empty
     * until a photo has been decoded.
     */
    private var downsizedImage = ByteArray(0)
    /**
     * Set to 1 or 2 from the picked bitmap's size, and both sides are divided by it.
     */
    private var scaleDivider: Int = 1
    /**
     * Kept so onDestroyView can detach the exact listener it added.
     */
    private var notificationCountListener: ValueEventListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Needed so that the options menu callbacks run for this fragment.
        setHasOptionsMenu(true)
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Removes the listener from the same path it was added to, so it stops touching the action
        // bar once the view is gone.
        notificationCountListener?.let { userRef.child("$uid/profileNotificationCount").removeEventListener(it) }
        notificationCountListener = null
        super.onDestroyView()
    }

    /**
     * Sets the home icon, loads the app preferences and keeps the menu. It must run after
     * onCreateView, because it reads the binding.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_profile, menu)
        (activity as NavigationActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_person_outline_green)
        appSettingPrefs = requireActivity().getSharedPreferences("AppSettingPrefs", Context.MODE_PRIVATE)
        sharedPrefsEdit = appSettingPrefs!!.edit()
        nightMode = appSettingPrefs!!.getBoolean("NightMode", false)
        profileMenu = menu
        val saveProfileItem = menu.findItem(R.id.saveProfileItem)
        val nightModeItem = menu.findItem(R.id.nightModeItem)
        // The watchers are attached here rather than in onCreateView because each one is handed
        // the save item, which exists only once the menu is inflated.
        binding.profileAboutMeEditText.addTextChangedListener(ProfileAboutMeWatcher(saveProfileItem))
        binding.profileInstagramEditText.addTextChangedListener(ProfileInstagramWatcher(saveProfileItem))
        // The icon shows the stored mode: the filled icon for night mode, the outline icon
        // otherwise.
        if (nightMode) nightModeItem.setIcon(R.drawable.ic_night_mode_green) else nightModeItem.setIcon(R.drawable.ic_night_mode_outline_green)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val intent = Intent(activity, UserProfileActivity::class.java)
                // currentUser is captured at construction. If no profile was loaded then, this
                // branch only shows the toast for as long as the fragment lives.
                intent.putExtra("userProfile", currentUser)
                if (currentUser != null) {
                    startActivity(intent)
                } else {
                    Toast.makeText(activity, getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG).show()
                }
            }
            R.id.nightModeItem -> {
                // The shared flag is set before the default night mode changes, because that
                // change can recreate activities.
                nightModeSwitched = true
                if (nightMode) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    sharedPrefsEdit!!.putBoolean("NightMode", false)
                    item.setIcon(R.drawable.ic_night_mode_outline_green)
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    sharedPrefsEdit!!.putBoolean("NightMode", true)
                    item.setIcon(R.drawable.ic_night_mode_green)
                }
                // apply writes the preference asynchronously. The mode itself has already been
                // switched above.
                sharedPrefsEdit!!.apply()
            }
            R.id.saveProfileItem -> {
                // Saving needs both the profile and the auth user. The save item stays hidden and
                // the progress bar stays visible until a save callback hides the bar.
                if (currentUser != null && currentFirebaseUser != null) {
                    saveProfile()
                    item.isEnabled = false
                    item.isVisible = false
                    binding.profileProgressBar.visibility = View.VISIBLE
                } else {
                    Toast.makeText(activity, getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG).show()
                }
            }
            R.id.settingsItem -> {
                val alert = AlertDialog.Builder(activity, R.style.DialogTheme)
                // The order of these options is the order of the `which` indices handled below.
                // Inserting an option shifts every later case.
                var options = arrayOf<CharSequence>()
                options += getString(R.string.about)
                options += getString(R.string.change_email_and_password)
                options += getString(R.string.get_help)
                options += getString(R.string.logout)
                options += getString(R.string.delete_account)

                // Each index opens showAlert with labels that decide what its buttons do. For
                // example, index 3 passes the exit label, so its positive button logs out. Index 4
                // passes delete as the negative label, which opens a second confirmation.
                alert.setItems(options) { dialog, which ->
                    when (which) {
                        0 -> showAlert("Veltazo v2.0.0", getString(R.string.our_vision), getString(R.string.close_), null)
                        1 -> showAlert("", getString(R.string.to_continue_please_enter_your_current_password), getString(R.string.verify), null)
                        2 -> showAlert(getString(R.string.support), getString(R.string.you_can_contact_us), getString(R.string.contact), null)
                        3 -> showAlert("", getString(R.string.are_you_sure_you_want_to_sign_out), getString(R.string.exit), null)
                        4 -> showAlert("", getString(R.string.before_leaving), getString(R.string.contact), getString(R.string.delete))
                    }
                }

                val dialog = alert.create()
                dialog.show()
            }
        }

        // Every item, handled or not, also goes to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Without a uid the user is signed out and sent to the welcome screen. The view setup
        // after this if/else still runs in both cases.
        if (uid == null) {
            Toast.makeText(activity, getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG).show()
            logout()
        } else {

            // A live listener on the notification count. A value above 0 shows the badged icon,
            // and 0 or less shows the plain icon. For example, a stored 3 shows the badge, but the
            // badge text is always "1" because setUnreadReviewBadge sets it.
            notificationCountListener = userRef.child("$uid/profileNotificationCount").addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // The activity check ignores updates that arrive after detaching. A missing
                    // node (null value) leaves the icon as it is.
                    if (activity != null && dataSnapshot.value != null) {
                        val actionBar = (activity as NavigationActivity).supportActionBar
                        if (Integer.parseInt(dataSnapshot.value.toString()) > 0) {
                            actionBar?.setHomeAsUpIndicator(setUnreadReviewBadge())
                        } else {
                            actionBar?.setHomeAsUpIndicator(R.drawable.ic_person_outline_green)
                        }
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                }
            })

            // The resend-activation button is hidden only for verified emails. Otherwise it keeps
            // its layout visibility.
            if (currentFirebaseUser!!.isEmailVerified) {
                binding.profileResendActivationEmailButton.visibility = View.GONE
            }
        }

        // Narrows the storage reference to this user's path, which is where uploadProfileImage
        // writes the photo.
        storageRef = storageRef.child("users/$uid")

        binding.profileImageButton.setOnClickListener { openImagePicker() }
        // Glide is tied to this fragment's lifecycle, and a null URL loads nothing into the
        // button.
        Glide.with(this).load(currentUser?.photoURL).into(binding.profileImageButton)
        binding.profileNameTextView.text = currentUser?.firstName
        binding.profileAboutMeEditText.setText(currentUser?.aboutMe)
        binding.profileInstagramEditText.setText(currentUser?.instagram)

        // When the stored email differs from the auth email, only the "email" key is overwritten
        // with the auth value. The write is not awaited.
        if (currentUser?.email != FirebaseAuth.getInstance().currentUser?.email) {
            val profileUpdates = HashMap<String, Any>()
            profileUpdates["email"] = FirebaseAuth.getInstance().currentUser?.email.toString()
            userRef.child(uid!!).updateChildren(profileUpdates)
        }

        // Hidden by default. The status block below shows it only for the pending and
        // passenger-only states.
        binding.profileVerificationStatusInfoImageButton.visibility = View.GONE
        binding.profileVerificationStatusInfoImageButton.setOnClickListener {
            if (currentUser != null) {
                // Statuses are matched as exact stored strings, so any other spelling falls to the
                // second dialog.
                if (currentUser?.verificationStatus == "Eligible for passenger rides only") {
                    showAlert("", getString(R.string.if_you_got_your_driver_s_license), getString(R.string.reverify_my_account), null)
                } else {
                    showAlert("", getString(R.string.depending_on_user_demand), getString(R.string.close_), null)
                }
            }
        }

        binding.profilePhotoInfoImageButton.setOnClickListener {
            showAlert("", getString(R.string.to_inspire_more_confidence), getString(R.string.close_), null)
        }

        binding.profileResendActivationEmailButton.setOnClickListener {
            showAlert("", getString(R.string.if_you_havent_received_our_activation_email), getString(R.string.send), null)
        }

        binding.profileInviteFriendsButton.setOnClickListener {
            // The default message is used unless the user is verified or passenger-only and the
            // country is one of those listed. Those cases get the referral variant, with a reward
            // amount and the referral code.
            var shareMessage = getString(R.string.i_m_on_veltazo)

            if (currentUser != null) {
                if (currentUser?.verificationStatus == "Verified account" ||
                        currentUser?.verificationStatus == "Eligible for passenger rides only") {
                    if (currentUser?.country == "tr") shareMessage =
                        getString(R.string.i_m_on_veltazo_, "50₺", currentUser?.referralCode)
                    else if (currentUser?.country == "us") shareMessage =
                        getString(R.string.i_m_on_veltazo_, "$50", currentUser?.referralCode)
                    else if (currentUser?.country == "az") shareMessage =
                        getString(R.string.i_m_on_veltazo_, "50₼", currentUser?.referralCode)
                    else if (currentUser?.country == "de") shareMessage =
                        getString(R.string.i_m_on_veltazo_, "50€", currentUser?.referralCode)
                    else if (currentUser?.country == "nl") shareMessage =
                        getString(R.string.i_m_on_veltazo_, "50€", currentUser?.referralCode)
                    else if (currentUser?.country == "gb") shareMessage =
                        getString(R.string.i_m_on_veltazo_, "£50", currentUser?.referralCode)
                    else if (currentUser?.country == "co") shareMessage =
                        getString(R.string.i_m_on_veltazo_, "$50.000", currentUser?.referralCode)
                }
            }

            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
            shareIntent.type = "text/plain"
            // A chooser with no title lets the user pick any app that accepts plain text.
            startActivity(Intent.createChooser(shareIntent, null))
        }

        binding.profileYourCreditsButton.setOnClickListener {
            if (currentUser != null && currentFirebaseUser != null) {
                startActivity(Intent(activity, BalanceActivity::class.java))
            } else {
                Toast.makeText(activity, getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG).show()
            }
        }

        binding.profileVerifyButton.setOnClickListener {
            // The result comes back to onActivityResult under verificationCode.
            startActivityForResult(Intent(activity, VerificationActivity::class.java), verificationCode)
        }

        if (currentUser != null) {

            // An empty status hides the status text and shows the verify button. A non-empty
            // status that matches no branch leaves the views as laid out.
            if (currentUser?.verificationStatus != "") {
                if (currentUser!!.verificationStatus == "Verification pending") {
                    binding.profileVerificationStatusTextView.text = getString(R.string.verification_pending)
                    binding.profileVerificationStatusTextView.setTextColor(Color.GRAY)
                    binding.profileVerifyButton.visibility = View.GONE
                    binding.profileVerificationStatusInfoImageButton.visibility = View.VISIBLE
                } else if (currentUser!!.verificationStatus == "Eligible for passenger rides only") {
                    binding.profileVerificationStatusTextView.text = getString(R.string.eligible_for_passenger_rides_only)
                    val color = ContextCompat.getColor(binding.profileVerificationStatusTextView.context, R.color.colorOrange)
                    binding.profileVerificationStatusTextView.setTextColor(color)
                    binding.profileVerifyButton.visibility = View.GONE
                    binding.profileVerificationStatusInfoImageButton.visibility = View.VISIBLE
                } else if (currentUser!!.verificationStatus == "Verified account") {
                    binding.profileVerificationStatusTextView.text = getString(R.string.verified_account)
                    val color = ContextCompat.getColor(binding.profileVerificationStatusTextView.context, R.color.colorPrimaryDark)
                    binding.profileVerificationStatusTextView.setTextColor(color)
                    binding.profileVerifyButton.visibility = View.GONE
                } else if (currentUser!!.verificationStatus.contains("Verification failed")) {
                    val color = ContextCompat.getColor(binding.profileVerificationStatusTextView.context, R.color.colorRed)
                    binding.profileVerificationStatusTextView.setTextColor(color)
                    binding.profileVerifyButton.visibility = View.VISIBLE
                    binding.profileVerificationStatusTextView.text = getString(R.string.verification_failed_) + currentUser!!.verificationStatus.substringAfter(":")
                }
            } else {
                binding.profileVerificationStatusTextView.visibility = View.GONE
                binding.profileVerifyButton.visibility = View.VISIBLE
            }

            // The currency sign goes before or after the credits depending on the country. For
            // other countries the button keeps its layout text.
            if (currentUser!!.country == "tr") binding.profileYourCreditsButton.text = getString(R.string.your_credits_) + " " + currentUser!!.credits + "₺"
            else if (currentUser!!.country == "us") binding.profileYourCreditsButton.text = getString(R.string.your_credits_) + " $" + currentUser!!.credits
            else if (currentUser!!.country == "az") binding.profileYourCreditsButton.text = getString(R.string.your_credits_) + " " + currentUser!!.credits + "₼"
            else if (currentUser!!.country == "de") binding.profileYourCreditsButton.text = getString(R.string.your_credits_) + " " + currentUser!!.credits + "€"
            else if (currentUser!!.country == "nl") binding.profileYourCreditsButton.text = getString(R.string.your_credits_) + " " + currentUser!!.credits + "€"
            else if (currentUser!!.country == "gb") binding.profileYourCreditsButton.text = getString(R.string.your_credits_) + " £" + currentUser!!.credits
            else if (currentUser!!.country == "co") binding.profileYourCreditsButton.text = getString(R.string.your_credits_) + " $" + currentUser!!.credits
        }

        if (currentUser != null) {
            when {
                // Sets the language of emails that Firebase Auth sends, such as the verification
                // email. Other countries keep whatever language code was set before.
                currentUser!!.country == "tr" -> FirebaseAuth.getInstance().setLanguageCode("tr")
                currentUser!!.country == "co" -> FirebaseAuth.getInstance().setLanguageCode("es_419")
            }
        }
    }

    /**
     * Builds the badged home icon from a layer-list resource. The main layer gets the plain icon
     * and the badge layer gets a BadgeDrawable showing "1". mutate() comes first, so replacing
     * layers does not change the shared drawable state of other uses of the resource.
     */
    private fun setUnreadReviewBadge(): Drawable {
        val icon = ContextCompat.getDrawable(activity!! as NavigationActivity, R.drawable.ic_person_outline_green_badge) as LayerDrawable
        val reasonBadge = ContextCompat.getDrawable(activity!! as NavigationActivity, R.drawable.ic_person_outline_green)
        val badge = BadgeDrawable(activity!! as NavigationActivity)
        badge.setCount("1")
        icon.mutate()
        icon.setDrawableByLayerId(R.id.ic_badge, badge)
        icon.setDrawableByLayerId(R.id.ic_main_icon, reasonBadge)
        return icon
    }

    private fun openImagePicker() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        // The picked image comes back to onActivityResult under galleryCode. A cancelled pick is
        // ignored there.
        startActivityForResult(intent, galleryCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled for either request code, so other results change nothing.
        if (requestCode == galleryCode && resultCode == AppCompatActivity.RESULT_OK) {
            if (data != null) {
                photoUri = data.data!!
                try {
                    // API 28 and up decodes with ImageDecoder, while older versions use
                    // MediaStore.Images.Media.getBitmap.
                    val bitmap = if (Build.VERSION.SDK_INT >= 28) {
                        val source = ImageDecoder.createSource(requireActivity().contentResolver, photoUri!!)
                        ImageDecoder.decodeBitmap(source)
                    } else {
                        MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, photoUri)
                    }

                    // The image is halved only when a side exceeds 1600, and only once. 3000x2000
                    // becomes 1500x1000, 4000x3000 becomes 2000x1500, and 1600x1200 stays as it
                    // is.
                    scaleDivider = if (bitmap.width > 1600 || bitmap.height > 1600) 2 else 1
                    downsizedImage = getDownsizedImageBytes(bitmap, bitmap.width / scaleDivider, bitmap.height / scaleDivider)
                    // The preview loads the compressed bytes, so the user sees the image that will
                    // be uploaded.
                    Glide.with(this).load(downsizedImage).into(binding.profileImageButton)
                    // Makes saving possible again. This dereferences profileMenu, so it assumes
                    // the menu has been created.
                    val item = profileMenu!!.findItem(R.id.saveProfileItem)
                    item.isVisible = true
                    item.isEnabled = true
                } catch (e: IOException) {
                    Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show()
                    // Clearing the Uri makes a later save keep the existing photo URL.
                    photoUri = null
                }
            }
        } else if (requestCode == verificationCode && resultCode == AppCompatActivity.RESULT_OK) {
            // A submitted verification shows the pending state locally, without reloading the
            // profile.
            binding.profileVerificationStatusTextView.visibility = View.VISIBLE
            binding.profileVerificationStatusTextView.text = getString(R.string.verification_pending)
            binding.profileVerificationStatusTextView.setTextColor(Color.GRAY)
            binding.profileVerifyButton.visibility = View.GONE
            binding.profileVerificationStatusInfoImageButton.visibility = View.GONE
        }
    }

    private fun saveProfile() {
        // With no new photo, the current URL is saved unchanged. Otherwise the upload must finish
        // first, and the saved URL is the download URL.
        if (photoUri == null) saveToDatabase(currentUser!!.photoURL)
        else uploadProfileImage()
    }

    private fun uploadProfileImage() {
        // Uploads downsizedImage to users/<uid>. Only after the upload succeeds is the download
        // URL requested and passed to saveToDatabase.
        val uploadTask = storageRef.putBytes(downsizedImage)
        uploadTask.addOnSuccessListener {
            storageRef.downloadUrl.addOnSuccessListener { uri -> saveToDatabase(uri.toString()) }
                    .addOnFailureListener {
                        Toast.makeText(activity, getString(R.string.unable_to_upload_profile_image_, it), Toast.LENGTH_LONG).show()
                        binding.profileProgressBar.visibility = View.GONE
                    }
        }.addOnFailureListener {
            Toast.makeText(activity, getString(R.string.unable_to_upload_profile_image_, it), Toast.LENGTH_LONG).show()
            binding.profileProgressBar.visibility = View.GONE
            // After an upload failure the save item is shown and enabled again, so the user can
            // retry.
            profileMenu?.findItem(R.id.saveProfileItem)?.let { item ->
                item.isVisible = true
                item.isEnabled = true
            }
        }
    }

    /**
     * Writes photoURL, aboutMe and instagram under users/<uid>. It then starts single-value
     * queries on each related collection, passing each listener the photo URL and this fragment.
     * The queries start at once and do not wait for the profile write.
     */
    private fun saveToDatabase(profilePhotoURL: String?) {
        val profileUpdates = HashMap<String, Any?>()
        profileUpdates["photoURL"] = profilePhotoURL
        profileUpdates["aboutMe"] = binding.profileAboutMeEditText.text.toString()

        // A pasted profile link is reduced to its "@handle"
        if (binding.profileInstagramEditText.text.contains("instagram.com")) {
            val finalHandle = binding.profileInstagramEditText.text.split("nstagram.com/").last().toString()
            profileUpdates["instagram"] =
                if (finalHandle.contains("/")) {
                    val properHandle = finalHandle.split("/").first()
                    "@$properHandle"
                } else if (finalHandle.contains("?")) {
                    val properHandle = finalHandle.split("?").first()
                    "@$properHandle"
                } else {
                    "@$finalHandle"
                }

        } else {
            // A handle that already starts with "@" is kept, so "someone" becomes "@someone" and
            // "@someone" stays the same. An empty field stores an empty string.
            profileUpdates["instagram"] =
                when {
                    binding.profileInstagramEditText.text.toString().startsWith("@") -> binding.profileInstagramEditText.text.toString()
                    binding.profileInstagramEditText.text.toString() != "" -> "@${binding.profileInstagramEditText.text}"
                    else -> ""
                }
        }

        // The progress bar is hidden on both outcomes. The save item stays hidden after a
        // successful save until the user edits again or picks a new photo.
        userRef.child(uid!!).updateChildren(profileUpdates).addOnSuccessListener {
            showAlert("", getString(R.string.your_profile_has_been_updated), getString(R.string.close_), null)
            binding.profileProgressBar.visibility = View.GONE
        }.addOnFailureListener {
            Toast.makeText(activity, getString(R.string.unable_to_write_on_database_, it), Toast.LENGTH_LONG).show()
            binding.profileProgressBar.visibility = View.GONE
        }

        // Listings are matched on "uid" and bookings on "hostUID" and "guestUID". Each query
        // returns once, with all matching children.
        listingRef.orderByChild("uid").equalTo(uid)
            .addListenerForSingleValueEvent(ListingsListener(profilePhotoURL, this))

        bookingRef.orderByChild("hostUID").equalTo(uid)
            .addListenerForSingleValueEvent(BookingHostListener(profilePhotoURL, this))

        bookingRef.orderByChild("guestUID").equalTo(uid)
            .addListenerForSingleValueEvent(BookingGuestListener(profilePhotoURL, this))

        reviewRef.orderByChild("reviewerUID").equalTo(uid)
            .addListenerForSingleValueEvent(ReviewListener(profilePhotoURL, this))

        // Conversations are read as this user's whole child node, not through a query.
        conversationRef.child(uid!!).addListenerForSingleValueEvent(ConversationListener(profilePhotoURL, this))

        meetingRef.orderByChild("hostUID").equalTo(uid)
            .addListenerForSingleValueEvent(MeetingListener(profilePhotoURL, this))

        storyRef.orderByChild("uid").equalTo(uid)
            .addListenerForSingleValueEvent(StoryListener(profilePhotoURL, this))

        commentRef.orderByChild("uid").equalTo(uid)
            .addListenerForSingleValueEvent(CommentListener(profilePhotoURL, this))

        postRef.orderByChild("uid").equalTo(uid)
            .addListenerForSingleValueEvent(PostListener(profilePhotoURL, this))
    }

    /**
     * True only while the fragment is visible and attached. The reauthentication callback uses it
     * to skip a toast after the user has left.
     */
    private fun isAttachedToActivity(): Boolean {
        return isVisible && activity != null
    }

    private fun logout() {
        // Signs out before starting the welcome screen. Neither the fragment nor the activity is
        // finished here.
        FirebaseAuth.getInstance().signOut()
        startActivity(Intent(activity, WelcomeActivity::class.java))
    }

    /**
     * Builds every dialog on this screen. The positive action is chosen by comparing the positive
     * label, then the title, with string resources, so any two calls with the same label act
     * alike. A label that matches no branch, such as "close" with an ordinary title, only
     * dismisses. The password field is attached only when the label is "verify".
     */
    private fun showAlert(title: String, message: String, positiveButton: String, negativeButton: String?) {
        val builder = AlertDialog.Builder(activity, R.style.DialogTheme)
        val password = EditText(activity)
        password.isSingleLine = true
        password.setTextColor(ContextCompat.getColor(password.context, R.color.mainText))
        password.transformationMethod = PasswordTransformationMethod.getInstance()

        builder.setMessage(message)
            .setCancelable(true)
            .setTitle(title)
            .setPositiveButton(positiveButton) { dialog, _ ->
                dialog.dismiss()
                // The first matching label wins. The title check comes last, so the
                // account-deleted dialog, whose button is "close", still logs out.
                if (positiveButton == getString(R.string.exit)) {
                    logout()
                } else if (positiveButton == getString(R.string.verify)) {
                    if (currentFirebaseUser != null) {
                        if (password.text.isEmpty()) {
                            Toast.makeText(activity, getString(R.string.to_continue_please_enter_your_current_password), Toast.LENGTH_LONG).show()
                        } else {
                            // Reauthenticates with the account email and the typed password. Only
                            // on success does ChangeEmailPasswordActivity open.
                            val credential = EmailAuthProvider.getCredential(currentFirebaseUser?.email.toString(), password.text.toString())
                            currentFirebaseUser!!.reauthenticate(credential).addOnCompleteListener {
                                if (it.isSuccessful) {
                                    startActivity(Intent(activity, ChangeEmailPasswordActivity::class.java))
                                } else if (isAttachedToActivity()) {
                                    Toast.makeText(activity, getString(R.string.your_password_doesnt_seem_to_be_correct), Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG).show()
                    }
                } else if (positiveButton == getString(R.string.send)) {
                    if (currentFirebaseUser != null) {
                        // The send is not awaited, so the toast appears whether or not the email
                        // actually goes out.
                        currentFirebaseUser!!.sendEmailVerification()
                        Toast.makeText(activity, getString(R.string.please_check_your_inbox_to_verify_your_email_address), Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(activity, getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG).show()
                    }
                } else if (positiveButton == getString(R.string.contact)) {
                    if (uid != null) {
                        // Builds a conversation with a fixed support identity, and
                        // deriveConversation is called before the conversation goes into the
                        // intent.
                        val conversation = Conversation()
                        conversation.ownerUID = uid
                        conversation.otherUID = "tZjABHakT8Q2rnQSsYkt5o90d2m2"
                        conversation.otherName = "Veltazo"
                        conversation.otherPhotoURL = "https://firebasestorage.googleapis.com/v0/b/your-project.appspot.com/o/1024.png?alt=media&token=YOUR_DOWNLOAD_TOKEN"
                        conversation.deriveConversation()
                        val intent = Intent(activity, ConversationActivity::class.java)
                        intent.putExtra("conversation", conversation)
                        startActivity(intent)
                    } else {
                        Toast.makeText(activity, getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG).show()
                    }
                } else if (positiveButton == getString(R.string.reverify_my_account)) {
                    startActivityForResult(Intent(activity, VerificationActivity::class.java), verificationCode)
                } else if (title == getString(R.string.your_account_has_been_deleted)) {
                    logout()
                }
            }
            .setNegativeButton(negativeButton) { _, _ ->
                if (negativeButton == getString(R.string.delete)) {
                    // A second confirmation follows. In it, "cancel" is the positive button and
                    // matches no branch, so it only dismisses, while "approve" is the negative
                    // button.
                    showAlert(getString(R.string.your_user_information_and_personal_data),
                        getString(R.string.are_you_sure_you_want_to_delete_your_account), getString(R.string.cancel), getString(R.string.approve))
                } else if (negativeButton == getString(R.string.approve)) {
                    // Flag the user's data for deletion
                    val profileUpdates = HashMap<String, Any>()
                    // Only a flag is written, and the write is not awaited. The follow-up dialog's
                    // title makes its button log the user out.
                    profileUpdates["deleteUserData"] = true
                    userRef.child(uid!!).updateChildren(profileUpdates)
                    showAlert(getString(R.string.your_account_has_been_deleted), getString(R.string.we_hope_to_see_you_back_again), getString(R.string.close_), null)
                }
            }

        // Only the password dialog gets the input field. The field exists for every call but stays
        // unused otherwise.
        if (positiveButton == getString(R.string.verify)) builder.setView(password)

        val dialog = builder.create()
        dialog.show()
    }

    @Throws(IOException::class)
    private fun getDownsizedImageBytes(fullBitmap: Bitmap?, scaleWidth: Int, scaleHeight: Int): ByteArray {
        // Scales the bitmap with filtering and compresses it to JPEG at quality 30. A null bitmap
        // throws here.
        val bitmap = Bitmap.createScaledBitmap(fullBitmap!!, scaleWidth, scaleHeight, true)
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos)
        return baos.toByteArray()
    }

    private fun Context.copyToClipboard(text: CharSequence) {
        val clipboard = getSystemService<ClipboardManager>()
        // Puts the text on the clipboard as a plain clip with an empty label. Nothing happens when
        // no ClipboardManager is available.
        val clip = ClipData.newPlainText("", text)
        clipboard?.setPrimaryClip(clip)
    }
}
