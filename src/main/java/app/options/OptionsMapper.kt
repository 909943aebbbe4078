package app.options

import advert.Listing
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptions
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassifiedDetails

/**
 * The option badges (highlight, boost...) a listing shows. Only the seller's own ads carry them;
 * any other listing has none.
 */
object OptionsMapper {
    fun map(ad: Listing): List<ModelClassifiedOptions> = when (ad) {
        is ModelMyClassifiedDetails -> ad.options ?: emptyList()
        is ModelMyClassified -> ad.options ?: emptyList()
        else -> emptyList()
    }
}
