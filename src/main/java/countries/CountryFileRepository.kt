/*
 * Downloads the countries file into the sync data directory as a sync source. download builds the
 * request through the route provider and gives it, with the target file, to the JSON client.
 */
package countries

import app.storage.DirectoryManager
import java.io.File
import network.JsonClient
import sync.ClassifiedSource
import sync.SyncCallback

class CountryFileRepository(
    private val routeProvider: RouteProvider,
    private val dataLoaderService: JsonClient
) : ClassifiedSource {

    override val filenames = mutableListOf("countries.json")
    /**
     * Built once at construction from the first filename, so DirectoryManager.syncDataDirectory must
     * already be set.
     */
    private val fileUri = DirectoryManager.syncDataDirectory.buildUpon()
        .appendPath(filenames[0])
        .build()

    override fun download(forceRefresh: Boolean, callback: SyncCallback?) {
        val request = routeProvider.buildRequest(forceRefresh)
        val file = File(fileUri.path!!)
        dataLoaderService.download(request, file) {
            // This lambda only forwards errors, naming this repository as the source; nothing in
            // this method reports success to the callback.
            callback?.onError(this@CountryFileRepository, it)
        }
    }
}
