package comparator

import eu.fenrifen.mbd.backend.services.comparator.api.ComparatorApiDTO

/** Loads the comparison of the given ads. */
interface ComparatorRepository {
    suspend fun fetchComparators(ids: List<Int>): ComparatorApiDTO
}
