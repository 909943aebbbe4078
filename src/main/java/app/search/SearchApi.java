/*
 * Builds OkHttp Request values for search: a custom call with method, body and headers, a
 * categories fetch by URL, and result or filter queries from a ModelSearchQuery.
 */
package app.search;

import eu.fenrifen.mbd.backend.models.ModelSearchQuery;

import java.util.Map;

import okhttp3.Request;
import okhttp3.HttpUrl;

public interface SearchApi {
    Request postAdRequest(HttpUrl url, String method, String body, Map<String, String> headers);

    Request fetchCategories(String url);

    Request fetchSearchResults(ModelSearchQuery query);

    Request fetchSearchFilters(ModelSearchQuery query);
}
