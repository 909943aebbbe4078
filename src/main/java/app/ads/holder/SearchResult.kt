/*
 * States posted to the filters view after loading: empty, or an error.
 */
package app.ads.holder

sealed class SearchResult {
	object EmptyResult: SearchResult()

	class ErrorResult(val error: Error): SearchResult()
}
