/*
 * Holds the display values for one listing card; ListingItemView hides the rows whose nullable
 * values are null, while the four label strings must always be given.
 */
package app.listing

import eu.fenrifen.mbd.backend.models.ImageDescriptor

public class ListingUiModel(
        public val image: ImageDescriptor?,
        public val reference: String?,
        public val subtitle: String?,
        subTitle2: String?,
        public val brand: String?,
        public val model: String?,
        public val footnote: String?,
        public val price: String?,
        public val unused: String?,
        unused2: String?,
        public val secondaryInfo: String?,
        public val phone: String?,

        public val transportedMaterialTitle: String,
        public val areaTitle: String,
        public val siteButton: String,
        public val emailButton: String
) {

    companion object {
        /**
         * Passes null for all twelve nullable parameters and empty labels, giving a card with
         * every optional row hidden.
         */
        fun empty() = ListingUiModel(null, null, null, null,
                null, null, null, null, null,
                null, null, null, "", "", "", "")
    }
}
