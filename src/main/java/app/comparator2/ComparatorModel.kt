package app.comparator2

import app.adoption.InsertionState
import app.livedata.CurrencyFormats
import spec.ELEMENT_TYPE

/**
 * What the comparator grid shows: one header card per compared ad, the spec rows (each spec's name
 * row, then its values in the ads' order), and one contact button per ad.
 */
class ComparatorModel(
    val headers: List<ComparatorAdHeader>,
    val rows: List<ComparatorAdParameterRow>,
    val actions: List<ComparatorAdContact>
) {
    /** The compared ads, one per header. */
    val items: List<ComparatorAdHeader> get() = headers

    companion object {
        /**
         * Builds the grid from the loaded comparison. With [hide], specs whose value is the same
         * for every ad are left out; specs the server marks invisible never show.
         */
        fun create(comparator: InsertionState, hide: Boolean): ComparatorModel {
            val ads = comparator.classifieds.headers.values.toList()
            val headers = ads.map {
                ComparatorAdHeader(
                    it.id, it.image, it.title,
                    it.price?.let { price -> CurrencyFormats.accountCurrencyFormat.format(price) } ?: "",
                    it.selected
                )
            }
            val rows = mutableListOf<ComparatorAdParameterRow>()
            for (property in comparator.classifieds.properties.values) {
                if (!property.visible) continue
                val values = ads.map { property.values[it.id] ?: "" }
                if (hide && values.distinct().size <= 1) continue
                rows.add(ComparatorAdParameterRow(ELEMENT_TYPE.SpecHeader, ads.map { property.propertyName }))
                rows.add(ComparatorAdParameterRow(ELEMENT_TYPE.SpecValue, values))
            }
            return ComparatorModel(headers, rows, ads.map { ComparatorAdContact(it.id, it.title) })
        }
    }
}
