/*
 * Runs a parameter form: it holds every parameter model, the values picked so far, and the subset
 * currently visible, and it binds those to field views and validates them. Tapping a field calls
 * selectParameter, which records currentParameter, and then opens a modal picker: a single or
 * multiple list, an autocomplete, or a rubric tree navigator. The picker reports back through the
 * listener callbacks, which all go through setValue; setValue stores the value, recomputes
 * visibility, redraws, and clears currentParameter. The view is held weakly, and the modal is
 * found again by a fixed tag after the activity is recreated.
 */
package app.filter

import app.adoption.FormField
import app.adoption.ListItem
import app.adoption.OptionItem
import app.adoption.TripleStringParcel
import app.analytics.TrackingEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.autocomplete.AutocompleteFragment
import app.autocomplete.DataSourceMode
import app.autocomplete.ItemPickListener
import app.autocomplete.RubricAutoCompleteFragment
import core.AppContainer
import eu.fenrifen.mbd.backend.models.FieldType
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelPropertyValue
import eu.fenrifen.mbd.backend.models.ModelRubric
import eu.fenrifen.mbd.backend.models.ModelRubricFacet
import eu.fenrifen.mbd.backend.models.ModelSelectField
import field.FieldKey
import form.FieldListener
import form.FieldModel
import form.FieldValue
import filters.ModelFilterDependencies
import base.ActivityHost
import items.ItemListContract
import items.ItemListType
import items.ItemsListener
import selectionlist.SelectionMode
import app.item.list.ItemList
import app.livedata.FragmentNavigator
import app.navigation.NavigationListener
import app.navigation.RubricDataSource
import app.navigation.RubricNavigator
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import picker.ClassifiedSelectionModel
import selection.SelectionFragment
import app.strings.StringKeys
import ui.navigation.NavigationFragment
import java.lang.ref.WeakReference
import util.FilterUtils

/**
 * Serves as the field listener, item listener, rubric navigator listener and data source, and
 * autocomplete pick listener, so every picker and field view it opens calls back into this one
 * object.
 */
class ParameterPresenter : FieldListener, ItemsListener,
    NavigationListener, RubricDataSource, ItemPickListener {

    /**
     * A true entry forces a redraw in setValue for that parameter, whatever its type.
     */
    private val flags = HashMap<FieldModel, Boolean>()
    /**
     * Keyed by parameter model and kept in insertion order. Visibility, validation, field binding
     * and the autocomplete query parameters are all read from this map.
     */
    var values: LinkedHashMap<FieldModel, FieldValue> = linkedMapOf()
        private set
    /**
     * Set to true by finishSelection. Until then, bindView shows no warnings, so an untouched form
     * does not open full of errors.
     */
    private var initialized: Boolean = false
    /**
     * Holds the outcome of the last finishSelection call; reset sets it back to false.
     */
    private var finished: Boolean = false
    /**
     * Derived from allParameters by refreshVisible. Its indices are the positions used by
     * bindView, count and view.scrollTo.
     */
    var visibleParameters: List<FieldModel> = mutableListOf()
        private set
    /**
     * The parameter whose picker is open. Callbacks write their value here, and setValue clears
     * it. setValue also reads it: for phone groups, null means the number was typed, and non-null
     * means a country code was picked.
     */
    private var currentParameter: FieldModel? = null
    /**
     * Server messages keyed by parameter key; they are passed to FieldValue.format when validating
     * and binding.
     */
    private var errors: Map<String, String> = emptyMap()
    /**
     * The item list handed to the open picker. It is cleared on every showSelectionFragment call
     * and stays null when no source applies, for example when no country is chosen yet.
     */
    private var listSource: ItemListContract? = null
    private var allParameters: List<FieldModel> = mutableListOf()
    private var fragmentManager: FragmentManager? = null
    /**
     * Held as a weak reference, so the presenter does not keep a destroyed host alive. Every view
     * call is a no-op once the host is gone.
     */
    private var viewRef: WeakReference<SelectionHost>? = null
    private var selectionController: RubricNavigator? = null
    /**
     * Rubric ids on the paths from the allowed rubrics up to the root. rubricsFor keeps only
     * children in this list, so the navigator shows only branches that lead to an allowed rubric.
     */
    private var selectedIds: List<Int> = mutableListOf()

    val view: SelectionHost?
        get() = viewRef?.get()

    val count: Int
        get() = visibleParameters.size

    /**
     * Treats the last id of the sequence as the chosen rubric. It returns silently when the
     * sequence is empty, the repository does not know the id, or no parameter is open.
     */
    private fun applyRubric(sequence: List<Int>) {
        val leaf = sequence.lastOrNull() ?: return
        val rubric = AppContainer.repositories().rubricRepo
            .getRubric(leaf) ?: return
        val param = currentParameter ?: return
        // The free-text rubric search field stores a RubricValue. Every other parameter stores an
        // ItemValue that wraps a property value, with the rubric id as a string.
        if (param is FormField && param.key() == "rubric_search") {
            setValue(
                param,
                FieldValue.RubricValue(rubric.propertyCode(), rubric.numericId()),
            )
        } else {
            val pv = ModelPropertyValue(
                rubric.propertyCode(), rubric.numericId().toString(),
                null,
            )
            setValue(param, FieldValue.ItemValue(pv))
        }
    }

    /**
     * Called when the navigator confirms a path; controller and deepest are not used. applyRubric
     * runs first, while currentParameter is still set, because setValue clears it.
     */
    fun onSequenceConfirmed(
        controller: RubricNavigator,
        sequence: List<Int>,
        deepest: Pair<String, String>?,
    ) {
        AppContainer.services().tracker().trackEvent(TrackingEvent.SequenceConfirmed)
        applyRubric(sequence)
        // Pops inclusively up to the modal pushed under SELECTION_FRAGMENT_TAG, which closes the
        // picker. It does nothing when no manager was stored by showSelectionFragment or reattach.
        fragmentManager?.popBackStack(SELECTION_FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun refreshVisible() {
        // A child parameter shows only while its parent's current value satisfies the rule in
        // ModelFilterDependencies. A parameter without a parent is checked against its own
        // dependency list by isAvailable.
        visibleParameters = allParameters.filter { param ->
            val parent = param.parent()
            when {
                parent != null -> ModelFilterDependencies.isSatisfied(param, values[parent])
                else -> isAvailable(param)
            }
        }
    }

    /**
     * Returns an empty list for null input. Items whose rubric has no parent id are skipped. Ids
     * shared by several paths are added again each time, and rubricsFor only tests for membership.
     */
    private fun collectIds(items: List<ListItem>?): List<Int> {
        val ids = mutableListOf<Int>()
        items?.forEach { item ->
            val rubricId = (item as eu.fenrifen.mbd.backend.models.ModelPropertyValue).id().toInt()
            // The whole path from the parent up to the root is added, so every ancestor of an
            // allowed rubric stays reachable in the navigator.
            val nodeIndex = AppContainer.repositories().rubricRepo.getParentId(rubricId) ?: return@forEach
            AppContainer.repositories().rubricRepo.getPathToRoot(nodeIndex).forEach { ids.add(it) }
        }
        return ids
    }

    /**
     * FieldValue.format returns null for a valid value. The result is null as soon as any phone
     * group is valid, and also when there is no phone group; otherwise it is the message of the
     * last phone group.
     */
    private fun buildPhoneSummary(): String? {
        var summary: String? = null
        for (parameter in visibleParameters) {
            if (parameter.type() != FieldType.PHONE_GROUP) continue
            summary = FieldValue.format(parameter, values[parameter], errors[parameter.key()])
            if (summary == null) return null
        }
        return summary
    }

    /**
     * Returns the index just before the first phone group, or -1 when there is none. A phone group
     * at index 4 gives 3, and one at index 0 gives 0.
     */
    private fun indexBeforePhoneGroup(): Int {
        val index = visibleParameters.indexOfFirst { it.type() == FieldType.PHONE_GROUP }
        return if (index > 0) index - 1 else index
    }

    /**
     * Non-phone fields must each format to null. Phone groups count as a group: one valid phone
     * group is enough. The view then scrolls to the first problem, and the result is stored in
     * finished.
     */
    fun finishSelection(): Boolean {
        var allValid = true
        var phoneValid = false
        var firstInvalidIndex = Int.MAX_VALUE
        var hasInvalid = false

        outer@ for (parameter in visibleParameters) {
            when (parameter.type()) {
                FieldType.PHONE_GROUP -> {
                    // Any single valid phone group marks the whole phone requirement as met.
                    if (FieldValue.format(parameter, values[parameter], errors[parameter.key()]) == null) {
                        phoneValid = true
                    }
                    continue@outer
                }
                else -> {
                    if (FieldValue.format(parameter, values[parameter], errors[parameter.key()]) == null) continue@outer
                    // Only the first invalid field is recorded, because that is where the view
                    // scrolls.
                    if (!hasInvalid) {
                        firstInvalidIndex = indexOfVisible(parameter)
                        hasInvalid = true
                    }
                    allValid = false
                }
            }
        }

        // With no phone group on the form, phoneValid stays false and phoneIndex is -1, so the
        // phone requirement is treated as met by the checks below.
        var phoneIndex = if (phoneValid) Int.MAX_VALUE else indexBeforePhoneGroup()

        // scroll to the first field that needs attention
        if (!allValid || (!phoneValid && phoneIndex != -1)) {
            // Positions that do not apply become Int.MAX_VALUE, so minOf picks the other one. For
            // example, an invalid field at 5 and an unfilled phone group at 2 give phoneIndex 1,
            // and the view scrolls to 1.
            if (firstInvalidIndex == -1) firstInvalidIndex = Int.MAX_VALUE
            if (phoneIndex == -1) phoneIndex = Int.MAX_VALUE
            val scrollTo = minOf(firstInvalidIndex, phoneIndex)
            if (scrollTo >= 0) view?.scrollTo(scrollTo)
        }

        // Example: all other fields are valid and there is no phone group, so phoneIndex is -1 and
        // finished is true.
        finished = allValid && (phoneValid || phoneIndex == -1)
        // From now on, bindView shows warnings; the redraw below makes them appear at once.
        initialized = true
        view?.redraw()
        return finished
    }

    private fun indexOfVisible(parameter: FieldModel): Int =
        visibleParameters.indexOf(parameter)

    /**
     * Each dependency needs a stored value whose parameter key equals the dependency key and whose
     * value equals one of the dependency's item values. For example, a dependency on key a with
     * items x and y passes when a holds y. It fails when a has no stored value at all.
     */
    private fun isAvailable(parameter: FieldModel): Boolean {
        if (parameter.dependencies().isEmpty()) return true
        // When nothing has been chosen yet, any parameter with dependencies is hidden.
        if (parameter.dependencies().isNotEmpty() && values.isEmpty()) return false

        for (dependancy in parameter.dependencies()) {
            var found = false
            for (entry in values.entries) {
                val key = entry.key
                val value = entry.value
                if (dependancy.key() != key.key()) continue

                dependancy.items()?.forEach { dpItem ->
                    if (dpItem.value == value.value()) found = true
                }
                if (!found) return false
            }
            if (!found) return false
        }

        return true
    }

    /**
     * Always returns null, so the navigator gets no facets from this presenter.
     */
    fun facetsFor(controller: RubricNavigator, parentId: Int?): List<ModelRubricFacet>? = null

    /**
     * Returns the repository children of parentId, limited to the ids gathered by collectIds in
     * showSelectionFragment.
     */
    fun rubricsFor(controller: RubricNavigator, parentId: Int?): List<ModelRubric>? =
        AppContainer.repositories().rubricRepo.getChildren(parentId)
            ?.filter { selectedIds.contains(it.rubricId()) }

    override fun onRubricSelected(rubric: ModelRubric?) {
        // If no parameter is open, the value is dropped, but the view is still told that selection
        // finished.
        currentParameter?.let { setValue(it, FieldValue.RubricValue(rubric?.propertyCode(), rubric?.numericId())) }
        view?.onSelectionFinished()
    }

    override fun onItemPicked(item: ListItem) {
        currentParameter?.let { setValue(it, FieldValue.ItemValue(item)) }
        view?.onSelectionFinished()
    }

    override fun onItemsSelected(items: List<ListItem>) {
        currentParameter?.let { setValue(it, FieldValue.ListValue(items)) }
        view?.onSelectionFinished()
    }

    /**
     * Taken from the view each time, so it is null once the host is gone.
     */
    override fun fragmentManager(): FragmentManager? = view?.fragmentManager()

    /**
     * Help is shown only when the parameter has a helper type; a missing title or message becomes
     * empty text.
     */
    override fun onHelpClicked(key: FieldModel) {
        val parameter = key
        val type = parameter.helperType
        if (type != null) {
            view?.showHelp(type, parameter.title().orEmpty(), parameter.message().orEmpty())
        }
    }

    /**
     * Needs the view's activity host; nothing opens when the view is gone.
     */
    override fun onOpenRequest(key: FieldModel, showTags: Boolean) = openSelection(key, showTags)

    fun openSelection(parameter: FieldModel, showTags: Boolean) {
        view?.activityHost()?.let { showSelectionFragment(it, parameter, showTags) }
    }

    /** Opens the picker of a parameter the user tapped, in the given activity. */
    fun openSelection(activity: ActivityHost, parameter: FieldModel) = showSelectionFragment(activity, parameter)

    /**
     * Opens the picker with admin left false.
     */
    fun openSelectionFor(activity: ActivityHost, parameter: FieldModel) = showSelectionFragment(activity, parameter)

    override fun onValueChanged(key: FieldModel, value: FieldValue?) = setValue(key, value)

    /**
     * Merges phone parts, normalizes and stores the value, applies the side rules below,
     * recomputes visibility, redraws where needed, and clears currentParameter. A null value
     * clears the parameter and its children.
     */
    fun setValue(parameter: FieldModel, rawValue: FieldValue?) {
        var businessObject = rawValue
        if (parameter.type() == FieldType.PHONE_GROUP) {
            // The stored phone value is updated in place, so typed and picked parts build up in
            // one TripleStringParcel. If none is stored, it starts from three nulls.
            val existing = values[parameter] as? FieldValue.PhoneFormValue
                ?: FieldValue.PhoneFormValue(TripleStringParcel(null, null, null))
            if (currentParameter == null) {
                // With no picker open, the value came from typing, so only the number part is
                // copied from the incoming phone value.
                existing.parts().third = (rawValue as? FieldValue.PhoneFormValue)?.parts()?.third
            } else {
                // With a picker open, the picked option gives the display code for the second part
                // and the raw value for the first; selectedItem in showSelectionFragment matches
                // on that first part later.
                existing.parts().second = ((rawValue as? FieldValue.ItemValue)?.item() as? OptionItem)?.displayCode()
                existing.parts().first = ((rawValue as? FieldValue.ItemValue)?.item() as? OptionItem)?.rawValue()
            }
            businessObject = existing
        }

        val previousValue = businessObject?.normalized()
        if (previousValue != null) {
            val oldValue = values[parameter]
            values[parameter] = previousValue

            // Turning the geolocation filter on while location is off is undone at once. The early
            // return skips onValueChanged and leaves currentParameter set.
            if ((parameter as? ModelFilter)?.id == ModelFilter.IdType.GEOLOC.code) {
                if ((previousValue as? FieldValue.BooleanValue)?.flag() == true && !isLocationEnabled()) {
                    values.remove(parameter)
                    view?.redraw()
                    return
                }
            }

            // When a country area actually changes, the matching address autocomplete value is
            // removed, because that address was looked up within the old country; see the list
            // source chosen in showSelectionFragment.
            if (
                oldValue?.value() != previousValue.value() &&
                parameter is FormField
            ) {
                when (parameter.key()) {
                    "startCountryArea" -> {
                        values.filterKeys { it.key() == "startAddressAutocomplete" }
                            .toList()
                            .firstOrNull()
                            ?.let { values.remove(it.first) }
                    }
                    "endCountryArea" -> {
                        values.filterKeys { it.key() == "endAddressAutocomplete" }
                            .toList()
                            .firstOrNull()
                            ?.let { values.remove(it.first) }
                    }
                }
            }
        }

        // A value that normalizes to null or reports itself not set is removed, even if it was
        // stored just above.
        if (previousValue == null || !previousValue.isSet()) values.remove(parameter)

        // An explicit null clears every child whose parent is this parameter, both its value and
        // its model through clear(). The models are replaced only when allParameters is an
        // ArrayList.
        if (businessObject == null) {
            allParameters.forEach {
                if (it.parent() != parameter) return@forEach
                val index = allParameters.indexOf(it)
                values.remove(it)
                (allParameters as? ArrayList<FieldModel>)?.set(index, it.clear())
            }
            val mainIndex = allParameters.indexOf(parameter)
            (allParameters as? ArrayList<FieldModel>)?.set(mainIndex, parameter.clear())
            refreshVisible()
            view?.redraw()
        } else {
            refreshVisible()
            // Only list, category, boolean, flagged, and picker-set phone values trigger a redraw
            // here; other typed values update without one.
            val redraw =
                parameter.type() == FieldType.LIST_UNIQUE ||
                parameter.type() == FieldType.LIST_MULTIPLE ||
                parameter.type() == FieldType.LIST_MULTIPLE_INLINE ||
                (parameter.type() == FieldType.PHONE_GROUP && currentParameter != null) ||
                parameter.type() == FieldType.LIST_CATEGORY || flags[parameter] ?: false ||
                parameter.type() == FieldType.BOOLEAN
            if (redraw) view?.redraw()
        }

        // The view receives the merged value before normalization, and currentParameter is cleared
        // afterwards so later callbacks cannot write to this parameter.
        view?.onValueChanged(businessObject, parameter)
        currentParameter = null
    }

    /**
     * A null argument keeps the current data. The given values map itself becomes the presenter's
     * map, and visibility is recomputed only when parameters are given.
     */
    fun setData(parameters: List<FieldModel>?, values: LinkedHashMap<FieldModel, FieldValue>?) {
        if (values != null) this.values = values
        if (parameters != null) {
            allParameters = parameters
            refreshVisible()
        }
    }

    /**
     * Clears session and picker state, but keeps parameters, values, errors and the view.
     */
    fun reset() {
        initialized = false
        finished = false
        listSource = null
        fragmentManager = null
        currentParameter = null
        selectedIds = mutableListOf()
    }

    fun clearErrors() {
        errors = emptyMap()
    }

    /** The parameter a picker was open for, given back after the screen is recreated. */
    fun setCurrentParameter(parameter: FieldModel?) {
        currentParameter = parameter
    }

    /**
     * A null parameter is ignored and leaves the current one unchanged.
     */
    fun selectParameter(parameter: FieldModel?) {
        if (parameter != null) {
            currentParameter = parameter
            view?.onParameterSelected(parameter)
        }
    }

    fun setErrors(errors: Map<String, String>) {
        this.errors = errors
    }

    /**
     * id is a position in visibleParameters. The bound field gets this presenter as its listener,
     * so its edits, open requests and help taps come back here.
     */
    fun bindView(id: Int, parameterView: form.FormField) {
        val parameter = visibleParameters[id]
        val value = values[parameter]
        parameterView.key = parameter
        parameterView.value = value
        // Phone groups are validated together, so every phone field shows the same shared summary.
        val phoneSummary = buildPhoneSummary()
        // No warning is set or cleared before the first finishSelection.
        if (initialized) {
            if (parameter.type() != FieldType.PHONE_GROUP) {
                val msg = FieldValue.format(parameter, value, errors[parameter.key()])
                if (msg == null) parameterView.clearWarning() else parameterView.showWarning(msg)
            } else if (phoneSummary != null) {
                parameterView.showWarning(phoneSummary)
            } else {
                parameterView.clearWarning()
            }
        }
        parameterView.refresh()
        // A parameter whose enabled() is null is shown disabled.
        parameterView.setEnabled(parameterView.key?.enabled() ?: false)
        parameterView.listener = this
    }

    fun setView(host: SelectionHost?) {
        viewRef = host?.let(::WeakReference)
    }

    /**
     * Picks the item whose value equals valueToSelect for the parameter with that key, as if the
     * user had picked it, so setValue takes the picker path.
     */
    fun selectValue(parameterKey: String, valueToSelect: String) {
        var pickedValue: ListItem? = null
        var filter: FieldModel? = null

        val indexedParameter =
            allParameters.indexOfFirst { it.key() == parameterKey }
                .let { if (it != -1) allParameters[it] else null }

        val indexedParameterItems =
            allParameters.indexOfFirst { it.key() == parameterKey }
                .let { if (it != -1) allParameters[it].items() else null }

        // Prefers the model object already used as a key in values, the last one matching, so the
        // stored entry is overwritten instead of added next to it. The items still come from the
        // model in allParameters.
        values.forEach {
            if (it.key.key() == parameterKey) {
                filter = it.key
            }
        }

        filter = filter ?: indexedParameter

        filter?.also { fiter ->
            if (indexedParameterItems != null)
                pickedValue =
                    indexedParameterItems.first {
                        it.value == valueToSelect
                    }
            if (pickedValue != null) {
                // Setting currentParameter first makes setValue treat this as a picker choice,
                // which matters for phone groups and redrawing.
                currentParameter = fiter
                setValue(fiter, FieldValue.ItemValue(pickedValue!!))
            }
        }
    }

    /**
     * Only enabled parameters open. Single-choice types (LIST_UNIQUE, PHONE_GROUP, LIST_CATEGORY)
     * get a single picker, multi-list types get a multiple picker, and every other type opens
     * nothing.
     */
    fun showSelectionFragment(activity: ActivityHost, parameter: FieldModel, admin: Boolean = false) {
        if (parameter.enabled() != true) return

        listSource = null

        // Records currentParameter before any picker exists, so the callbacks know where to write.
        selectParameter(parameter)
        if (
            parameter.type() == FieldType.LIST_UNIQUE ||
            parameter.type() == FieldType.PHONE_GROUP ||
            parameter.type() == FieldType.LIST_CATEGORY
        ) {
            var fragment: SelectionFragment = SelectionFragment()

            // In admin mode, the container holds a rubric autocomplete, and the SelectionFragment
            // configured below is not its root.
            val container: Fragment? = if (admin) {
                NavigationFragment.newInstance(
                    RubricAutoCompleteFragment.factory(
                        this@ParameterPresenter
                    )
                )
            } else if (
                parameter.key() != ModelFilter.IdType.RUBRIC.code &&
                !(parameter is FormField && parameter.key() == "rubric_search")
            ) {
                (parameter as? ModelFilter)?.let { filterVal ->
                    if (filterVal.visible == true) {
                        // A visible filter whose placeholder parses as an HTTP URL is searched
                        // remotely. Without such a URL, its own items are searched locally.
                        val apiUrl = filterVal.placeholder?.toHttpUrlOrNull()
                        if (apiUrl != null) {
                            fragment = if (filterVal.id == ModelFilter.IdType.AUTOCOMPLETE_ADRESS.code) {
                                // The address autocomplete sends the chosen country and region ids
                                // as query parameters; when one is missing, it is simply left out.
                                val country = (
                                    (FilterUtils.find(values, ModelFilter.IdType.COUNTRY) as? FieldValue.ItemValue)
                                        ?.item() as? ModelPropertyValue
                                    )?.id()
                                val area = (
                                    (FilterUtils.find(values, ModelFilter.IdType.REGION) as? FieldValue.ItemValue)
                                        ?.item() as? ModelPropertyValue
                                    )?.id()
                                val remoteParams = linkedMapOf<String, String>()
                                if (country != null) remoteParams["countryNameTrId"] = country
                                if (area != null) remoteParams["areaNameTrId"] = area
                                AutocompleteFragment.factory.create(
                                    DataSourceMode.Remote(apiUrl), remoteParams, "value", null,
                                )
                            } else {
                                AutocompleteFragment.factory.create(DataSourceMode.Remote(apiUrl), null, null, null)
                            }
                        } else {
                            val localValues = (filterVal.items() as? List<ModelPropertyValue>) ?: ArrayList()
                            fragment = AutocompleteFragment.factory.create(DataSourceMode.Local, null, null, localValues)
                        }
                    } else {
                        // Only invisible filters reach this line, and the title set here is
                        // replaced by the label on the line below.
                        fragment.itemTitle = filterVal.title
                    }
                }
                fragment.itemTitle = parameter.label().orEmpty()
                NavigationFragment.newInstance(fragment)
            } else {
                // Used for the rubric parameter and the free-text rubric search. The navigator
                // gets this presenter as both listener and data source, so it reads the tree from
                // rubricsFor and getFacets.
                selectionController = RubricNavigator().apply { listener = this@ParameterPresenter }
                selectionController?.dataSource = this@ParameterPresenter
                // currentParameter equals parameter here, because selectParameter just set it. The
                // search field instead allows every rubric in the repository.
                val allItems = if (parameter.key() == ModelFilter.IdType.RUBRIC.code) {
                    currentParameter?.items()
                } else {
                    AppContainer.repositories().rubricRepo.allRubrics
                        ?.map { rubric ->
                            ModelPropertyValue(
                                rubric.propertyCode(), rubric.numericId().toString(),
                                null,
                            )
                        }
                        ?.toList()
                }
                // Must be filled before the navigator opens, because rubricsFor filters the tree
                // with it.
                selectedIds = collectIds(allItems)
                val rootTitle = AppContainer.services().labelStore()
                    .localize(StringKeys.RubricSelection.key)
                val parameterValue = if (parameter is FormField && parameter.key() == "rubric_search") {
                    (values[parameter] as? FieldValue.RubricValue)?.rubricId
                } else {
                    ((values[parameter] as? FieldValue.ItemValue)?.item() as? ModelPropertyValue)
                        ?.id()?.toIntOrNull()
                }
                // With a stored rubric, the navigator opens on the path from its parent up to the
                // root; without one, it starts at the root.
                val sequence = parameterValue?.let { AppContainer.repositories().rubricRepo.getParentId(it) }
                    ?.let { AppContainer.repositories().rubricRepo.getPathToRoot(it) }
                sequence?.let { selectionController?.openSequence(it, rootTitle) }
                    ?: selectionController?.createRootFragment(rootTitle)
            }
            // A stored item is reselected directly. For a phone value, the option whose raw value
            // equals the first part is reselected.
            val selectedItem =
                (values[parameter] as? FieldValue.ItemValue)?.item()
                    ?: (values[parameter] as? FieldValue.PhoneFormValue)?.let {
                        (parameter as? ModelSelectField)?.selectableValues()
                            ?.firstOrNull { item ->
                                (item as? OptionItem)?.rawValue() == it.parts().first
                            }
                    }

            // Town and address fields list items scoped by the chosen country area value, or get
            // no list when no country is chosen. The rubric search lists every rubric, and other
            // parameters list their own items.
            val selectionController2 = ClassifiedSelectionModel()
            if (parameter is ModelSelectField && (parameter.key() == FieldKey.Town.code() || parameter.key() == FieldKey.AddressAutocomplete.code())) {
                val selectedCountry = values.toList().firstOrNull { it.first.key() == FieldKey.CountryArea.code() }
                selectedCountry?.second?.value()?.let { listSource = ItemList(ItemListType.Empty(it), true) }
            } else if (parameter is FormField &&
                (parameter.key() == "startAddressAutocomplete" || parameter.key() == "endAddressAutocomplete")
            ) {
                // Start and end addresses each follow their own country area field; setValue
                // clears these addresses when that country changes.
                val sourceKey = if (parameter.key() == "startAddressAutocomplete") "startCountryArea" else "endCountryArea"
                val selectedCountry = values.toList().firstOrNull { it.first.key() == sourceKey }
                selectedCountry?.second?.value()?.let { listSource = ItemList(ItemListType.Empty(it), true) }
            } else if (parameter is FormField && parameter.key() == "rubric_search") {
                AppContainer.repositories().rubricRepo.allRubrics
                    ?.let { listSource = ItemList(it, parameter.multiSelect()) }
            } else parameter.items()?.let { listSource = ItemList(it, parameter.multiSelect()) }
            selectionController2.itemList = listSource
            if (selectedItem != null) {
                selectionController2.selectedItem = selectedItem
            }

            fragment.initialSelectionController = selectionController2
            fragment.setListener(this@ParameterPresenter)

            // The manager is stored only when a modal was shown, so popBackStack in
            // onSequenceConfirmed acts on that modal.
            if (container != null) {
                FragmentNavigator.showModal(
                    activity.supportFragmentManager,
                    container,
                    activity,
                    SELECTION_FRAGMENT_TAG,
                )
                fragmentManager = activity.supportFragmentManager
            }
        } else if (
            parameter.type() == FieldType.LIST_MULTIPLE ||
            parameter.type() == FieldType.LIST_MULTIPLE_INLINE
            ) {
                // Starts from the stored ListValue, so reopening the picker keeps the earlier
                // choices ticked; a stored value of any other kind is ignored.
                val selectionController = ClassifiedSelectionModel()
                selectionController.selectionMode = SelectionMode.Multiple
                val itemListType = parameter.items()
                if (itemListType != null) {
                    listSource = ItemList(itemListType, parameter.multiSelect())
                    selectionController.itemList = listSource
                }

                val selectedItems = values[parameter]
                if (selectedItems != null) {
                    if (selectedItems is FieldValue.ListValue) {
                        selectionController.selectedItems = selectedItems.items().toMutableList()
                    }
                }

                val fragment = SelectionFragment.factory.create(parameter.label().orEmpty(), null, selectionController,
                        this@ParameterPresenter)

                NavigationFragment.newInstance(fragment).also {
                    FragmentNavigator.showModal(
                        activity.supportFragmentManager, it, activity, SELECTION_FRAGMENT_TAG,
                    )
                }

                // Stored so that onSequenceConfirmed and later pops use the manager that holds
                // this modal.
                fragmentManager = activity.supportFragmentManager
            }
    }

    fun setActivity(activity: FragmentActivity?) = reattach(activity)

    /**
     * After recreation, finds the modal by its tag and reconnects its root, either a
     * SelectionFragment or a rubric autocomplete. Then it takes the fragment manager from the
     * view, not from the activity.
     */
    fun reattach(activity: FragmentActivity?) {
        ((
            activity?.supportFragmentManager
                ?.let { FragmentNavigator.findFragmentByTag(it, SELECTION_FRAGMENT_TAG) }
                as? NavigationFragment
            )
                ?.getRootFragment() as? SelectionFragment)?.setListener(this) ?: ((
            activity?.supportFragmentManager
                ?.let { FragmentNavigator.findFragmentByTag(it, SELECTION_FRAGMENT_TAG) }
                as? NavigationFragment
            )
                    ?.getRootFragment() as? RubricAutoCompleteFragment)?.storeListener(this)
        fragmentManager = fragmentManager()
    }

    /**
     * Replaces the items of the parameter with that key by a withItems copy, only when
     * allParameters is an ArrayList. Visibility is recomputed even when the key is unknown, and
     * nothing is redrawn.
     */
    fun updateValues(parameterKey: String, newValues: List<ListItem>) {
        val index = allParameters.indexOfFirst { it.key() == parameterKey }
        if (index != -1) {
            (allParameters as? ArrayList<FieldModel>)?.set(index, allParameters[index].withItems(newValues))
        }
        refreshVisible()
    }


    // The rubric navigator and the selection screen reach this presenter through these.
    override fun onSelectionCompleted(controller: RubricNavigator, sequence: List<Int>, info: Pair<String, String>?) =
        onSequenceConfirmed(controller, sequence, info)

    override fun getMainRubrics(controller: RubricNavigator, parentId: Int?): List<ModelRubric>? =
        rubricsFor(controller, parentId)

    override fun getFacets(controller: RubricNavigator, rubricId: Int?): List<ModelRubricFacet>? =
        facetsFor(controller, rubricId)

    override fun onItemSelected(item: ListItem) = onItemPicked(item)

    /**
     * Returns false once the view is gone.
     */
    override fun isLocationEnabled(): Boolean {
        return view?.locationEnabled() == true
    }

    private companion object {
        /**
         * The same tag is used to show the modal, to pop it in onSequenceConfirmed and to find it
         * in reattach, so all three stay in step.
         */
        const val SELECTION_FRAGMENT_TAG = "SelectionFragment_TAG"
    }
}
