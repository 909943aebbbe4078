/*
 * Moshi adapter that parses and formats dates through DateFormatter's UTC methods.
 */
package eu.fenrifen.mbd.backend.models.adapters

import app.error.DateFormatter
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.Date

/**
 * Converter between an iso8601-formatted date string and Date.
 */
class DateAdapter {

    @FromJson
    fun fromJson(isoDate: String?): Date? {
        // A null string or date passes through as null in both directions, so absent fields stay
        // absent.
        return if (isoDate != null) DateFormatter.parseUtc(isoDate) else null
    }

    @ToJson
    fun toJson(date: Date?): String? {
        return if (date != null) DateFormatter.formatUtc(date) else null
    }
}
