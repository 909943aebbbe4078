package app.gateway

import repository.DataRepository

/**
 * Forwards page requests to the repository with the arguments unchanged. Only this module can
 * construct it.
 */
class RepositoryProxy internal constructor(private val repository: DataRepository) {
	suspend fun fetchPage(page: Int, archive: String?, limit: Int) = repository.fetchPage(page, archive, limit)
}
