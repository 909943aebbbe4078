/*
 * Shows a system date picker and hands the picked date to a listener. newInstance stores the
 * starting date in a plain field. onCreate copies it into the view model only on first creation,
 * so a recreated fragment keeps the view model's value. onCreateDialog reads the view model to
 * preset the dialog, and onDateSet writes the picked date back before notifying the listener.
 */
package datepicker

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import app.error.weak
import app.state3.ViewModelSupportFragment
import datepicker.listeners.DateSelectionListener
import java.util.Calendar
import java.util.Date

class DatePickerFragment : ViewModelSupportFragment<DatePickerViewModel>(DatePickerViewModel::class.java),
    DatePickerDialog.OnDateSetListener {

    companion object {
        fun newInstance(selectedDate: Date?): DatePickerFragment = DatePickerFragment().apply {
            applyDate(selectedDate)
        }

        /**
         * A private extension inside the companion, so newInstance can set the private field
         * without exposing a setter.
         */
        private fun DatePickerFragment.applyDate(date: Date?) {
            selectedDate = date
        }
    }

    private val listenerDelegate = weak<DateSelectionListener?>()

    var listener: DateSelectionListener? by listenerDelegate

    /**
     * Not saved with instance state, so after recreation this is null. That is why onCreate copies
     * it only when savedInstanceState is null.
     */
    private var selectedDate: Date? = null

    // region Lifecycle
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the selected date, or else the current date, as the default date in the picker
        val cal = Calendar.getInstance()
       viewModel.selectedDate?.let { cal.time = it }
        val year = cal.get(Calendar.YEAR)
        // Calendar months are zero-based, and DatePickerDialog takes them the same way, so no
        // conversion is needed.
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)

        // Create a new instance of DatePickerDialog and return it
        return DatePickerDialog(requireActivity(), this, year, month, day)
    }
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle means first creation. A non-null one means the view model already holds
        // the date.
        savedInstanceState ?: run {
            viewModel.selectedDate = selectedDate
        }
    }

    override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, day: Int) {
        val calendar = Calendar.getInstance()
        // set(year, month, day) leaves the other fields as getInstance set them, so the stored
        // date carries the current time of day, not midnight.
        calendar.set(year, month, day)
        viewModel.selectedDate = calendar.time
        // The listener receives the date just stored in the view model.
        listener?.onDateSelected(viewModel.selectedDate)
    }


}
