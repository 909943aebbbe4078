package app.quotation

import androidx.fragment.app.FragmentManager
import app.filter.SelectionHost
import base.ActivityHost
import form.FieldModel
import form.FieldValue

/**
 * The two quotation steps as [SelectionHost]: each step names the members the form presenter calls
 * as below, and these map them.
 */
interface QuotationFormHost : SelectionHost {
    fun onScrollRequested(position: Int)

    fun refreshAdapter()

    /** Closes the picker on top once it has given its answer. */
    fun dismissTopFragment()

    fun getFragmentManagerIfAttached(): FragmentManager?

    fun getModalHost(): ActivityHost?

    fun onOptionSelected(value: FieldValue?, item: FieldModel)

    /** The quotation forms have no location filter. */
    fun allowsBackNavigation(): Boolean

    override fun scrollTo(position: Int) = onScrollRequested(position)

    override fun redraw() = refreshAdapter()

    override fun onSelectionFinished() = dismissTopFragment()

    override fun fragmentManager() = getFragmentManagerIfAttached()

    override fun activityHost() = getModalHost()

    override fun onValueChanged(value: FieldValue?, parameter: FieldModel) = onOptionSelected(value, parameter)

    override fun locationEnabled() = allowsBackNavigation()
}
