package app.search;

import eu.fenrifen.mbd.backend.models.ModelSearchQuery;

import java.util.Map;

import http.HttpRequest;
import http.HttpUrl;

/**
 * Returns requests rather than results; SearchClient offers the same four operations with
 * callbacks.
 */
public interface SearchApi {
    HttpRequest postAdRequest(HttpUrl url, String method, String body, Map<String, String> headers);

    HttpRequest fetchCategories(String url);

    HttpRequest fetchSearchResults(ModelSearchQuery query);

    HttpRequest fetchSearchFilters(ModelSearchQuery query);
}
