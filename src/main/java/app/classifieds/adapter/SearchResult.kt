/*
 * Search outcome: idle, success with option actions and their query, or failure.
 */
package app.classifieds.adapter

import app.adoption.OptionAction

sealed class SearchResult {
    object Idle : SearchResult()
    class Success(val results: List<OptionAction>, val query: String?) : SearchResult()
    class Failure(error: Error?) : SearchResult()
}
