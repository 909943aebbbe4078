package datepicker

import androidx.lifecycle.ViewModel
import java.util.Date

/**
 * Keeps the picker's date across recreation of DatePickerFragment.
 */
class DatePickerViewModel : ViewModel() {
    var selectedDate: Date? = null
}
