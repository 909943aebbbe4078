/*
 * Decodes push payloads into NotificationEvent values, creates the app's notification channels,
 * and turns events into NotificationResult values published through one lazily created LiveData.
 * handleNotification branches on the event type: alert events start an asynchronous AlertService
 * lookup whose outcome is posted later, while message and unknown types post at once. Observers
 * obtain the stream through getNotifications.
 */
package app.notification2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.alerts.AlertByIdListener
import app.alerts.AlertService
import app.error.DescriptiveError
import app.notificationchannel.NotificationChannelCreator
import app.push.NotificationEvent
import app.state2.NotificationType
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.ModelAlert
import com.squareup.moshi.Types
import network.MoshiHolder

/**
 * Implementation of NotificationProcessor that handles
 * processing and creating of app notifications
 */
class NotificationHandler constructor(
  private val alertService: AlertService
) : NotificationProcessor {

  private val liveData: MutableLiveData<NotificationResult> by lazy { MutableLiveData<NotificationResult>() }

  override fun parseIntent(intent: Intent): NotificationEvent? {
    // Returns null when the intent has no extras or no payload string; otherwise the payload is
    // read as a flat JSON object mapping string keys to string values.
    return intent.extras?.getString("payload")?.let {
      val type = Types.newParameterizedType(
        Map::class.java, String::class.java,
        String::class.java
      )
      val adapter = MoshiHolder.instance.moshi().adapter<Map<String, String>>(type)
      NotificationEvent( adapter.fromJson(it))
    }
  }

  override fun getNotifications(): LiveData<NotificationResult> {
    return liveData
  }

  override fun createNotificationChannels(context: Context) {

    // Create channel to show notifications.
    // Create the NotificationChannel, but only on API 26+ because
    // the NotificationChannel class is new and not in the support library
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

      // The user-visible name of the channel.
      val channelNameId = context.getString(R.string.notification_channel_name)
      val channelDescriptionId = context.getString(R.string.notification_channel_id)
      // Two channels are registered here, both with high importance: one through
      // NotificationChannelCreator and a messages channel created directly.
      NotificationChannelCreator.createChannel(context, channelNameId, channelDescriptionId, NotificationManager.IMPORTANCE_HIGH)

      val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

      val channel = NotificationChannel(
        context.getString(R.string.notification_messages_channel_id),
        context.getString(R.string.notification_messages_channel_name),
        NotificationManager.IMPORTANCE_HIGH
      )
      // The safe call skips creating the messages channel if the system service is unavailable.
      notificationManager?.createNotificationChannel(channel)
    }
  }

  override fun handleNotification(modelNotification: NotificationEvent) {
    // A missing type posts nothing, and an alert event whose id is absent or not an integer is
    // dropped without posting.
    modelNotification.type?.let {
      if (it == NotificationType.Alert.value) {
        modelNotification.id?.let { id ->
          id.toIntOrNull()?.let { alertId ->
            alertService.getAlert(alertId, object : AlertByIdListener {
              override fun onCompleted(service: AlertService, alert: ModelAlert?, e: Error?) {
                postNotification(NotificationResult.AlertResult(alert, e))
              }
            })
          }
        }
      } else if (it == NotificationType.Message.value) {
        // A missing or non-numeric messageId still posts a MessageResult, carrying a null id.
        postNotification(NotificationResult.MessageResult(modelNotification.messageId?.toIntOrNull()))
      } else {
        postNotification(NotificationResult.AlertResult(null, DescriptiveError("Invalid notification type")))
      }
    }
  }

  fun postNotification(notification: NotificationResult) {
    // postValue lets callbacks on any thread publish; if several values are posted before the main
    // thread runs, observers see only the latest.
    liveData.postValue(notification)
  }
}
