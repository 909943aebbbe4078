package location

import app.adoption.ListItem
import eu.fenrifen.mbd.backend.services.region.api.RegionApiDTO

/** Loads a country's regions and the towns matching a zip code. */
interface LocationRepository {
    fun loadRegionNames(countryId: String, completion: (Result<List<String>>) -> Unit)

    fun loadZipCodeTowns(countryId: String, value: String, completion: (Result<List<ListItem>>) -> Unit)

    fun loadRegions(countryCode: String, completion: (Result<List<RegionApiDTO>>) -> Unit)
}
