package app.dealer2

import androidx.fragment.app.FragmentManager
import app.filter.SelectionHost
import base.ActivityHost
import eu.fenrifen.mbd.backend.models.FenvaVelType
import form.FieldModel
import form.FieldValue

/**
 * The filters screen as [SelectionHost]: the screen names the members the form presenter calls as
 * below, and these map them.
 */
interface FiltersSelectionHost : SelectionHost {
    fun scrollToPosition(i: Int)

    fun refreshAdapter()

    /** Closes the picker once it has given its answer. */
    fun onCloseRequested()

    fun getSelectionFragmentManager(): FragmentManager?

    fun showHelpModal(helpType: FenvaVelType, helpText: String, helpName: String)

    fun getActivityHost(): ActivityHost?

    fun onFilterValueChanged(value: FieldValue?, item: FieldModel)

    fun onFilterSelected(parameter: FieldModel)

    /** True only when location is on and its permissions are granted; asks for them otherwise. */
    fun checkLocationPermissions(): Boolean

    override fun scrollTo(position: Int) = scrollToPosition(position)

    override fun redraw() = refreshAdapter()

    override fun onSelectionFinished() = onCloseRequested()

    override fun fragmentManager() = getSelectionFragmentManager()

    override fun showHelp(type: FenvaVelType, title: String, message: String) = showHelpModal(type, message, title)

    override fun activityHost() = getActivityHost()

    override fun onValueChanged(value: FieldValue?, parameter: FieldModel) = onFilterValueChanged(value, parameter)

    override fun onParameterSelected(parameter: FieldModel) = onFilterSelected(parameter)

    override fun locationEnabled() = checkLocationPermissions()
}
