package app.selection

/**
 * Adds, removes and lists the user's favourite ads; each result goes to the given callback.
 */
interface SelectionService {
    fun add(id: Int, callback: ServiceListener?)

    fun delete(id: Int, callback: ServiceListener?)

    fun list(filter: FilterValue?)
}
