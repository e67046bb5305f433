/*
 * Lets a user publish a photo story, optionally tied to a listing passed in the launching intent.
 * The user picks a gallery image, which onActivityResult decodes, halves if it is large,
 * compresses to JPEG and previews, storing the bytes in downsizedImage and the source in photoUri.
 * postStory then uploads those bytes to Firebase Storage under stories/<storyID>, fetches the
 * download URL and hands it to saveToDatabase, which writes the story record under the same
 * storyID and notifies users who liked the listing. Posting requires a loaded user profile and a
 * picked image, and the post button stays disabled while a post is in progress.
 */
package com.veltazo.cars

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.veltazo.R
import com.veltazo.databinding.ActivityStoryNewBinding
import com.veltazo.models.Listing
import com.veltazo.models.UserProfile
import com.veltazo.services.UserService
import java.io.ByteArrayOutputStream
import java.io.IOException

class NewStoryActivity : AppCompatActivity() {

    private lateinit var binding: ActivityStoryNewBinding
    /**
     * Stays null when the intent carries no "listing" extra; listingID, car, vehicleMake and
     * vehicleModel then stay empty and no like notifications are sent.
     */
    private var listing: Listing? = null
    private var photoUri: Uri? = null
    /**
     * A getter, so each access reads the profile again and can see it once it loads after this
     * activity has started.
     */
    private val currentUser get() = UserService.currentUserProfile
    /**
     * Reassigned once in onCreate to the stories/<storyID> child, which both the upload and the
     * download-URL request use.
     */
    private var storageRef = FirebaseStorage.getInstance().reference
    private val storyRef = FirebaseDatabase.getInstance().getReference("stories")
    private val listingRef = FirebaseDatabase.getInstance().getReference("listings")
    private val userRef = FirebaseDatabase.getInstance().getReference("users")
    /**
     * Generated on the client once per activity instance, so the Storage object and the database
     * node share this key and repeated post attempts reuse it.
     */
    private val storyID = storyRef.push().key
    /**
     * JPEG bytes from the last successful pick, empty until one succeeds; postStory checks
     * photoUri rather than this array.
     */
    private var downsizedImage = ByteArray(0)
    private var scaleDivider = 1
    private var galleryCode = 0

    private var listingID = ""
    private var car = ""
    private var vehicleMake = ""
    private var vehicleModel = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStoryNewBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // The extra is cast to Listing, and its id, car and spec fields are copied into the plain
        // string fields used later by saveToDatabase.
        intent.getSerializableExtra("listing")?.let {
            listing = it as Listing
            listing?.let {
                listingID = it.id
                car = it.car
                vehicleMake = it.specMake
                vehicleModel = it.specModel
            }
        }

        storageRef = storageRef.child("stories/$storyID")

        binding.newStoryImageButton.setOnClickListener {
            openImagePicker()
        }

        binding.newStoryPostButton.setOnClickListener {
            currentUser?.let {
                postStory()
            } ?: Toast.makeText(
                this,
                getString(R.string.your_profile_hasnt_been_loaded_yet),
                Toast.LENGTH_LONG
            ).show()
        }

        binding.newStoryCancelButton.setOnClickListener {
            finish()
        }
    }

    private fun openImagePicker() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        // The request code sent here is the one onActivityResult matches against.
        startActivityForResult(intent, galleryCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored, so any previously picked image
        // stays selected.
        if (requestCode == galleryCode && resultCode == RESULT_OK) {
            data?.let {
                photoUri = it.data!!
                try {
                    // Below API 28 the MediaStore helper decodes the image; from 28 onward
                    // ImageDecoder does.
                    val bitmap = if (Build.VERSION.SDK_INT < 28) {
                        MediaStore.Images.Media.getBitmap(contentResolver, photoUri)
                    } else {
                        val source = ImageDecoder.createSource(contentResolver, photoUri!!)
                        ImageDecoder.decodeBitmap(source)
                    }
                    // Each side is checked on its own: 3000x2000 gives divider 2 and 1500x1000
                    // (integer division, so 3001 becomes 1500), while 1600x1200 keeps divider 1.
                    if (bitmap.width > 1600 || bitmap.height > 1600) {
                        scaleDivider = 2
                    } else scaleDivider = 1
                    downsizedImage = getDownsizedImageBytes(
                        bitmap, bitmap.width / scaleDivider,
                        bitmap.height / scaleDivider
                    )
                    // The preview is loaded from the compressed bytes, so it shows exactly what
                    // will be uploaded.
                    Glide.with(applicationContext).load(downsizedImage)
                        .into((binding.newStoryImageButton))
                } catch (e: IOException) {
                    Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show()
                    // Clearing photoUri after a decode error makes postStory refuse to post until
                    // another image is picked.
                    photoUri = null
                }
            }
        }
    }

    private fun postStory() {
        // Disabling the button blocks repeat taps; progressEnd re-enables it on every failure path
        // and before finish on success.
        binding.newStoryPostButton.isEnabled = false
        binding.newStoryProgressBar.visibility = View.VISIBLE

        if (photoUri != null) {
            val uploadFailed = OnFailureListener {
                Toast.makeText(
                    this,
                    getString(R.string.unable_to_upload_story_image_, it),
                    Toast.LENGTH_LONG
                ).show()
                progressEnd()
            }
            // Upload, then URL lookup, then database write; the shared listener reports a failure
            // at either stage, and an unsuccessful URL task fires it while the complete listener
            // does nothing.
            storageRef.putBytes(downsizedImage).addOnSuccessListener {
                storageRef.downloadUrl.addOnCompleteListener {
                    if (it.isSuccessful) {
                        saveToDatabase(it.result.toString())
                    }
                }.addOnFailureListener(uploadFailed)
            }.addOnFailureListener(uploadFailed)
        } else {
            Toast.makeText(
                this,
                getString(R.string.please_upload_a_picture_for_your_story),
                Toast.LENGTH_LONG
            ).show()
            progressEnd()
        }
    }

    private fun progressEnd() {
        binding.newStoryPostButton.isEnabled = true
        binding.newStoryProgressBar.visibility = View.GONE
    }

    private fun saveToDatabase(photoURL: String) {
        val data = HashMap<String, Any?>()
        // postStory only runs once the profile has loaded, so this assertion holds here.
        val currentUser = this.currentUser!!
        data["uid"] = currentUser.uid
        data["hostName"] = currentUser.firstName
        data["hostPhotoURL"] = currentUser.photoURL
        data["listingID"] = listingID
        data["car"] = car
        data["photoURL"] = photoURL
        data["description"] = binding.newStoryDescriptionEditText.text.toString()
        data["country"] = currentUser.country
        data["status"] = "active"
        // Counters start at zero for a new story.
        data["views"] = 0
        data["likes"] = 0
        data["comments"] = 0
        // A server-side placeholder that the database replaces with its own clock at write time.
        data["timestamp"] = ServerValue.TIMESTAMP
        data["vehicleMake"] = vehicleMake
        data["vehicleModel"] = vehicleModel
        data["read"] = true

        // Notify every user who liked the listing about the new story
        listing?.let {
            listingRef.child("$listingID/likedBy")
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        // Each child key of likedBy is treated as a user ID, and updateChildren
                        // merges hostName and car into that user's newStoryNotification,
                        // overwriting those two fields from any earlier story.
                        for (dataSnapshot in dataSnapshot.children) {
                            val userData = HashMap<String, Any?>()
                            userData["hostName"] = currentUser?.firstName
                            userData["car"] = car
                            userRef.child("${dataSnapshot.key}/newStoryNotification")
                                .updateChildren(userData)
                        }
                    }

                    override fun onCancelled(error: DatabaseError) {}
                })
        }

        // setValue replaces whatever is stored at this story's node with the map above.
        storyRef.child("$storyID").setValue(data)
            .addOnSuccessListener {
                Toast.makeText(
                    this,
                    getString(R.string.your_story_has_been_published),
                    Toast.LENGTH_LONG
                ).show()
                val intent = Intent()
                // An empty intent with RESULT_OK tells the caller that a story was published.
                setResult(RESULT_OK, intent)
                progressEnd()
                finish()
            }
            .addOnFailureListener {
                Toast.makeText(
                    this,
                    getString(R.string.unable_to_write_on_database_, it),
                    Toast.LENGTH_LONG
                ).show()
                progressEnd()
            }
    }

    // Hides the keyboard when the user taps outside the focused text field
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only a finger lift is checked, so one tap runs this once rather than on every move.
        if (event.action == MotionEvent.ACTION_UP) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                // The raw touch coordinates are compared with the field's visible rectangle; a tap
                // inside the field leaves focus and keyboard alone.
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    v.clearFocus()

                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)

                }
            }
        }
        // The event is always passed on, so the tap still reaches whatever view lies under it.
        return super.dispatchTouchEvent(event)
    }

    /**
     * Scales the bitmap to the given size with filtering, then encodes it as JPEG at quality 40 on
     * a 0 to 100 scale, trading image detail for smaller uploads.
     */
    private fun getDownsizedImageBytes(
        fullBitmap: Bitmap,
        scaleWidth: Int,
        scaleHeight: Int
    ): ByteArray {
        var bitmap = fullBitmap
        bitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true)

        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos)

        return baos.toByteArray()
    }
}
