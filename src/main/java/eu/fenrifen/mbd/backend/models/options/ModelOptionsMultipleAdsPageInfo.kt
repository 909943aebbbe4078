package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data representing page info for multiple ads option.
 */
@JsonClass(generateAdapter = true)
class ModelOptionsMultipleAdsPageInfo(val title: String,
                                      @Json(name = "description1")
                                      val pageTitle: String,
                                      @Json(name = "description2")
                                      val deactivationTitle: String?,
                                      @Json(name = "description3")
                                      val activationTitle: String,
                                      @Json(name = "button_label")
                                      val buttonText: String,
                                      @Json(name = "confirm_message")
                                      val confirmationMessage: String)
