package app.push

import com.google.firebase.messaging.FirebaseMessaging

/** The device's push token, as Firebase Cloud Messaging hands it out. */
object PushTokenProvider {
    /** Calls back with the token, or with null when Firebase is not set up or gives none. */
    fun fetchToken(callback: (String?) -> Unit) {
        val task = try {
            FirebaseMessaging.getInstance().token
        } catch (e: IllegalStateException) {
            return callback(null)
        }
        task.addOnCompleteListener { callback(if (it.isSuccessful) it.result else null) }
    }
}
