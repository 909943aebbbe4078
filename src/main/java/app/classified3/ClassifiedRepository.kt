/*
 * Downloads the classified types into a local file named by filenames[0] in the sync data
 * directory. The route provider builds the request, honouring forceRefresh, and the JSON client
 * writes the response to that file. Errors go to the optional callback.
 */
package app.classified3

import android.net.Uri
import app.storage.DirectoryManager
import sync.ClassifiedSource
import sync.SyncCallback
import network.JsonClient
import java.io.File

class ClassifiedRepository(
    private val routeProvider: ClassifiedRoutes,
    private val dataLoaderService: JsonClient,
) : ClassifiedSource {
    // define names for local files
    override val filenames = mutableListOf("classified-types.json")
    // define location of local files
    private val fileUri: Uri = DirectoryManager.syncDataDirectory.buildUpon()
        ?.appendPath(this.filenames[0])!!
        .build()

    override fun download(
        forceRefresh: Boolean,
        callback: SyncCallback?
    ) {
        val r = routeProvider.buildRequest(forceRefresh)
        // The download writes to the path taken from fileUri, which is fixed when the repository
        // is built.
        dataLoaderService.download(r, File(fileUri.path)) { error ->
            callback?.onError(model = this, error = error)
        }
    }

}
