/*
 * Keeps the current search selections (sort key, category, filter map and a predicate over
 * HttpUrl) in an AndroidX ViewModel so they survive configuration changes; every field starts null
 * until set.
 */
package app.contacts;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;

import okhttp3.HttpUrl;

public final class SearchViewModel extends ViewModel {
    private String sortKey;
    private Function1<? super HttpUrl, Boolean> itemFilter;
    private String selectedCategory;
    private HashMap<String, String> selectedFilters;

    public final String getSortKey() {
        return this.sortKey;
    }

    public final Function1<HttpUrl, Boolean> getItemFilter() {
        // Unchecked cast from the stored wildcard type; it is sound for invocation, since any
        // function accepting a supertype of HttpUrl also accepts an HttpUrl.
        return (Function1<HttpUrl, Boolean>) this.itemFilter;
    }

    public final String getSelectedCategory() {
        return this.selectedCategory;
    }

    public final HashMap<String, String> getSelectedFilters() {
        // Returns the stored map itself, so edits made by the caller change this model's state.
        return this.selectedFilters;
    }

    public final void setSortKey(String value) {
        this.sortKey = value;
    }

    public final void setItemFilter(Function1<? super HttpUrl, Boolean> value) {
        this.itemFilter = value;
    }

    public final void setSelectedCategory(String value) {
        this.selectedCategory = value;
    }

    public final void setSelectedFilters(HashMap<String, String> value) {
        this.selectedFilters = value;
    }
}
