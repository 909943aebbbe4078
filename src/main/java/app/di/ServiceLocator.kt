/*
 * Declares the getters through which UseCasesImpl reaches the app's shared services. Each of the
 * 29 getters takes no arguments and returns one service type.
 */
package app.di

import app.account.AccountService
import app.analytics.ServiceGroup
import app.auth2.AuthListenerRegistry
import app.config.Configuration2
import app.data.AppInfoDataService
import contactlookup.ContactLookup
import app.data.DealerDataService
import favorites.FavoritesApi
import app.data.FeatureTogglesDataService
import geolocation.LocationService
import location.LocationRepository
import app.data.MessagesDataService
import network.JsonClient
import app.data.NotificationActions
import notifications.NotificationHelper
import app.data.SignUpDataService
import shipping.ShippingDataService
import viewedads.ViewedAdsController

/**
 * The services ServiceLocatorImpl builds once, under the getter names it declares. A getter's name
 * does not tell its type (getMessageRepository gives the AccountService, getSessionStore the
 * configuration, ...): AppContainer.Services hands them out under the names the callers use.
 */
interface ServiceLocator {
    /**
     * UseCasesImpl casts this ContactService to app.contact.ContactRepository for the
     * contact-fields use case, so an implementation must return that class or the cast throws a
     * ClassCastException.
     */
    fun getFavoritesRepository(): app.contact.ContactService
    /**
     * UseCasesImpl wraps this in the one DealerRepository that dealer pages, dealer searches,
     * dealer-ad searches, follows and unfollows all share.
     */
    fun getLanguageRepository(): DealerDataService
    /**
     * Feeds the SignUpRepository behind activation, sign-up fields, sign-up and resending the
     * activation email.
     */
    fun getAddressRepository(): SignUpDataService
    fun getCacheStore(): app.state2.DeepLinkHandler
    fun getPreferenceRepository(): NotificationHelper
    fun getSettingsRepository(): ViewedAdsController
    fun getAuthRepository(): JsonClient
    fun getLocationService(): LocationService
    fun getNotificationRepository(): MessagesDataService
    fun getCurrencyRepository(): ServiceGroup
    fun getPriceRepository(): AppInfoDataService
    fun getSearchRepository(): app.home2.HomeLoaderContract
    fun getMediaRepository(): app.search.SearchClient
    fun getPaymentRepository(): app.alerts2.AlertController
    fun getMessageRepository(): AccountService
    /**
     * UseCasesImpl reads this more than once: for the applicationType given to OurAppsRepository,
     * and for the configuration behind both language use cases.
     */
    fun getSessionStore(): Configuration2
    fun getProfileRepository(): comparator.ComparatorRepository
    fun getDocumentRepository(): app.content.PublishCallback
    fun getCarRepository(): app.helper.HelperService
    fun getStorageRepository(): FeatureTogglesDataService
    fun getLocalStore(): app.classified2.ClassifiedService
    /**
     * Backs ItemSearchUseCase, which asks it for the towns of a country key whose zip code starts
     * with a typed text.
     */
    fun getOrderRepository(): LocationRepository
    fun getTrackingRepository(): app.notification2.NotificationProcessor
    fun getAdRepository(): NotificationActions
    fun getBannerRepository(): FavoritesApi
    fun getCategoryRepository(): AuthListenerRegistry
    /**
     * UseCasesImpl wraps this once in a ShippingServiceAdapter that every shipping and quotation
     * use case shares.
     */
    fun getCartRepository(): ShippingDataService
    fun getContactRepository(): ContactLookup
    fun getNetworkClient(): app.network.RouteService
}
