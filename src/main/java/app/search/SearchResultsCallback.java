/*
 * Delivers the ModelSearchResults of a SearchClient.searchAds call, with an Error argument.
 */
package app.search;

import eu.fenrifen.mbd.backend.models.ModelSearchResults;

public interface SearchResultsCallback {
    void onSearchResultsLoaded(SearchClient client, ModelSearchResults results, Error error);
}
