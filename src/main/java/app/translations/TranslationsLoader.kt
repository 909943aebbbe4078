/*
 * Downloads translations into the sync data directory: the route contract builds the request and
 * the JSON client writes it to the target file. Its completion goes to the callback's onError
 * along with this loader.
 */
package app.translations

import android.content.Context
import android.net.Uri
import app.storage.DirectoryManager
import network.JsonClient
import sync.ClassifiedSource
import sync.SyncCallback
import java.io.File

/**
 * Default [ClassifiedSource] responsible for downloading translation assets.
 */
class TranslationsLoader(
    context: Context,
    private val routeProvider: TranslationsRouteContract,
    private val dataLoaderService: JsonClient,
) : ClassifiedSource {

    override val filenames: MutableList<String> = mutableListOf(
        "translations.json",
    )

    /**
     * Resolved once from filenames[0] at construction, so later changes to the mutable list do not
     * move the target.
     */
    private val targetUri: Uri = DirectoryManager.syncDataDirectory
        .buildUpon()
        ?.appendPath(filenames[0])!!
        .build()

    override fun download(refresh: Boolean, callback: SyncCallback?) {
        val request = routeProvider.buildTranslationsRequest(refresh)
        val targetFile = File(targetUri.path)
        dataLoaderService.download(request, targetFile) { error ->
            callback?.onError(this@TranslationsLoader, error)
        }
    }
}
