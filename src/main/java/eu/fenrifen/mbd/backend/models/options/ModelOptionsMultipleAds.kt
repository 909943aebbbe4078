package eu.fenrifen.mbd.backend.models.options

import eu.fenrifen.mbd.backend.models.ModelXiti
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Options data when considering multiple ads.
 */
@JsonClass(generateAdapter = true)
class ModelOptionsMultipleAds(@Json(name = "page_info")
                              val pageInfo: ModelOptionsMultipleAdsPageInfo,
                              @Json(name = "options_to_disable")
                              val optionsToDisable: Map<Int, ModelOptionToDisable>?,
                              val options: List<ModelOption>?,
                              @Json(name = "remaining_credits")
                              val remainingCredits: Int?,
                              @Json(name = "remaining_credits_label")
                              val remainingCreditsLabel: String?,
                              val xiti: ModelXiti?)
