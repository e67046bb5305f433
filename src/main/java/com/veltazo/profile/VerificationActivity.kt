/*
 * Collects identity-verification data on one screen and submits it: two ID photos from the camera
 * or the gallery, a split phone number, an optional five-character referral code, terms acceptance
 * and, for Colombian users, an ID number. Photo results come back through onActivityResult, which
 * downsizes each image into a JPEG byte array and shows it on its image button. The referral
 * field's TextWatcher queries the users node and sets referredBy and referralCodeVerified. verify
 * reads all of this shared state, uploads both photos to Firebase Storage one step at a time, and
 * only then does saveToDatabase write the collected values under users/uid. A success dialog then
 * finishes the activity with RESULT_OK.
 */
package com.veltazo.profile

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.google.firebase.storage.FirebaseStorage
import com.veltazo.R
import com.veltazo.databinding.ActivityVerificationBinding
import com.veltazo.services.UserService

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.Inet4Address
import java.net.NetworkInterface

class VerificationActivity : AppCompatActivity() {
    private lateinit var binding: ActivityVerificationBinding
    /**
     * Set by the toggle button; each image button reads it on click to pick between the gallery
     * picker and the camera.
     */
    private var gallerySelected = false
    /**
     * Read on each use, so a profile assigned after the activity is created is picked up.
     */
    private val currentUser get() = UserService.currentUserProfile
    /**
     * Holds the database instance rather than a node; each use calls getReference("users") on it.
     */
    private val databaseRef = FirebaseDatabase.getInstance()
    /**
     * Set when the camera is opened for the front side, or when a gallery pick returns; reset to
     * null when decoding the image fails.
     */
    private var frontPhotoUri: Uri? = null
    private var backPhotoUri: Uri? = null
    /**
     * Temporary file that the camera writes its full-size capture into. The front and back flows
     * share this field, so each camera result decodes whichever capture was started last.
     */
    private var photoFile: File? = null
    private var termsAccepted = false
    /**
     * True only after the lookup finds exactly one other user with the typed code, or after
     * autofill from a stored referrer. verify refuses a non-empty referral field while this is
     * false.
     */
    private var referralCodeVerified = false

    // Upload photos to verifications/uid/front and verifications/uid/back
    private var storageRef = FirebaseStorage.getInstance().reference
    // Camera permission
    private val permissions = arrayOf(android.Manifest.permission.CAMERA)
    /**
     * Request codes that onActivityResult dispatches on: 1 for the permission request, 2 and 3 for
     * front and back camera shots, 4 and 5 for front and back gallery picks.
     */
    private val permissionRequest = 1
    private val cameraFrontCode = 2
    private val cameraBackCode = 3
    private val galleryFrontCode = 4
    private val galleryBackCode = 5
    /**
     * Compressed JPEG bytes that are uploaded for the front side; empty until a photo has been
     * processed. verify treats the image button no longer showing its placeholder as the sign that
     * this was filled.
     */
    private var frontDownsizedImage = ByteArray(0)
    private var backDownsizedImage = ByteArray(0)
    /**
     * Recomputed for every photo: 2 when either side is over 1600 px, otherwise 1. For example,
     * 4000x3000 becomes 2000x1500, while 1200x1600 stays unscaled because 1600 is not over the
     * limit.
     */
    private var scaleDivider = 1
    /**
     * Written to the database as is: either "", the matching user's key, or a stored "<key>
     * rewarded" value kept for the same referrer.
     */
    private var referredBy = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Request the camera permission if it hasn't been granted
        if (ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The permission is asked for up front; openCamera checks it again on every use, so a
            // denial only blocks the camera path, not the gallery.
            requestPermission()
        }

        binding.verificationToggleButton.setOnCheckedChangeListener { _, isChecked ->
            gallerySelected = isChecked
        }

        // The request code passed on tells onActivityResult both the source and the side, so each
        // result lands on the right button and byte array.
        binding.verificationFrontImageButton.setOnClickListener {
            if (gallerySelected) {
                openImagePicker(galleryFrontCode)
            } else {
                openCamera(cameraFrontCode)
            }
        }
        binding.verificationBackImageButton.setOnClickListener {
            if (gallerySelected) {
                openImagePicker(galleryBackCode)
            } else {
                openCamera(cameraBackCode)
            }
        }

        binding.verificationReferredByEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable) {
                // Only a length of exactly five triggers a lookup. The code is upper-cased before
                // querying, so "ab12c" searches for "AB12C". Any other length clears the referrer
                // straight away.
                if (editable.length == 5) {
                    val s = editable.toString().uppercase()
                    databaseRef.getReference("users").orderByChild("referralCode").equalTo(s)
                        .addListenerForSingleValueEvent(object : ValueEventListener {
                            override fun onDataChange(dataSnapshot: DataSnapshot) {
                                // Drops a reply whose code no longer matches the field, so a slow
                                // answer for an older entry cannot overwrite the state set for
                                // newer text.
                                if (binding.verificationReferredByEditText.text.toString().uppercase() != s) return
                                val currentUser = this@VerificationActivity.currentUser
                                if (!dataSnapshot.exists() ||
                                    dataSnapshot.childrenCount.toInt() != 1 || s == currentUser?.referralCode
                                ) {
                                    // The query did not return anything, or returned more than one result
                                    // Or it is the same user's referral code
                                    referredBy = ""
                                    referralCodeVerified = false
                                } else {
                                    // Found one
                                    referralCodeVerified = true
                                    // Exactly one child exists here, so referredBy ends up as that
                                    // user's key, or the stored "<key> rewarded" when re-verifying
                                    // with the same referrer, so the reward is not paid twice.
                                    for (data in dataSnapshot.children) {
                                        // If the current user's stored referrer is "K1 rewarded"
                                        // and the lookup returns key K1, the stored string is
                                        // kept; for any other key it becomes that bare key.
                                        referredBy = if (currentUser?.referredBy == "${data.key} rewarded") currentUser.referredBy else data.key.toString()
                                    }
                                }
                            }

                            // A cancelled query leaves referredBy and referralCodeVerified as they
                            // were.
                            override fun onCancelled(databaseError: DatabaseError) {}
                        })
                } else {
                    referredBy = ""
                    referralCodeVerified = false
                }
            }
        })

        binding.verificationTermsCheckBox.setOnCheckedChangeListener { _, isChecked ->
            termsAccepted = isChecked
        }

        binding.verificationTermsButton.setOnClickListener {
            val title = getString(R.string.terms_of_service)
            val terms = getString(R.string.verification_terms)
            val close = getString(R.string.close_)
            showAlert(title, terms, close)
        }

        binding.verificationVerifyButton.setOnClickListener {
            // verify dereferences the profile with !!, so this null check is what guards it.
            if (currentUser != null) {
                verify()
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.your_profile_hasnt_been_loaded_yet),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        binding.verificationSSNInfoImageButton.setOnClickListener {
            val lastSSN = getString(R.string.the_last_4_digits_of_your_social_security_number)
            val ok = getString(R.string.close_)
            showAlert("", lastSSN, ok)
        }

        binding.verificationCancelButton.setOnClickListener {
            finish()
        }

        // Autofill from the profile if the user is only eligible for passenger rides
        val currentUser = this.currentUser
        if (currentUser != null) {
            // Autofill applies only to users whose status equals this exact string.
            if (currentUser.verificationStatus == "Eligible for passenger rides only") {
                if (currentUser.referredBy != "") {
                    if (currentUser.referredBy.contains("rewarded")) {
                        // The stored value is "<key> rewarded". Because " rewarded" is nine
                        // characters, takeLast(14) keeps the key's last five characters plus that
                        // suffix, and take(5) keeps just those five. For "ab3K7QZ rewarded" this
                        // shows "3K7QZ".
                        binding.verificationReferredByEditText.setText(
                            currentUser.referredBy.takeLast(14).take(5).uppercase()
                        )
                    } else {
                        // Shows the last five characters of the stored referrer key, upper-cased,
                        // which the TextWatcher then queries as a referral code.
                        binding.verificationReferredByEditText.setText(
                            currentUser.referredBy.takeLast(5).uppercase()
                        )
                    }
                    // The full stored value is kept, not the five shown characters. setText above
                    // also fires the TextWatcher, whose lookup, when it returns, keeps it for the
                    // same referrer and otherwise replaces it with the matching user's key or "".
                    referredBy = currentUser.referredBy
                    referralCodeVerified = true
                }
                // The stored number is split 3-3-4 to match the three fields: "5551234567" gives
                // "555", "123" (characters four to six) and "4567".
                binding.verificationPhoneAEditText.setText(currentUser.phoneNumber.take(3))
                binding.verificationPhoneBEditText.setText(
                    currentUser.phoneNumber.take(6).takeLast(3)
                )
                binding.verificationPhoneCEditText.setText(currentUser.phoneNumber.takeLast(4))
                binding.verificationTermsCheckBox.isChecked = true
                termsAccepted = true
            }

            // Remove KVK check message for everyone except Turkish users
            if (currentUser.country != "tr") binding.verificationKVKTextView.visibility = View.GONE

            // Remove SSN check for users other than Colombia
            if (currentUser.country != "co") binding.verificationSSNLinearLayout.visibility =
                View.GONE
        }
    }

    // region Camera
    private fun requestPermission() {
        // Request code 1 is not among the codes onActivityResult handles; openCamera rechecks the
        // grant itself.
        ActivityCompat.requestPermissions(this, permissions, permissionRequest)
    }

    private fun openCamera(side: Int) {
        // Without the permission the camera is not launched; the user only sees a toast.
        if (ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Toast.makeText(
                this,
                getString(R.string.please_allow_veltazo_to_access_your_camera), Toast.LENGTH_LONG
            ).show()
            return
        }
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera app writes its image into the file named by EXTRA_OUTPUT, which is why the
        // result branch decodes photoFile rather than reading the returned Intent.
        if (getPhotoFile("photo") != null) {
            photoFile = getPhotoFile("photo")!!
            if (side == cameraFrontCode) {
                // getUriForFile throws unless this authority is registered for a FileProvider
                // whose paths cover the app's external Pictures directory.
                frontPhotoUri =
                    FileProvider.getUriForFile(
                        this,
                        "com.veltazo.profile.fileprovider", photoFile!!
                    )
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, frontPhotoUri)
            } else if (side == cameraBackCode) {
                backPhotoUri =
                    FileProvider.getUriForFile(
                        this,
                        "com.veltazo.profile.fileprovider", photoFile!!
                    )
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, backPhotoUri)
            }
            // side doubles as the request code, so it must be 2 or 3 for the result to be handled.
            startActivityForResult(cameraIntent, side)
        }
    }

    private fun getPhotoFile(fileName: String): File? {
        val directory = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        var imageFile: File?
        try {
            // Creates a new, uniquely named empty file such as photo12345.jpg in the app-specific
            // Pictures directory. On IOException a toast shows the error and null is returned, and
            // openCamera then does nothing.
            imageFile = File.createTempFile(fileName, ".jpg", directory)
        } catch (e: IOException) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show()
            imageFile = null
        }
        return imageFile
    }

    private fun openImagePicker(side: Int) {
        val photoPickerIntent = Intent(Intent.ACTION_PICK)
        photoPickerIntent.type = "image/*"
        // The chosen image comes back as a content Uri in data.data.
        startActivityForResult(photoPickerIntent, side)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK match none of the branches, so a cancelled capture or pick
        // leaves the previous image and bytes untouched.
        if (resultCode == RESULT_OK && requestCode == cameraFrontCode) {
            try {
                if (photoFile != null) {
                    val bitmap = BitmapFactory.decodeFile(photoFile!!.absolutePath)
                    // A 3264x2448 capture exceeds 1600, so it is halved to 1632x1224 before
                    // compression.
                    scaleDivider = if (bitmap.width > 1600 || bitmap.height > 1600) 2 else 1
                    frontDownsizedImage = getDownsizedImageBytes(
                        bitmap, bitmap.width / scaleDivider,
                        bitmap.height / scaleDivider
                    )
                    // Loading the bytes replaces the placeholder drawable, which is what verify
                    // checks to decide that this side was supplied.
                    Glide.with(applicationContext).load(frontDownsizedImage)
                        .into(binding.verificationFrontImageButton)
                } else {
                    val message = getString(R.string.there_has_been_an_error_while_taking_picture)
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                }
            } catch (e: IOException) {
                Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show()
                frontPhotoUri = null
            }
        } else if (resultCode == RESULT_OK && requestCode == cameraBackCode) {
            try {
                if (photoFile != null) {
                    val bitmap = BitmapFactory.decodeFile(photoFile!!.absolutePath)
                    scaleDivider = if (bitmap.width > 1600 || bitmap.height > 1600) 2 else 1
                    backDownsizedImage = getDownsizedImageBytes(
                        bitmap, bitmap.width / scaleDivider,
                        bitmap.height / scaleDivider
                    )
                    Glide.with(applicationContext).load(backDownsizedImage)
                        .into(binding.verificationBackImageButton)
                } else {
                    val message = getString(R.string.there_has_been_an_error_while_taking_picture)
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                }
            } catch (e: IOException) {
                Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show()
                backPhotoUri = null
            }
        } else if (resultCode == RESULT_OK && requestCode == galleryFrontCode &&
            data != null
        ) {
            frontPhotoUri = data.data!!
            try {
                val bitmap: Bitmap
                // ImageDecoder is used on API 28 and up; older versions fall back to MediaStore's
                // bitmap loader.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    bitmap = ImageDecoder.decodeBitmap(
                        ImageDecoder.createSource(
                            contentResolver,
                            frontPhotoUri!!
                        )
                    )
                } else {
                    @Suppress("DEPRECATION")
                    bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, frontPhotoUri!!)
                }
                scaleDivider = if (bitmap.width > 1600 || bitmap.height > 1600) 2 else 1
                frontDownsizedImage = getDownsizedImageBytes(
                    bitmap, bitmap.width / scaleDivider,
                    bitmap.height / scaleDivider
                )
                Glide.with(applicationContext).load(frontDownsizedImage)
                    .into(binding.verificationFrontImageButton)
            } catch (e: IOException) {
                Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show()
                frontPhotoUri = null
            }
        } else if (resultCode == RESULT_OK && requestCode == galleryBackCode &&
            data != null
        ) {
            backPhotoUri = data.data!!
            try {
                val bitmap: Bitmap
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    bitmap = ImageDecoder.decodeBitmap(
                        ImageDecoder.createSource(
                            contentResolver,
                            backPhotoUri!!
                        )
                    )
                } else {
                    @Suppress("DEPRECATION")
                    bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, backPhotoUri!!)
                }
                scaleDivider = if (bitmap.width > 1600 || bitmap.height > 1600) 2 else 1
                backDownsizedImage = getDownsizedImageBytes(
                    bitmap, bitmap.width / scaleDivider,
                    bitmap.height / scaleDivider
                )
                Glide.with(applicationContext).load(backDownsizedImage)
                    .into(binding.verificationBackImageButton)
            } catch (e: IOException) {
                Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show()
                backPhotoUri = null
            }
        }
    }
    // endregion Camera

    // region Verify
    private fun verify() {
        // This check and the ID-number check return before the button is disabled, so they need no
        // progressEnd call.
        if (binding.verificationReferredByEditText.text.toString() != "" && !referralCodeVerified) {
            Toast.makeText(
                this, getString(R.string.this_referral_code_seems_to_be_invalid),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        val currentUser = this.currentUser
        if (currentUser!!.country == "co") {
            val ssn = binding.verificationSSNEditText.text.toString()
            if (ssn == "") {
                Toast.makeText(
                    this, getString(R.string.please_check_your_id_number), Toast.LENGTH_LONG
                ).show()
                return
            }
        }
        // From here on, every exit path must call progressEnd, or the button stays disabled.
        binding.verificationVerifyButton.isEnabled = false
        binding.verificationProgressBar.visibility = View.VISIBLE

        val drawableUploadFront = ContextCompat.getDrawable(this, R.drawable.upload_front)
        // Drawables loaded from the same resource share one ConstantState, so equality with a
        // button's state means the button still shows its placeholder and that side has no photo
        // yet.
        val uploadFrontConstantState = drawableUploadFront!!.constantState
        val drawableUploadBack = ContextCompat.getDrawable(this, R.drawable.upload_back)
        val uploadBackConstantState = drawableUploadBack!!.constantState

        val frontConstantState = binding.verificationFrontImageButton.drawable.constantState!!
        val backConstantState = binding.verificationBackImageButton.drawable.constantState!!

        // Each part is checked by length only: exactly 3, 3 and 4 characters.
        if (binding.verificationPhoneAEditText.length() != 3 ||
            binding.verificationPhoneBEditText.length() != 3 ||
            binding.verificationPhoneCEditText.length() != 4
        ) {
            Toast.makeText(
                this, getString(R.string.please_check_your_phone_number),
                Toast.LENGTH_LONG
            ).show()
            progressEnd()
        } else if (uploadFrontConstantState == frontConstantState ||
            uploadBackConstantState == backConstantState
        ) {
            Toast.makeText(
                this, getString(R.string.please_upload_both_sides_of_your_id),
                Toast.LENGTH_LONG
            ).show()
            progressEnd()
        } else if (!termsAccepted) {
            Toast.makeText(
                this, getString(R.string.please_read_and_accept_the_terms_of_service),
                Toast.LENGTH_LONG
            ).show()
            progressEnd()
        } else {
            // Upload front photo
            // Writing to UNVERIFIED_uid_front
            var unverifiedStorageRef =
                storageRef.child("verifications/UNVERIFIED_" + currentUser.uid + "_front")
            // Each step starts only after the previous one succeeds: front to the UNVERIFIED_
            // path, then front to verifications/uid/front, then its download URL, then the same
            // three steps for the back, and finally the database write. The stored URLs come from
            // the verifications/uid paths, not the UNVERIFIED_ ones. A failed step ends the
            // progress with a message naming the side.
            val frontFailed = OnFailureListener { ex ->
                Toast.makeText(
                    this,
                    getString(
                        R.string.unable_to_upload_front_side_of_id_image_,
                        ex
                    ), Toast.LENGTH_LONG
                ).show()
                progressEnd()
            }
            val backFailed = OnFailureListener { exception ->
                Toast.makeText(
                    this,
                    getString(
                        R.string.unable_to_upload_back_side_of_id_image_,
                        exception
                    ), Toast.LENGTH_LONG
                ).show()
                progressEnd()
            }
            // Uploads the same byte array whose preview the front button shows.
            val frontPhotoUploadTask = unverifiedStorageRef.putBytes(frontDownsizedImage)
            frontPhotoUploadTask.addOnSuccessListener {
                // Upload front photo again, but this time override existing verifications/uid/front
                var verifiedStorageRef = storageRef.child("verifications/" + currentUser.uid + "/front")
                val reuploadFrontPhotoUploadTask = verifiedStorageRef.putBytes(frontDownsizedImage)
                reuploadFrontPhotoUploadTask.addOnSuccessListener {
                    // Reads the download URL of the verifications/uid/front object, not of the
                    // UNVERIFIED_ copy.
                    val urlFrontTask = verifiedStorageRef.downloadUrl
                    urlFrontTask.addOnSuccessListener { uriFront ->
                        val idFrontImageURL = uriFront.toString()

                        // Upload back photo, writing to UNVERIFIED_uid_back
                        unverifiedStorageRef =
                            storageRef.child("verifications/UNVERIFIED_" + currentUser.uid + "_back")
                        val backPhotoUploadTask = unverifiedStorageRef.putBytes(backDownsizedImage)
                        backPhotoUploadTask.addOnSuccessListener {
                            // Upload back photo again, but this time override existing verifications/uid/back
                            verifiedStorageRef = storageRef.child("verifications/" + currentUser.uid + "/back")
                            val reuploadBackPhotoUploadTask = verifiedStorageRef.putBytes(backDownsizedImage)
                            reuploadBackPhotoUploadTask.addOnSuccessListener {
                                val urlBackTask = verifiedStorageRef.downloadUrl
                                urlBackTask.addOnSuccessListener { uriBack ->
                                    val idBackImageURL = uriBack.toString()
                                    // Reached only when all six storage steps have succeeded, with
                                    // both URLs in hand.
                                    saveToDatabase(idFrontImageURL, idBackImageURL)
                                }.addOnFailureListener(backFailed)
                            }.addOnFailureListener(backFailed)
                        }.addOnFailureListener(backFailed)
                    }.addOnFailureListener(frontFailed)
                }.addOnFailureListener(frontFailed)
            }.addOnFailureListener(frontFailed)
        }
    }

    /**
     * Save verification info to the database.
     */
    private fun saveToDatabase(idFrontImageURL: String, idBackImageURL: String) {
        // region Prepare values to write
        val last4SSN = if (binding.verificationSSNEditText.text.toString() != "") {
            // Parsed to a number, so leading zeros are lost: "0457" is stored as 457. An empty
            // field is stored as 0.
            binding.verificationSSNEditText.text.toString().toLong()
        } else {
            // no SSN provided
            0L
        }
        // The three parts are concatenated without separators, e.g. "555" + "123" + "4567" gives
        // "5551234567".
        val fullPhoneNumber = binding.verificationPhoneAEditText.text.toString() +
                binding.verificationPhoneBEditText.text.toString() +
                binding.verificationPhoneCEditText.text.toString()
        // endregion Prepare values to write

        // Prepare a map of values to write
        val updateMap = mapOf(
            Pair("phoneNumber", fullPhoneNumber),
            Pair("idFrontPhotoURL", idFrontImageURL),
            Pair("idBackPhotoURL", idBackImageURL),
            Pair("tosAcceptanceTimestamp", ServerValue.TIMESTAMP),
            Pair("tosAcceptanceIP", getIpv4HostAddress()),
            Pair("verificationStatus", "Verification pending"),
            Pair("last4ssn", last4SSN),
            Pair("referredBy", referredBy)
        )

        // The profile is read again through the getter; verify only runs when it was non-null at
        // click time.
        databaseRef.getReference("users").child(currentUser!!.uid).updateChildren(updateMap)
            .addOnSuccessListener {
                // Phone number and verification images written to database
                val title = getString(R.string.request_submitted)
                val message = getString(R.string.we_will_call_you)
                val button = getString(R.string.close_)
                showAlert(title, message, button)
                progressEnd()
            }.addOnFailureListener { exception ->
                Toast.makeText(
                    this,
                    getString(R.string.unable_to_write_on_database_, exception),
                    Toast.LENGTH_LONG
                ).show()
                progressEnd()
            }
    }
    // endregion Verify

    private fun progressEnd() {
        // Restores the controls that verify disabled, after any validation failure, upload failure
        // or completed write.
        binding.verificationVerifyButton.isEnabled = true
        binding.verificationProgressBar.visibility = View.INVISIBLE
    }

    private fun getIpv4HostAddress(): String {
        NetworkInterface.getNetworkInterfaces()?.toList()?.map { networkInterface ->
            networkInterface.inetAddresses?.toList()?.find {
                !it.isLoopbackAddress && it is Inet4Address
            }?.let { return it.hostAddress }
        }
        return ""
    }

    /**
     * Show an AlertDialog with given arguments
     */
    private fun showAlert(title: String, message: String, button: String) {
        // The dialog cannot be cancelled, so only its button closes it.
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setMessage(message).setCancelable(false)
            .setPositiveButton(button) { dialog, _ ->
                dialog.dismiss()
                // The title decides the behaviour: only the request-submitted dialog finishes the
                // screen, while the terms and ID-number help dialogs (the latter has an empty
                // title) just close.
                if (title == getString(R.string.request_submitted)) {
                    setResult(RESULT_OK, Intent())
                    finish()
                }
            }
        val dialog = builder.create()
        dialog.setTitle(title)
        // Skips showing the dialog while the activity is finishing, which can happen when a
        // callback arrives late.
        if (!isFinishing) {
            dialog.show()
        }
    }

    /**
     * If the user touches outside an EditText, clear its focus
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Acts only when a touch is lifted, and only if an EditText holds focus.
        if (ev.action == MotionEvent.ACTION_UP) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                // Raw coordinates are screen-based, matching the global visible rect. A lift
                // inside the field keeps its focus and keyboard.
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    v.clearFocus()
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        // The event is always passed on, so the tap still reaches the view under it.
        return super.dispatchTouchEvent(ev)
    }

    private fun getDownsizedImageBytes(
        fullBitmap: Bitmap,
        scaleWidth: Int,
        scaleHeight: Int
    ): ByteArray {
        // Passing true turns on bilinear filtering for the resize.
        val downsizedImageBitmap = Bitmap.createScaledBitmap(fullBitmap, scaleWidth, scaleHeight, true)
        val stream = ByteArrayOutputStream()
        // JPEG quality 10 out of 100 keeps the bytes small; the same array is used both for the
        // on-screen preview and for the upload.
        downsizedImageBitmap.compress(Bitmap.CompressFormat.JPEG, 10, stream)
        return stream.toByteArray()
    }
}
