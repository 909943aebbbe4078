/*
 * Sync source that downloads the rubrics JSON into rubrics.json, in the sync data directory. It
 * reports any download error to the optional callback, along with itself.
 */
package app.rubrics

import android.net.Uri
import app.storage.DirectoryManager
import sync.ClassifiedSource
import sync.SyncCallback
import network.JsonClient
import java.io.File

class RubricsFile(
    private val routeProvider: RubricsRoutes,
    private val dataLoaderService: JsonClient
) : ClassifiedSource {

    override val filenames: List<String> = mutableListOf("rubrics.json")

    /**
     * The target path is fixed at construction, from the first filename.
     */
    private val uri: Uri = DirectoryManager.syncDataDirectory
        .buildUpon()
        ?.appendPath(filenames[0])!!
        .build()

    override fun download(force: Boolean, callback: SyncCallback?) {
        val request = routeProvider.buildRubricsRequest(force)

        val file = File(uri.path)
        // The callback hears only about errors here; it gets no success call.
        dataLoaderService.download(request, file) { e ->
            callback?.onError(this, e)
        }
    }
}
