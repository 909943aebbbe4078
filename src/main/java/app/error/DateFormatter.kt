/*
 * Parses and formats dates in three styles: UTC timestamps in an ISO-like pattern with a numeric
 * zone offset, day/month/year input text, and medium-length display text in the default locale.
 */
package app.error

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateFormatter {
    /**
     * With withMillis true the pattern is yyyy-MM-dd'T'HH:mm:ss.SSSZ; every caller shown passes
     * false.
     */
    private fun utcPattern(withMillis : Boolean) : String{
        val fms = when{ withMillis -> ".SSS"; else -> "" }

        return "yyyy-MM-dd'T'HH:mm:ss${fms}Z"
    }

    /**
     * An empty string yields null; any other text that does not match the pattern makes parse
     * throw ParseException.
     */
    fun parseUtc(dateStr : String) : Date?{
        return when(dateStr.length){
            0 -> null
            else -> {
                val timeZone = TimeZone.getTimeZone("UTC")
                val format = SimpleDateFormat(utcPattern(false), Locale.ROOT)
                format.timeZone = timeZone
                format.parse(dateStr)
            }
        }
    }

    fun parseDate(date : String): Date{
        // Uses the default locale and time zone, and throws ParseException on text that is not
        // day/month/year.
        return SimpleDateFormat("dd/MM/yyyy").parse(date)
    }

    fun formatDate(date : Date): String{
        return SimpleDateFormat.getDateInstance(DateFormat.MEDIUM).format(date)
    }

    /**
     * With the zone set to UTC, the Z field always prints +0000.
     */
    fun formatUtc(date : Date): String{
        val timeZone = TimeZone.getTimeZone("UTC")
        val df = SimpleDateFormat(utcPattern(false), Locale.ROOT)
        df.timeZone = timeZone
        return df.format(date)
    }
}
