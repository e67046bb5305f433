/*
 * Lets the user write a new post or edit an existing one, with a category, a description and up to
 * three photos. onCreate fills the category picker and, when a Post arrives in the "post" extra,
 * fills the form from it. Picked photos come back through onActivityResult, and showImage shrinks
 * each one into a per-slot JPEG byte array and remembers its Uri. The share button runs sharePost,
 * which uploads slots 1, 2 and 3 to Firebase Storage one after another and then passes the three
 * URLs to saveToDatabase, which writes or updates the post under "posts" in the Realtime Database.
 */
package com.veltazo.posts

import android.app.Activity
import android.app.AlertDialog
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
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.storage.FirebaseStorage
import com.veltazo.R
import com.veltazo.databinding.ActivityPostNewBinding
import com.veltazo.models.Post
import com.veltazo.models.UserProfile
import com.veltazo.services.UserService
import java.io.ByteArrayOutputStream
import java.io.IOException

class NewPostActivity: AppCompatActivity() {

    private lateinit var binding: ActivityPostNewBinding

    /**
     * Non-null only when editing. It changes the title, the button label and the storage path, and
     * makes the write use updateChildren instead of setValue.
     */
    private var editPost: Post? = null

    /**
     * A non-null Uri marks a slot as picked in this session, and uploadImage uploads a slot's
     * bytes only then. A null slot falls back to the edited post's stored photo.
     */
    private var image1Uri: Uri? = null
    private var image2Uri: Uri? = null
    private var image3Uri: Uri? = null

    /**
     * Read on each use, so sharing works once the profile has loaded; until then it is null and
     * the share button shows a message.
     */
    private val currentUser: UserProfile? get() = UserService.getCurrentUserProfile()
    private val postRef = FirebaseDatabase.getInstance().getReference("posts")

    /**
     * Push key made once when the activity is built. A new post is saved under it and its photos
     * are named after it, so the record and its images share one id.
     */
    private val postID = postRef.push().key

    /**
     * Request code that onActivityResult checks to recognise the photo picker's result.
     */
    private val galleryCode = 3

    /**
     * Compressed JPEG bytes for each slot, filled by showImage. They stay empty until a photo
     * decodes for that slot.
     */
    private var downsizedImage1: ByteArray = byteArrayOf()
    private var downsizedImage2: ByteArray = byteArrayOf()
    private var downsizedImage3: ByteArray = byteArrayOf()

    /**
     * Field shared by every showImage call and reset to 2 or 1 for each decoded bitmap.
     */
    private var scaleDivider = 1

    private var categories:Array<String> = arrayOf("")

    /**
     * Holds the localized label chosen in the picker. saveToDatabase turns it into the stored key
     * kept in selectedCategoryOnDatabase.
     */
    private var selectedCategory = ""
    private var selectedCategoryOnDatabase = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPostNewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Index 0 is the placeholder that blocks sharing. The value listener relies on this order,
        // since the for-sale label must stay at index 6.
        categories = arrayOf(
            getString(R.string._please_select_),
            getString(R.string.chat),
            getString(R.string.car_suggestions),
            getString(R.string.technical_questions),
            getString(R.string.mods_diy),
            getString(R.string.detailing),
            getString(R.string.for_sale),
            getString(R.string.about_veltazo)
        )

        selectedCategory = getString(R.string._please_select_)

        // The picker range is 0 to size-1, so each picker value is an index into categories.
        binding.newPostCategoryPicker.displayedValues = categories
        binding.newPostCategoryPicker.minValue = 0
        binding.newPostCategoryPicker.maxValue = categories.size - 1
        // With wrapping off, scrolling stops at the first and last entries instead of looping.
        binding.newPostCategoryPicker.wrapSelectorWheel = false


        // Is this an Edit Post Activity?
        val bundle = intent.getSerializableExtra("post")

        // getSerializableExtra gives null when no post was passed, which means a new post is being
        // written.
        if (bundle != null) {
            editPost = bundle as Post
            binding.newPostDescriptionEditText.setText(editPost!!.description)
            binding.newPostShareButton.text = getString(R.string.save)
            binding.newPostTitleTextView.text = getString(R.string.edit_post)

            // Each slot shows the stored photo URL only if the photos map holds the key "1", "2"
            // or "3".
            if (editPost!!.photos["1"] != null) {
                Glide
                    .with(this)
                    .load(editPost!!.photos["1"])
                    .into(binding.newPostImage1Button)
            }
            if (editPost!!.photos["2"] != null) {
                Glide
                    .with(this)
                    .load(editPost!!.photos["2"])
                    .into(binding.newPostImage2Button)
            }
            if (editPost!!.photos["3"] != null) {
                Glide
                    .with(this)
                    .load(editPost!!.photos["3"])
                    .into(binding.newPostImage3Button)
            }

            // Maps the stored category key back to its localized label, for example "mods" to the
            // mods_diy label. An unknown key leaves the placeholder selected.
            if (editPost!!.category == "chat") {
                selectedCategory = getString(R.string.chat)
            } else if (editPost!!.category == "suggestions") {
                selectedCategory = getString(R.string.car_suggestions)
            } else if (editPost!!.category == "technical") {
                selectedCategory = getString(R.string.technical_questions)
            } else if (editPost!!.category == "mods") {
                selectedCategory = getString(R.string.mods_diy)
            } else if (editPost!!.category == "detailing") {
                selectedCategory = getString(R.string.detailing)
            } else if (editPost!!.category == "sale") {
                selectedCategory = getString(R.string.for_sale)
            } else if (editPost!!.category == "veltazo") {
                selectedCategory = getString(R.string.about_veltazo)

            }

            // Moves the picker to the label's position, for example index 4 for "mods".
            binding.newPostCategoryPicker.value = categories.indexOf(selectedCategory)

        }


        binding.newPostCategoryPicker.setOnValueChangedListener { _, _, newVal ->
            selectedCategory = categories[newVal]

            // Index 6 is the for-sale entry in categories, so choosing it shows the used-vehicle
            // notice.
            if (newVal == 6) {
                showAlert(getString(R.string.are_you_selling_your_car), getString(R.string.used_vehicle_listings_are_posted), getString(R.string.got_it))
            }

        }



        // All three buttons open the same picker. The returned photos fill slots from 1 upward,
        // whichever button was tapped.
        binding.newPostImage1Button.setOnClickListener {
            openPhotoPicker()
        }

        binding.newPostImage2Button.setOnClickListener {
            openPhotoPicker()
        }

        binding.newPostImage3Button.setOnClickListener {
            openPhotoPicker()
        }

        binding.newPostShareButton.setOnClickListener {

            // The getter queries UserService again on each tap, so a profile that loads after
            // onCreate is picked up.
            if (currentUser == null) {
                Toast.makeText(this, getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG).show()
            } else {
                // Compares against the localized placeholder label, because selectedCategory holds
                // labels and not indexes.
                if (selectedCategory == getString(R.string._please_select_)) {
                    Toast.makeText(this, getString(R.string.please_choose_a_relevant_category_for_your_post), Toast.LENGTH_LONG).show()
                } else {
                    sharePost()
                }
            }
        }

        // Closes without writing anything, since uploads only start in sharePost.
        binding.newPostCancelButton.setOnClickListener {
            finish()
        }

    }

    private fun openPhotoPicker() {

        val intent = Intent()
        intent.type = "image/*"
        // Lets the picker return several items in clipData. A single pick may come back in data
        // instead.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent,"Select Pictures"),galleryCode)

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick or a different request code leaves every slot as it was.
        if (requestCode == galleryCode && resultCode == RESULT_OK) {

            if (data!!.clipData != null) {

                val count = data.clipData!!.itemCount

                // Item i fills slot i+1, so three items fill slots 1, 2 and 3. showImage ignores
                // any index outside 1 to 3.
                for(i in 0 until count) {
                    val imageUri: Uri = data.clipData!!.getItemAt(i).uri


                    showImage(i+1,imageUri)

                    if (i > 2) {
                        break
                    }

                }

                // When fewer than three photos were picked, the unused slots get their Uri cleared
                // and the placeholder image back, so uploadImage does not upload their old bytes.
                // For example, two items reset only slot 3.
                when (data.clipData!!.itemCount) {
                    1 -> {
                        image2Uri = null
                        image3Uri = null
                        binding.newPostImage2Button.setImageResource(R.drawable.upload_car)
                        binding.newPostImage3Button.setImageResource(R.drawable.upload_car)
                    }
                    2 -> {
                        image3Uri = null
                        binding.newPostImage3Button.setImageResource(R.drawable.upload_car)
                    }
                }


                
            } else if (data.data != null) {

                // A single-item result fills slot 1 and clears slots 2 and 3.
                val imageUri: Uri = data.data!!


                showImage(1,imageUri)
                image2Uri = null
                image3Uri = null
                binding.newPostImage2Button.setImageResource(R.drawable.upload_car)
                binding.newPostImage3Button.setImageResource(R.drawable.upload_car)

            }

        }


    }

    /**
     * Decodes the picked image, halves it if it is large, stores the compressed bytes and Uri for
     * the slot and previews those bytes. On IOException it shows the error, clears the slot's Uri
     * and restores the placeholder, so that slot is not uploaded.
     */
    private fun showImage(index: Int, imageUri: Uri) {

        try {

            val bitmap: Bitmap

            // ImageDecoder exists from API 28. Older devices use the MediaStore call.
            bitmap = if (Build.VERSION.SDK_INT >= 28) {

                val source = ImageDecoder.createSource(this.contentResolver,imageUri)
                ImageDecoder.decodeBitmap(source)
            } else {
                @Suppress("DEPRECATION")
                MediaStore.Images.Media.getBitmap(this.contentResolver, imageUri)
            }

            // Large images are halved in each dimension before compression, for example 4000x3000
            // becomes 2000x1500.
            if (bitmap.width >1600 || bitmap.height >1600) {
                scaleDivider = 2
            } else scaleDivider = 1

            // Integer division, so a 1601x901 image with divider 2 becomes 800x450.
            val w1 = bitmap.width / scaleDivider
            val h1 = bitmap.height / scaleDivider

            when (index) {
                1 -> {
                    image1Uri = imageUri
                    downsizedImage1 = getDownsizedImageBytes(bitmap, w1, h1)
                    // The preview loads the compressed bytes, so it shows the same quality that
                    // will be uploaded.
                    Glide
                        .with(this.applicationContext)
                        .load(downsizedImage1)
                        .into(binding.newPostImage1Button)
                    // A new first photo drops the edited post's existing photo references
                    editPost?.photos?.clear()
                }
                2 -> {
                    image2Uri = imageUri
                    downsizedImage2 = getDownsizedImageBytes(bitmap, w1, h1)
                    Glide
                        .with(this.applicationContext)
                        .load(downsizedImage2)
                        .into(binding.newPostImage2Button)
                }
                3 -> {
                    image3Uri = imageUri
                    downsizedImage3 = getDownsizedImageBytes(bitmap, w1, h1)
                    Glide
                        .with(this.applicationContext)
                        .load(downsizedImage3)
                        .into(binding.newPostImage3Button)
                }
            }

        } catch (e: IOException) {
            // Shows the exception's text to the user.
            Toast.makeText(this,e.toString(), Toast.LENGTH_LONG).show()
            when (index) {
                1 -> {
                    image1Uri = null
                    binding.newPostImage1Button.setImageResource(R.drawable.upload_car)
                }
                2 -> {
                    image2Uri = null
                    binding.newPostImage2Button.setImageResource(R.drawable.upload_car)
                }
                3 -> {
                    image3Uri = null
                    binding.newPostImage3Button.setImageResource(R.drawable.upload_car)
                }
            }

        }
    }


    /**
     * Disables sharing and shows progress until progressEnd or finish runs. Each upload's callback
     * starts the next one, so saveToDatabase runs only after all three slots report. A failed
     * upload never calls its callback, which stops the chain.
     */
    private fun sharePost() {
        binding.newPostShareButton.isEnabled = false
        binding.newPostProgressBar.visibility = View.VISIBLE

        uploadImage(1) { uploadedPhoto1URL ->
            uploadImage(2) { uploadedPhoto2URL ->
                uploadImage(3) { uploadedPhoto3URL ->
                    saveToDatabase(uploadedPhoto1URL, uploadedPhoto2URL, uploadedPhoto3URL)
                }
            }
        }
    }

    /**
     * Reports a URL for one slot through returnURL. That is the fresh download URL if the slot was
     * picked this session, otherwise the edited post's stored URL under "1" to "3", otherwise
     * null.
     */
    fun uploadImage(index: Int, returnURL: (String?) -> Unit) {
        val downSizedImageToUpload:ByteArray
        // The object name joins the post key and the slot number, for example "posts/<key>(2)".
        var destRef = FirebaseStorage.getInstance().reference.child("posts/$postID($index)")

        if (editPost != null) {  // This is an Edit Post Activity. So, use the same photo name as original photo (replace in place)
            destRef = FirebaseStorage.getInstance().reference.child("posts/${editPost!!.id}($index)")
        }

        // Decide which downSizedImage{ByteArray} to upload based on index
        when (index) {
            1 -> {
                downSizedImageToUpload = downsizedImage1
            }
            2 -> {
                downSizedImageToUpload = downsizedImage2
            }
            3 -> {
                downSizedImageToUpload = downsizedImage3
            }
            else -> downSizedImageToUpload = byteArrayOf()
        }


        // Only slots with a Uri picked in this session are uploaded.
        if (index == 1 && image1Uri != null || index == 2 && image2Uri != null || index == 3 && image3Uri != null) {

            // One failure listener serves both putBytes and downloadUrl. It re-enables sharing and
            // does not call returnURL.
            val uploadFailed = OnFailureListener { e ->
                Toast.makeText(this, getString(R.string.unable_to_upload_post_image_, e),Toast.LENGTH_LONG).show()
                progressEnd()
            }
            val uploadTask = destRef.putBytes(downSizedImageToUpload)
            uploadTask.addOnSuccessListener {

                // The download URL can only be requested after the upload has succeeded.
                destRef.downloadUrl.addOnSuccessListener {
                    val photoPath = it.toString()
                    returnURL(photoPath)
                }.addOnFailureListener(uploadFailed)
            }.addOnFailureListener(uploadFailed)
        } else {
            // For a new post editPost is null, so an untouched slot reports null and is left out
            // of the photos map.
            returnURL(if (index in 1..3) editPost?.photos?.get("$index") else null)
        }



    }

    /**
     * Re-enables the share button and hides the progress bar, either after a failure or before
     * finishing.
     */
    internal fun progressEnd() {
        binding.newPostShareButton.isEnabled = true
        binding.newPostProgressBar.visibility = View.GONE
    }

    /**
     * Builds a photos map with an entry photo1 to photo3 only for each non-null URL. For example,
     * URLs for slots 1 and 3 give two entries.
     */
    internal fun saveToDatabase(photo1URL:String?, photo2URL:String?, photo3URL:String?) {
        val photos = HashMap<String,String>()
        photo1URL?.let { photos["photo1"] = it }
        photo2URL?.let { photos["photo2"] = it }
        photo3URL?.let { photos["photo3"] = it }

        // Reverse of the mapping in onCreate, so the two must stay in step. The placeholder never
        // reaches this point because the share handler blocks it.
        if (selectedCategory == getString(R.string.chat)) {
            selectedCategoryOnDatabase = "chat"
        } else if (selectedCategory == getString(R.string.car_suggestions)) {
            selectedCategoryOnDatabase = "suggestions"
        } else if (selectedCategory == getString(R.string.technical_questions)) {
            selectedCategoryOnDatabase = "technical"
        } else if (selectedCategory == getString(R.string.mods_diy)) {
            selectedCategoryOnDatabase = "mods"
        } else if (selectedCategory == getString(R.string.detailing)) {
            selectedCategoryOnDatabase = "detailing"
        } else if (selectedCategory == getString(R.string.for_sale)) {
            selectedCategoryOnDatabase = "sale"
        } else if (selectedCategory == getString(R.string.about_veltazo)) {
            selectedCategoryOnDatabase = "veltazo"
        }

        // Takes one snapshot of the getter. The share handler checked it for null just before
        // calling sharePost.
        val currentUser = this.currentUser
        val map = HashMap<String, Any?>()
        map["uid"] = currentUser!!.uid
        map["ownerName"] = currentUser.firstName
        map["ownerPhotoURL"] = currentUser.photoURL
        map["description"] = binding.newPostDescriptionEditText.text.toString()
        map["country"] = currentUser.country
        map["status"] = "active"
        map["likes"] = 0
        map["comments"] = 0
        // ServerValue.TIMESTAMP is a marker that the database replaces with the server's time when
        // it writes.
        map["timestamp"] = ServerValue.TIMESTAMP
        map["lastCommentTimestamp"] = ServerValue.TIMESTAMP
        map["read"] = true
        map["photos"] = photos
        map["category"] = selectedCategoryOnDatabase

        // A new post is written whole under postID with setValue.
        if (editPost == null) {
            val task = postRef.child(postID.toString()).setValue(map)
            task.addOnSuccessListener {

                Toast.makeText(this,getString(R.string.your_post_has_been_published),Toast.LENGTH_LONG).show()
                progressEnd()
                finish()

            }.addOnFailureListener {e ->
                Toast.makeText(this, getString(R.string.unable_to_write_on_database_, e),Toast.LENGTH_LONG).show()
                progressEnd()
            }

        } else {

            // For an edit these fields are dropped, so updateChildren keeps the stored status,
            // counters, timestamps and read flag. Only the owner fields, description, country,
            // photos and category change.
            map.remove("status")
            map.remove("likes")
            map.remove("comments")
            map.remove("timestamp")
            map.remove("lastCommentTimestamp")
            map.remove("read")

            // updateChildren replaces only the listed children, and photos is replaced as a whole
            // map.
            val task = postRef.child(editPost!!.id).updateChildren(map)

            task.addOnSuccessListener {

                Toast.makeText(this,getString(R.string.your_post_has_been_updated),Toast.LENGTH_LONG).show()

                progressEnd()
                val intent = Intent()
                // RESULT_OK tells the calling activity that the edit was saved.
                setResult(Activity.RESULT_OK, intent)
                finish()

            }.addOnFailureListener {e ->
                Toast.makeText(this, getString(R.string.unable_to_write_on_database_, e),Toast.LENGTH_LONG).show()
                progressEnd()
            }

        }
    }

    /**
     * Shows a cancelable dialog whose single button only dismisses it.
     */
    private fun showAlert(title:String, message:String, button:String) {
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setMessage(message)
            .setCancelable(true)
            .setPositiveButton(button) {dialog,_ -> dialog.dismiss() }
        val alert = builder.create()
        alert.setTitle(title)
        alert.show()
    }


    /**
     * When a finger lifts outside the focused EditText, focus is cleared and the keyboard hidden.
     * The event is still dispatched normally afterward.
     */
    override fun dispatchTouchEvent( event:MotionEvent):Boolean {

        if (event.action == MotionEvent.ACTION_UP) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)

                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    v.clearFocus()
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Scales the bitmap to the given size with filtering, then compresses it as JPEG at quality 40
     * into memory.
     */
    private fun getDownsizedImageBytes(fullBitmap:Bitmap,scaleWidth:Int, scaleHeight:Int): ByteArray {
        val bmpSmall: Bitmap = Bitmap.createScaledBitmap(fullBitmap,scaleWidth,scaleHeight,true)
        val stream = ByteArrayOutputStream()
        bmpSmall.compress(Bitmap.CompressFormat.JPEG,40, stream)
        return stream.toByteArray()
    }

}
