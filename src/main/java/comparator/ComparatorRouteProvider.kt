package comparator

import okhttp3.Request

/** Builds the comparator request. */
interface ComparatorRouteProvider {
    fun buildComparatorRequest(ids: List<Int>): Request
}
