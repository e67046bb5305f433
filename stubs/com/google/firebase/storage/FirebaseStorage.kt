// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage): an uploaded object is a file in a
// folder on this machine (the system property "stubs.storage.dir", else "veltazo-storage" in the system temp folder),
// and its download URL is that file's file: Uri, which Glide loads. Tasks complete later on the main looper.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.firebase.later
import java.io.File
import java.io.FileNotFoundException

class FirebaseStorage private constructor() {

    val reference: StorageReference
        get() = StorageReference("")

    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance

        internal val folder: File
            get() = File(System.getProperty("stubs.storage.dir") ?: File(System.getProperty("java.io.tmpdir"), "veltazo-storage").path)
    }
}

class StorageReference internal constructor(private val path: String) {

    private val file get() = File(FirebaseStorage.folder, path)

    fun child(pathString: String): StorageReference =
        StorageReference((path.split('/') + pathString.split('/')).filter { it.isNotEmpty() }.joinToString("/"))

    /** Stores [bytes] at this path; the Task's result is this reference. */
    fun putBytes(bytes: ByteArray): Task<StorageReference> {
        require(path.isNotEmpty()) { "Cannot upload to the root reference" }
        file.parentFile?.mkdirs()
        file.writeBytes(bytes)
        return later { this }
    }

    val downloadUrl: Task<Uri>
        get() = later {
            if (!file.isFile) throw FileNotFoundException("Object does not exist at location: /$path")
            Uri.fromFile(file)
        }
}
