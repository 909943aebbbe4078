package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

/**
 * One page of the renewal of the user's ads (POST front/admin/classifieds/renew). While done is
 * false the caller asks for the next page from offset and statusIndex. The JSON keys are not in the
 * sources: they are chosen after the request's query names (offset, statusIndex). The finished page
 * may carry warnings to show (AccountFragment shows them in a dialog).
 */
@JsonClass(generateAdapter = true)
class ModelRenewResults(
    val done: Boolean?,
    val offset: Int?,
    val statusIndex: Int?,
    val warnings: List<String>? = null
)
