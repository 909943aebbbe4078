/*
 * Maps a related-classified backend model to the card UI model, building the price text from the
 * formatted amount plus an optional localized suffix.
 */
package app.ui.classified

import app.catalog.LabelStore
import app.livedata.CurrencyFormats
import core.AppContainer
import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassified
import app.strings.StringKeys

fun ModelRelatedClassified.toUiModel(): ClassifiedCardUiModel {
    // A null price leaves priceText null, so the card hides its price. A null format result
    // becomes an empty string.
    val priceText = price?.toFloat()?.let { mutableListOf(CurrencyFormats.accountCurrencyFormat.format(it) ?: "") }

    // With displayHT true, formatted text F and suffix S are joined as "F S".
    if (displayHT == true) {
        priceText?.add(
            AppContainer.services().labelStore().localize(StringKeys.ClassifiedKeys.priceSuffix.key)
        )
    }

    return ClassifiedCardUiModel(
        title = title,
        imageCount = nbImages,
        location = location,
        price = priceText?.joinToString(" "),
        imageDescriptor = thumbnail
    )
}
