/*
 * Lets a signed-in user publish a car-for-sale listing to Firebase Realtime Database, or edit or
 * delete one passed in as the "listing" extra, with up to nine photos stored in Firebase Storage.
 * onCreate fills the form and wires listeners. Picked images go through onActivityResult and
 * showImage, which decode and downsize them into three parallel nine-slot arrays. postListing
 * validates the form, then calls uploadImage for every slot and counts the callbacks. Only after
 * all nine have answered does saveToDatabase derive city, state and a test-drive price and write
 * the listing. Every exit path ends with progressEnd, and the dialog built by showAlert decides
 * when the activity finishes.
 */
package com.veltazo.cars

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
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
import com.veltazo.R
import com.veltazo.databinding.ActivityListingNewBinding
import com.veltazo.models.Booking
import com.veltazo.models.Listing
import com.veltazo.models.Story
import com.veltazo.models.UserProfile
import com.veltazo.services.UserService

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.math.BigInteger
import java.text.DecimalFormat
import java.util.Calendar

import kotlin.math.roundToInt

/**
 * Per-photo state is spread over three parallel arrays indexed 0..8, while the form's other values
 * are read back from the views at save time.
 */
class NewListingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityListingNewBinding

    /**
     * Request codes that let onActivityResult tell a photo-picker result (0) from a
     * pickup-location result (1).
     */
    private var galleryCode = 0
    private val locationCode = 1
    /**
     * Coordinates stay 0.0 until a location result or an edited listing supplies them, and
     * saveToDatabase writes them unchanged.
     */
    private var pickupLocationLatitude = 0.0
    private var pickupLocationLongitude = 0.0

    private val userRef: DatabaseReference = FirebaseDatabase.getInstance().getReference("users")
    private val listingRef: DatabaseReference = FirebaseDatabase.getInstance().getReference("listings")
    val bookingRef: DatabaseReference = FirebaseDatabase.getInstance().getReference("bookings")
    val storyRef: DatabaseReference = FirebaseDatabase.getInstance().getReference("stories")
    /**
     * A fresh push key taken when the activity is constructed; a new listing uses it for its
     * database node, its storage file names and, through its last five characters, its urlCode.
     */
    private val listingID = listingRef.push().key
    /**
     * Read once at construction; onCreate finishes the activity when it is null, and the later
     * methods dereference it with !!.
     */
    val currentUser: UserProfile? = UserService.getCurrentUserProfile()

    /**
     * Mirrors the terms checkbox; postListing refuses to post while it is false.
     */
    private var termsAccepted: Boolean = false
    /**
     * Written and read only inside showImage, so it only carries the divider chosen for the image
     * being decoded.
     */
    private var scaleDivider: Int = 1

    /**
     * A non-null URI marks a slot picked in this session, which makes uploadImage upload that
     * slot's bytes; an empty byte array means nothing was decoded for the slot.
     */
    private var imageUris: Array<Uri?> = arrayOfNulls(9)
    private var downsizedImages: Array<ByteArray> = Array(9) { ByteArray(0) }
    /**
     * Replaced in onCreate by the nine binding buttons, so index i is the button that shows photo
     * i.
     */
    private var newListingCarImages: Array<ImageButton?> = arrayOfNulls(9)

    /**
     * Filled from the location result; saveToDatabase reads the address back from the TextView
     * instead of from these fields.
     */
    private var pickupLocationName = ""
    private var pickupLocationAddress = ""

    /**
     * Non-null means edit mode, which pre-fills the form, shows Delete, writes to this listing's
     * id and its storage paths, and uses updateChildren instead of setValue.
     */
    var editListing: Listing? = null
    /**
     * Copied from an edited listing so the update writes the same flags back; a new listing saves
     * both as false.
     */
    private var promoted = false
    private var suggested = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListingNewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Hidden until a location is chosen or an edited listing provides one; Delete only appears
        // in edit mode.
        binding.newListingPickupLocationNameTextView.visibility = View.GONE
        binding.newListingPickupLocationAddressTextView.visibility = View.GONE
        binding.newListingDeleteButton.visibility = View.GONE

        // The currency symbol is picked by country code; a country outside these branches keeps
        // the layout's default text.
        if (currentUser == null) {
            Toast.makeText(this, getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG).show()
            finish()
        } else if (currentUser?.country == "tr") {
            binding.newListingForSalePriceTextView.text = "₺"
        } else if (currentUser?.country == "us") {
            binding.newListingForSalePriceTextView.text = "$"
        } else if (currentUser?.country == "az") {
            binding.newListingForSalePriceTextView.text = "₼"
        } else if (currentUser?.country == "de" || currentUser?.country == "nl") {
            binding.newListingForSalePriceTextView.text = "€"
        } else if (currentUser?.country == "gb") {
            binding.newListingForSalePriceTextView.text = "£"
        } else if (currentUser?.country == "co") {
            binding.newListingForSalePriceTextView.text = "$"
        }

        // The button order fixes the slot numbering: button 1 is index 0, the slot that
        // postListing requires for a new listing.
        newListingCarImages = arrayOf(
            binding.newListingCarImage1Button, binding.newListingCarImage2Button,
            binding.newListingCarImage3Button, binding.newListingCarImage4Button,
            binding.newListingCarImage5Button, binding.newListingCarImage6Button,
            binding.newListingCarImage7Button, binding.newListingCarImage8Button,
            binding.newListingCarImage9Button
        )


        //Edit Listing
        val intentListing = intent.getSerializableExtra("listing")
        // The edit-mode setup runs only when the intent carries a serialized Listing.
        if (intentListing != null) {
            editListing = intentListing as Listing

            // Kept so saveToDatabase can write the flags back unchanged.
            suggested = editListing!!.suggested
            promoted = editListing!!.promoted

            binding.newListingCarEditText.setText(editListing!!.car)
            binding.newListingModelYearEditText.setText(editListing!!.modelYear.toString())
            binding.newListingMileageEditText.setText(editListing!!.mileage.toString())
            binding.newListingPlateEditText.setText(editListing!!.plate)
            binding.newListingDescriptionEditText.setText(editListing!!.carDescription)
            binding.newListingFlawsEditText.setText(editListing!!.flaws)
            binding.newListingPickupLocationNameTextView.text = editListing!!.pickupLocationName
            binding.newListingPickupLocationNameTextView.visibility = View.VISIBLE
            binding.newListingPickupLocationAddressTextView.text = editListing!!.pickupLocationAddress
            binding.newListingPickupLocationAddressTextView.visibility = View.VISIBLE
            binding.newListingDeleteButton.visibility = View.VISIBLE

            pickupLocationLatitude = editListing!!.pickupLocationLatitude
            pickupLocationLongitude = editListing!!.pickupLocationLongitude
            binding.newListingPickupLocationButton.text = getString(R.string.change_my_pickup_location_)
            binding.newListingPostButton.text = getString(R.string.save)
            binding.newListingTitleTextView.text = getString(R.string.edit_listing)

            // Existing photo URLs are drawn into the slots in the map's iteration order; they are
            // not put into imageUris, so uploadImage later reuses stored URLs instead of uploading
            // again.
            var count = 0
            for(imageURL in editListing!!.carPhotos.values){
                Glide.with(this).load(imageURL).into(newListingCarImages[count]!!)
                count += 1
            }

            // The stored price goes through the same space-grouping formatter that the price
            // watcher applies to typed input.
            binding.newListingForSalePriceEditText.setText(formatter(editListing!!.forSalePrice.toString().toBigInteger()))

            // Terms count as accepted for an edit, so saving does not require ticking the box
            // again.
            binding.newListingTermsCheckBox.isChecked = true
            termsAccepted = true

        }


        //listeners
        binding.newListingCarImagesLinearLayout.setOnClickListener {
            openPhotoPicker()
        }

        // Keeps termsAccepted in step with the box for postListing's last check.
        binding.newListingTermsCheckBox.setOnCheckedChangeListener { _, isChecked ->
            termsAccepted = isChecked
        }

        binding.newListingPickupLocationButton.setOnClickListener {
            // The result comes back to onActivityResult under locationCode.
            startActivityForResult(Intent(this, PickupLocationActivity::class.java), locationCode)
        }

        // Whatever the user does, the box is set back to checked and an explanatory alert is
        // shown, so every listing stays for sale; saveToDatabase also writes forSale as true.
        binding.newListingForSaleCheckBox.setOnCheckedChangeListener { _, _ ->

            binding.newListingForSaleCheckBox.isChecked = true

            val message = getString(R.string.only_vehicles_that_are_for_sale_are_listed_on_veltazo)
            val button = getString(R.string.got_it)

            showAlert("", message, button)

        }

        // Information alerts only: showAlert's button just dismisses them, because neither message
        // nor button label matches a special case.
        binding.newListingPricingInfoImageButton.setOnClickListener {
            val title = getString(R.string.test_drives)
            val message = getString(R.string.new_listing_pricing_info)
            val button = getString(R.string.close_)

            showAlert(title, message, button)
        }

        // Like the pricing info, this alert only dismisses when its button is pressed.
        binding.newListingPlateInfoImageButton.setOnClickListener {
            val title = getString(R.string.license_plate)
            val message = getString(R.string.new_listing_license_plate_info)
            val button = getString(R.string.close_)

            showAlert(title, message, button)
        }

        // Validation, uploads and the save all start here.
        binding.newListingPostButton.setOnClickListener {
            postListing()
        }

        binding.newListingCancelButton.setOnClickListener {
            finish()
        }

        // Only asks for confirmation; the listing is removed in showAlert's button handler, which
        // recognises the delete label.
        binding.newListingDeleteButton.setOnClickListener {
            val title = getString(R.string.delete_listing)
            val message = getString(R.string.listing_delete)
            val button = getString(R.string.delete)

            showAlert(title, message, button)
        }

        // Regroups the price as the user types, for example "12345" becomes "12 345".
        binding.newListingForSalePriceEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The watcher detaches before calling setText, because setText would otherwise
                // call afterTextChanged again and recurse.
                binding.newListingForSalePriceEditText.removeTextChangedListener(this)

                // An empty field skips formatting, so clearing the price leaves it empty.
                if (s.toString() != "") {
                    try {
                        // Spaces from earlier formatting are stripped before parsing; a non-digit
                        // character makes toBigInteger throw, the exception text is toasted and
                        // the text is left as typed.
                        val priceBigInt = (s.toString()).replace(" ", "").toBigInteger()
                        binding.newListingForSalePriceEditText.setText(formatter(priceBigInt))

                    } catch (e: Exception) {
                        Toast.makeText(this@NewListingActivity, e.toString(), Toast.LENGTH_SHORT).show()
                    }
                }

                // The cursor is moved to the end because setText resets the selection, and the
                // watcher is then attached again.
                binding.newListingForSalePriceEditText.setSelection(binding.newListingForSalePriceEditText.length())
                binding.newListingForSalePriceEditText.addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

    }


    //OPEN PHOTO PICKER
    private fun openPhotoPicker() {
        // Asks any app that supplies images for one or more of them; the result arrives under
        // galleryCode.
        val intent = Intent()
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent, "Select Pictures"), galleryCode)
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A multiple selection comes back as clipData and a single one as data.data, and the two
        // are handled separately.
        if (requestCode == galleryCode && resultCode == RESULT_OK) {
            if (data!!.clipData != null) {
                // For several picks, item k goes to slot k (showImage counts from 1), and the loop
                // stops after the ninth, so any further picks are ignored.
                val count = data.clipData!!.itemCount

                var currentImage = 0
                while (currentImage < count) {
                    val imageUri = data.clipData!!.getItemAt(currentImage).uri

                    // The counter is raised before showImage, so the first item is shown as image
                    // 1, that is index 0.
                    currentImage += 1
                    showImage(currentImage, imageUri)

                    // Once nine images have been shown the loop ends.
                    if (currentImage > 8) {
                        break
                    }
                }

                // Slots at or past the pick count are reset: with 3 picks, indexes 3..8 lose their
                // URI and show the placeholder again.
                var count2 = 0
                for (i in imageUris) {
                    if (count2 >= data.clipData!!.itemCount) {
                        imageUris[count2] = null
                        newListingCarImages[count2]?.setImageResource(R.drawable.upload_car)
                    }
                    count2 += 1

                }
            } else if (data.data != null) {
                // A single pick always replaces slot 0, and slots 1..8 are then reset.
                val imageUri: Uri = data.data!!

                showImage(1, imageUri)

                var count = 0
                for (i in imageUris) {
                    if (count > 0) {
                        imageUris[count] = null
                        newListingCarImages[count]?.setImageResource(R.drawable.upload_car)
                    }
                    count += 1
                }
            }

        } else if (requestCode == locationCode && resultCode == RESULT_OK) {

            // Name and address are replaced only when the extras are present; latitude and
            // longitude fall back to 0.0 when they are absent.
            if (data!!.getStringExtra("locationName") != null) {
                pickupLocationName = data.getStringExtra("locationName")!!
            }

            if (data.getStringExtra("locationAddress") != null) {
                pickupLocationAddress = data.getStringExtra("locationAddress")!!
            }

            pickupLocationLatitude = data.getDoubleExtra("locationLatitude", 0.0)
            pickupLocationLongitude = data.getDoubleExtra("locationLongitude", 0.0)

            // Making the address TextView non-empty is what postListing's location check tests.
            binding.newListingPickupLocationNameTextView.visibility = View.VISIBLE
            binding.newListingPickupLocationAddressTextView.visibility = View.VISIBLE

            binding.newListingPickupLocationNameTextView.text = pickupLocationName
            binding.newListingPickupLocationAddressTextView.text = pickupLocationAddress

            binding.newListingPickupLocationButton.text = getString(R.string.change_location_)

        }
    }


    /**
     * imageNumber counts from 1. The bitmap is decoded with ImageDecoder on API 28 and later, and
     * with MediaStore on older versions.
     */
    private fun showImage(imageNumber: Int, imageUri: Uri) {
        try {
            val bitmap: Bitmap = if (Build.VERSION.SDK_INT >= 28) {
                ImageDecoder.decodeBitmap(
                    ImageDecoder.createSource(this.contentResolver, imageUri)
                )
            } else {
                @Suppress("DEPRECATION")
                MediaStore.Images.Media.getBitmap(this.contentResolver, imageUri)
            }

            // Both sides are halved when either one exceeds 1600, and only once: 4000x3000 becomes
            // 2000x1500, while 1600x1200 is kept as it is.
            if (bitmap.width > 1600 || bitmap.height > 1600) {
                scaleDivider = 2

            } else scaleDivider = 1

            val scaleWidth = bitmap.width / scaleDivider
            val scaleHeight = bitmap.height / scaleDivider

            // The URI marks the slot for upload, the JPEG bytes are what gets uploaded, and the
            // preview is drawn from those same bytes.
            imageUris[imageNumber - 1] = imageUri
            downsizedImages[imageNumber - 1] = getDownsizedImageBytes(bitmap, scaleWidth, scaleHeight)
            newListingCarImages[imageNumber - 1]?.let { Glide.with(applicationContext).load(downsizedImages[imageNumber - 1]).into(it) }

            // When an edit gets a new first image, the stored URLs are dropped, so slots that were
            // not re-picked return null in uploadImage and are left out of the saved photos.
            if (imageNumber == 1 && editListing != null) {
                editListing!!.carPhotos.clear()
            }

        } catch (e: IOException) {
            // On a read or decode IOException the slot goes back to empty with the placeholder
            // image.
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show()
            imageUris[imageNumber - 1] = null
            newListingCarImages[imageNumber - 1]?.setImageResource(R.drawable.upload_car)

        }
    }

    /**
     * Unlike showImage, imageNumber is 0-based here. Files are stored as "listings/<id>(<n>)", so
     * editing overwrites the same paths. returnURL is called once for each slot that succeeds.
     * When the upload or the download URL fails, it is not called; progressEnd re-enables posting
     * instead.
     */
    private fun uploadImage(imageNumber: Int, returnURL: (url: String?, imageNumber: Int) -> Unit) {
        // A new listing's files are named after listingID; the next step swaps in the edited
        // listing's id so its files are overwritten.
        var storageReference = FirebaseStorage.getInstance().reference.child("listings/" + listingID + "(" + imageNumber + ")")

        if (editListing != null) {
            storageReference = FirebaseStorage.getInstance().reference.child("listings/" + editListing!!.id + "(" + imageNumber + ")")
        }

        val data = downsizedImages[imageNumber]

        // Only a slot picked in this session uploads bytes; every other slot answers at once in
        // the else branch.
        if (imageUris[imageNumber] != null) {

            // One listener serves both the upload and the download-URL request, so either failure
            // toasts and re-enables posting.
            val uploadFailed = OnFailureListener {
                val message = getString(R.string.unable_to_upload_post_image_, it)
                Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                progressEnd()
            }
            val uploadTask = storageReference.putBytes(data)
            uploadTask.addOnSuccessListener {

                val urlTask = storageReference.downloadUrl
                urlTask.addOnSuccessListener {
                    val url = it.toString()

                    //if old listing, update existing image urls
                    if (editListing != null && imageNumber == 0) {

                        // A new cover image for an edited listing is copied into this host's
                        // bookings for the same listing; the query filters on hostUID and the loop
                        // on listingID.
                        bookingRef.orderByChild("hostUID").equalTo(currentUser!!.uid).addListenerForSingleValueEvent(object : ValueEventListener {

                            override fun onDataChange(dataSnapshot: DataSnapshot) {
                                for (ds in dataSnapshot.children) {
                                    val booking = ds.getValue(Booking::class.java)

                                    if (booking?.listingID == editListing!!.id) {
                                        val bookingDetails = HashMap<String, Any>()
                                        bookingDetails["carPhotoURL"] = url
                                        bookingRef.child(ds.key.toString()).updateChildren(bookingDetails)

                                    }
                                }
                            }

                            // A cancelled query is ignored, and the bookings keep their old photo.
                            override fun onCancelled(databaseError: DatabaseError) {
                            }
                        })

                        // These three fixed captions, each built from the listing's host name,
                        // identify automatically created stories.
                        val autoStoryDescriptionTR = editListing!!.hostName + " ile test sürüşüne çıktık \uD83C\uDFC1"
                        val autoStoryDescriptionEN = "I took a test drive with " + editListing!!.hostName + " \uD83C\uDFC1"
                        val autoStoryDescriptionES = "Hice una prueba de manejo con " + editListing!!.hostName + " \uD83C\uDFC1"

                        // Stories of this listing whose description exactly equals one of the
                        // three captions get the new cover URL.
                        storyRef.orderByChild("listingID").equalTo(editListing!!.id).addListenerForSingleValueEvent(object : ValueEventListener {
                            override fun onDataChange(dataSnapshot: DataSnapshot) {
                                for (ds in dataSnapshot.children) {
                                    val story = ds.getValue(Story::class.java)

                                    if (story?.description == autoStoryDescriptionTR || story?.description == autoStoryDescriptionEN || story?.description == autoStoryDescriptionES) {
                                        val updatedStory = HashMap<String, Any>()
                                        updatedStory["photoURL"] = url
                                        storyRef.child(ds.key.toString()).updateChildren(updatedStory)

                                    }
                                }
                            }

                            // As with bookings, a cancelled query is ignored.
                            override fun onCancelled(p0: DatabaseError) {
                            }

                        })

                    }

                    // The booking and story queries are started but not awaited before the URL is
                    // handed back.
                    returnURL(url, imageNumber)

                }.addOnFailureListener(uploadFailed)
            }.addOnFailureListener(uploadFailed)

        } else {
            // Without a new image, the slot reports the edited listing's URL stored under the key
            // "0".."8" for this index, or null.
            if (editListing == null || editListing?.carPhotos?.get(imageNumber.toString()) == null) {
                returnURL(null, imageNumber)
            } else {
                returnURL(editListing!!.carPhotos[imageNumber.toString()], imageNumber)
            }

        }
    }


    /**
     * The post button is disabled first, so repeated taps cannot start a second upload round;
     * every failing check toasts and calls progressEnd.
     */
    private fun postListing() {
        binding.newListingPostButton.isEnabled = false
        binding.newListingProgressBar.visibility = View.VISIBLE

        // Checks run in a fixed order (car, model year, mileage, plate, description, flaws, photo,
        // price, year range, location, terms), and only the first failure is reported.
        if (binding.newListingCarEditText.text.toString() != "") {

            if (binding.newListingModelYearEditText.text.toString() != "") {

                if (binding.newListingMileageEditText.text.toString() != "") {

                    if (binding.newListingPlateEditText.text.toString() != "") {

                        if (binding.newListingDescriptionEditText.text.toString() != "") {

                            if (binding.newListingFlawsEditText.text.toString() != "") {

                                // A new listing needs decoded bytes in slot 0, while an edit
                                // passes even without new photos.
                                if (editListing != null || downsizedImages[0].isNotEmpty()) {

                                    if (binding.newListingForSalePriceEditText.text.toString() != "") {

                                        // "0" and a price beyond the Int range are refused just like an empty price.
                                        if ((binding.newListingForSalePriceEditText.text.toString().replace(" ", "").toIntOrNull() ?: 0) != 0) {

                                            //CHECK IF MODEL YEAR IS BETWEEN 1950 AND NEXT YEAR
                                            val modelYear = binding.newListingModelYearEditText.text.toString().toInt()
                                            // Both ends are inclusive, so a model year of 1950 or
                                            // of next year is accepted.
                                            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                                            if (modelYear in 1950 .. currentYear + 1) {

                                                // The check tests the address TextView, which is
                                                // filled by a location result or by an edited
                                                // listing.
                                                if (binding.newListingPickupLocationAddressTextView.text.toString() != "") {

                                                    if (termsAccepted) {

                                                        // Each slot's callback fills its own index, so order
                                                        // does not matter; saving starts only when the count
                                                        // reaches 9, and a failed upload never calls back,
                                                        // so nothing is saved.
                                                        var returnedImageCount = 0

                                                        val carPhotoURLs = arrayOfNulls<String>(9)

                                                        for (imageNumber in 0 until 9) {
                                                            // Slots that need no upload call back right away,
                                                            // inside this loop.
                                                            uploadImage(imageNumber) { url, number ->
                                                                carPhotoURLs[number] = url
                                                                returnedImageCount += 1

                                                                if (returnedImageCount == 9) {
                                                                    saveToDatabase(carPhotoURLs)
                                                                }
                                                            }
                                                        }

                                                    } else {
                                                        Toast.makeText(this, getString(R.string.please_read_and_agree_to_the_insurance_policy), Toast.LENGTH_LONG).show()
                                                        progressEnd()
                                                    }

                                                } else {
                                                    Toast.makeText(this, getString(R.string.please_set_your_location), Toast.LENGTH_LONG).show()
                                                    progressEnd()
                                                }

                                            } else {
                                                Toast.makeText(this, getString(R.string.please_check_your_model_year), Toast.LENGTH_LONG).show()
                                                progressEnd()
                                            }

                                        } else {
                                            Toast.makeText(this, getString(R.string.please_enter_your_asking_price), Toast.LENGTH_LONG).show()
                                            progressEnd()
                                        }

                                    } else {
                                        Toast.makeText(this, getString(R.string.please_enter_your_asking_price), Toast.LENGTH_LONG).show()
                                        progressEnd()
                                    }

                                } else {
                                    Toast.makeText(this, getString(R.string.please_upload_the_image_of_your_car), Toast.LENGTH_LONG).show()
                                    progressEnd()
                                }

                            } else {
                                Toast.makeText(this, getString(R.string.please_fill_in_all_the_fields), Toast.LENGTH_LONG).show()
                                progressEnd()
                            }

                        } else {
                            Toast.makeText(this, getString(R.string.please_fill_in_all_the_fields), Toast.LENGTH_LONG).show()
                            progressEnd()
                        }

                    } else {
                        Toast.makeText(this, getString(R.string.please_fill_in_all_the_fields), Toast.LENGTH_LONG).show()
                        progressEnd()
                    }

                } else {
                    Toast.makeText(this, getString(R.string.please_fill_in_all_the_fields), Toast.LENGTH_LONG).show()
                    progressEnd()
                }

            } else {
                Toast.makeText(this, getString(R.string.please_fill_in_all_the_fields), Toast.LENGTH_LONG).show()
                progressEnd()
            }

        } else {
            Toast.makeText(this, getString(R.string.please_fill_in_all_the_fields), Toast.LENGTH_LONG).show()
            progressEnd()
        }

    }

    /**
     * Undoes the disabling at the start of postListing; it is called on every failure and after
     * the final write.
     */
    fun progressEnd() {
        binding.newListingPostButton.isEnabled = true
        binding.newListingProgressBar.visibility = View.GONE
    }

    /**
     * Expects the address TextView to hold one component per line; city and state are taken from
     * the second-to-last line, or from the third- and second-to-last lines, and fewer lines make
     * the indexing throw.
     */
    fun saveToDatabase(carPhotoURLs: Array<String?>) {

        val pickupLocationAddress = binding.newListingPickupLocationAddressTextView.text.split("\n").toTypedArray()
        val city: String
        val state: String

        // For tr and az, the second-to-last line "District/City" gives the part after the last
        // slash, here "City".
        if (currentUser!!.country == "tr" || currentUser!!.country == "az") {

            city = if (pickupLocationAddress[pickupLocationAddress.size - 2 ].contains("/")) {
                val districtCity = pickupLocationAddress[pickupLocationAddress.size - 2 ].split("/").toTypedArray()
                districtCity[districtCity.size - 1]
            } else {
                pickupLocationAddress[pickupLocationAddress.size - 2 ]
            }

            state = ""


        } else if (currentUser!!.country == "de" || currentUser!!.country == "nl") {

            // For de and nl, "12345 Town" gives the last word, here "Town".
            city = if (pickupLocationAddress[pickupLocationAddress.size - 2 ].contains(" ")) {
                val postalcodeCity = pickupLocationAddress[pickupLocationAddress.size - 2 ].split(" ").toTypedArray()
                postalcodeCity[postalcodeCity.size - 1]
            } else {
                pickupLocationAddress[pickupLocationAddress.size - 2 ]
            }

            state = ""

        } else if (currentUser!!.country == "gb") {

            // For gb, "Town AB1 2CD" gives the first word, here "Town".
            city = if (pickupLocationAddress[pickupLocationAddress.size - 2 ].contains(" ")) {
                val postalcodeCity = pickupLocationAddress[pickupLocationAddress.size - 2 ].split(" ").toTypedArray()
                postalcodeCity[0]
            } else {
                pickupLocationAddress[pickupLocationAddress.size - 2 ]
            }

            state = ""

        } else if (currentUser!!.country == "co") {

            // For co, the city is the third-to-last line and the state the second-to-last.
            city = pickupLocationAddress[pickupLocationAddress.size - 3 ]
            state = pickupLocationAddress[pickupLocationAddress.size - 2 ]

        } else {

            // Elsewhere the state is the first two characters of the second-to-last line, so "ST
            // 12345" gives "ST".
            city = pickupLocationAddress[pickupLocationAddress.size - 3 ]
            state = pickupLocationAddress[pickupLocationAddress.size - 2 ].take(2)

        }


        // Already checked by postListing to be a non-zero value within the Int range once spaces
        // are removed.
        val listingPrice = binding.newListingForSalePriceEditText.text.toString().replace(" ", "").toInt()
        val passengerRidePrice: String
        val additionalGuestPrice = ""

        // 0.02% of the price rounded to the nearest 10, so 1 000 000 gives 200.
        val recommendedSuggestedTestDrivePrice = ((listingPrice * 0.0002) / 10).roundToInt() * 10
        // tr uses that 0.02% value, and co uses 0.02% rounded to the nearest 1000 (10 000 000
        // gives 2000). Elsewhere, 25 000 gives 25 / 10 = 2.5, which roundToInt makes 3, so the
        // price is 30.
        passengerRidePrice = if (currentUser!!.country == "tr") {
            recommendedSuggestedTestDrivePrice.toString()
        } else if (currentUser!!.country == "co") {
            (((listingPrice * 0.0002) / 1000).roundToInt() * 1000).toString()
        } else {

            //0.1% of the listing price, rounded to the nearest 10
            (((listingPrice*0.001) / 10).roundToInt() * 10).toString()
        }


        // Keys run "photo0".."photo8", and null slots leave no key, so the numbering can have
        // gaps.
        val carPhotosArray = HashMap<String, String>()
        for (x in 0 .. 8) {
            if (carPhotoURLs[x] != null) {
                carPhotosArray["photo$x"] = carPhotoURLs[x]!!
            }
        }

        // A new listing starts with zeroed counters and timestamps set by the server; for an edit,
        // those keys are removed before the update.
        val listing: HashMap<String, Any?> = HashMap()
        listing["uid"] = currentUser!!.uid
        listing["hostName"] = currentUser!!.firstName
        listing["hostPhotoURL"] = currentUser!!.photoURL

        listing["carPhotos"] = carPhotosArray
        listing["car"] = binding.newListingCarEditText.text.toString()
        listing["carDescription"] = binding.newListingDescriptionEditText.text.toString()
        // A fixed text stored in a field the form no longer collects.
        listing["carAvailability"] = "[This section no longer exists, please update your app.]"
        listing["flaws"] = binding.newListingFlawsEditText.text.toString()

        listing["modelYear"] = binding.newListingModelYearEditText.text.toString().toInt()
        listing["mileage"] = binding.newListingMileageEditText.text.toString().toInt()
        listing["plate"] = binding.newListingPlateEditText.text.toString()

        listing["passengerRidePrice"] = passengerRidePrice
        listing["additionalGuestPrice"] = additionalGuestPrice
        listing["coDrivePrice"] = ""
        listing["pickupPrice"] = ""
        listing["pickupLocationName"] = binding.newListingPickupLocationNameTextView.text
        listing["pickupLocationAddress"] = binding.newListingPickupLocationAddressTextView.text
        listing["pickupLocationLatitude"] = pickupLocationLatitude
        listing["pickupLocationLongitude"] = pickupLocationLongitude
        listing["longRideDiscount"] = ""
        listing["coDriveAge"] = 0
        listing["coDriveStage"] = 0
        listing["coDrivePassengerRide"] = false

        listing["city"] = city
        listing["state"] = state
        listing["country"] = currentUser!!.country
        listing["views"] = 0
        listing["hits"] = 0.0
        listing["rides"] = 0
        listing["likes"] = 0
        listing["comments"] = 0

        listing["evaluationsGood"] = 0
        listing["evaluationsHigh"] = 0

        listing["suggested"] = suggested
        listing["promoted"] = promoted
        listing["promotedTimestamp"] = 0

        listing["forSale"] = true
        listing["forSalePrice"] = listingPrice
        listing["forSaleTimestamp"] = ServerValue.TIMESTAMP

        listing["lastRideTimestamp"] = 0
        listing["availabilityTimestamp"] = 0
        listing["originalTimestamp"] = ServerValue.TIMESTAMP
        listing["timestamp"] = ServerValue.TIMESTAMP
        listing["status"] = "active"
        listing["read"] = true
        // The last five characters of the push key; the key is removed again for edits.
        listing["urlCode"] = listingID!!.takeLast(5)

        if (editListing == null) {
            // The success alert's message is what makes showAlert set RESULT_OK and finish.
            listingRef.child(listingID!!).setValue(listing).addOnSuccessListener {

                val message = getString(R.string.your_listing_has_been_published)
                val button = getString(R.string.close_)

                showAlert("", message, button)
                progressEnd()

            }.addOnFailureListener {
                val message = getString(R.string.unable_to_write_on_database_, it)
                Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                progressEnd()
            }

        } else {

            // On every edit, each likedBy entry is set to false, along with the matching user's
            // likedListings entry for this listing. This runs alongside the update and is not
            // awaited.
            val listingLikesRef = listingRef.child(editListing!!.id + "/likedBy")
            listingLikesRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    for (like in dataSnapshot.children) {

                        val statusNull = HashMap<String, Any>()
                        val statusNull2 = HashMap<String, Any>()
                        statusNull[like.key.toString()] = false
                        statusNull2[editListing!!.id] = false

                        listingLikesRef.updateChildren(statusNull)
                        userRef.child(like.key + "/likedListings").updateChildren(statusNull2)

                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })


            // Removing these keys makes updateChildren keep the stored counters, timestamps,
            // status and urlCode instead of resetting them.
            listing.remove("views")
            listing.remove("hits")
            listing.remove("rides")
            listing.remove("likes")
            listing.remove("comments")
            listing.remove("evaluationsGood")
            listing.remove("evaluationsHigh")
            listing.remove("promotedTimestamp")
            listing.remove("lastRideTimestamp")
            listing.remove("availabilityTimestamp")
            listing.remove("originalTimestamp")
            listing.remove("forSaleTimestamp")
            listing.remove("timestamp")
            listing.remove("urlCode")
            listing.remove("status")

            // updateChildren changes only the keys still in the map, and the success message leads
            // showAlert to finish.
            listingRef.child(editListing!!.id).updateChildren(listing).addOnSuccessListener {

                val message = getString(R.string.your_listing_has_been_updated)
                val button = getString(R.string.close_)

                showAlert("", message, button)
                progressEnd()

            }.addOnFailureListener {
                val message = getString(R.string.unable_to_write_on_database_, it)
                Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                progressEnd()
            }
        }
    }


    /**
     * The button action depends on string comparisons: the published or updated message sets
     * RESULT_OK and finishes, a button labelled with the delete string removes the edited listing,
     * and anything else only dismisses.
     */
    private fun showAlert(title: String, message: String, button: String) {
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setMessage(message).setCancelable(true).setPositiveButton(button) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()

            if (message == getString(R.string.your_listing_has_been_published) || message == getString(R.string.your_listing_has_been_updated)){
                setResult(RESULT_OK, Intent())
                finish()

            } else if (button == getString(R.string.delete)) {

                // The removal is not awaited, so the toast and finish run before the database
                // confirms.
                listingRef.child(editListing!!.id).removeValue()
                Toast.makeText(this, getString(R.string.your_listing_has_been_deleted), Toast.LENGTH_LONG).show()
                setResult(RESULT_OK, Intent())
                finish()
            }
        }

        val alert = builder.create()
        alert.setTitle(title)
        // The dialog is not shown once the activity is finishing, which avoids showing a window
        // for a dead activity.
        if (!isFinishing) alert.show()
    }


    /**
     * When a finger lifts outside the focused EditText's on-screen bounds, focus is cleared and
     * the keyboard hidden. Raw coordinates are used because getGlobalVisibleRect returns screen
     * coordinates, and the event is always passed on.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val view = currentFocus
            if (view is EditText) {
                val outRect = Rect()
                view.getGlobalVisibleRect(outRect)
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    view.clearFocus()
                    val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * The bitmap is scaled with filtering to the given size and encoded as JPEG at quality 40;
     * these bytes are used for both the preview and the upload.
     */
    @Throws(IOException::class)
    private fun getDownsizedImageBytes(fullBitmap: Bitmap, scaleWidth: Int, scaleHeight: Int): ByteArray {
        val compressedBitmap = Bitmap.createScaledBitmap(fullBitmap, scaleWidth, scaleHeight, true)
        val baos = ByteArrayOutputStream()
        compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos)
        return baos.toByteArray()
    }


    /**
     * "#,###" groups by thousands with the locale's separator, and dots and commas both become
     * spaces: 1234567 gives "1 234 567", which the price watcher parses back after stripping the
     * spaces.
     */
    fun formatter(n: BigInteger): String {
        val df = DecimalFormat("#,###")
        val result = df.format(n)
        return result.replace(".", " ").replace(",", " ")
    }


}
