package app.helper

import app.adoption.ParameterValue
import app.model.ItemIndexResponse

/** Loads the help items of a form field. */
interface HelperService {
    suspend fun fetchHelpers(helperName: String): List<ItemIndexResponse<ParameterValue>>
}
