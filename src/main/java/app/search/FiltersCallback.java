/*
 * Delivers the ModelFilter list for a SearchClient.searchFilters query, with an Error argument.
 */
package app.search;

import eu.fenrifen.mbd.backend.models.ModelFilter;

import java.util.List;

public interface FiltersCallback {
    void onFiltersLoaded(SearchClient client, List<ModelFilter> filters, Error error);
}
