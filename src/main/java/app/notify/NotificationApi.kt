package app.notify

import androidx.lifecycle.LifecycleOwner

/**
 * App-wide notifications by name: observers registered with a lifecycle owner hear the values
 * posted under that name.
 */
interface NotificationApi {
    fun observe(notificationName: NotificationName, owner: LifecycleOwner, callback: NotificationCallback)

    fun postNotification(notificationName: NotificationName, value: Any?)

    companion object {
        private val center: NotificationApi by lazy { NotificationCenter() }

        /** The one center every screen posts to and observes. */
        fun getInstance(): NotificationApi = center
    }
}

interface NotificationCallback {
    fun onNotification(notificationName: NotificationName, value: Any?)
}
