package transport

interface MBDTransportServiceComponentListener {
    /** The component's button: its host asks for a transport quotation. */
    fun onClick() = onRequestQuotationClicked()

    fun onRequestQuotationClicked()
}
