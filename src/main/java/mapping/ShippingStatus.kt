package mapping

import app.adoption.CarrierList

/**
 * An answer that lists an ad's carriers (ShippingCarriersApiDTO).
 */
interface ShippingStatus {
    fun toModel(): CarrierList
}
