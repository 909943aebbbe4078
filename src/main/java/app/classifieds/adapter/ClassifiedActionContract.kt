package app.classifieds.adapter

import app.adoption.AdAction
import app.adoption.PageRequest
import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import form.FieldValue

/**
 * What the my-ads screen (AccountFragment) asks of its presenter (ClassifiedActionPresenter): the
 * actions on the selected ads, the ad types, the address update and the renewal.
 */
interface ClassifiedActionContract {
    fun activate(model: ModelActivateOptionsQuery)

    /** [isSticky]: every ad of the page is selected; [note]: the page's ad type; [facets]: its filters. */
    fun onOptionSelected(
        option: AdAction,
        selectedClassifieds: Collection<ModelMyClassified>,
        isSticky: Boolean?,
        note: String?,
        facets: LinkedHashMap<ModelFilter, FieldValue>?
    )

    /** The actions the bottom bar offers for the selection. */
    fun getStickyBarOptions(
        selectedClassifieds: Collection<ModelMyClassified>,
        multiSelectedStickyBarOptions: List<String>
    ): List<AdAction>

    fun requestEditAddress(classifiedIds: List<Int>, negotiationIndex: Int, accountUserIds: List<Int>)

    fun renew(modelRenewQuery: PageRequest)

    /** Deletes the ad, once the user confirmed it. */
    fun loadClassified(classifiedId: Int)

    /** Loads the ad types, one tab each. */
    fun loadOptions()

    fun isAnySelected(selectedClassifieds: Collection<ModelMyClassified>): Boolean
}
