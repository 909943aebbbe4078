package app.domain

import app.adoption.FieldGroup
import app.repositories.Repositories
import eu.fenrifen.mbd.backend.models.FieldType
import shipping3.ShippingApi

/**
 * Loads an ad's transport quotation form and splits it into its two steps: the fields up to and
 * including the first button (the step's "next") are the primary ones, the rest the secondary.
 */
class QuotationParametersUseCase(private val shippingRepository: ShippingApi) {
    /** [repos] and [title] are what the form screen hands on; the form itself comes from the server. */
    fun fetch(repos: Repositories, title: String, adId: Int, completion: (Result<FieldGroup>) -> Unit) {
        shippingRepository.loadShippingDetails(adId) { result ->
            result.exceptionOrNull()?.let { completion(Result.failure(it)) }
            if (result.isSuccess) {
                val fields = result.getOrThrow().fields.orEmpty().map { it.toFormField() }
                val split = fields.indexOfFirst { it.type() == FieldType.BUTTON } + 1
                val primary = if (split == 0) fields else fields.subList(0, split)
                val secondary = if (split == 0) emptyList() else fields.subList(split, fields.size)
                completion(Result.success(FieldGroup(primary, secondary, null)))
            }
        }
    }
}
