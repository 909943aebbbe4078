package app.domain

import app.search.SearchRepository

/**
 * Use case for clearing local data.
 */
class ClearLocalDataUseCase(private val repositoryImpl: SearchRepository) {
	/**
	 * Suspends until the repository has cleared its data; call it from a coroutine.
	 */
	suspend fun clear() {
		repositoryImpl.clearData()
	}
}
