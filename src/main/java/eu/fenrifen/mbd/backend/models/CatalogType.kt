/*
 * Listing catalogs that can be shown as list items: the title is a label localized through
 * AppContainer's LabelStore, and the subtitle and value are the catalog's code. The code is the
 * same text as the JSON name, fromCode maps a code back to its constant, and getLabel gives a
 * fixed French word for each catalog.
 */
package eu.fenrifen.mbd.backend.models

import core.AppContainer
import app.adoption.ListItem
import app.catalog.LabelStore
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.strings.StringKeys

/**
 * Catalogue de l'annonce
 */
@JsonClass(generateAdapter = false)
enum class CatalogType(private val code: String) : ListItem {

    @Json(name = "undefined")
    UNDEFINED("undefined") {
        override fun getTitle(): String? = AppContainer.services().labelStore().localize(StringKeys.CatalogUndefined.key)
        // Subtitle and value both give the raw code, e.g. "classified-direct" for DIRECT, not the
        // localized title.
        override fun getSubtitle(): String? = this.getValue()
        override fun getValue(): String? = this.getCode()
    },

    @Json(name = "classified-direct")
    DIRECT("classified-direct") {
        override fun getTitle(): String? = AppContainer.services().labelStore().localize(StringKeys.CatalogDirect.key)
        override fun getSubtitle(): String? = this.getValue()
        override fun getValue(): String? = this.getCode()
    },

    @Json(name = "classified-auction")
    AUCTION("classified-auction") {
        override fun getTitle(): String? = AppContainer.services().labelStore().localize(StringKeys.CatalogAuction.key)
        override fun getSubtitle(): String? = this.getValue()
        override fun getValue(): String? = this.getCode()
    },

    @Json(name = "classified-location")
    RENTAL("classified-location") {
        override fun getTitle(): String? = AppContainer.services().labelStore().localize(StringKeys.CatalogRental.key)
        override fun getSubtitle(): String? = this.getValue()
        override fun getValue(): String? = this.getCode()
    },

    @Json(name = "classified-research")
    SEARCH("classified-research") {
        override fun getTitle(): String? = AppContainer.services().labelStore().localize(StringKeys.CatalogSearch.key)
        override fun getSubtitle(): String? = this.getValue()
        override fun getValue(): String? = this.getCode()
    };

    companion object {
        /**
         * Null, unknown codes and "undefined" itself all give UNDEFINED instead of failing,
         * whereas Moshi's enum decoding rejects an unknown JSON name.
         */
        fun fromCode(code: String?) = when (code) {
            "classified-direct" -> DIRECT
            "classified-auction" -> AUCTION
            "classified-location" -> RENTAL
            "classified-research" -> SEARCH
            else -> UNDEFINED
        }
    }

    fun getCode(): String = code

    /**
     * These words are hardcoded rather than localized; UNDEFINED returns its code, "undefined".
     */
    fun getLabel(): String = when (this) {
        UNDEFINED -> code
        DIRECT -> "vente / offre"
        AUCTION -> "encheres"
        RENTAL -> "location"
        SEARCH -> "recherche"
    }
}
