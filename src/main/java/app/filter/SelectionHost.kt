package app.filter

import androidx.fragment.app.FragmentManager
import base.ActivityHost
import eu.fenrifen.mbd.backend.models.FenvaVelType
import form.FieldModel
import form.FieldValue

/**
 * The screen a [ParameterPresenter] drives: the filter, sign-up, quotation and photo forms. Each
 * member is what the presenter calls on it.
 */
interface SelectionHost {
    fun scrollTo(position: Int)

    /** The fields' values or visibility changed: the list is drawn again. */
    fun redraw()

    /** A picker opened for a field has given its answer: the picker is closed. */
    fun onSelectionFinished()

    fun fragmentManager(): FragmentManager?

    fun showHelp(type: FenvaVelType, title: String, message: String)

    /** The activity the presenter opens its pickers in. */
    fun activityHost(): ActivityHost?

    fun onValueChanged(value: FieldValue?, parameter: FieldModel)

    fun onParameterSelected(parameter: FieldModel)

    fun locationEnabled(): Boolean
}
