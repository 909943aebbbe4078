package startup

import android.app.Application
import android.app.NotificationManager
import android.net.Uri
import app.notificationchannel.NotificationChannelCreator
import app.storage.DirectoryManager
import com.mbdiffusion.agriaffaires.R

/**
 * What the process does at launch, before any screen. The container is not built here: SyncActivity
 * has AppBootstrap build it with the sync (RootActivity sends a cold start there while
 * AppContainer.isInitialized() is false).
 */
class AppStartup private constructor(private val application: Application) {

    /**
     * Lays out the app's directories under filesDir and creates the missing ones, so the sync has
     * somewhere to write its files.
     */
    fun prepare() {
        DirectoryManager.initializeDirectories(Uri.fromFile(application.filesDir))
        DirectoryManager.instance.clearDirectories()
    }

    /** Creates the two channels push notifications are shown in (alerts and messages). */
    fun start() {
        NotificationChannelCreator.createChannel(
            application,
            application.getString(R.string.notification_channel_name),
            application.getString(R.string.notification_channel_id),
            NotificationManager.IMPORTANCE_HIGH
        )
        NotificationChannelCreator.createChannel(
            application,
            application.getString(R.string.notification_messages_channel_name),
            application.getString(R.string.notification_messages_channel_id),
            NotificationManager.IMPORTANCE_HIGH
        )
    }

    companion object {
        fun from(application: Application) = AppStartup(application)
    }
}
