package pricelist

import app.adoption.ModelInsertionPriceList

/**
 * A server reply that carries an insertion price list: the title, price tables and messages shown
 * before an ad is posted.
 */
interface PriceListSource {
    /** The price list, or null when the reply's title cannot be read. */
    fun toPriceList(): ModelInsertionPriceList?
}
