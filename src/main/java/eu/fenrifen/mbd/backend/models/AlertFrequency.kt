/*
 * Alert frequencies offered as list items, each titled with a label localized through
 * AppContainer's LabelStore and with no subtitle or value; Adapter maps them to and from the JSON
 * integers 1, 2 and 3.
 */
package eu.fenrifen.mbd.backend.models

import core.AppContainer
import app.adoption.ListItem
import app.catalog.LabelStore
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson
import app.strings.StringKeys

@JsonClass(generateAdapter = false)
enum class AlertFrequency(private val code: Int) : ListItem {

    Instant(1) {
        override fun getTitle(): String? =
            AppContainer.services().labelStore().localize(StringKeys.FrequencyInstant.key)

        override fun getSubtitle(): String? = null
        override fun getValue(): String? = null

    },
    Daily(2) {
        override fun getTitle(): String? =
            AppContainer.services().labelStore().localize(StringKeys.FrequencyDaily.key)

        override fun getSubtitle(): String? = null
        override fun getValue(): String? = null

    },
    Weekly(3) {
        override fun getTitle(): String? =
            AppContainer.services().labelStore().localize(StringKeys.FrequencyWeekly.key)

        override fun getSubtitle(): String? = null
        override fun getValue(): String? = null
    };

    companion object {
        /**
         * Lists the three frequencies in declaration order.
         */
        val all: List<AlertFrequency> = listOf(
            Instant, Daily, Weekly
        )

    }

    class Adapter {
        @FromJson
        fun fromJson(value: Int) = when (value) {
            1 -> Instant
            2 -> Daily
            3 -> Weekly
            else -> null
        }

        @ToJson
        fun toJson(frequency: AlertFrequency) = when (frequency) {
            Instant -> 1
            Daily -> 2
            Weekly -> 3
        }
    }
}
