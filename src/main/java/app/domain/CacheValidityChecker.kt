/*
 * Compares the repository's cache timestamp with a lifetime set in days, and clears the cache once
 * it has expired.
 */
package app.domain

import app.items.ItemRepository

class CacheValidityChecker(
	private val repository: ItemRepository,
	cacheDurationDays: Int = 60
) {
	/**
	 * The 24L keeps the math in Long: the default 60 days is 5,184,000,000 ms, which is beyond Int
	 * range.
	 */
	private val cacheDurationMillis = cacheDurationDays * 24L * 60 * 60 * 1000 // days -> milliseconds

	fun isExpired(): Boolean {
		val now = System.currentTimeMillis()
		val expirationTime = repository.getTimestamp() + cacheDurationMillis
		return now > expirationTime
	}

	fun clearIfExpired(): Boolean {
		val expired = isExpired()
		if (expired) {
			repository.clearCache()
		}
		return expired
	}
}
