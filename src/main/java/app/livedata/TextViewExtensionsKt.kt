/*
 * Extension helpers that style and fill TextViews. applyTextProperties maps a CellFormat's size,
 * alignment, weight, colour and content onto the view, rendering the content as HTML with an
 * optional coloured "(*)" marker. The other helpers hide the view by emptiness, append a currency
 * symbol, swap text without notifying a watcher, or add paint flags.
 */
package app.livedata

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import eu.fenrifen.mbd.backend.models.ModelCurrency
import cell.CellFormat
import cell.CellStyle
import cell.FontWeight
import cell.TextAlignment
import androidx.core.text.HtmlCompat

fun TextView.applyTextProperties(properties: CellFormat) {
    // For WidthHeightSize only the height becomes the sp size, so a height of 14 gives 14sp.
    val fontSize = when(properties.style){
        is CellStyle.UniformSize -> properties.style.size
        is CellStyle.WidthHeightSize -> properties.style.height
    }
    setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.toFloat())

    val textAlignment = when(properties.alignment) {
        TextAlignment.Left -> View.TEXT_ALIGNMENT_TEXT_START
        TextAlignment.Center -> View.TEXT_ALIGNMENT_CENTER
        TextAlignment.Right -> View.TEXT_ALIGNMENT_TEXT_END
    }

    setTextAlignment(textAlignment)

    val fontWeight = when(properties.fontWeight) {
        FontWeight.Normal -> Typeface.NORMAL
        FontWeight.Bold -> Typeface.BOLD
    }

    // Passing the current typeface keeps its family and changes only the bold or normal style.
    setTypeface(typeface, fontWeight)
    setTextColor(properties.color)

    val text = properties.content
    this.text = if (text == null) {
        null
    } else {
        val content =
            if (properties.asterisk?.enabled == true) {
                listOf(text, "<font color='${properties.asterisk.color}'>(*)</font>").joinToString(" ")
            } else {
                text
            }
        // The content is parsed as HTML, so any markup characters in the plain text are treated as
        // tags.
        HtmlCompat.fromHtml(content, 0)
    }
}

/**
 * GONE frees the view's layout space, while invisibleIfEmpty keeps that space reserved.
 */
fun TextView.hideIfEmpty() {
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}

fun TextView.invisibleIfEmpty() {
    visibility = if (text.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
}

fun TextView.appendCurrency(model: ModelCurrency) {
    // There is no separator, so "Total" with symbol "€" becomes "Total(€)". Each further call
    // appends the symbol again.
    text = "${getText()}(${model.symbol})"
}

fun TextView.setTextSilently(watcher: TextWatcher, s: String?) {
    // The watcher is detached so that this assignment fires none of its callbacks. It is then
    // attached again, and a null value is stored as empty text.
    removeTextChangedListener(watcher)
    text = s ?: ""
    addTextChangedListener(watcher)
}

fun TextView.setUnderline() {
    // OR-ing keeps the existing paint flags. None of these helpers ever clears a flag.
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

fun TextView.setStrikeThrough() {
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}
