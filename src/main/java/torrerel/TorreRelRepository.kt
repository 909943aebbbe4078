/*
 * A sync source that downloads brands data into a fixed local file. download asks the route
 * provider for a request that either forces the network or does not, then hands it with the target
 * file to the JSON client. Errors go to the optional callback together with this source.
 */
package torrerel

import app.storage.DirectoryManager
import sync.ClassifiedSource
import sync.SyncCallback
import network.JsonClient
import java.io.File

class TorreRelRepository(private val routeProvider: RouteProvider, private val dataLoaderService: JsonClient) : ClassifiedSource {

    override val filenames: List<String> = mutableListOf("brands-sync.json")

    /**
     * Property initializers run in declaration order, so filenames has to be declared above this
     * line for filenames[0] to exist.
     */
    private val syncUri = DirectoryManager.syncDataDirectory
            .buildUpon()
            .appendPath(filenames[0])
            .build()

    override fun download(refresh: Boolean, callback: SyncCallback?) {
        val route = routeProvider.createRequest(refresh)
        val file = File(syncUri.path)
        dataLoaderService.download(route, file, { error ->
            callback?.onError(this, error)
        })
    }
}
