/*
 * Fetches three kinds of location lists by asking the RouteProvider for a request and handing it
 * to the JsonClient's enqueueList, which parses the response as a list of the given class. Each
 * method turns enqueueList's (result, error) callback pair into a Kotlin Result for its
 * completion. Region names come from the prefix request, not the regions request.
 */
package app.location

import app.adoption.ListItem
import app.error.ErrorDefaults
import eu.fenrifen.mbd.backend.models.ModelZipCodeTown
import eu.fenrifen.mbd.backend.services.region.api.RegionApiDTO
import location.LocationRepository
import location.RouteProvider
import network.JsonClient
import network.enqueueList

class LocationRepositoryImpl(
    private val routeProvider: RouteProvider,
    private val dataLoader: JsonClient
) : LocationRepository {

    override fun loadRegionNames(
        countryId: String,
        completion: (Result<List<String>>) -> Unit
    ) {
        val request = routeProvider.buildPrefixRequest(countryId)
        dataLoader.enqueueList(request, String::class.java) { result, error ->
            if (result != null && error == null)
                completion(Result.success(result))
            else
                completion(Result.failure(error ?: ErrorDefaults.defaultError))
        }
    }

    override fun loadZipCodeTowns(
        countryId: String,
        value: String,
        completion: (Result<List<ListItem>>) -> Unit
    ) {
        val request = routeProvider.buildAutocompleteRequest(countryId, value)
        // Parsed ModelZipCodeTown items are handed over as the ListItem list that completion
        // expects.
        dataLoader.enqueueList(request, ModelZipCodeTown::class.java) { result, error ->
            if (result != null && error == null)
                completion(Result.success(result))
            else
                completion(Result.failure(error ?: ErrorDefaults.defaultError))
        }
    }

    override fun loadRegions(
        countryCode: String,
        completion: (Result<List<RegionApiDTO>>) -> Unit
    ) {
        val request = routeProvider.buildRegionsRequest(countryCode)
        dataLoader.enqueueList(request, RegionApiDTO::class.java) { result, error ->
            if (result != null && error == null)
                completion(Result.success(result))
            else
                completion(Result.failure(error ?: ErrorDefaults.defaultError))
        }
    }
}
