/*
 * Drives the home screen by publishing UiState values into the HomeViewModel's LiveData. Location
 * requests go to the LocationService with this presenter as listener; the result becomes a
 * SearchNavigation or Failure state, and requests for permissions are passed on to the optional
 * permissionHandler. publishState builds the Content state from the rubric repositories and the
 * app list, which getApp later reads back and toAdapterItems turns into localized cards.
 */
package app.ui.home

import android.content.Context
import app.adoption.AdLocation
import app.adoption.PackageInfo
import app.catalog.HomeRubricsLoader
import app.catalog.LabelStore
import app.catalog.RubricRepository
import core.AppContainer
import app.di2.UseCases
import app.home.HomeFragment
import app.home.HomeViewModel
import eu.fenrifen.mbd.frontend.controllers.home.listeners.HomeViewListener
import app.location.LocationListener
import geolocation.LocationService
import app.strings.StringKeys
import app.ui.card.CardModel

class HomePresenter(
    private val viewModel: HomeViewModel,
    var permissionHandler: HomeViewListener?,
    private val homeRubricRepo: HomeRubricsLoader = AppContainer.repositories().homeRubricRepo,
    private val rubricRepo: RubricRepository = AppContainer.repositories().rubricRepo,
    private val locationService: LocationService=AppContainer.services().locationService(),
    private val useCases : UseCases = AppContainer.useCases(),
    private val translationRepo: LabelStore = AppContainer.services().labelStore()
):LocationListener {
    fun requestLocation(context: Context,index : Int) {
         // The index argument is not used; the result comes back through onLocationResult.
         locationService.requestLocation(context, this)
    }
    fun getRequiredPermissions() = locationService.getRequiredPermissions()
    override fun onLocationResult(
        service: LocationService,
        location: AdLocation?,
        error: Error?
    ) {
        // A location is used only when there is no error; otherwise Failure is posted, carrying a
        // null error when neither value was given.
        if(location!=null&&error==null)
        {
            viewModel.getLiveData().value = HomeFragment.UiState.SearchNavigation(location)
        } else {
            viewModel.getLiveData().value = HomeFragment.UiState.Failure(error)
        }
    }
    fun isLocationPermissionGranted(context: Context): Boolean =
        locationService.isPermissionGranted(context)

    fun isLocationEnabled(context: Context) =  locationService.isLocationEnabled(context)
    fun isAppInstalled(packageName: String, context: Context): Boolean {
        return useCases.otherApps().isAppInstalled(packageName,context)
    }

    override fun onPermissionsNeeded(necessaryPermissions: Array<String>) {
        // With no handler set, the request is dropped.
        permissionHandler?.onPermissionsRequired(necessaryPermissions)
    }

    fun publishState() {
        viewModel.getLiveData().value =
            HomeFragment.UiState.Content(
                homeRubricRepo.topRubrics,
                homeRubricRepo.latestRubrics,
                rubricRepo.topRubrics,
                useCases.otherApps().getOurApps()
            )
    }

    fun getApp(tag: Int): PackageInfo? {
        val currentState = viewModel.getLiveData().value
        // Returns null whenever the current state is not Content, for example after a location
        // Failure has replaced it.
        return (currentState as? HomeFragment.UiState.Content)?.getOtherApps()?.get(tag)
    }

    fun toAdapterItems(apps: List<PackageInfo>, context: Context): List<CardModel> {
        return apps.map {
            CardModel(
                name = it.name,
                description = translationRepo.localize(it.description.key),
                iconRes =  it.versionCode,
                buttonText = when (isAppInstalled(it.packageName,context)) {
                    // Installed state is checked for each app on every call, so the label reflects
                    // installs made since the last mapping.
                    true -> translationRepo.localize(StringKeys.Installed.key)
                    else -> translationRepo.localize(StringKeys.NotInstalled.key)
                }
            )
        }.toList()
    }
}
