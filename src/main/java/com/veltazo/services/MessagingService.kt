package com.veltazo.services

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Receives the pushes that arrive while the app runs and hands them on to NavigationActivity,
 * whose receiver shows them as an in-app alert.
 */
class MessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val intent = Intent("INTENT_ACTION_SEND_MESSAGE")
        intent.putExtra("notificationTitle", remoteMessage.notification?.title)
        intent.putExtra("notificationBody", remoteMessage.notification?.body)
        // cars, rides, meetings, posts, messages or profile
        intent.putExtra("notificationTarget", remoteMessage.data["target"])
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }
}
