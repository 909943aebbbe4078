package eu.fenrifen.mbd.backend.models

import app.adoption.ListItem
import com.squareup.moshi.JsonClass

/** A currency the user can pick: its code, shown as the title, and its symbol. */
@JsonClass(generateAdapter = true)
class ModelCurrency(
    val code: String,
    val symbol: String
) : ListItem {
    override fun getTitle(): String = code

    override fun getValue(): String = code

    override fun getSubtitle(): String = symbol
}
