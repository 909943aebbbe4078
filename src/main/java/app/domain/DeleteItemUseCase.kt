package app.domain

import app.items.ItemRepository

/**
 * Use case for deleting item by its [itemId].
 */
class DeleteItemUseCase(private val repository: ItemRepository) {
	/**
	 * Suspends until the repository deletion returns; call it from a coroutine.
	 */
	suspend fun deleteItem(itemId: Int) {
		repository.delete(itemId)
	}
}
