package core

import ads2.InterstitialCache
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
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
import app.di2.UseCasesImpl
import app.notification2.NotificationProcessor
import app.pong.HttpClient
import app.pong.KeychainRegistrationStore
import app.pong.PongDeviceType
import app.pong.PongRegistration
import app.prefs.SharedPrefsStore
import app.repositories.Repositories
import app.repositories.RepositoryHolder
import app.state2.DeepLinkHandler
import app.storage.DirectoryManager
import app.user.FeatureToggleRepository
import app.user.UserFileStore
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.ApplicationType
import favorites.FavoritesApi
import geolocation.LocationService
import network.MoshiHolder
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
    private lateinit var useCases: UseCases
    private lateinit var state: State
    private lateinit var advertising: Advertising
    private lateinit var modules: AppModules
    private lateinit var userStore: UserFileStore

    /** Outlives each reading of the catalogs, so a new sync keeps the signed-in session. */
    private val sessionAccess = SessionAccess()
    private var catalogs: Repositories? = null

    /**
     * The catalogs come from the files the sync writes into the sync directory, so they are read
     * on first use, after the sync, not in setup; refresh drops them so the next use reads the
     * files of the latest sync.
     */
    private val repositories: Repositories = object : Repositories {
        private val catalog: Repositories get() = catalogs ?: readCatalogs().also { catalogs = it }
        override var countryRepo get() = catalog.countryRepo; set(value) { catalog.countryRepo = value }
        override var classifiedTypeRepo get() = catalog.classifiedTypeRepo; set(value) { catalog.classifiedTypeRepo = value }
        override var homeRubricRepo get() = catalog.homeRubricRepo; set(value) { catalog.homeRubricRepo = value }
        override var translationRepo get() = catalog.translationRepo; set(value) { catalog.translationRepo = value }
        override var activityDomainRepo get() = catalog.activityDomainRepo; set(value) { catalog.activityDomainRepo = value }
        // The session needs no synced file: it is there before the first sync.
        override var sessionRepo: SessionAccess = sessionAccess
        override var brandRepo get() = catalog.brandRepo; set(value) { catalog.brandRepo = value }
        override var currencyRepo get() = catalog.currencyRepo; set(value) { catalog.currencyRepo = value }
        override var rubricRepo get() = catalog.rubricRepo; set(value) { catalog.rubricRepo = value }
    }

    private fun readCatalogs(): Repositories {
        val classifiedTypes = ClassifiedTypeRepo(syncFile("classified-types.json"))
        return RepositoryHolder(
            BrandIndexLoader(syncFile("brands-sync.json"), classifiedTypes),
            classifiedTypes,
            CurrencyRepo.default,
            CountryRepo(syncFile("countries.json")),
            HomeRubricsLoader(syncFile("rubrics-home.json")),
            RubricRepository(syncFile("rubrics.json"), services.configuration(), classifiedTypes),
            LabelStore(syncFile("translations.json")),
            ActivityDomainReader(syncFile("activity-domains.json")),
            sessionAccess
        )
    }

    private fun syncFile(name: String): InputStream =
        File(DirectoryManager.syncDataDirectory.path!!, name).inputStream()

    /** Called after each sync: the catalogs are read again from the files it wrote. */
    fun refresh() {
        catalogs = null
    }

    /** The build the app runs: its channel is the app variant BuildConfig names. */
    val buildInfo: BuildInfo get() = BuildInfo(ApplicationType.fromCurrentApp())

    class BuildInfo internal constructor(val channel: ApplicationType)

    /** The sync sources and the account refresh that AppModules builds on the services. */
    fun modules(): AppModules = modules

    /**
     * Builds the services (ServiceLocatorImpl reads the language, currency and feature assets and
     * the stored configuration), the feature flags, the use cases, the app state and the
     * advertising parts.
     */
    fun setup(app: Application) {
        context = app.applicationContext
        val locator = ServiceLocatorImpl(context)
        val settings = context.getSharedPreferences("configuration", Context.MODE_PRIVATE)
        val keychain = SharedPrefsStore(context.getSharedPreferences("keychain", Context.MODE_PRIVATE))
        userStore = UserFileStore(DirectoryManager.instance, MoshiHolder.instance.moshi())
        services = Services(
            locator,
            Device(context.resources.getBoolean(R.bool.is_tablet)),
            pushRegistration(settings, KeychainRegistrationStore(keychain), locator)
        )
        features = FeatureToggleRepository(locator.getStorageRepository(), locator.getSessionStore())
        state = State(locator.getCacheStore(), locator.getTrackingRepository(), Settings(locator.getSessionStore()))
        useCases = UseCasesImpl(locator)
        modules = AppModules(context, locator, useCases)
        advertising = Advertising(modules.getUseCases())
        isReady = true
    }

    /**
     * The push registry's application name and key are settings, read where the API base is; the
     * registration is off while either is missing.
     */
    private fun pushRegistration(
        settings: SharedPreferences,
        store: KeychainRegistrationStore,
        locator: ServiceLocatorImpl
    ): PongRegistration? {
        val appName = settings.getString("pong_app_name", null) ?: return null
        val appKey = settings.getString("pong_api_key", null) ?: return null
        // A third setting may send the registry's requests to another base (e.g. one on this machine).
        val client = settings.getString("pong_registry_url", null)
            ?.let { RegistryRedirect(locator.getPushClient(), it) } ?: locator.getPushClient()
        return PongRegistration(appName, appKey, PongDeviceType.ANDROID, store, client)
    }

    /** The push client with the registry's base in each URL replaced by [base]. */
    private class RegistryRedirect(private val client: HttpClient, private val base: String) : HttpClient {
        private fun redirect(url: String) = url.replaceFirst(Regex("^https://[^/]+"), base)

        override fun delete(url: String, headers: Map<String, String>, completion: (Int) -> Unit) =
            client.delete(redirect(url), headers, completion)

        override fun post(url: String, headers: Map<String, String>, completion: (Int) -> Unit) =
            client.post(redirect(url), headers, completion)

        override fun put(url: String, headers: Map<String, String>, completion: (Int) -> Unit) =
            client.put(redirect(url), headers, completion)
    }

    /**
     * The services under the names the callers use; ServiceLocator's getter names do not match
     * what they return.
     */
    class Services internal constructor(
        private val locator: ServiceLocator,
        private val device: Device,
        private val pushRegistration: PongRegistration?
    ) {
        val accountService: AccountService get() = locator.getMessageRepository()
        val classifiedService: ClassifiedService get() = locator.getLocalStore()
        val authListenerRegistry: AuthListenerRegistry get() = locator.getCategoryRepository()
        val rubricService: app.content.PublishCallback get() = locator.getDocumentRepository()
        val optionService: option.OptionService by lazy {
            option.OptionRepositoryImpl(option.OptionRouteProvider(locator.getSessionStore().apiClient, locator.getNetworkClient()), locator.getAuthRepository())
        }

        fun tracker(): ServiceGroup = locator.getCurrencyRepository()
        fun labelStore(): LabelStore = repositories().translationRepo
        fun configuration(): Configuration2 = locator.getSessionStore()
        fun device(): Device = device
        fun favoritesController(): FavoritesApi = locator.getBannerRepository()
        fun viewedAdsController(): ViewedAdsController = locator.getSettingsRepository()
        fun searchClient(): app.search.SearchClient = locator.getMediaRepository()
        fun locationService(): LocationService = locator.getLocationService()
        fun contactService(): app.contact.ContactService = locator.getFavoritesRepository()
        fun homeService(): app.home2.HomeLoaderContract = locator.getSearchRepository()
        fun alertController(): app.alerts2.AlertController = locator.getPaymentRepository()
        fun helperService(): app.helper.HelperService = locator.getCarRepository()

        /** Null while the push registry is not configured. */
        fun pushRegistration(): PongRegistration? = pushRegistration

        /** The shared client's response cache, dropped on logout with the user's answers in it. */
        fun cacheRepository(): okhttp3.Cache? = (locator.getAuthRepository() as? network.ApiClient)?.cache

        /** The signed-in user as saved on the device. */
        fun userRepository(): UserFileStore = component.userStore

        /** Which bottom tab the main screen brings forward, and how reselecting behaves. */
        fun navigationSettings(): NavigationSettings = NavigationSettings(features(), state.deepLinks)
    }

    /**
     * The tab the main screen selects when it is ready (a message only with the messages feature);
     * reselecting a tab rebuilds it when the navigation-behaviour switch is on.
     */
    class NavigationSettings internal constructor(
        private val toggles: FeatureToggleRepository,
        private val links: DeepLinkHandler
    ) {
        // The tab a pending notification or deep link asks for (RootActivity.selectFragment's
        // order), else search.
        fun showSearch() = links.hasAccountConfirmation || !(showFavorites() || showCreate() || showMessages() || showAccount())
        fun showFavorites() = links.hasAlert
        fun showCreate() = links.isDismissed
        fun showMessages() = links.hasMessageToShow
        fun showAccount() = links.isDismissedMessage
        /** The dealer page opens from a favourite's dealer link; no switch turns it off. */
        fun showDealers() = true
        fun reloadOnReselect() = toggles.isFeatureEnabled(features.Feature.NavigationBehaviour)
    }

    /** What the device's resources say about its layout. */
    class Device internal constructor(private val isTablet: Boolean) {
        fun isTablet() = isTablet
    }

    /**
     * Whether the synced data must be dropped and synced again: when asked for, or when the
     * device's language is no longer the one the data was synced in.
     */
    class Settings internal constructor(private val configuration: Configuration2) {
        private var syncRequired = false

        fun isResetRequired() = syncRequired || configuration.hasLanguageChanged()

        fun setSyncRequired(required: Boolean) {
            syncRequired = required
        }

        val isLoggedOut: Boolean get() = !repositories().sessionRepo.hasSession()
    }

    /** Deep links and push notifications, as RootActivity and the home screen consume them. */
    class State internal constructor(
        val deepLinks: DeepLinkHandler,
        val notifications: NotificationProcessor,
        val settings: Settings
    ) {
        /**
         * Registered with the root screen's lifecycle: when it stops, the signed-in user is saved
         * as the session now holds it, so the next start restores that user.
         */
        val appUser = androidx.lifecycle.LifecycleEventObserver { _, event ->
            if (event == androidx.lifecycle.Lifecycle.Event.ON_STOP) {
                repositories().sessionRepo.session?.mainUser?.let { services().userRepository().saveUser(it) }
            }
        }
    }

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
