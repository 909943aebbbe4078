package app.selection

/**
 * Forwards the results of a selection service to the assigned callbacks.
 */
class ServiceCallbacks : ServiceListener {
    var deleteCallback: ((Int?, Error?) -> Unit)? = null

    var addCallback: ((Int?, Error?) -> Unit)? = null

    /**
     * With no callback assigned the result is dropped, and the service argument is never
     * forwarded.
     */
    override fun notifyAdded(service: SelectionService, id: Int?, error: Error?) {
        addCallback?.invoke(id, error)
    }

    override fun notifyDeleted(service: SelectionService, id: Int?, error: Error?) {
        deleteCallback?.invoke(id, error)
    }

}
