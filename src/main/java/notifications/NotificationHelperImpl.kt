package notifications

import android.content.Context
import app.config.Configuration2
import network.JsonClient

/** [NotificationHelper] over the app context, the configuration and the shared client. */
class NotificationHelperImpl(
    private val context: Context,
    private val configuration: Configuration2,
    private val dataLoader: JsonClient
) : NotificationHelper
