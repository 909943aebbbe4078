package core

import ads2.InterstitialCache
import android.app.Application
import android.content.Context
import app.account.AccountService
import app.analytics.ServiceGroup
import app.auth2.AuthListenerRegistry
import app.catalog.ActivityDomainReader
import app.catalog.BrandIndexLoader
import app.catalog.ClassifiedTypeRepo
import app.catalog.CountryRepo
import app.catalog.CurrencyRepo
import app.catalog.HomeRubricsLoader
import app.catalog.LabelStore
import app.catalog.RubricRepository
import app.catalog.SessionAccess
import app.classified2.ClassifiedService
import app.config.Configuration2
import app.di.AppModules
import app.di.ServiceLocator
import app.di.ServiceLocatorImpl
import app.di2.UseCases
import app.repositories.Repositories
import app.repositories.RepositoryHolder
import app.state2.DeepLinkHandler
import app.storage.DirectoryManager
import app.user.FeatureToggleRepository
import com.mbdiffusion.agriaffaires.R
import favorites.FavoritesController
import geolocation.LocationService
import viewedads.ViewedAdsController
import java.io.File
import java.io.InputStream

/**
 * The app's composition root. AppBootstrap calls `component.setup(app)` once; every other part
 * reaches the graph through the companion's role accessors (Java: `AppContainer.Companion.x()`).
 */
class AppContainer private constructor() {

    private var isReady = false
    private lateinit var context: Context
    private lateinit var services: Services
    private lateinit var features: FeatureToggleRepository
    /**
     * Nothing implements UseCases under the names its callers use yet (RepositoryProvider declares
     * other names), so setup cannot build it; AppModules needs it for the interstitial use case.
     */
    private lateinit var useCases: UseCases
    private lateinit var state: State
    private lateinit var advertising: Advertising

    /**
     * The catalogs come from the files the sync writes into the sync directory, so they are read
     * on first use, after the sync, not in setup.
     */
    private val repositories: Repositories by lazy {
        val classifiedTypes = ClassifiedTypeRepo(syncFile("classified-types.json"))
        RepositoryHolder(
            BrandIndexLoader(syncFile("brands-sync.json"), classifiedTypes),
            classifiedTypes,
            CurrencyRepo.default,
            CountryRepo(syncFile("countries.json")),
            HomeRubricsLoader(syncFile("rubrics-home.json")),
            RubricRepository(syncFile("rubrics.json"), services.configuration(), classifiedTypes),
            LabelStore(syncFile("translations.json")),
            ActivityDomainReader(syncFile("activity-domains.json")),
            SessionAccess()
        )
    }

    private fun syncFile(name: String): InputStream =
        File(DirectoryManager.syncDataDirectory.path!!, name).inputStream()

    /**
     * Builds the services (ServiceLocatorImpl reads the language, currency and feature assets and
     * the stored configuration), the feature flags, the app state and the advertising parts.
     */
    fun setup(app: Application) {
        context = app.applicationContext
        val locator = ServiceLocatorImpl(context)
        services = Services(locator, Device(context.resources.getBoolean(R.bool.is_tablet)))
        features = FeatureToggleRepository(locator.getStorageRepository(), locator.getSessionStore())
        state = State(locator.getCacheStore(), locator.getTrackingRepository())
        advertising = Advertising(AppModules(context, locator, useCases).getUseCases())
        isReady = true
    }

    /**
     * The services under the names the callers use; ServiceLocator's getter names do not match
     * what they return.
     */
    class Services internal constructor(private val locator: ServiceLocator, private val device: Device) {
        val accountService: AccountService get() = locator.getMessageRepository()
        val classifiedService: ClassifiedService get() = locator.getLocalStore()
        val authListenerRegistry: AuthListenerRegistry get() = locator.getCategoryRepository()
        val rubricService: app.content.PublishCallback get() = locator.getDocumentRepository()

        fun tracker(): ServiceGroup = locator.getCurrencyRepository()
        fun labelStore(): LabelStore = repositories().translationRepo
        fun configuration(): Configuration2 = locator.getSessionStore()
        fun device(): Device = device
        fun favoritesController(): FavoritesController = locator.getBannerRepository()
        fun viewedAdsController(): ViewedAdsController = locator.getSettingsRepository()
        fun searchClient(): app.search.SearchClient = locator.getMediaRepository()
        fun locationService(): LocationService = locator.getLocationService()
        fun contactService(): app.contact.ContactService = locator.getFavoritesRepository()
        fun homeService(): app.home2.HomeLoaderContract = locator.getSearchRepository()
        fun alertController(): app.alerts2.AlertController = locator.getPaymentRepository()
    }

    /** What the device's resources say about its layout. */
    class Device internal constructor(private val isTablet: Boolean) {
        fun isTablet() = isTablet
    }

    /** Deep links and push notifications, as RootActivity and the home screen consume them. */
    class State internal constructor(
        val deepLinks: DeepLinkHandler,
        val notifications: app.notification2.NotificationHandlerProvider
    )

    class Advertising internal constructor(private val interstitials: InterstitialCache) {
        fun interstitials() = interstitials
    }

    companion object {
        val component = AppContainer()

        fun isInitialized() = component.isReady

        fun services() = component.services

        fun features() = component.features

        fun useCases() = component.useCases

        fun repositories() = component.repositories

        val state get() = component.state

        fun advertising() = component.advertising
    }
}
