/*
 * Creates a new meeting, or edits the one passed in as the "meeting" extra, and saves it under
 * "meetings" in the Realtime Database. onCreate sets up the pickers, fills the form from the
 * edited meeting and loads the user's own listings into the car picker. Picked images and
 * locations come back through onActivityResult into shared fields such as downsizedImage, photoUri
 * and the coordinates. Posting runs postMeeting, which checks the form, uploads any new image to
 * Storage and then calls saveToDatabase with the photo URL. saveToDatabase writes the meeting, the
 * user's photo and guest record, notifies other users, and shows an alert whose button closes the
 * screen with RESULT_OK.
 */
package com.veltazo.meetings

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Resources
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
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.google.firebase.storage.FirebaseStorage
import com.veltazo.R
import com.veltazo.cars.PickupLocationActivity
import com.veltazo.databinding.ActivityMeetingNewBinding
import com.veltazo.models.Guest
import com.veltazo.models.Listing
import com.veltazo.models.Meeting
import com.veltazo.services.UserService

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.GregorianCalendar

class NewMeetingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMeetingNewBinding
    /**
     * Read on each use, so posting works once the profile has loaded; until then it is null and
     * the post button shows a message.
     */
    private val currentUser get() = UserService.currentUserProfile
    /**
     * Read when the activity object is built, so a signed-in Firebase user must exist before this
     * screen opens. It keys the storage path, the photo map and the guest record.
     */
    val uid : String = FirebaseAuth.getInstance().currentUser!!.uid
    private val databaseRef = FirebaseDatabase.getInstance()
    /**
     * Re-pointed in onCreate to "meetings/<meeting id>/<uid>", so each user has one image slot per
     * meeting and a new upload writes over the earlier one.
     */
    private var storageRef = FirebaseStorage.getInstance().reference
    /**
     * Request codes that onActivityResult tells apart: 0 for the gallery picker and 1 for the
     * location screen.
     */
    private var galleryCode = 0
    private val locationCode = 1
    val meetingRef : DatabaseReference = FirebaseDatabase.getInstance().getReference("meetings")
    var editMeeting: Meeting? = null
    /**
     * A key made locally by push() when the activity is built, before anything is written. A new
     * meeting is stored under it and its image path uses it, while an edit uses the edited
     * meeting's own id instead.
     */
    val meetingID : String? = meetingRef.push().key
    /**
     * JPEG bytes of the last picked image, already scaled; postMeeting uploads them only when
     * photoUri is non-null.
     */
    private var downsizedImage = byteArrayOf()
    /**
     * Set to 2 when the picked image is wider or taller than 1600 pixels, otherwise 1.
     */
    private var scaleDivider = 1
    /**
     * Coordinates from the location screen or the edited meeting; they stay 0.0 until one of them
     * sets them.
     */
    private var locationLatitude = 0.0
    private var locationLongitude = 0.0
    private var photoUri : Uri? = null
    private var restricted = false
    /**
     * cars and listingIDs are parallel lists indexed by the car picker's value. The last entry of
     * both is the "other" choice, paired with an empty listing ID.
     */
    private val cars = mutableListOf<String>()
    /**
     * Label of the chosen car; saveToDatabase replaces it with the free-text entry when "other" is
     * chosen.
     */
    private var selectedCar = ""
    private val listingIDs = mutableListOf<String>()
    private var selectedListingID = ""
    /**
     * Epoch milliseconds of the picked date and time, kept current by calculateScheduledTimestamp.
     * A value of 0 means it hasn't been computed yet, and that method skips its lead-time
     * correction in that case.
     */
    private var scheduledTimestamp : Long = 0
    private var sharePhone = true
    private var locationName = ""
    private var locationAddress = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMeetingNewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Edit mode points this at the edited meeting's folder further down.
        storageRef = storageRef.child("meetings/$meetingID/$uid")

        binding.newMeetingLocationNameTextView.visibility = View.GONE
        binding.newMeetingLocationAddressTextView.visibility = View.GONE

        val calendar = Calendar.getInstance()
        // The picker allows dates from 10,000 ms before now up to one calendar month ahead.
        binding.newMeetingDatePicker.minDate = calendar.timeInMillis - 10000
        calendar.add(Calendar.MONTH, 1)
        binding.newMeetingDatePicker.maxDate = calendar.timeInMillis
        // Hide the year header of the date picker
        binding.newMeetingDatePicker.findViewById<View>(Resources.getSystem().getIdentifier("android:id/year", null, null))?.visibility = View.GONE
        binding.newMeetingTimePicker.setIs24HourView(true)
        // Preselects one hour from now. These calls come before the change listeners are attached,
        // so they don't trigger calculateScheduledTimestamp.
        val nextHour = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 1) }
        binding.newMeetingDatePicker.updateDate(nextHour.get(Calendar.YEAR), nextHour.get(Calendar.MONTH), nextHour.get(Calendar.DAY_OF_MONTH))
        binding.newMeetingTimePicker.hour = nextHour.get(Calendar.HOUR_OF_DAY)
        // setOnDateChangedListener exists only from API 26; older devices attach the same listener
        // through init with the picker's current date.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.newMeetingDatePicker.setOnDateChangedListener { _, _, _, _ -> calculateScheduledTimestamp() }
        } else binding.newMeetingDatePicker.init(binding.newMeetingDatePicker.year, binding.newMeetingDatePicker.month, binding.newMeetingDatePicker.dayOfMonth) { _, _, _, _ -> calculateScheduledTimestamp() }
        binding.newMeetingTimePicker.setOnTimeChangedListener { _, _, _ -> calculateScheduledTimestamp() }

        // A null extra means a new meeting. A non-null one puts the rest of onCreate and the save
        // path into edit mode.
        editMeeting = intent.getSerializableExtra("meeting") as Meeting?
        if (editMeeting != null) {
            // Images for an edit go to the existing meeting's folder, not to the freshly pushed
            // key.
            storageRef = FirebaseStorage.getInstance().reference.child("meetings/${editMeeting!!.id}/$uid")

            binding.newMeetingDescriptionEditText.setText(editMeeting!!.description)
            binding.newMeetingLocationNameTextView.text = editMeeting!!.locationName
            binding.newMeetingLocationAddressTextView.text = editMeeting!!.locationAddress
            binding.newMeetingLocationNameTextView.visibility = View.VISIBLE
            binding.newMeetingLocationAddressTextView.visibility = View.VISIBLE
            locationLatitude = editMeeting!!.locationLatitude
            locationLongitude = editMeeting!!.locationLongitude
            binding.newMeetingLocationButton.text = getString(R.string.change_meeting_location)
            binding.newMeetingPostButton.text = getString(R.string.save)
            binding.newMeetingTitleTextView.text = getString(R.string.edit_meeting)
            if (editMeeting!!.status == "Ended") binding.newMeetingImageTextView.text = getString(R.string.please_upload_a_picture_taken_during_the_meeting_)
            // Only "Upcoming" meetings keep their details editable. For any other status the form
            // is locked, and the date picker is pinned by setting both its min and max to the
            // scheduled time.
            if (editMeeting!!.status != "Upcoming") {
                binding.newMeetingDescriptionEditText.isEnabled = false
                binding.newMeetingCarPicker.isEnabled = false
                binding.newMeetingOtherCarEditText.isEnabled = false
                binding.newMeetingDatePicker.isEnabled = false
                binding.newMeetingTimePicker.isEnabled = false
                binding.newMeetingRestrictedCheckBox.isEnabled = false
                binding.newMeetingDatePicker.minDate = editMeeting!!.scheduledTimestamp.toLong()
                binding.newMeetingDatePicker.maxDate = editMeeting!!.scheduledTimestamp.toLong()
                // A user who isn't the host also loses the location button and the share-phone
                // box. For non-hosts, saveToDatabase writes only the photo whatever the status.
                if (editMeeting!!.hostUID != uid) {
                    binding.newMeetingLocationButton.visibility = View.GONE
                    binding.newMeetingSharePhoneCheckBox.isEnabled = false
                }
            }
            // Shows this user's stored photo for the meeting, if there is one under their uid.
            if (editMeeting!!.photos[uid] != null) Glide.with(this).load(editMeeting!!.photos[uid]).into(binding.newMeetingImageButton)
            if (editMeeting!!.restricted) {
                binding.newMeetingRestrictedCheckBox.isChecked = true
                restricted = true
            }
            if (!editMeeting!!.sharePhone) {
                binding.newMeetingSharePhoneCheckBox.isChecked = false
                sharePhone = false
            }
            // Restoring the date uses Calendar, so it runs on every API level.
            val scheduledDate = Calendar.getInstance()
            // Hour and minute come from the Date's own getters, which use the default time zone,
            // like the Calendar above.
            scheduledDate.time = editMeeting!!.scheduled
            binding.newMeetingDatePicker.updateDate(scheduledDate.get(Calendar.YEAR), scheduledDate.get(Calendar.MONTH), scheduledDate.get(Calendar.DAY_OF_MONTH))
            binding.newMeetingTimePicker.hour = editMeeting!!.scheduled.hours
            binding.newMeetingTimePicker.minute = editMeeting!!.scheduled.minutes
            // calculateScheduledTimestamp recomputes this from the restored pickers at the end of
            // onCreate.
            scheduledTimestamp = editMeeting!!.scheduledTimestamp.toLong()
        }

        // The "other" entry starts alone at index 0 with an empty listing ID, and the picker shows
        // only it until listings arrive.
        cars.add(0, getString(R.string.other__enter_below_))
        selectedCar = getString(R.string.other__enter_below_)
        listingIDs.add(0, "")
        binding.newMeetingCarPicker.displayedValues = cars.toTypedArray()
        binding.newMeetingCarPicker.minValue = 0
        binding.newMeetingCarPicker.maxValue = 0

        // Loads the user's own listings once. Each listing is inserted at index 0, which reverses
        // the snapshot order and keeps "other" last. For example, listings A then B give cars [B,
        // A, other] and listingIDs [idB, idA, ""]. The non-null assertion expects each child to
        // map to a Listing.
        databaseRef.getReference("listings").orderByChild("uid").equalTo(uid).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                dataSnapshot.children.forEach {
                    val newListing = it.getValue(Listing::class.java)!!
                    cars.add(0, newListing.car)
                    listingIDs.add(0, it.key.toString())
                }
                // With at least one listing, the first listing is selected and the free-text field
                // is hidden. With none, "other" stays selected and the field stays visible.
                if (cars.size > 1) {
                    binding.newMeetingOtherCarEditText.visibility = View.GONE
                    binding.newMeetingCarPicker.displayedValues = cars.toTypedArray()
                    binding.newMeetingCarPicker.maxValue = cars.size-1
                    binding.newMeetingCarPicker.wrapSelectorWheel = false
                    selectedCar = cars[0]
                    selectedListingID = listingIDs[0]
                }
                // Runs here so the saved car can be matched against the loaded list.
                if (editMeeting != null) selectEditMeetingCar()
            }
            override fun onCancelled(databaseError: DatabaseError) {}
        })
        // Keeps selectedCar and selectedListingID in step with the picker, and shows the free-text
        // field only for "other".
        binding.newMeetingCarPicker.setOnValueChangedListener { _, _, newVal ->
            selectedCar = cars[newVal]
            selectedListingID = listingIDs[newVal]
            if (selectedCar == getString(R.string.other__enter_below_)) {
                binding.newMeetingOtherCarEditText.visibility = View.VISIBLE
            } else {
                binding.newMeetingOtherCarEditText.visibility = View.GONE
            }
        }

        binding.newMeetingImageButton.setOnClickListener {
            openImagePicker()
        }

        binding.newMeetingRestrictedCheckBox.setOnCheckedChangeListener { _, isChecked ->
            restricted = isChecked
        }

        binding.newMeetingSharePhoneCheckBox.setOnCheckedChangeListener { _, isChecked ->
            sharePhone = isChecked
        }

        binding.newMeetingLocationButton.setOnClickListener {
            // The result comes back to onActivityResult under locationCode.
            startActivityForResult(Intent(this, PickupLocationActivity::class.java), locationCode)
        }

        binding.newMeetingPostButton.setOnClickListener {
            // Checks currentUser at tap time, because the profile may load after onCreate.
            if (currentUser != null) {
                postMeeting()
            } else {
                Toast.makeText(this, getString(R.string.your_profile_hasnt_been_loaded_yet), Toast.LENGTH_LONG).show()
            }
        }

        binding.newMeetingCancelButton.setOnClickListener {
            finish()
        }

        // Computes the initial timestamp. For a new meeting scheduledTimestamp is still 0 here, so
        // the lead-time correction is skipped on this first call.
        calculateScheduledTimestamp()

    }

    /**
     * Restores the car this user gave as a guest of the edited meeting by reading guestedBy/<uid>,
     * which the non-null assertion expects to exist. A car found among the listings is selected by
     * its index. Otherwise "other", the last entry, is selected and the stored name goes into the
     * free-text field.
     */
    private fun selectEditMeetingCar() {
        meetingRef.child(editMeeting!!.id + "/guestedBy/" + uid).addListenerForSingleValueEvent(object : ValueEventListener{
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val guest = dataSnapshot.getValue(Guest::class.java)!!
                if (cars.contains(guest.car)) {
                    selectedCar = guest.car
                    selectedListingID = guest.listingID
                    binding.newMeetingCarPicker.value = cars.indexOf(guest.car)
                } else {
                    selectedCar = getString(R.string.other__enter_below_)
                    selectedListingID = ""
                    binding.newMeetingCarPicker.value = binding.newMeetingCarPicker.maxValue
                    binding.newMeetingOtherCarEditText.visibility = View.VISIBLE
                    binding.newMeetingOtherCarEditText.setText(guest.car)
                }
            }
            override fun onCancelled(p0: DatabaseError) {}
        })
    }

    private fun openImagePicker() {
        val galleryIntent = Intent(Intent.ACTION_PICK)
        galleryIntent.type = "image/*"
        // The picked image comes back to onActivityResult under galleryCode.
        startActivityForResult(galleryIntent, galleryCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty pick changes nothing, so any earlier image is kept.
        if (requestCode == galleryCode && resultCode == RESULT_OK && data != null) {
            photoUri = data.data!!
            try {
                // ImageDecoder is used from API 28; older versions use the MediaStore call.
                val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ImageDecoder.decodeBitmap(ImageDecoder.createSource(this.contentResolver, photoUri!!))
                } else {
                    MediaStore.Images.Media.getBitmap(this.contentResolver, photoUri)
                }
                // For example, a 4000x3000 photo becomes 2000x1500, while a 1600x1200 photo keeps
                // its size; integer division drops a pixel from odd sizes.
                if (bitmap.width > 1600 || bitmap.height > 1600) {
                    scaleDivider = 2
                } else scaleDivider = 1
                downsizedImage = getDownsizedImageBytes(
                    bitmap, bitmap.width/scaleDivider, bitmap.height/scaleDivider
                )
                // The preview shows the compressed bytes that will be uploaded, not the original
                // image.
                Glide.with(applicationContext).load(downsizedImage).into(binding.newMeetingImageButton)
            } catch (e: IOException) {
                Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show()
                // A failed decode clears photoUri, so posting falls back to the stored photo or to
                // none.
                photoUri = null
            }
        } else if (requestCode == locationCode && resultCode == RESULT_OK) {
            // Name and address are replaced only when their extras are present; missing
            // coordinates fall back to 0.0.
            if (data!!.getStringExtra("locationName") != null) locationName = data.getStringExtra("locationName")!!
            if (data.getStringExtra("locationAddress") != null) locationAddress = data.getStringExtra("locationAddress")!!
            locationLatitude = data.getDoubleExtra("locationLatitude", 0.0)
            locationLongitude = data.getDoubleExtra("locationLongitude", 0.0)
            binding.newMeetingLocationNameTextView.visibility = View.VISIBLE
            binding.newMeetingLocationAddressTextView.visibility = View.VISIBLE
            // postMeeting checks this address text and saveToDatabase parses it.
            binding.newMeetingLocationNameTextView.text = locationName
            binding.newMeetingLocationAddressTextView.text = locationAddress
            binding.newMeetingLocationButton.text = getString(R.string.change_meeting_location)
        }
    }

    private fun postMeeting(){
        // Disables the button first so repeated taps can't start a second post while this one
        // runs; each branch below re-enables it through progressEnd.
        binding.newMeetingPostButton.isEnabled = false
        binding.newMeetingProgressBar.visibility = View.VISIBLE
        if (binding.newMeetingDescriptionEditText.text.toString() == "") {
            Toast.makeText(this, getString(R.string.please_enter_a_description_for_your_meeting), Toast.LENGTH_LONG).show()
            progressEnd()
        } else if (binding.newMeetingLocationAddressTextView.text.toString() == "") {
            Toast.makeText(this, getString(R.string.please_set_your_meeting_location), Toast.LENGTH_LONG).show()
            progressEnd()
        } else {
            // A picked image goes to Storage first: putBytes, then downloadUrl, and only then
            // saveToDatabase with that URL. One failure listener serves both steps and re-enables
            // the form.
            if (photoUri != null) {
                val uploadFailed = OnFailureListener {
                    Toast.makeText(this, getString(R.string.unable_to_upload_meeting_image_, it), Toast.LENGTH_LONG).show()
                    progressEnd()
                }
                storageRef.putBytes(downsizedImage).addOnSuccessListener {
                    storageRef.downloadUrl.addOnSuccessListener{
                        saveToDatabase(it.toString())
                    }.addOnFailureListener(uploadFailed)
                }.addOnFailureListener(uploadFailed)
            } else {
                // Without a new image, an edit keeps the user's stored photo URL. An empty string
                // means no photo, and saveToDatabase then skips the photos write.
                if (editMeeting != null && editMeeting!!.photos[uid] != null) {
                    saveToDatabase(editMeeting!!.photos[uid]!!)
                } else {
                    saveToDatabase("")
                }
            }
        }
    }

    /**
     * Undoes the busy state that postMeeting sets at its start.
     */
    fun progressEnd() {
        binding.newMeetingPostButton.isEnabled = true
        binding.newMeetingProgressBar.visibility = View.GONE
    }

    /**
     * Builds the meeting map and the guest record from the form, then creates a meeting or updates
     * one depending on editMeeting.
     */
    private fun saveToDatabase(photoURL: String) {
        var city = ""
        var state = ""
        val addressString = binding.newMeetingLocationAddressTextView.text
        val address = addressString.split("\n")
        // City and state are taken from the address lines, whose layout depends on the country
        val currentUser = this.currentUser
        // For "tr" and "az", the city is the text after the last "/" of the second-to-last address
        // line. For example, "Kadikoy/Istanbul" gives "Istanbul". The address needs at least two
        // lines.
        if (currentUser!!.country == "tr" || currentUser.country == "az") {
            city = if (address[address.lastIndex - 1].contains("/")) {
                val locArray = address[address.lastIndex - 1].split("/")
                locArray[locArray.lastIndex]
            } else {
                address[address.lastIndex - 1]
            }
        } else if (currentUser.country == "de" || currentUser.country == "nl") {
            city = if (address[address.lastIndex - 1].contains(" ")) {
                val locArray = address[address.lastIndex - 1].split(" ")
                locArray[locArray.lastIndex]
            } else {
                address[address.lastIndex - 1]
            }
        } else if (currentUser.country == "gb") {
            city = if (address[address.lastIndex - 1].contains(" ")) {
                address[address.lastIndex - 1].split(" ")[0]
            } else {
                address[address.lastIndex - 1]
            }
        } else if (currentUser.country == "co") {
            state = address[address.lastIndex-1]
            city = address[address.lastIndex-2]
        } else {
            state = address[address.lastIndex-1].take(2)
            city = address[address.lastIndex-2]
        }

        // The free-text car replaces the "other" label, and selectedListingID stays empty for it.
        if (selectedCar == getString(R.string.other__enter_below_)) {
            selectedCar = binding.newMeetingOtherCarEditText.text.toString()
        }

        val meetingObject = HashMap<String, Any?>()
        meetingObject["hostUID"] = currentUser.uid
        meetingObject["hostName"] = currentUser.firstName
        meetingObject["hostPhotoURL"] = currentUser.photoURL
        meetingObject["hostPhone"] = currentUser.phoneNumber
        meetingObject["description"] = binding.newMeetingDescriptionEditText.text.toString()
        meetingObject["locationName"] = binding.newMeetingLocationNameTextView.text
        meetingObject["locationAddress"] = binding.newMeetingLocationAddressTextView.text
        meetingObject["locationLatitude"] = locationLatitude
        meetingObject["locationLongitude"] = locationLongitude
        meetingObject["country"] = currentUser.country
        meetingObject["state"] = state
        meetingObject["city"] = city
        // The count starts at 1 because the poster is written as the first guest below.
        meetingObject["guests"] = 1
        meetingObject["comments"] = 0
        meetingObject["restricted"] = restricted
        meetingObject["sharePhone"] = sharePhone
        meetingObject["status"] = "Upcoming"
        // A placeholder that the database server replaces with its own time on write.
        meetingObject["timestamp"] = ServerValue.TIMESTAMP
        meetingObject["scheduledTimestamp"] = scheduledTimestamp

        val guestObject = HashMap<String, Any?>()
        guestObject["name"] = currentUser.firstName
        guestObject["photoURL"] = currentUser.photoURL
        guestObject["ratingCount"] = currentUser.ratingCount
        guestObject["rating"] = currentUser.rating
        guestObject["car"] = selectedCar
        guestObject["listingID"] = selectedListingID
        guestObject["read"] = true

        val photoObject = HashMap<String, Any?>()
        photoObject[uid] = photoURL

        // For edits, status, guests, comments and timestamp are dropped, so updateChildren leaves
        // the stored values in place.
        if (editMeeting != null) {
            meetingObject.remove("status")
            meetingObject.remove("guests")
            meetingObject.remove("comments")
            meetingObject.remove("timestamp")
            // The host's update writes the meeting fields first. Only on success are the photo,
            // the host's guest record and the notices to other guests written.
            if (editMeeting!!.hostUID == uid) {
                meetingRef.child(editMeeting!!.id).updateChildren(meetingObject)
                    .addOnSuccessListener {
                        // An empty URL means no photo, so the photos node is left as it is.
                        if (photoURL != "") meetingRef.child(editMeeting!!.id + "/photos").updateChildren(photoObject)
                        meetingRef.child(editMeeting!!.id + "/guestedBy/" + uid).updateChildren(guestObject)
                        sendMeetingUpdatedNotification()
                        showAlert(
                            "",
                            getString(R.string.your_meeting_has_been_updated),
                            getString(R.string.close_)
                        )
                        progressEnd()
                    }
                    .addOnFailureListener {
                        Toast.makeText(
                            this,
                            getString(R.string.unable_to_write_on_database_, it),
                            Toast.LENGTH_LONG
                        ).show()
                        progressEnd()
                    }
            } else {
                // Guests may only add their own photo to the meeting
                if (photoURL != "") {
                    meetingRef.child(editMeeting!!.id + "/photos").updateChildren(photoObject)
                    showAlert(
                        "",
                        getString(R.string.your_meeting_has_been_updated),
                        getString(R.string.close_)
                    )
                    progressEnd()
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.you_havent_uploaded_any_photo),
                        Toast.LENGTH_LONG
                    ).show()
                    progressEnd()
                }
            }
        } else {
            // A new meeting is written whole under meetingID. On success the photo, the host's own
            // guest record and the notices to users in the parsed city follow.
            meetingRef.child(meetingID.toString()).setValue(meetingObject)
                .addOnSuccessListener {
                    if (photoURL != "") meetingRef.child("$meetingID/photos").updateChildren(photoObject)
                    meetingRef.child("$meetingID/guestedBy/$uid").setValue(guestObject)
                    sendNewMeetingNotification(city)
                    showAlert("", getString(R.string.your_meeting_has_been_published), getString(R.string.close_))
                    progressEnd()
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
    }

    /**
     * Finds users whose "city" field equals the parsed city. For each one except the poster, it
     * sets hostName under their newMeetingNotification node.
     */
    fun sendNewMeetingNotification(city : String) {
        val query = databaseRef.getReference("users").orderByChild("city").equalTo(city)
        query.addListenerForSingleValueEvent(object : ValueEventListener{
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                dataSnapshot.children.forEach {
                    if (it.key != uid) {
                        val childUpdates = HashMap<String, Any?>()
                        childUpdates["hostName"] = currentUser!!.firstName
                        databaseRef.getReference("users").child(it.key + "/newMeetingNotification").updateChildren(childUpdates)
                    }
                }
            }
            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    fun sendMeetingUpdatedNotification() {
        // This local meetingRef hides the field and points at guestedBy. Every guest record except
        // the editor's own gets meetingUpdated set to true.
        val meetingRef = meetingRef.child(editMeeting!!.id + "/guestedBy")
        meetingRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                dataSnapshot.children.forEach {
                    if (it.key != uid) {
                        val childUpdates = HashMap<String, Any?>()
                        childUpdates["meetingUpdated"] = true
                        meetingRef.child(it.key.toString()).updateChildren(childUpdates)
                    }
                }
            }
            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    /**
     * Reads the pickers and stores their time as epoch milliseconds in the device time zone. Month
     * is 0-based on both DatePicker and GregorianCalendar, so it passes through unchanged.
     */
    fun calculateScheduledTimestamp() {
        val year = binding.newMeetingDatePicker.year
        val month = binding.newMeetingDatePicker.month
        val day = binding.newMeetingDatePicker.dayOfMonth
        val hour = binding.newMeetingTimePicker.hour
        val minute = binding.newMeetingTimePicker.minute
        val pickerCal = GregorianCalendar(year, month, day, hour, minute)
        // New meetings must be scheduled at least 59 minutes ahead
        if (pickerCal.timeInMillis < Calendar.getInstance().timeInMillis + 3540000 && scheduledTimestamp != 0L && editMeeting == null) {
            val nextHour = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 1) }
            binding.newMeetingDatePicker.updateDate(nextHour.get(Calendar.YEAR), nextHour.get(Calendar.MONTH), nextHour.get(Calendar.DAY_OF_MONTH))
            binding.newMeetingTimePicker.hour = nextHour.get(Calendar.HOUR_OF_DAY)
            binding.newMeetingTimePicker.minute = nextHour.get(Calendar.MINUTE)
        }
        // read the picker again: a rejected time has just been corrected on it
        scheduledTimestamp = GregorianCalendar(binding.newMeetingDatePicker.year, binding.newMeetingDatePicker.month, binding.newMeetingDatePicker.dayOfMonth, binding.newMeetingTimePicker.hour, binding.newMeetingTimePicker.minute).timeInMillis
    }

    fun showAlert(title: String, message: String, button: String) {
        // Shows a dialog that can't be cancelled, with its title set on the built dialog. The
        // button closes the screen with RESULT_OK only when the message is one of the two success
        // strings; any other message just dismisses it.
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton(button) { di, _ ->
                di.dismiss()
                if (message == getString(R.string.your_meeting_has_been_published) || message == getString(R.string.your_meeting_has_been_updated)) {
                    setResult(RESULT_OK, Intent())
                    finish()
                }
            }
        val alert = builder.create()
        alert.setTitle(title)
        // Skips showing when the activity is already finishing.
        if (!this.isFinishing) alert.show()
    }

    /**
     * When a finger lifts outside the focused EditText, this clears its focus and hides the
     * keyboard. The event is still passed to super in every case.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP) {
            val v = currentFocus
            if (v is EditText) {
                val touchCoordinates = Rect()
                v.getGlobalVisibleRect(touchCoordinates)
                val x = ev.rawX
                val y = ev.rawY
                if (!touchCoordinates.contains(x.toInt(), y.toInt())) {
                    v.clearFocus()
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Scales the bitmap to the given size with filtering and compresses it as JPEG at quality 40,
     * returning the bytes.
     */
    @Throws(IOException::class)
    private fun getDownsizedImageBytes(fullBitmap: Bitmap?, scaleWidth: Int, scaleHeight: Int): ByteArray {
        val scaledBitmap = Bitmap.createScaledBitmap(fullBitmap!!, scaleWidth, scaleHeight, true)
        val baos = ByteArrayOutputStream()
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos)
        return baos.toByteArray()
    }
}
