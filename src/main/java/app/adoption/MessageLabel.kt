/*
 * Pairs a display label with its message type, which type() returns unchanged.
 */
package app.adoption

import eu.fenrifen.mbd.backend.models.MessageType

class MessageLabel(val label: String, val typeCode: MessageType) {
    fun type() = typeCode
}
