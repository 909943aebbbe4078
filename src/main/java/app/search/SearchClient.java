/*
 * Callback-based form of the four SearchApi operations with matching inputs; each result arrives
 * in a callback that also receives this client and an Error argument.
 */
package app.search;

import eu.fenrifen.mbd.backend.models.ModelSearchQuery;

import java.util.Map;

import okhttp3.HttpUrl;

public interface SearchClient {
    void sendRequest(HttpUrl url, String method, String body, Map<String, String> headers,
                     PropertyValuesCallback callback);

    void requestCategories(String url, CategoriesCallback callback);

    void searchAds(ModelSearchQuery query, SearchResultsCallback callback);

    void searchFilters(ModelSearchQuery query, FiltersCallback callback);
}
