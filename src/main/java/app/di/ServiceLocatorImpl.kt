/*
 * Builds every app-wide service once, in init, and hands them out through getters that return
 * stored fields. Construction follows a fixed chain: language and currency catalogs load from
 * assets, the configuration is built on them, the request builder is built on the configuration,
 * and then each data service pairs a route provider with one shared cached ApiClient. Auth gets
 * its own client and preferences file. The shared client gets its token retrier only after auth
 * exists. Each getter's return type, rather than its name or its field's name, shows which service
 * it hands out.
 */
package app.di

import android.content.Context
import app.account.AccountService
import app.alerts.AlertService
import app.alerts2.AlertsRepository
import app.analytics.ServiceGroup
import app.auth2.AuthListenerRegistry
import app.auth2.AuthServiceImpl
import app.classified2.ClassifiedRepositoryImpl
import app.classified2.ClassifiedService
import comparator.ComparatorRepositoryImpl
import app.config.Configuration2
import app.dealers2.DealerRepositoryImpl
import app.helper.HelperService
import app.home2.HomeLoaderContract
import app.location.LocationRepositoryImpl
import app.location.LocationRouteProvider
import app.search.SearchServiceImpl
import app.signup.SignUpRouteBuilder
import app.signup.SignUpServiceImpl
import app.state2.DeepLinkHandler
import app.data.AppInfoDataService
import com.mbdiffusion.agriaffaires.R
import contactlookup.ContactLookup
import contactlookup.ContactLookupImpl
import contactlookup.ContactLookupRouteProvider
import app.data.DealerDataService
import eu.fenrifen.mbd.backend.services.location.FusedLocationServiceImpl
import favorites.FavoritesApi
import favorites.FavoritesControllerImpl
import app.data.FeatureTogglesDataService
import features.FeatureToggles
import geolocation.LocationService
import location.LocationRepository
import app.data.MessagesDataService
import network.ApiClient
import network.JsonClient
import app.data.NotificationActions
import notifications.NotificationHelper
import notifications.NotificationHelperImpl
import price.PriceDataService
import price.PriceRouteProvider
import app.data.SignUpDataService
import shipping.ShippingDataService
import shipping2.ShippingRepositoryImpl
import shipping2.ShippingRouteProviderImpl
import viewedads.ViewedAdsController
import viewedads.ViewedAdsControllerImpl

class ServiceLocatorImpl(context: Context) : ServiceLocator {

    private val documentService: HelperService
    private val couponService: HomeLoaderContract
    private val reviewService: DeepLinkHandler
    private val preferenceStore: ViewedAdsController
    private val storageService: FeatureTogglesDataService
    private val locationService: LocationService
    private val orderService: LocationRepository
    private val addressService: AppInfoDataService
    private val currencyService: ServiceGroup
    private val carService: NotificationHelper
    private val notificationService: MessagesDataService
    private val settings: app.config.Configuration2
    private val priceService: app.auth2.AuthListenerRegistry
    private val mediaService: app.search.SearchClient
    private val categoryService: ClassifiedService
    private val trackingService: app.contact.ContactService
    private val contactService: app.selection.SelectionService
    private val cartService: SignUpDataService
    private val searchService: ContactLookup
    private val messageService: AccountService
    private val adService: app.content.PublishCallback
    private val userService: app.notification2.NotificationProcessor
    private val cacheStore: app.alerts2.AlertController
    private val paymentService: NotificationActions
    private val sessionStore: FavoritesApi
    private val authService: app.alerts.AlertService
    private val languageService: JsonClient
    private val profileService: ShippingDataService
    private val bannerService: comparator.ComparatorRepository
    private val favoritesService: DealerDataService
    private val networkClient: app.network.RouteService
    private val pushClient: app.pong.HttpClient

    override fun getFavoritesRepository(): app.contact.ContactService {
        return trackingService
    }

    override fun getLanguageRepository(): DealerDataService {
        return favoritesService
    }

    override fun getAddressRepository(): SignUpDataService {
        return cartService
    }

    override fun getCacheStore(): app.state2.DeepLinkHandler {
        return reviewService
    }

    override fun getPreferenceRepository(): NotificationHelper {
        return carService
    }

    override fun getSettingsRepository(): ViewedAdsController {
        return preferenceStore
    }

    /**
     * Returns the shared cached ApiClient with the token retrier. This is the same instance that
     * getPushClient returns and that NotificationHelperImpl receives.
     */
    override fun getAuthRepository(): JsonClient {
        return languageService
    }

    override fun getLocationService(): LocationService {
        return locationService
    }

    override fun getNotificationRepository(): MessagesDataService {
        return notificationService
    }

    override fun getCurrencyRepository(): ServiceGroup {
        return currencyService
    }

    override fun getPriceRepository(): AppInfoDataService {
        return addressService
    }

    override fun getSearchRepository(): app.home2.HomeLoaderContract {
        return couponService
    }

    override fun getMediaRepository(): app.search.SearchClient {
        return mediaService
    }

    override fun getPaymentRepository(): app.alerts2.AlertController {
        return cacheStore
    }

    override fun getMessageRepository(): AccountService {
        return messageService
    }

    /**
     * Returns the ConfigurationService. Init reads its apiClient for nearly every route provider,
     * so it is assigned before any of them.
     */
    override fun getSessionStore(): Configuration2 {
        return settings
    }

    override fun getProfileRepository(): comparator.ComparatorRepository {
        return bannerService
    }

    override fun getDocumentRepository(): app.content.PublishCallback {
        return adService
    }

    override fun getCarRepository(): app.helper.HelperService {
        return documentService
    }

    override fun getStorageRepository(): FeatureTogglesDataService {
        return storageService
    }

    override fun getLocalStore(): app.classified2.ClassifiedService {
        return categoryService
    }

    override fun getOrderRepository(): LocationRepository {
        return orderService
    }

    override fun getTrackingRepository(): app.notification2.NotificationProcessor {
        return userService
    }

    /**
     * Not an override. Init uses it so that AlertsRepository and NotificationHandler wrap the same
     * RemoteAlertService.
     */
    fun getUserRepository(): AlertService {
        return authService
    }

    override fun getAdRepository(): NotificationActions {
        return paymentService
    }

    override fun getBannerRepository(): FavoritesApi {
        return sessionStore
    }

    /**
     * Returns the AuthServiceImpl instance, the same object the token retrier is built on.
     */
    override fun getCategoryRepository(): AuthListenerRegistry {
        return priceService
    }

    override fun getCartRepository(): ShippingDataService {
        return profileService
    }

    override fun getContactRepository(): ContactLookup {
        return searchService
    }

    /**
     * Not an override. Init uses it to hand the SelectionRepository to FavoritesControllerImpl.
     */
    fun getCouponRepository(): app.selection.SelectionService {
        return contactService
    }

    /**
     * Returns the ApiRequestBuilder built on the configuration. Every route provider and both
     * ApiClients take it.
     */
    override fun getNetworkClient(): app.network.RouteService {
        return networkClient
    }

    /**
     * Not part of ServiceLocator. The shared client, for the push registry's requests.
     */
    fun getPushClient(): app.pong.HttpClient {
        return pushClient
    }

    /**
     * Every field is assigned here, and each getter called from init must come after its field's
     * assignment. Called earlier, a getter would return null at runtime even though the field is
     * declared non-null.
     */
    init {

        //Load languages
        (app.catalog.ApplicationLanguages).also {
            it.init(context.assets.open("languages.json"))
        }

        //Load currencies
        (app.catalog.CurrencyRepo).also {
            // Currencies must be loaded before the lookup below finds the default currency in
            // CurrencyRepo.default.
            it.load(context.assets.open("currencies.json"))
        }

        //Setup settings
        val defaultCurrency = app.catalog.CurrencyRepo.default.findCurrency("EUR")
        // The configuration takes the EUR default currency, the "en-in" tag, a private
        // "configuration" preferences file and a debug flag. The flag is true when the
        // FLAG_DEBUGGABLE bit is set in the app's flags, as in a debuggable build, and false
        // otherwise.
        this.settings = app.config.ConfigurationService(defaultCurrency,"en-in",context.getSharedPreferences("configuration", Context.MODE_PRIVATE)
        , context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0)

        //Initialize api
        this.networkClient = app.network.ApiRequestBuilder(getSessionStore())

        // One cached client shared by all data services
        val client = ApiClient(context.cacheDir, getNetworkClient())

        // This line works only because settings and networkClient were assigned above. Called
        // before those assignments, these getters would pass null into the route provider.
        this.mediaService = SearchServiceImpl(app.search.ApiRouteProvider(getSessionStore().apiClient, getNetworkClient()), client)

        this.favoritesService = DealerRepositoryImpl(app.dealers2.DealerRouteProviderImpl(getSessionStore().apiClient, getNetworkClient()), client)

        this.cartService = SignUpServiceImpl(SignUpRouteBuilder(getSessionStore().apiClient, getNetworkClient()), client)

        this.messageService = app.account.ClassifiedService(app.account.ClassifiedRouteProvider(getSessionStore().apiClient, getNetworkClient()), client)

        this.addressService = PriceDataService(PriceRouteProvider(getSessionStore().apiClient, getNetworkClient()), client)

        // FeatureToggles needs only the context, with no route provider or client.
        this.storageService = FeatureToggles(context)

        this.searchService = ContactLookupImpl(ContactLookupRouteProvider(getSessionStore().apiClient, getNetworkClient()), client)

        this.currencyService = ServiceGroup()

        // Auth data goes to a separate private "keychain" preferences file. The concrete
        // AuthServiceImpl type is required by the cast in the retrier setup below.
        // Its client is its own: the retrier holds the shared client's calls while the token refresh
        // runs, which would otherwise wait for a dispatcher slot those calls keep.
        this.priceService = AuthServiceImpl(app.auth2.RouteProviderImpl(getSessionStore().apiClient, getNetworkClient()), ApiClient(java.io.File(context.cacheDir, "auth"), getNetworkClient()), app.prefs.SharedPrefsStore(context.getSharedPreferences("keychain", Context.MODE_PRIVATE)))

        this.categoryService = ClassifiedRepositoryImpl(app.classified2.ClassifiedRouteProviderImpl(getSessionStore().apiClient, getNetworkClient()), client)

        // Location comes from FusedLocationServiceImpl, built from the context alone rather than
        // the API stack.
        this.locationService = FusedLocationServiceImpl(context)

        this.orderService = LocationRepositoryImpl(LocationRouteProvider(getSessionStore().apiClient, getNetworkClient()), client)

        this.profileService = ShippingRepositoryImpl(ShippingRouteProviderImpl(getSessionStore().apiClient, getNetworkClient()), client)

        this.bannerService = ComparatorRepositoryImpl(comparator.ComparatorRouteProviderImpl(getSessionStore().apiClient, getNetworkClient()), client)

        this.documentService = app.helper.HelperRepository(app.helper.BaseRouteProvider(getSessionStore().apiClient, getNetworkClient()), client)

        this.paymentService = app.notification.status.NotificationStatusUpdater(app.notification.status.NotificationRouteProvider(getSessionStore().apiClient, getNetworkClient()), client)

        this.notificationService = app.message.MessageRepository(app.message.MessageRouteProvider(getSessionStore().apiClient, getNetworkClient()), client)

        this.authService = app.alerts.RemoteAlertService(app.alerts.AlertRouteProviderImpl(getSessionStore().apiClient, getNetworkClient()), client)

        this.contactService = app.selection.SelectionRepository(app.selection.SelectionApi(getSessionStore().apiClient, getNetworkClient()), client)

        // getUserRepository() reads authService, which is assigned a few lines above, so this line
        // must stay below it.
        this.cacheStore = AlertsRepository(getUserRepository())

        this.trackingService = app.contact.ContactRepository(app.contact.ContactServiceImpl(getSessionStore().apiClient, getNetworkClient()), client)

        this.preferenceStore = ViewedAdsControllerImpl()

        // getCouponRepository() reads contactService, so this line must follow that assignment.
        this.sessionStore = FavoritesControllerImpl(getCouponRepository())

        this.couponService = app.home2.HomeLoader(app.home2.HomeRouteProvider(getSessionStore().apiClient, getNetworkClient()), client)

        this.adService = app.content.ContentLoader(app.content.ApiRouteProvider(getSessionStore().apiClient, getNetworkClient()), client)

        //Configure retrier
        client.setRetrier(app.auth2.TokenAuthenticator(priceService as AuthServiceImpl, networkClient))
        // The retrier was just set on the same object that the data services above already hold.
        // That object is also stored as languageService and pushClient, so getAuthRepository() and
        // getPushClient() both return it.
        this.languageService = client
        this.pushClient = client

        // Built after languageService is assigned, so it receives the shared client along with the
        // configuration.
        this.carService = NotificationHelperImpl(context, getSessionStore(), languageService)

        // Wraps the same RemoteAlertService as AlertsRepository, so alerts and notifications share
        // one alert service instance.
        this.userService = app.notification2.NotificationHandler(getUserRepository())

        // Takes no dependencies. This is the object that getCacheStore() returns.
        this.reviewService = app.state2.NotificationStateManager()
    }
}
