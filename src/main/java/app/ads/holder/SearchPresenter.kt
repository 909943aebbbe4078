/*
 * Turns the filters screen's selections into search queries and tracks which filters are shown and
 * counted. Loaded or restored filters get group title entries inserted, are reduced by toFilterMap
 * to a selection map, and both are pushed to the view. A search builds its query from the value
 * map, and when the geolocation value is true it first gets the device location, asking for
 * permissions through the given controller.
 */
package app.ads.holder

import android.app.AlertDialog
import android.content.Context
import listeners.SearchView2
import app.adoption.AdLocation
import app.adoption.LocationLabel
import app.dealer2.FiltersViewModel
import core.AppContainer
import app.error.ErrorDefaults
import form.FieldModel
import form.FieldValue
import util.FilterUtils.find as findValue
import util.FilterUtils.removeValue
import filters.ModelFilterDependencies
import app.location.LocationListener
import geolocation.LocationService
import app.permissions.PermissionCallback
import app.permissions.PermissionController
import app.strings.StringKeys
import eu.fenrifen.mbd.backend.models.FieldType
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchQuery

open class SearchPresenter(
                             open val view: FiltersViewModel? = null,
                             open val resultView: SearchView2? = null,
                             private val locationService: LocationService = AppContainer.services().locationService(),
) : FiltersLogicController, LocationListener {

	open var selectedFilters: List<ModelFilter>? = null

	open var mappedFilters: LinkedHashMap<FieldModel, FieldValue>? = null

	private fun createTitleFilter(filter: ModelFilter): ModelFilter {
		// Only the group key is copied, once as a string (empty when null) and once as the
		// nullable key; every other field is empty or null.
		return ModelFilter(
			"",
			FieldType.TITLE,
			null, null, null, null, null,
			filter.groupKey ?: "",
			null, null, null, null, null, null, null,
			filter.groupKey
		)
	}

	open fun notifyStateChanged() {
		resultView?.refresh()
	}

	/**
	 * Maps only the filters that are disabled, expanded or the distance filter.
	 */
	open fun toFilterMap(filters: List<ModelFilter>) = LinkedHashMap<FieldModel, FieldValue>().apply {
		filters.forEach { filter ->
			if (filter.enabled != false && filter.expanded != true && filter.id != ModelFilter.IdType.DISTANCE.code) {
				return@forEach
			}
			val value = ModelFilterDependencies.toFieldValue(filter) ?: return@forEach
			put(filter, value)
		}
	}

	open fun restoreFilters() {
		view?.getFilters()?.let {
			// The as? cast only checks for a List, so it does not yield null here.
			selectedFilters = insertTitleFilters(initialParameters = it) as? List<ModelFilter>
			selectedFilters?.let { selected ->
				mappedFilters = toFilterMap(selected)
			}
			view?.setSelectionMap(mappedFilters)
			view?.setFilters(selectedFilters)
		}
	}

	open fun onFiltersLoaded(filters: List<ModelFilter>?, error: Error?) {
		// A list that arrives with an error is still reported as an error, using the default error
		// when none is given.
		if (filters != null && error == null) {
			selectedFilters = insertTitleFilters(initialParameters = filters) as? List<ModelFilter>
			this.view?.setFilters(selectedFilters)
			this.mappedFilters = toFilterMap(filters)
			view?.setSelectionMap(mappedFilters)
			this.view?.postState(SearchResult.EmptyResult)
		} else {
			this.view?.postState(SearchResult.ErrorResult(error ?: ErrorDefaults.defaultError))
		}
	}

	/** The filters screen's values, keyed by its fields (each a ModelFilter): searched as above. */
	@Suppress("UNCHECKED_CAST")
	@JvmName("searchAndDeliverFields")
	fun searchAndDeliver(context: Context, permissionController: PermissionController, values: LinkedHashMap<FieldModel, FieldValue>) =
		searchAndDeliver(context, permissionController, values as LinkedHashMap<ModelFilter, FieldValue>)

	/**
	 * Searches with the given values and passes the resulting query to the result view.
	 */
	open fun searchAndDeliver(
		context: Context,
		permissionController: PermissionController,
		values: LinkedHashMap<ModelFilter, FieldValue>
	) {
		search(context, permissionController, values, null) {
			this.resultView?.showResults(it)
		}
	}

	override fun search(
		context: Context,
		permissionController: PermissionController,
		filters: LinkedHashMap<ModelFilter, FieldValue>,
		rawQuery: String?,
		completion: (ModelSearchQuery) -> Unit
	) {
		// A missing or non-boolean GEOLOC entry means a plain search.
		val needGeoloc = (findValue(filters, ModelFilter.IdType.GEOLOC) as? FieldValue.BooleanValue)?.value == true

		if (needGeoloc) {
			// With no DISTANCE LongValue the distance is 40; a LongValue of 25 gives 25.
			val distance = (findValue(filters, ModelFilter.IdType.DISTANCE) as? FieldValue.LongValue)?.value?.toInt() ?: 40

			// Both entries are removed from the caller's map, so the query values carry neither;
			// the location label holds position and distance instead.
			removeValue(filters, ModelFilter.IdType.DISTANCE)
			removeValue(filters, ModelFilter.IdType.GEOLOC)

			startLocationUpdates(context, permissionController) { location ->
				val label = location?.let {
					LocationLabel(it, distance)
				}

				if (label == null) {
					// GEOLOC is now gone from the map, so this search takes the plain branch and
					// delivers to the result view rather than to completion; the dialog then says
					// no location was found.
					searchAndDeliver(context, permissionController, filters)

					val builder = AlertDialog.Builder(context)
					builder.setTitle(AppContainer.services().labelStore().localize(StringKeys.NoLocationTitle.key))
						.setMessage(AppContainer.services().labelStore().localize(StringKeys.NoLocationMessage.key))
					builder.setPositiveButton(AppContainer.services().labelStore().localize(StringKeys.NoLocationButton.key), null)
					builder.show()
					return@startLocationUpdates
				}

				ModelSearchQuery(general = label, fullTextQuery = null, values = filters).let {
					rawQuery?.let { query ->
						it.withFullText(query)
					}
					completion(it)
				}
			}

		} else {
			ModelSearchQuery(general = null, fullTextQuery = null, values = filters).let {
				rawQuery?.let { query ->
					it.withFullText(query)
				}
				completion(it)
			}
		}
	}

	/**
	 * Requests the current location, asking for permissions when they are needed.
	 */
	private fun startLocationUpdates(
		context: Context,
		permissionController: PermissionController,
		onLocation: (AdLocation?) -> Unit
	) {
		// The request goes to the container's location service, not the one given to the
		// constructor.
		val services = AppContainer.services()
		services
			.locationService()
			.requestLocation(context, object: LocationListener {
				override fun onLocationResult(
					service: LocationService,
					location: AdLocation?,
					error: Error?
				) {
					// The error is not passed on, so a failed lookup looks like a denied
					// permission: a null location.
					onLocation(location)
				}

				override fun onPermissionsNeeded(necessaryPermissions: Array<String>) {
					permissionController.requestPermissions(necessaryPermissions, object: PermissionCallback {
						override fun onPermissionsDenied() {
							onLocation(null)
						}

						override fun onPermissionsGranted(permissions: Array<String>) {
							// After permissions are granted the request starts over, and its
							// result goes to the same onLocation.
							startLocationUpdates(
								context,
								permissionController,
								onLocation
							)
						}
					})
				}
			})
	}

	override fun onLocationResult(
		service: LocationService,
		location: AdLocation?,
		error: Error?
	) {

	}

	override fun onPermissionsNeeded(necessaryPermissions: Array<String>) {
		resultView?.requestPermissions(necessaryPermissions)
	}

	/**
	 * Permissions required by the location service.
	 */
	open fun getPermissions(): Array<String> {
		return locationService.requiredPermissions
	}

	open fun arePermissionsGranted(context: Context): Boolean {
		return locationService.isPermissionGranted(context)
	}

	open fun isLocationEnabled(context: Context): Boolean {
		return locationService.isLocationEnabled(context)
	}

	override fun countFilters(filters: List<ModelFilter>?): Int {
		var count = 0
		// Counts entries of the selection map minus the rubric filter; a disabled brand, an
		// expanded rubric and the distance filter give 2.
		val map = filters?.let { toFilterMap(filters) }
		map?.entries?.forEach {
			val filter = it.key as? ModelFilter ?: return@forEach
			if (filter.id == ModelFilter.IdType.RUBRIC.code) {
				return@forEach
			}
			count += 1
		}
		return count
	}

	private fun containsFilter(list: List<ModelFilter>, filter: ModelFilter): Boolean {
		// True when some item's title equals the filter's groupKey.
		return list.firstOrNull { it.title == filter.groupKey } != null
	}

	/**
	 * Inserts a title filter before the first filter and before each later filter whose group has no title yet.
	 */
	open fun insertTitleFilters(initialParameters: List<FieldModel>): List<FieldModel> {
		val orderedFilters = initialParameters.toMutableList()
		var addedTitles = 0
		// index + addedTitles maps an original position into the growing list: after one title has
		// been added, the item from position 2 sits at 3, so its title is inserted at 3, directly
		// before it.
		initialParameters.forEachIndexed { index, fm ->
			if (index == 0) {
				// Index 0 gets a title whenever it is a ModelFilter with a groupKey, without
				// checking the list.
				val hasTitle = fm is ModelFilter && fm.groupKey != null
				if (hasTitle) {
					orderedFilters.add(index + addedTitles, createTitleFilter(fm as ModelFilter))
					addedTitles += 1
					return@forEachIndexed
				}
			}
			// An item at index 0 without a groupKey is passed over.
			if (index == 0) {
				return@forEachIndexed
			}
			// From index 1 on, every item must be a ModelFilter or this cast throws.
			val filter = fm as ModelFilter
			if (!containsFilter(orderedFilters as List<ModelFilter>, filter) && filter.groupKey != null){
				orderedFilters.add(index + addedTitles, createTitleFilter(fm as ModelFilter))
				addedTitles += 1
			}
		}

		return orderedFilters
	}
}
