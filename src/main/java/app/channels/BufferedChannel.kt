package app.channels

import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException

/**
 * Channel whose buffer is never reported as full: an element that no receiver
 * takes at once is put into the buffer instead.
 */
internal open class BufferedChannel<E>(
    onUndeliveredElement: ((E) -> Unit)?
) : BaseChannel<E>(onUndeliveredElement) {
    final override val isUnbounded: Boolean get() = true
    final override val isSendNeverSuspends: Boolean get() = true

    // Closes every waiting send; buffered elements go to the undelivered-element handler,
    // whose collected exception is thrown at the end.
    override fun resumeSendersOnClose(senders: Any?, closed: Closed<*>) {
        // Handler exceptions are collected here so every buffered element reaches the handler
        // before a single exception is thrown.
        var junk: UndeliveredElementException? = null
        if (senders == null) return

        // A single waiting send is stored on its own rather than inside a list.
        if (senders !is ArrayList<*>) {
            val send = senders as SendOperation<Any>
            if (send is SendWrapper.SendElement) {
                onUndeliveredElement?.let {
                    junk = it.callUndeliveredElementCatchingException(send.element, null)
                }
            } else {
                send.resumeWithClosed(closed)
            }
        } else {
            // The list is walked from last to first; the size check lets the loop body run at
            // least once.
            var i = senders.size - 1
            if (i >= 0) {
                while (true) {
                    val send = senders[i--] as SendOperation<Any>
                    if (send is SendWrapper.SendElement) {
                        onUndeliveredElement?.let {
                            junk = it.callUndeliveredElementCatchingException(send.element, junk)
                        }
                    } else {
                        send.resumeWithClosed(closed)
                    }
                    if (i < 0) break
                }
            }
        }
        if (junk != null) throw junk!!
    }

    final override val isAlwaysFull: Boolean get() = false
    final override val isFullImpl: Boolean get() = false

    /**
     * A retry result means no receiver took the element at once, so it is buffered instead; any
     * other result that is neither failed nor Closed is an error.
     */
    override fun tryOffer(element: E): Any? {
        while (true) {
            val result = super.tryOffer(element)
            if (result === ChannelTokens.failed) return ChannelTokens.failed
            if (result !== ChannelTokens.retry) {
                if (result is Closed<*>) return result
                error("Invalid offerInternal result $result")
            }
            // no direct hand-over, so the element goes to the buffer
            val sendResult = sendToBuffer(element)
            // A null buffer result is reported as failed and Closed is passed back; any other
            // result repeats the offer.
            if (sendResult == null) return ChannelTokens.failed
            if (sendResult is Closed<*>) return sendResult
        }
    }
}
