package app.domain

import app.adoption.InsertionState
import comparator.ComparatorRepository

/** Loads from the server the comparison of the ads in the comparator list, in the list's order. */
class GetComparatorAdsUseCase(
    private val list: ComparatorList,
    private val repository: ComparatorRepository
) {
    /** Throws when the call fails or the answer holds no comparison. */
    suspend fun loadAds(): InsertionState =
        repository.fetchComparators(list.ids()).toComparatorParams()
            ?: throw IllegalStateException("no comparison in the answer")
}
