/*
 * Passes page, archive and limit unchanged to the service's insertion price list call.
 */
package app.gateway

import app.classified2.ClassifiedService

class RepositoryProxy internal constructor(private val repository: ClassifiedService) {
	suspend fun fetchPage(page: Int, archive: String, limit: Int) = repository.getInsertionPriceList(page, archive, limit)
}
