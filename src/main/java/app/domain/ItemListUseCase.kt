/*
 * Fetches a country's helpers and converts each one using its original list index as a string,
 * dropping nulls.
 */
package app.domain

import app.adoption.ParameterValue
import app.helper.HelperService

class ItemListUseCase(private val repository: HelperService) {
    suspend fun getIndexedItems(country: String): List<ParameterValue> = repository.fetchHelpers(country).mapIndexedNotNull { i, it -> it.toModel(i.toString()) }
}
