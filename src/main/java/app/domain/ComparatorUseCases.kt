package app.domain

/** The ids of the ads the user put in the comparator, kept while the app runs. */
class ComparatorList {
    private val ids = linkedSetOf<Int>()

    fun contains(id: Int): Boolean = synchronized(ids) { id in ids }

    fun add(id: Int) = synchronized(ids) { ids.add(id) }

    fun remove(id: Int) = synchronized(ids) { ids.remove(id) }

    /** The ids in the order they were added. */
    fun ids(): List<Int> = synchronized(ids) { ids.toList() }
}

class IsInComparatorUseCase(private val list: ComparatorList) {
    fun execute(id: Int): Boolean = list.contains(id)
}

class AddToComparatorUseCase(private val list: ComparatorList) {
    suspend fun execute(id: Int) {
        list.add(id)
    }
}

class RemoveFromComparatorUseCase(private val list: ComparatorList) {
    suspend fun execute(id: Int) {
        list.remove(id)
    }

    /** The comparator screen's name for [execute]. */
    suspend fun performAction(id: Int) = execute(id)
}
