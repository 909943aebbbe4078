package eu.fenrifen.mbd.backend.models.dealers

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelXiti
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper

/**
 * A dealer as the dealer search rows and the dealer page show it. The JSON keys are not in the
 * sources: they are the plain snake_case names of the members, with those an ad or an address
 * already names ("logo_filename", "account_users", "nb_results", "xiti") taken from there.
 */
@JsonClass(generateAdapter = true)
class ModelDealer(
    val id: Int?,
    val name: String?,
    val label: String?,
    @Json(name = "logo_filename") val logo: ImageDescriptor?,
    val location: String?,
    val activity: String?,
    val brands: List<String>?,
    @Json(name = "other_addresses") val otherAddresses: String?,
    @Json(name = "nb_results") val nbResults: Double?,
    val address: ModelDealerAddress?,
    val lifestyles: List<String>?,
    val website: String?,
    val description: String?,
    val url: String?,
    @Json(name = "account_users") val users: List<ModelUserWrapper>?,
    val xiti: ModelXiti?,
    @Json(name = "is_premium") val isPremium: Boolean?,
    val parent: ModelDealer?
)
