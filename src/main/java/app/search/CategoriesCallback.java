/*
 * Delivers the category names requested by SearchClient.requestCategories, with an Error argument.
 */
package app.search;

import java.util.List;

public interface CategoriesCallback {
    void onCategoriesLoaded(SearchClient client, List<String> categories, Error error);
}
