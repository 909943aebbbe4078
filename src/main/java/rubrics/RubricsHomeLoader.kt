/*
 * Downloads the rubrics home JSON into the sync data directory, getting the request from a
 * RouteProvider and passing failures to an optional callback.
 */
package rubrics

import network.JsonClient
import app.storage.DirectoryManager
import sync.ClassifiedSource
import sync.SyncCallback
import java.io.File

class RubricsHomeLoader(
        private val routeProvider: RouteProvider,
        private val dataLoaderService: JsonClient
) : ClassifiedSource {
    override val filenames: List<String> = mutableListOf("rubrics-home.json")
    /**
     * The target path is the first filenames entry appended to the sync data directory.
     */
    private val uri = DirectoryManager.syncDataDirectory.buildUpon()?.appendPath(filenames[0])!!.build()

    override fun download(refresh: Boolean, callback: SyncCallback?) {
        val request = routeProvider.createRequest(refresh)
        // Only the error path reaches the callback, with this loader passed as the source.
        dataLoaderService.download(request, File(uri.path)) { e ->
            callback?.onError(this, e)
        }
    }
}
