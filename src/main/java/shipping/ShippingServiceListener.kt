package shipping

/**
 * Told by the shipping-service screen that a transport quotation request went out, so the screen
 * that opened it (the ad page) can react.
 */
interface ShippingServiceListener {
    fun onRequestSent()
}
