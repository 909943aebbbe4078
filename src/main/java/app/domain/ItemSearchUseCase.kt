package app.domain

import app.adoption.ListItem
import location.LocationRepository

/**
 * Finds the entries of a list that has only a key: the towns of the country [key] whose zip code
 * starts with the typed [query].
 */
class ItemSearchUseCase(private val repository: LocationRepository) {
    fun search(key: String, query: String, completion: (Result<List<ListItem>>) -> Unit) {
        repository.loadZipCodeTowns(key, query, completion)
    }
}
