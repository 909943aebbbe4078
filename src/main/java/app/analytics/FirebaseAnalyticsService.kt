/*
 * Sends tracking events to Firebase Analytics, and switches collection on or off according to
 * consent. `initialize` must run before `start` or `trackEvent`, because both use the lateinit
 * `firebaseAnalytics` that only `initialize` sets. `trackEvent` maps most events to a screen name
 * and records a screen view. The three contact events are logged as a generic event instead.
 * Events not listed are printed and dropped. `stop` and `setUser` send nothing.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import app.consent.ConsentManager
import com.google.firebase.analytics.FirebaseAnalytics
import eu.fenrifen.mbd.backend.models.account.ModelMainUser

internal class FirebaseAnalyticsService : AnalyticsService {
    /**
     * Assigned only in `initialize`; reading it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    private fun setAnalyticsEnabled(enabled: Boolean) {
        firebaseAnalytics.setAnalyticsCollectionEnabled(enabled)
    }

    /**
     * Reads consent each time it runs, so calling `start` again after consent changes re-applies
     * the setting; collection stays disabled unless the GoogleFirebase vendor is enabled.
     */
    override fun start() = setAnalyticsEnabled(ConsentManager.isVendorEnabled(ConsentManager.Vendor.GoogleFirebase))

    override fun initialize(context: Context) {
        // `getInstance` returns the app-wide Firebase Analytics instance for this context.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    /**
     * Collection is not turned off here; only `start`, when consent is withdrawn, disables it.
     */
    override fun stop() {
    }

    /**
     * No user identity is passed to Firebase by this service.
     */
    override fun setUser(user: ModelMainUser, userId: Int?) {
    }

    override fun trackEvent(event: TrackingEvent) {
        // Screen branches produce an (activity, screen name) pair used by `setCurrentScreen` at
        // the end; contact branches and the fallback return early, so they never record a screen
        // view.
        val (activity, screenName) = when (event) {
            is TrackingEvent.AdSearchListe -> event.activity to "ad_search_liste"
            is TrackingEvent.AdViewDetail -> event.activity to "ad_view_detail"
            is TrackingEvent.ConnectionLogin -> event.activity to "connection_login"
            is TrackingEvent.HomeAccueil -> event.activity to "home_accueil"
            is TrackingEvent.SelectionListe -> event.activity to "selection_liste"
            is TrackingEvent.BoAdminApp -> event.activity to "bo_admin_app"
            is TrackingEvent.BoAlertesRecherche -> event.activity to "bo_alertes_recherche"
            is TrackingEvent.BoListe -> event.activity to "bo_liste"
            is TrackingEvent.BoDetail -> event.activity to "bo_detail"
            is TrackingEvent.AnnuaireListe -> event.activity to "annuaire_liste"

            // Saisie annonce
            is TrackingEvent.SaisieAnnonceIdentification -> event.activity to "saisie_annonce_identification"
            is TrackingEvent.SaisieAnnonceDescription -> event.activity to "saisie_annonce_description"
            is TrackingEvent.SaisieAnnonceCoordonnees -> event.activity to "saisie_annonce_coordonnes"
            is TrackingEvent.SaisieAnnonceOptions -> event.activity to "saisie_annonce_options"
            is TrackingEvent.SaisieAnnonceConfirmation -> event.activity to "saisie_annonce_confirmation"
            is TrackingEvent.SaisieAnnonceFelicitations -> event.activity to "saisie_annonce_felicitations"

            // Options annonce
            is TrackingEvent.OptionsAnnonceDescription -> event.activity to "options_annonce_description"
            is TrackingEvent.OptionsAnnonceCoordonnees -> event.activity to "options_annonce_coordonnes"
            is TrackingEvent.OptionsAnnonceOptions -> event.activity to "options_annonce_options"
            is TrackingEvent.OptionsAnnonceConfirmation -> event.activity to "options_annonce_confirmation"
            is TrackingEvent.OptionsAnnonceFelicitations -> event.activity to "options_annonce_felicitations"

            // Modification annonce
            is TrackingEvent.ModifAnnonceDescription -> event.activity to "modif_annonce_description"
            is TrackingEvent.ModifAnnonceCoordonnees -> event.activity to "modif_annonce_coordonnes"
            is TrackingEvent.ModifAnnonceOptions -> event.activity to "modif_annonce_options"
            is TrackingEvent.ModifAnnonceConfirmation -> event.activity to "modif_annonce_confirmation"
            is TrackingEvent.ModifAnnonceFelicitations -> event.activity to "modif_annonce_felicitations"

            is TrackingEvent.ContactShowNumber -> {
                // Contact actions are logged as an "event" with category, action and label
                // parameters, e.g. ContactShowNumber sends category "Contacter annonceur", action
                // "Afficher le numéro", label "ad_view_detail".
                val params = Bundle()
                    .apply {
                        putString("eventCategory", "Contacter annonceur")
                        putString("eventAction", "Afficher le num\u00e9ro")
                        putString("eventLabel", "ad_view_detail")
                    }
                firebaseAnalytics.logEvent("event", params)
                // Returning here skips the destructuring result and the screen-view call, so each
                // contact action is logged only once, as an event.
                return
            }
            is TrackingEvent.ContactByEmail -> {
                val params = Bundle()
                    .apply {
                        putString("eventCategory", "Contacter annonceur")
                        putString("eventAction", "Contacter par email")
                        putString("eventLabel", "ad_view_detail")
                    }
                firebaseAnalytics.logEvent("event", params)
                // Same shape as the show-number case; only the action text differs.
                return
            }
            is TrackingEvent.ContactSeeAddress -> {
                val params = Bundle()
                    .apply {
                        putString("eventCategory", "Contacter annonceur")
                        putString("eventAction", "Voir adresse")
                        putString("eventLabel", "ad_view_detail")
                    }
                firebaseAnalytics.logEvent("event", params)
                // Same shape again, with the action "Voir adresse".
                return
            }
            is TrackingEvent.SupportFormulaire -> event.activity to "support_formulaire"
            else -> {
                // Goes only to standard output; Firebase receives nothing for unmapped events.
                print("[Google Analitics] Event not handled: $event")
                return
            }
        }

        // A null screen class lets Firebase fall back to the activity's class name.
        firebaseAnalytics.setCurrentScreen(activity, screenName, null)
    }
}
