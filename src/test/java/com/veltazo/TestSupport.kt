package com.veltazo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.veltazo.services.UserService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.Calendar
import java.util.TimeZone

/** Runs what the stand-ins and the app have posted to the main looper. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Moves the default time zone so that the hour here is [hour]. */
fun hourHere(hour: Int) {
    val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
    TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", Math.floorMod(hour - utcHour + 12, 24) - 12)))
}

/** Empties the database and the accounts, and forgets the observed profile (Robolectric keeps static state). */
fun resetServices() {
    FirebaseDatabase.reset()
    FirebaseAuth.reset()
    for (name in listOf("observedUID", "observedRef")) {
        UserService::class.java.getDeclaredField(name).apply { isAccessible = true }.set(UserService, null)
    }
    UserService.currentUserProfile = null
}

/** The users/<uid> record the app's own registration writes, with [extra] fields over it. */
fun profileRecord(firstName: String, country: String = "us", extra: Map<String, Any?> = emptyMap()): HashMap<String, Any?> =
    hashMapOf<String, Any?>("email" to "${firstName.lowercase()}@example.com", "firstName" to firstName, "lastName" to "Test",
        "photoURL" to "", "country" to country, "verificationStatus" to "Verified account", "credits" to 0, "balance" to 0,
        "stage" to 1, "timestamp" to 1_600_000_000_000L, "urlCode" to firstName.take(5)).apply { putAll(extra) }

/** An account with a verified email, signed in, with its users/<uid> record, observed by UserService. */
fun signInVerified(firstName: String, country: String = "us", extra: Map<String, Any?> = emptyMap()): String {
    val uid = createAccount("${firstName.lowercase()}@example.com", "secret123", verified = true)
    FirebaseAuth.getInstance().signInWithEmailAndPassword("${firstName.lowercase()}@example.com", "secret123")
    idle()
    writeAt("users/$uid", profileRecord(firstName, country, extra))
    UserService.observeUserProfile(uid)
    idle()
    return uid
}

/** Another user of the app, not signed in here: their users/<uid> record, as their own client wrote it. */
fun otherUser(firstName: String, country: String = "us", extra: Map<String, Any?> = emptyMap()): String {
    val uid = "${firstName}UID"
    writeAt("users/$uid", profileRecord(firstName, country, extra))
    return uid
}

fun createAccount(email: String, password: String, verified: Boolean): String {
    val auth = FirebaseAuth.getInstance()
    val task = auth.createUserWithEmailAndPassword(email, password)
    idle()
    val user = task.result.user!!
    if (verified) {
        user.sendEmailVerification()
        idle()
        auth.applyActionCode(FirebaseAuth.outbox.last { it.email == email }.code)
        idle()
    }
    return user.uid
}

/** Writes what another client would have written, through the database's own API. */
fun writeAt(path: String, value: Any?) {
    FirebaseDatabase.getInstance().getReference(path).setValue(value)
    idle()
}

fun valueAt(path: String): Any? = FirebaseDatabase.valueAt(path)

@Suppress("UNCHECKED_CAST")
fun mapAt(path: String): Map<String, Any?> = (valueAt(path) as Map<String, Any?>?) ?: emptyMap()

inline fun <reified T : Activity> start(intent: Intent? = null): ActivityController<T> {
    val controller = if (intent == null) Robolectric.buildActivity(T::class.java) else Robolectric.buildActivity(T::class.java, intent)
    controller.setup()
    idle()
    return controller
}

/** The Intent the activity started last, for following it into the next screen. */
fun Activity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity

/** Every text the screen shows, in view order. */
fun View.texts(): List<String> {
    val out = mutableListOf<String>()
    fun walk(v: View) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(this)
    return out
}
