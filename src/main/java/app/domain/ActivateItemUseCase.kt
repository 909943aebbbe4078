/*
 * Marks an item active by passing its id to the item repository.
 */
package app.domain

import app.items.ItemRepository

class ActivateItemUseCase(
	private val repository: ItemRepository
) {
	suspend fun performAction(itemId: Int) {
		repository.activate(itemId)
	}
}
