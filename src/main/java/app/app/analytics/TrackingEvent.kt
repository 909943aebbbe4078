package app.analytics

import advert.Listing
import android.app.Activity
import eu.fenrifen.mbd.backend.models.ModelXiti

/**
 * Sealed, so a `when` expression over TrackingEvent must list every subclass or have an else
 * branch. Adding a subclass breaks such expressions until they handle it.
 */
sealed class TrackingEvent {
    /**
     * These are plain classes, not data classes, so equality is by identity. Two ParamsBound
     * events built from the same ModelXiti are not equal, and none of them has copy or component
     * functions.
     */
    class ParamsBound(val xitiParams: ModelXiti) : TrackingEvent()
    class ConfigTracked(val xitiParams: ModelXiti) : TrackingEvent()
    class ParamsUpdated(val xitiParams: ModelXiti) : TrackingEvent()
    class ParamsCleared(val xitiParams: ModelXiti) : TrackingEvent()
    class ParamsIgnored(val xitiParams: ModelXiti) : TrackingEvent()
    class ParamsResumed(val xitiParams: ModelXiti) : TrackingEvent()
    class ParamsSelected(val xitiParams: ModelXiti) : TrackingEvent()
    class ParamsRemoved(val xitiParams: ModelXiti) : TrackingEvent()
    class ParamsOpened(val xitiParams: ModelXiti) : TrackingEvent()
    class ParamsLoaded(val xitiParams: ModelXiti) : TrackingEvent()
    class ParamsViewed(val xitiParams: ModelXiti) : TrackingEvent()
    class ParamsSent(val xitiParams: ModelXiti) : TrackingEvent()
    class ParamsAdded(val xitiParams: ModelXiti) : TrackingEvent()
    class ParamsSaved(val xitiParams: ModelXiti) : TrackingEvent()
    class ParamsFetched(val xitiParams: ModelXiti) : TrackingEvent()
    class ParamsTracked(val xitiParams: ModelXiti) : TrackingEvent()

    // The parameters are required but not kept.
    class ParamsChanged(xitiParams: ModelXiti) : TrackingEvent()

    /**
     * Screen and Classified events hold the Activity itself. Any queue, list or field that keeps
     * one of these events also keeps that Activity reachable after it has finished.
     */
    class ScreenDetail(val activity: Activity, val xitiParams: ModelXiti) : TrackingEvent()
    class ScreenStarted(val activity: Activity) : TrackingEvent()
    /**
     * xitiParams may be null here, so handlers must cope with a missing ModelXiti. ScreenDetail,
     * ScreenTracked and ScreenFinished always carry one.
     */
    class ScreenWithParams(val activity: Activity, val xitiParams: ModelXiti?) : TrackingEvent()
    class ScreenOpened(val activity: Activity) : TrackingEvent()
    class ScreenStopped(val activity: Activity) : TrackingEvent()
    class ScreenPaused(val activity: Activity) : TrackingEvent()
    class ScreenTracked(val activity: Activity, val xitiParams: ModelXiti) : TrackingEvent()
    class ScreenClosed(val activity: Activity) : TrackingEvent()
    class ScreenResumed(val activity: Activity) : TrackingEvent()
    class ScreenFinished(val activity: Activity, val xitiParams: ModelXiti) : TrackingEvent()
    /**
     * Same nullable xitiParams as ScreenWithParams. Code that reads it must handle null before
     * using the parameters.
     */
    class ScreenOpenedWithXiti(val activity: Activity, val xitiParams: ModelXiti?) : TrackingEvent()

    // The parameters are required but not kept.
    class ClassifiedWithXiti(val activity: Activity, val classified: Listing, xitiParams: ModelXiti) :
        TrackingEvent()

    /**
     * Contact and Detail require a non-null ModelXiti, while Report and Print below accept null.
     * Handlers cannot treat the Classified events with parameters alike.
     */
    class ClassifiedContact(val activity: Activity, val classified: Listing, val xitiParams: ModelXiti) :
        TrackingEvent()

    class ClassifiedReport(val activity: Activity, val classified: Listing, val xitiParams: ModelXiti?) :
        TrackingEvent()

    class ClassifiedPrint(val activity: Activity, val classified: Listing, val xitiParams: ModelXiti?) :
        TrackingEvent()

    class ClassifiedDetail(val activity: Activity, val classified: Listing, val xitiParams: ModelXiti) :
        TrackingEvent()

    /**
     * classified is private, so code outside this class can read only xitiParams. This is also the
     * only Classified event without an Activity, so it can be created without a screen.
     */
    class ClassifiedTracked(
        private val classified: Listing,
        val xitiParams: ModelXiti
    ) : TrackingEvent()

    /**
     * These Classified events carry no ModelXiti. Any tracking parameters for them have to come
     * from somewhere other than the event.
     */
    class ClassifiedShown(val activity: Activity, val classified: Listing) : TrackingEvent()
    class ClassifiedOpened(val activity: Activity, val classified: Listing) : TrackingEvent()
    class ClassifiedFavorite(val activity: Activity, val classified: Listing) :
        TrackingEvent()

    class ClassifiedPhone(val activity: Activity, val classified: Listing) : TrackingEvent()
    class ClassifiedSaved(val activity: Activity, val classified: Listing) : TrackingEvent()
    class ClassifiedSent(val activity: Activity, val classified: Listing) : TrackingEvent()
    class ClassifiedCall(val activity: Activity, val classified: Listing) : TrackingEvent()
    class ClassifiedEmail(val activity: Activity, val classified: Listing) : TrackingEvent()
    class ClassifiedShare(val activity: Activity, val classified: Listing) : TrackingEvent()
    class ClassifiedView(val activity: Activity, val classified: Listing) : TrackingEvent()
    class ClassifiedMessage(val activity: Activity, val classified: Listing) : TrackingEvent()

    /**
     * Objects carry no data and each exists as a single instance, so `==`, `===` and `is` checks
     * all agree. They hold no Activity or Listing and can be kept or reused freely.
     */
    object ExistingSelectedEvent : TrackingEvent()
    object NewSelectedEvent : TrackingEvent()
    object NoneSelectedEvent : TrackingEvent()

    object SearchStarted : TrackingEvent()
    object SearchCleared : TrackingEvent()
    object SearchSubmitted : TrackingEvent()
    object FilterOpened : TrackingEvent()
    object FilterApplied : TrackingEvent()
    object FilterReset : TrackingEvent()
    object FilterClosed : TrackingEvent()
    object SortOpened : TrackingEvent()
    object SortApplied : TrackingEvent()
    object MenuOpened : TrackingEvent()
    object MenuClosed : TrackingEvent()
    object LoginShown : TrackingEvent()
    object LoginSucceeded : TrackingEvent()
    object LoginFailed : TrackingEvent()
    object LogoutClicked : TrackingEvent()
    object SignupShown : TrackingEvent()
    object SignupSucceeded : TrackingEvent()
    object SignupFailed : TrackingEvent()
    object PasswordResetShown : TrackingEvent()
    object PasswordResetSent : TrackingEvent()
    object ProfileOpened : TrackingEvent()
    object ProfileEdited : TrackingEvent()
    object ProfileSaved : TrackingEvent()
    object SettingsOpened : TrackingEvent()
    object SettingsChanged : TrackingEvent()
    object NotificationsEnabled : TrackingEvent()
    object NotificationsDisabled : TrackingEvent()
    object NotificationOpened : TrackingEvent()
    object AlertCreated : TrackingEvent()
    object AlertDeleted : TrackingEvent()
    object AlertsOpened : TrackingEvent()
    object FavoritesOpened : TrackingEvent()
    object FavoritesCleared : TrackingEvent()
    object HistoryOpened : TrackingEvent()
    object HistoryCleared : TrackingEvent()
    object InboxOpened : TrackingEvent()
    object ConversationOpened : TrackingEvent()
    object MessageSent : TrackingEvent()
    object MessageDeleted : TrackingEvent()
    object AttachmentAdded : TrackingEvent()
    object PostingStarted : TrackingEvent()
    object PostingPhotoAdded : TrackingEvent()
    object PostingPhotoRemoved : TrackingEvent()
    object PostingPreviewed : TrackingEvent()
    object PostingPublished : TrackingEvent()
    object PostingCancelled : TrackingEvent()
    object PostingEdited : TrackingEvent()
    object PostingDeleted : TrackingEvent()
    object PostingRenewed : TrackingEvent()
    object PaymentStarted : TrackingEvent()
    object PaymentSucceeded : TrackingEvent()
    object PaymentFailed : TrackingEvent()
    object PaymentCancelled : TrackingEvent()
    object MapOpened : TrackingEvent()
    object MapClosed : TrackingEvent()
    object LocationRequested : TrackingEvent()
    object LocationGranted : TrackingEvent()
    object LocationDenied : TrackingEvent()
    object CameraOpened : TrackingEvent()
    object GalleryOpened : TrackingEvent()
    object HelpOpened : TrackingEvent()
    object ContactFormOpened : TrackingEvent()
    object ContactFormSent : TrackingEvent()
    object FeedbackOpened : TrackingEvent()
    object FeedbackSent : TrackingEvent()
    object RatingPromptShown : TrackingEvent()
    object RatingGiven : TrackingEvent()
    object RatingDismissed : TrackingEvent()
    object OnboardingStarted : TrackingEvent()
    object OnboardingSkipped : TrackingEvent()
    object OnboardingCompleted : TrackingEvent()
    object ConsentShown : TrackingEvent()
    object ConsentAccepted : TrackingEvent()
    object ConsentRefused : TrackingEvent()
    object TermsOpened : TrackingEvent()
    object PrivacyOpened : TrackingEvent()
    object AboutOpened : TrackingEvent()
    object AppShared : TrackingEvent()
    object AppRated : TrackingEvent()
    object CategoryOpened : TrackingEvent()
    object CategorySelected : TrackingEvent()
    object RegionSelected : TrackingEvent()
    object PriceRangeSet : TrackingEvent()
    object KeywordEntered : TrackingEvent()
    object SuggestionSelected : TrackingEvent()
    object ResultsLoaded : TrackingEvent()
    object ResultsEmpty : TrackingEvent()
    object NextPageLoaded : TrackingEvent()
    object ListRefreshed : TrackingEvent()
    object GalleryScrolled : TrackingEvent()
    object PhotoZoomed : TrackingEvent()
    object VideoPlayed : TrackingEvent()
    object DealerPageOpened : TrackingEvent()

    object DealerCalled : TrackingEvent()
    object DealerMessaged : TrackingEvent()
    object SavedSearchCreated : TrackingEvent()
    object SavedSearchDeleted : TrackingEvent()
    object SavedSearchOpened : TrackingEvent()
    object ComparisonStarted : TrackingEvent()
    object ComparisonCleared : TrackingEvent()
    object FinancingOpened : TrackingEvent()
    object InsuranceOpened : TrackingEvent()
    object ValuationOpened : TrackingEvent()
    object ValuationSubmitted : TrackingEvent()
    object TradeInOpened : TrackingEvent()
    object TradeInSubmitted : TrackingEvent()
}
