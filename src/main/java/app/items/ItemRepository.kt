package app.items

/**
 * The ads kept on the device (the comparator's list): written from the app.domain use cases that
 * read and change it.
 */
interface ItemRepository {
    /** Suspends until the ad is changed in the stored list. */
    suspend fun activate(itemId: Int)

    /** Suspends until the ad is removed from the stored list. */
    suspend fun delete(itemId: Int)

    fun exists(itemId: Int): Boolean

    /** When the stored list was written, in milliseconds. */
    fun getTimestamp(): Long

    fun clearCache()
}
