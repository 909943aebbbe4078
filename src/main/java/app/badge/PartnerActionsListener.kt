package app.badge

/**
 * Told which partner badge was tapped: transport, finance or insurance.
 */
interface PartnerActionsListener {
    fun onTransportClicked()

    fun onFinanceClicked()

    fun onInsuranceClicked()
}
