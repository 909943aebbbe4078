package app.search

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** Keeps the search count in memory for the life of the app. */
class SearchCountRepository : SearchRepository {
    private val count = MutableStateFlow(0)

    /** Counts one more search. */
    fun onSearch() {
        count.value = count.value + 1
    }

    override fun searchFlow(): Flow<Int> = count

    override suspend fun clearData() {
        count.value = 0
    }
}
