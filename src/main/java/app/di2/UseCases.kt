package app.di2

import app.domain.DealerLoader
import app.domain.DebouncedSearch
import app.domain.NotificationSubscribeUseCase
import app.domain.NotificationUnsubscribeUseCase
import app.domain.NotificationsUseCase
import app.domain.OptionsPriceCalculator
import app.domain.ShippingCarriersUseCase
import app.domain.ShippingCarriersUseCase2
import app.domain.ShippingQuotationUseCase
import app.domain.SignUpActivationUseCase
import app.user.OurAppsRepository

/**
 * The use cases, under the names their callers use and with the types those callers declare for
 * them (the view models' constructor parameters).
 */
interface UseCases {
    val optionsPriceCalculator: OptionsPriceCalculator

    /** Forgets the searches counted for the interstitial. */
    val clearLocalDataUseCase: app.domain.ClearLocalDataUseCase

    fun activation(): SignUpActivationUseCase

    /** The feature switches, as the remote config and the feature file set them. */
    fun featureFlags(): app.user.FeatureToggleRepository

    /** The contact form's choices (activities and services) from service/contact.json. */
    fun getContactUsFormUseCase(): app.domain.ImportRepository

    /** Sends a filled contact form to the service chosen in it. */
    fun sendContactUsFormUseCase(): app.domain.PageRepository

    /** The signed-in user's contact details (user/contact-infos.json). */
    fun loadContactUsFieldsUseCase(): app.domain.ContactUsUseCase

    /** The sign-up form's fields (registration/form), arranged for the screen. */
    fun signUpFields(): app.domain.SignUpFieldsUseCase

    /** Sends a filled sign-up form. */
    fun signUp(): app.domain.SignUpUseCase

    /** Sends the activation email again, to the address given or the old one. */
    fun resendActivation(): app.domain.ResendActivationUseCase

    /** The sister applications offered on the home screen. */
    fun otherApps(): OurAppsRepository

    /** One dealer's page. */
    fun dealer(): DealerLoader

    /** Which notifications the account user receives. */
    fun loadNotificationsUseCase(): NotificationsUseCase

    fun setNotificationEnabled(): NotificationSubscribeUseCase

    fun setNotificationDisabled(): NotificationUnsubscribeUseCase

    /** Signals when the interstitial may show: some time after the second search. */
    fun getInterstitialUseCase(): DebouncedSearch

    /** The carriers a transport quotation may be sent to. */
    val loadUseCase: ShippingCarriersUseCase

    /** Sends the carriers chosen for a quotation. */
    val sendUseCase: ShippingCarriersUseCase2

    /** Finishes a quotation for the signed-in account and user. */
    val submitUseCase: ShippingQuotationUseCase

    /** One page of an ad search. */
    fun classifieds(): app.domain.ClassifiedsUseCase

    /** The ads of one dealer's page. */
    fun searchDealer(): app.domain.DealerAdsSearchUseCase

    /** One page of the dealer list (the first page with its filters). */
    fun searchDealers(): app.domain.DealerSearcher

    fun followDealer(): app.domain.FollowDealerUseCase

    fun unfollowDealer(): app.domain.DealerStatusUseCase

    /** The carriers that transport one ad. */
    fun carriers(): app.domain.ShippingDetailsUseCase

    /** The entries of a selection list found by its key and a typed text. */
    val itemSearch: app.domain.ItemSearchUseCase

    /** Deletes, marks as spam, restores or resends messages. */
    fun messageActions(): app.domain.MessageActionsUseCase

    /** One page of a message folder. */
    fun messages(): app.domain.MessagesListUseCase

    /** The unread messages of the main folder, as the last folder load counted them. */
    fun messageCount(): app.domain.MessageCountUseCase

    /** One received message in full, for the message screen. */
    fun messageDetails(): app.domain.MessageDetailsUseCase

    /** Follows a dealer's account (the contact section's follow button). */
    fun followAccount(): app.domain.FollowDealerUseCase

    fun unfollowAccount(): app.domain.DealerStatusUseCase

    /** The language the app runs in. */
    fun languageUseCase(): app.domain.LanguageUseCase

    /** The transport quotation form of an ad, split into its two steps. */
    fun getQuotationParameters(): app.domain.QuotationParametersUseCase

    /** Sends a filled transport quotation form. */
    fun getQuotationRequest(): app.domain.ShippingFormUseCase

    /** The language the app shows its texts in. */
    val currentLanguage: app.domain.CurrentLanguageUseCase

    /** Follows and unfollows the seller of an ad. */
    val addFavoriteSeller: app.domain.FollowDealerUseCase

    val removeFavoriteSeller: app.domain.DealerStatusUseCase

    /** The ads put in the comparator. */
    val isInComparator: app.domain.IsInComparatorUseCase

    val addToComparator: app.domain.AddToComparatorUseCase

    val removeFromComparator: app.domain.RemoveFromComparatorUseCase

    /** The insertion price table of a rubric, classified type and activity domain. */
    fun insertionPriceList(): app.gateway.RepositoryProxy

    /** The comparison of the ads in the comparator, and taking an ad out of it. */
    val getComparatorAdsUseCase: app.domain.GetComparatorAdsUseCase

    val deleteAdFromComparatorUseCase: app.domain.RemoveFromComparatorUseCase
}
