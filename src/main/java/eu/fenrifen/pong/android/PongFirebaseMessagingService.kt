/*
 * An open Firebase Cloud Messaging service that calls the base handlers, then only logs message
 * data received in the foreground and notes that a new token arrived, without logging the token.
 */
package eu.fenrifen.pong.android

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

open class PongFirebaseMessagingService : FirebaseMessagingService() {
	
	override fun onMessageReceived(remoteMessage: RemoteMessage) {
		super.onMessageReceived(remoteMessage)
		Log.d("PongAndroidSdk", "Message received in foreground: ${remoteMessage.data}")
	}
	
	override fun onNewToken(token: String) {
		super.onNewToken(token)
		Log.d("PongAndroidSdk", "New token received")
	}
	
}
