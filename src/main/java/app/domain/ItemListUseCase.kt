package app.domain

import app.adoption.ParameterValue
import app.notification.service.ItemRepository

class ItemListUseCase(private val repository: ItemRepository) {
    /**
     * The index is the position in the loaded list, so dropped items leave gaps.
     */
    suspend fun getIndexedItems(country: String): List<ParameterValue> = repository.loadItems(country).mapIndexedNotNull { i, it -> it.toParameterValue(i.toString()) }
}
