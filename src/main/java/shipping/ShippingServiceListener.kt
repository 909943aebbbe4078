package shipping

/**
 * Host of the shipping-service modal (the ad page): told when a quotation request was sent from it.
 */
interface ShippingServiceListener {
    fun onRequestSent()

    /** The ad's transport badge asks for the shipping service. */
    fun onShippingServiceClicked() {}
}
