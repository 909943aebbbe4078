package app.domain

import app.adoption.SelectableItem
import app.country.CountryRepository

/**
 * Use case for country codes.
 */
class CountryCodesUseCase(
	private val countryRepository: CountryRepository
) {
	/**
	 * Loads country codes from [countryRepository] for a given [countryCode].
	 */
	fun loadCountries(countryCode: String, completion: (Result<List<SelectableItem>>) -> Unit) {
		// Success and failure are exclusive, so completion is called exactly once with either the
		// mapped list or the error.
		countryRepository.fetchCountries(countryCode = countryCode) { result ->
			if (result.isSuccess) {
				val selectableValues = result.getOrThrow().map { it.selectable }
				completion(Result.success(selectableValues))
			}
			result.exceptionOrNull()?.let { ex ->
				completion(Result.failure(ex))
			}
		}
	}
}
