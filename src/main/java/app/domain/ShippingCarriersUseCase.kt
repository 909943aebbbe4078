package app.domain

import app.adoption.ValidationResult
import app.strings.StringKeys
import app.repositories.Repositories
import shipping3.ShippingApi

/**
 * Use case for shipping carriers loading.
 */
class ShippingCarriersUseCase(
	private val shippingRepository: ShippingApi
) {
	/**
	 * Fetches carriers from [shippingRepository] and maps them to checkbox's radio buttons.
	 */
	fun loadCarriers(repos: Repositories, itemId: Int, completion: (Result<List<ValidationResult>>) -> Unit) {
		// The success and failure branches below never both run, so completion is called exactly
		// once per fetch.
		shippingRepository.loadCarriers(itemId) { result ->
			if (result.isSuccess) {
				// A null carrier list is reported as UnknownError; an empty list still succeeds
				// with the two header rows.
				result.getOrThrow().carriers?.let { carriers ->
					val items = carriers.mapNotNull { dto ->
						// if there's transportId, add a radio button
						if (dto.transportId != null) {
							ValidationResult.NamedChecked(dto.description ?: "", dto.transportId, true)
						}
						// if transportId is absent, skip the item
						else {
							null
						}
					}.toMutableList<ValidationResult>()

					// додаємо на початок текстовий рядок
					items.add(0, ValidationResult.TextOnly(repos.translationRepo.localize(StringKeys.CarriersHeader.key)))

					// ... та рядок з кількістю перевізників
					items.add(1, ValidationResult.PositionedText(repos.translationRepo.localize(StringKeys.CarriersCount.key), items.size - 1))

					completion(Result.success(items))
				} ?: completion(Result.failure(UnknownError()))
			}
			result.exceptionOrNull()?.let { ex ->
				completion(Result.failure(ex))
			}
		}
	}
}
