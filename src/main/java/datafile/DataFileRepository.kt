/*
 * Implements a ClassifiedSource that fetches activity-domains.json through the JSON client into
 * the sync data directory, using the request that the route provider builds.
 */
package datafile

import app.storage.DirectoryManager
import network.JsonClient
import sync.ClassifiedSource
import sync.SyncCallback
import java.io.File

/** Downloads the activity domains into the sync directory, where ActivityDomainReader reads them. */
class DataFileRepository(
    private val routeProvider: DataFileRouteProvider,
    private val dataLoaderService: JsonClient
) : ClassifiedSource {

    override val filenames: List<String> = listOf("activity-domains.json")

    override fun download(refresh: Boolean, callback: SyncCallback?) {
        // The !! throws if the sync directory path is null; the file name is the single entry of
        // filenames.
        val file = File(DirectoryManager.syncDataDirectory.path!!, filenames[0])
        dataLoaderService.download(routeProvider.buildRequest(refresh), file) { error ->
            callback?.onError(this, error)
        }
    }
}
