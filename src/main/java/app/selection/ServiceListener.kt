/*
 * Receives SelectionService add and delete outcomes; id and error are both nullable.
 */
package app.selection

interface ServiceListener {
    fun notifyAdded(service: SelectionService, id: Int?, error: Error?)

    fun notifyDeleted(service: SelectionService, id: Int?, error: Error?)
}
