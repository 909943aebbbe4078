package form

import android.net.Uri
import android.os.Parcelable
import app.adoption.ListItem
import app.adoption.TripleStringParcel
import app.strings.StringKeys
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The value a form field holds. Each kind keeps the parsed value beside the text it was read from;
 * toString gives that text for display, isValid tells whether the value can be applied.
 */
sealed class FieldValue : Parcelable {
    open fun isValid(): Boolean = true

    /** The picture address of an image field's value; only a URI value carries one. */
    open fun imageUrl(): String? = null

    /** A free text: the value and the text shown for it. */
    @Parcelize
    class Text(val text: String?, val textAppearance: String?) : FieldValue() {
        override fun isValid(): Boolean = !text.isNullOrEmpty()
        override fun toString(): String = textAppearance ?: ""
    }

    /** A decimal number read from string; numeric is null when the text does not parse. */
    @Parcelize
    class StringValue(val numeric: Float?, val string: String) : FieldValue() {
        fun v(): Float? = numeric
        override fun isValid(): Boolean = numeric != null
        override fun toString(): String = string
    }

    /** A whole number read from text; value is null when the text does not parse. */
    @Parcelize
    class LongValue(val value: Long?, val text: String) : FieldValue() {
        fun v(): Long? = value
        override fun isValid(): Boolean = value != null
        override fun toString(): String = text
    }

    /** A number kept as the text it came as. */
    @Parcelize
    class NumericTextValue(val text: String?) : FieldValue() {
        fun v(): String? = text
        override fun isValid(): Boolean = text != null
        override fun toString(): String = text ?: ""
    }

    /** A link: the parsed URI (null when raw does not parse) and the raw text. */
    @Parcelize
    class UriValue(val uri: Uri?, val raw: String) : FieldValue() {
        fun v(): Uri? = uri
        override fun isValid(): Boolean = uri != null
        override fun imageUrl(): String? = uri?.toString()
        override fun toString(): String = raw
    }

    /** A min/max pair; either bound is null when its box is empty or does not parse. */
    @Parcelize
    class RangeValue(
        val min: @RawValue Number?,
        val max: @RawValue Number?,
        private val minText: String,
        private val maxText: String
    ) : FieldValue() {
        fun minText(): String = minText
        fun maxText(): String = maxText
        override fun isValid(): Boolean = min != null || max != null
        override fun toString(): String = listOf(minText, maxText).filter { it.isNotEmpty() }.joinToString(" - ")
    }

    /** A date and its formatted text. */
    @Parcelize
    class DateValue(private val date: Date, val text: String) : FieldValue() {
        fun date(): Date = date
        override fun toString(): String = text
    }

    @Parcelize
    class BooleanValue(val value: Boolean) : FieldValue() {
        override fun toString(): String = value.toString()

        fun flag(): Boolean = value
    }

    /** One item picked from a list. */
    @Parcelize
    class ItemValue(private val item: @RawValue ListItem) : FieldValue() {
        fun item(): ListItem = item
        override fun toString(): String = item.title ?: ""
    }

    /** The item of a single-choice property. */
    @Parcelize
    class SingleValue(val item: @RawValue ListItem) : FieldValue() {
        override fun toString(): String = item.title ?: ""
    }

    /** The items of a multiple-choice property. */
    @Parcelize
    class MultipleValue(val items: @RawValue List<ListItem>) : FieldValue() {
        override fun isValid(): Boolean = items.isNotEmpty()
        override fun toString(): String = items.joinToString(", ") { it.title ?: "" }
    }

    /** Items picked from a list in one go. */
    @Parcelize
    class ListValue(private val items: @RawValue List<ListItem>) : FieldValue() {
        fun items(): List<ListItem> = items
        override fun isValid(): Boolean = items.isNotEmpty()
        override fun toString(): String = items.joinToString(", ") { it.title ?: "" }
    }

    /** A rubric: its property code and its id. */
    @Parcelize
    class RubricValue(val code: String?, val rubricId: Int?) : FieldValue() {
        override fun isValid(): Boolean = rubricId != null
        override fun toString(): String = code ?: ""
    }

    /** A phone number in three parts: the prefix's raw value, its display code and the number. */
    @Parcelize
    class PhoneFormValue(val triple: TripleStringParcel) : FieldValue() {
        /** The prefix's raw value, its display code and the number; changed in place by the form. */
        fun parts(): TripleStringParcel = triple

        override fun isValid(): Boolean = !triple.third.isNullOrEmpty()
        override fun toString(): String = listOfNotNull(triple.second, triple.third).joinToString(" ")
    }

    /**
     * The value as the server takes it in a JSON body: numbers stay numbers, a pick gives its item's
     * value, several picks the list of their values, a date its "dd/MM/yyyy" text.
     */
    fun value(): Any? = when (this) {
        is Text -> text
        is StringValue -> numeric
        is LongValue -> value
        is BooleanValue -> value
        is RubricValue -> rubricId
        is ItemValue -> item().value
        is SingleValue -> item.value
        is MultipleValue -> items.map { it.value }
        is ListValue -> items().map { it.value }
        else -> apiValue()
    }

    /**
     * The value as a request parameter text: a range is "min|max" (an empty side when unset), picks
     * are their items' values joined by commas, a phone is its number; null when nothing is set.
     */
    fun apiValue(): String? = when (this) {
        is Text -> text
        is StringValue -> numeric?.toString()
        is LongValue -> value?.toString()
        is NumericTextValue -> text
        is UriValue -> uri?.toString()
        is RangeValue -> if (min == null && max == null) null else "${min ?: ""}|${max ?: ""}"
        is DateValue -> SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(date())
        is BooleanValue -> value.toString()
        is ItemValue -> item().value
        is SingleValue -> item.value
        is MultipleValue -> items.joinToString(",") { it.value }
        is ListValue -> items().joinToString(",") { it.value }
        is RubricValue -> rubricId?.toString()
        is PhoneFormValue -> triple.third
    }

    /** The value as a request parameter text (see apiValue), as the filter queries read it. */
    val stringValue: String? get() = apiValue()

    /** Whether the value holds something to send: a ticked box, or any non-empty request value. */
    fun isSet(): Boolean = if (this is BooleanValue) value else !apiValue().isNullOrEmpty()

    /** The value to keep for its field, or null when it holds nothing (an unticked box, an empty text). */
    fun normalized(): FieldValue? = takeIf { it.isSet() }

    companion object {
        /**
         * What a form row shows under [parameter]: the server's [error] for it, else, for a
         * required field whose value is missing or does not parse, the RequiredFields label key;
         * null when there is nothing to report.
         */
        fun format(parameter: FieldModel, value: FieldValue?, error: String?): String? = when {
            error != null -> error
            parameter.required == true && (value == null || !value.isSet() || !value.isValid()) ->
                StringKeys.RequiredFields.key
            else -> null
        }

        /**
         * Null when [value] holds something to send for [filter] (an empty pick list included);
         * otherwise, when it has no request value at all, the filter itself, whose server-side
         * default then applies.
         */
        fun isNotDefault(filter: FieldModel, value: FieldValue): FieldModel? =
            if (value.apiValue() != null) null else filter

        /** As isNotDefault: null when [value] holds a request value for [filter], else the filter. */
        fun validate(filter: FieldModel, value: FieldValue): FieldModel? = isNotDefault(filter, value)
    }
}
