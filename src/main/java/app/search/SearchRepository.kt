package app.search

import kotlinx.coroutines.flow.Flow

/** The searches run in this session, counted; the interstitial waits on this count. */
interface SearchRepository {
    /** Emits the number of searches run so far, then each new count. */
    fun searchFlow(): Flow<Int>

    /** Forgets the searches counted so far. */
    suspend fun clearData()
}
