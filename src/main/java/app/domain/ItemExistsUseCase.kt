package app.domain

import app.items.ItemRepository

/**
 * Use case for checking if an item with the given [itemId] exists.
 */
class ItemExistsUseCase(private val repository: ItemRepository) {
	fun exists(itemId: Int): Boolean {
		// Synchronous check; the answer comes straight from the repository.
		return repository.exists(itemId)
	}
}
