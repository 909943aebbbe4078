/*
 * Loads an item's shipping status and gives the completion either the mapped CarrierList or the
 * failure's exception; only one of the two branches runs for each result.
 */
package app.domain

import app.adoption.CarrierList
import shipping3.ShippingApi

class ShippingDetailsUseCase(
	private val shippingRepository: ShippingApi
) {
	fun loadShippingDetails(itemId: Int, completion: (Result<CarrierList>) -> Unit) {
		shippingRepository.loadStatus(itemId) { result ->
			if (result.isSuccess) {
				val ccl = result.getOrThrow().toModel()
				completion(Result.success(ccl))
			}
			result.exceptionOrNull()?.let { ex ->
				completion(Result.failure(ex))
			}
		}
	}
}
