package transport

/**
 * One service step: its number, counted from one, and its text.
 */
class TransportServiceItem(val position: Int, val text: String)
