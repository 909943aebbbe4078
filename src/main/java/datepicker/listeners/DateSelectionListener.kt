/*
 * Receives the date the picker settles on, which may be null.
 */
package datepicker.listeners

import java.util.Date

interface DateSelectionListener {
    fun onDateSelected(date: Date?)
}
