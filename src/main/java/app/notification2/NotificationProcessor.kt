/*
 * Reads a NotificationEvent from an Intent, or null, creates the notification channels, handles
 * events and exposes the results as LiveData.
 */
package app.notification2

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import app.push.NotificationEvent

interface NotificationProcessor {
    fun parseIntent(intent: Intent): NotificationEvent?

    fun getNotifications(): LiveData<NotificationResult>

    fun createNotificationChannels(context: Context)

    fun handleNotification(modelNotification: NotificationEvent)
}
