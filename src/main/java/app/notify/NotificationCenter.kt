/*
 * Routes app-wide notifications through one LiveData stream per NotificationName object, so a
 * posted value reaches every lifecycle-bound observer of that name. observe attaches a callback to
 * the matching stream and postNotification writes to it; the streams are the only state the two
 * share. Favorites values are also emitted on a SharedFlow exposed as events, for collectors that
 * do not use LiveData. observe, and every post except logout, use LiveData calls that must run on
 * the main thread.
 */
package app.notify

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class NotificationCenter : NotificationApi {

    private var favoritesStream = MutableLiveData<Any?>()
    private var logoutStream = MutableLiveData<Any?>()
    private var publishStream = MutableLiveData<Any?>()
    private var loginStream = MutableLiveData<Any?>()
    private var viewedStream = MutableLiveData<Any?>()
    private var followDealerStream = MutableLiveData<Any?>()

    /**
     * With no replay, one extra slot and DROP_OLDEST, tryEmit never fails. A value emitted while
     * nobody collects is lost. If a collector has not yet taken the pending value, a newer one
     * replaces it.
     */
    private val eventSink = MutableSharedFlow<Any?>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val sharedEvents = eventSink.asSharedFlow()

    /**
     * Read-only view, so outside code can collect but not emit.
     */
    val events: SharedFlow<Any?>
        get() = sharedEvents

    // A value already held when observing starts is skipped once; later values reach the callback.
    override fun observe(notificationName: NotificationName, owner: LifecycleOwner, callback: NotificationCallback) {
        when (notificationName) {
            is NotificationName.FavoritesNotification -> {
                // value == null also holds when null itself was posted earlier, so in that case
                // the held null is passed to the callback instead of being skipped.
                var hasntValue = favoritesStream.value == null
                // The callback runs only while owner is at least started, and the observer is
                // removed once owner is destroyed; values set while it is stopped collapse into
                // the latest one.
                favoritesStream.observe(owner) { value ->
                    if (!hasntValue) {
                        hasntValue = true
                    } else {
                        callback.onNotification(notificationName, value)
                    }
                }
            }
            is NotificationName.LogoutNotification -> {
                // Uses the same skip rule as the favorites branch.
                var hasntValue = logoutStream.value == null
                logoutStream.observe(owner) { value ->
                    if (!hasntValue) {
                        hasntValue = true
                    } else {
                        callback.onNotification(notificationName, value)
                    }
                }
            }
            is NotificationName.PublishNotification -> {
                var hasntValue = publishStream.value == null
                publishStream.observe(owner) { value ->
                    if (!hasntValue) {
                        hasntValue = true
                    } else {
                        callback.onNotification(notificationName, value)
                    }
                }
            }
            is NotificationName.LoginNotification -> {
                var hasntValue = loginStream.value == null
                loginStream.observe(owner) { value ->
                    if (!hasntValue) {
                        hasntValue = true
                    } else {
                        callback.onNotification(notificationName, value)
                    }
                }
            }
            is NotificationName.ViewedNotification -> {
                var hasntValue = viewedStream.value == null
                viewedStream.observe(owner) { value ->
                    if (!hasntValue) {
                        hasntValue = true
                    } else {
                        callback.onNotification(notificationName, value)
                    }
                }
            }
            is NotificationName.FollowDealerNotification -> {
                var hasntValue = followDealerStream.value == null
                followDealerStream.observe(owner) { value ->
                    if (!hasntValue) {
                        hasntValue = true
                    } else {
                        callback.onNotification(notificationName, value)
                    }
                }
            }
        }
    }

    override fun postNotification(notificationName: NotificationName, value: Any?) {
        // Logout alone uses postValue, which works from any thread but reaches observers later on
        // the main thread; several posts before that dispatch leave only the last value.
        when (notificationName) {
            is NotificationName.FavoritesNotification -> {
                // setValue notifies active observers at once, and only then is the same value
                // emitted on events.
                favoritesStream.setValue(value)
                eventSink.tryEmit(value)
            }
            is NotificationName.LogoutNotification -> logoutStream.postValue(value)
            is NotificationName.PublishNotification -> publishStream.setValue(value)
            is NotificationName.LoginNotification -> loginStream.setValue(value)
            is NotificationName.ViewedNotification -> viewedStream.setValue(value)
            is NotificationName.FollowDealerNotification -> followDealerStream.setValue(value)
        }
    }
}
