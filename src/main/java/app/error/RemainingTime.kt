/*
 * Splits the time left until this date into strings for days, hours, minutes and seconds. For
 * example, 90061 seconds left gives (("1","1"),("1","1")).
 */
package app.error

import java.util.Calendar
import java.util.Date

fun Date.remainingParts() : Pair<Pair<String, String>, Pair<String, String>>{
    val curr = Calendar.getInstance().time.time
    val end = time
    // A past date gives negative parts, because Int division and remainder truncate toward zero.
    val totalSquaredSeconds = ((end - curr)/1000).toInt()

    val totalHours = (totalSquaredSeconds/3600)
    val totalDays = totalHours/24

    val hours = totalHours%24
    val minutes = (totalSquaredSeconds/60)%60
    val seconds = totalSquaredSeconds%60

    return Pair(
        Pair(totalDays.toString(), hours.toString()),
        Pair(minutes.toString(), seconds.toString())
    )
}
