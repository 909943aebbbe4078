package app.notification.status

import android.os.Handler
import android.os.Looper
import app.data.NotificationActions
import app.error.ErrorDefaults
import app.models.AccountUser
import com.squareup.moshi.JsonReader
import network.JsonClient

/**
 * The user's notification settings on the server. The settings arrive as one object of kind name
 * to on/off ({"messages": true, "alerts": false}); switching a kind answers with no body.
 * dismissNotification switches the kind on and deleteNotification off, as the subscribe and
 * unsubscribe use cases call them. Completions run on the main thread, as the view models set
 * LiveData values from them.
 */
class NotificationStatusUpdater(
    private val routeProvider: NotificationRouteProvider,
    private val dataLoader: JsonClient
) : NotificationActions {

    private val main = Handler(Looper.getMainLooper())

    override fun dismissNotification(notificationKey: String, completion: (Result<Unit>) -> Unit) {
        dataLoader.enqueueRaw(routeProvider.buildSubscribeRequest(notificationKey)) { _, error ->
            main.post { completion(if (error != null) Result.failure(error) else Result.success(Unit)) }
        }
    }

    override fun deleteNotification(notificationKey: String, completion: (Result<Unit>) -> Unit) {
        dataLoader.enqueueRaw(routeProvider.buildUnsubscribeRequest(notificationKey)) { _, error ->
            main.post { completion(if (error != null) Result.failure(error) else Result.success(Unit)) }
        }
    }

    override fun getAccountUser(accountUserId: String, completion: (Result<AccountUser>) -> Unit) {
        dataLoader.enqueueRaw(routeProvider.buildSettingsRequest(accountUserId)) { source, error ->
            val settings = try {
                source?.use { readSettings(JsonReader.of(it)) }
            } catch (e: Exception) {
                null
            }
            main.post {
                completion(
                    if (settings != null && error == null) Result.success(AccountUser(settings))
                    else Result.failure(error ?: ErrorDefaults.defaultError)
                )
            }
        }
    }

    private fun readSettings(reader: JsonReader): Map<String, Boolean> {
        val settings = mutableMapOf<String, Boolean>()
        reader.beginObject()
        while (reader.hasNext()) {
            settings[reader.nextName()] = reader.nextBoolean()
        }
        reader.endObject()
        return settings
    }
}
