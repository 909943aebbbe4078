package app.autocomplete

import okhttp3.HttpUrl

/**
 * Defines the data source mode for the autocomplete functionality.
 * This sealed class allows for different types of data sources to be
 * used in the autocomplete feature.
 */
sealed class DataSourceMode {
    object Local : DataSourceMode()
    /**
     * Remote requests go to apiPath. Local filters the property values already held.
     */
    data class Remote(val apiPath: HttpUrl) : DataSourceMode()
}
