package eu.fenrifen.mbd.backend.models.dealers

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.ModelAdParams
import eu.fenrifen.mbd.backend.models.ModelSort
import eu.fenrifen.mbd.backend.models.ModelXiti

/** One page of a dealer search, in the order ModelDealersResultsJsonAdapter builds it. */
@JsonClass(generateAdapter = true)
class ModelDealersResults(
    val offset: Int,
    val limit: Int,
    val dealers: List<ModelDealer>,
    @Json(name = "nb_results") val nbResults: Int,
    @Json(name = "nb_results_label") val nbResultsLabel: String?,
    @Json(name = "xiti") val xitiParams: ModelXiti?,
    val sorts: List<ModelSort> = listOf(),
    @Json(name = "pub") val adParams: ModelAdParams?
)
