package quotation

/**
 * Told when a transport quotation request has gone out (the carriers were chosen and the server
 * took them); each screen of the quotation flow passes it on to the one that opened it.
 */
interface RequestQuotationListener {
    fun onRequestSent()
}
