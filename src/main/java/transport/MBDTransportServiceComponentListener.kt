package transport

interface MBDTransportServiceComponentListener {
    fun onClick()
}
