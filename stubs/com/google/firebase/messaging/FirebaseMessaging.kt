// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): the registration token (random, made
// once per install of the app: once per process here) and the service base class and RemoteMessage that the app's own
// messaging service extends. The host delivers a push by calling that service's onMessageReceived with a RemoteMessage.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.google.android.gms.tasks.Task
import com.google.firebase.later
import java.util.UUID

class FirebaseMessaging private constructor() {

    val token: Task<String?>
        get() = later { installToken }

    companion object {
        private val instance = FirebaseMessaging()
        private val installToken by lazy { UUID.randomUUID().toString().replace("-", "") + ":APA91b" + UUID.randomUUID().toString().replace("-", "") }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}

abstract class FirebaseMessagingService : Service() {

    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}

/** A push: [data] and, for a notification message, its [notification]. The host builds one with this constructor. */
class RemoteMessage(val data: Map<String, String> = emptyMap(), val notification: Notification? = null) {

    class Notification(val title: String?, val body: String?)
}
