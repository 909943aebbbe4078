package app.notificationchannel

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

object NotificationChannelCreator {
    /**
     * Registers the channel [id] under the user-visible [name]; nothing happens before API 26,
     * which has no channels.
     */
    fun createChannel(context: Context, name: String, id: String, importance: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            manager?.createNotificationChannel(NotificationChannel(id, name, importance))
        }
    }
}
