/*
 * Builds repositories and shared state from the locator's services once, at construction, and
 * hands out use cases over them. Some use cases are made anew on each call or getter read. Others,
 * such as the comparator ones, itemSearch and currentLanguage, are made once and kept. All
 * comparator use cases share one ComparatorList. The ad search, the dealer-ad search, the
 * interstitial's DebouncedSearch and clearLocalDataUseCase share one SearchCountRepository, so
 * searches counted by the first two are seen by the others.
 */
package app.di2

import app.di.ServiceLocator
import app.domain.DealerLoader
import app.domain.DebouncedSearch
import app.search.SearchCountRepository
import kotlinx.coroutines.MainScope
import app.domain.NotificationSubscribeUseCase
import app.domain.NotificationUnsubscribeUseCase
import app.domain.NotificationsUseCase
import app.domain.OptionsPriceCalculator
import app.domain.ShippingCarriersUseCase
import app.domain.ShippingCarriersUseCase2
import app.domain.ShippingQuotationUseCase
import app.domain.SignUpActivationUseCase
import app.user.DealerRepository
import app.user.NotificationRepository
import app.user.OurAppsRepository
import app.user.SignUpRepository
import applicationtypes.ApplicationTypes
import shipping3.ShippingServiceAdapter
import eu.fenrifen.mbd.backend.models.ApplicationType

/**
 * The use cases over the repositories of app.user, each repository on the data service the
 * locator built for it. A use case is built anew on each call, as it keeps no state.
 */
class UseCasesImpl(locator: ServiceLocator) : UseCases {
    /**
     * One SignUpRepository shared by activation, sign-up fields, sign-up and resend.
     */
    private val signUpRepository = SignUpRepository(locator.getAddressRepository())
    /**
     * Shared by the load, enable and disable notification use cases.
     */
    private val notificationRepository = NotificationRepository(locator.getAdRepository())
    /**
     * Shared by dealer pages, dealer searches, dealer-ad searches, and every follow and unfollow
     * use case.
     */
    private val dealerRepository = DealerRepository(locator.getLanguageRepository())
    /**
     * Built once: ApplicationTypes gets every ApplicationType value plus the configuration's own
     * applicationType, and otherApps returns this same instance each time.
     */
    private val ourApps = OurAppsRepository(
        ApplicationTypes(ApplicationType.values(), locator.getSessionStore().applicationType)
    )

    /**
     * One adapter over the shipping data service, used for carriers, the quotation form, sending
     * carriers and submitting.
     */
    private val shippingApi = ShippingServiceAdapter(locator.getCartRepository())

    /** The searches counted for the interstitial; one count for the app's life. */
    val searchCount = SearchCountRepository()

    /**
     * A get() property, so each read builds a new calculator.
     */
    override val optionsPriceCalculator: OptionsPriceCalculator
        get() = OptionsPriceCalculator()

    /**
     * Each read gives a new use case, but every one of them works on the same searchCount.
     */
    override val clearLocalDataUseCase: app.domain.ClearLocalDataUseCase
        get() = app.domain.ClearLocalDataUseCase(searchCount)

    override fun activation() = SignUpActivationUseCase(signUpRepository)

    /** The one set of switches the app container built before the use cases. */
    override fun featureFlags() = core.AppContainer.features()

    private val contactService = locator.getFavoritesRepository()

    /**
     * Both contact-form use cases are new per call but share the one contactService read at
     * construction.
     */
    override fun getContactUsFormUseCase() = app.domain.ImportRepository(contactService)

    override fun sendContactUsFormUseCase() = app.domain.PageRepository(contactService)

    /** ContactUsUseCase is written over the repository class, which is what the locator's contact service is. */
    override fun loadContactUsFieldsUseCase() = app.domain.ContactUsUseCase(contactService as app.contact.ContactRepository)

    override fun signUpFields() = app.domain.SignUpFieldsUseCase(signUpRepository)

    override fun signUp() = app.domain.SignUpUseCase(signUpRepository)

    override fun resendActivation() = app.domain.ResendActivationUseCase(signUpRepository)

    /**
     * Returns the instance built at construction, not a new one.
     */
    override fun otherApps() = ourApps

    override fun dealer() = DealerLoader(dealerRepository)

    override fun loadNotificationsUseCase() = NotificationsUseCase(notificationRepository)

    override fun setNotificationEnabled() = NotificationSubscribeUseCase(notificationRepository)

    override fun setNotificationDisabled() = NotificationUnsubscribeUseCase(notificationRepository)

    /**
     * Each call creates a fresh MainScope on the main dispatcher. It gets the shared searchCount
     * that classifieds and searchDealer raise.
     */
    override fun getInterstitialUseCase() = DebouncedSearch(searchCount, MainScope())

    /**
     * This and the next two are getters, so each read builds a new use case over the one
     * shippingApi.
     */
    override val loadUseCase get() = ShippingCarriersUseCase(shippingApi)

    override val sendUseCase get() = ShippingCarriersUseCase2(shippingApi)

    override val submitUseCase get() = ShippingQuotationUseCase(shippingApi)

    /**
     * Read from the locator once and kept for the ad search use case.
     */
    private val searchClient = locator.getMediaRepository()

    /**
     * Shares searchCount with searchDealer, so both ad and dealer-ad searches feed the
     * interstitial's count.
     */
    override fun classifieds() = app.domain.ClassifiedsUseCase(searchClient, searchCount)

    override fun searchDealer() = app.domain.DealerAdsSearchUseCase(dealerRepository, searchCount)

    override fun searchDealers() = app.domain.DealerSearcher(dealerRepository)

    override fun followDealer() = app.domain.FollowDealerUseCase(dealerRepository)

    override fun unfollowDealer() = app.domain.DealerStatusUseCase(dealerRepository)

    override fun carriers() = app.domain.ShippingDetailsUseCase(shippingApi)

    /**
     * Stored rather than a getter, so there is one instance for this object's life.
     */
    override val itemSearch = app.domain.ItemSearchUseCase(locator.getOrderRepository())

    /** One repository for the folders, the actions and the unread count the folder loads keep. */
    private val messagesRepository = app.user.MessagesRepository(locator.getNotificationRepository())

    override fun messageActions() = app.domain.MessageActionsUseCase(messagesRepository)

    override fun messages() = app.domain.MessagesListUseCase(messagesRepository)

    override fun messageCount() = app.domain.MessageCountUseCase(messagesRepository)

    override fun messageDetails() = app.domain.MessageDetailsUseCase(messagesRepository)

    /**
     * These give the same use cases as followDealer and unfollowDealer, built anew on each call.
     */
    override fun followAccount() = followDealer()

    override fun unfollowAccount() = unfollowDealer()

    /**
     * Kept for languageUseCase. currentLanguage below reads the locator's configuration again.
     */
    private val configuration = locator.getSessionStore()

    override fun languageUseCase() = app.domain.LanguageUseCase(configuration)

    override fun getQuotationParameters() = app.domain.QuotationParametersUseCase(shippingApi)

    override fun getQuotationRequest() = app.domain.ShippingFormUseCase(shippingApi)

    /**
     * Built once, but it reads the configuration's language code each time its get runs.
     */
    override val currentLanguage = app.domain.CurrentLanguageUseCase(locator.getSessionStore())

    /**
     * Each read builds a new follow or unfollow use case over dealerRepository.
     */
    override val addFavoriteSeller get() = followDealer()

    override val removeFavoriteSeller get() = unfollowDealer()

    /** One comparator list for the app's life. */
    private val comparatorList = app.domain.ComparatorList()

    /**
     * Property initializers run top to bottom, so this uses the comparatorList declared just
     * above. All three comparator use cases and getComparatorAdsUseCase share that list.
     */
    override val isInComparator = app.domain.IsInComparatorUseCase(comparatorList)

    override val addToComparator = app.domain.AddToComparatorUseCase(comparatorList)

    override val removeFromComparator = app.domain.RemoveFromComparatorUseCase(comparatorList)

    /**
     * One proxy built at construction; insertionPriceList returns it on every call.
     */
    private val priceList = app.gateway.RepositoryProxy(locator.getLocalStore())

    override fun insertionPriceList() = priceList

    /**
     * Compares the ids in comparatorList, in the order they were added, through the locator's
     * comparator repository.
     */
    override val getComparatorAdsUseCase = app.domain.GetComparatorAdsUseCase(comparatorList, locator.getProfileRepository())

    /**
     * A getter returning the same removeFromComparator instance, not a new use case.
     */
    override val deleteAdFromComparatorUseCase get() = removeFromComparator
}
