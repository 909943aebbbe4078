/*
 * Holds the logged-in session read from JSON: the main user, the chosen account id, a token and
 * optional contact details. At construction it finds the selected account among
 * mainUser.accountUsers and caches that account's flags in fields. grantType turns either those
 * cached flags or the account's own grant type into an AccessStatus each time it is read.
 * withToken builds a new session, so the cached fields are worked out again for it.
 */
package eu.fenrifen.mbd.backend.models

import eu.fenrifen.mbd.backend.models.account.ModelAccountWrapper
import eu.fenrifen.mbd.backend.models.account.ModelContactUs
import eu.fenrifen.mbd.backend.models.account.ModelMainUser
import eu.fenrifen.mbd.backend.models.classified.ClassifiedInsertionGrantType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import core.AppContainer
import features.Feature

@JsonClass(generateAdapter = true)
class ModelSession(
        @Json(name = "selected_user_id") val selectedAccountId: Int,
        @Json(name = "main_user") val mainUser: ModelMainUser,
        val token: String,
        @Json(name = "model_contact_us")
        var modelContactUs: ModelContactUs?
) {
    /**
     * The first match wins; if no account has selectedAccountId, this is null and every field
     * below takes its fallback value.
     */
    val selectedAccount: ModelAccountWrapper? = mainUser.accountUsers.firstOrNull { it.id == selectedAccountId }
    val accountEnabled: Boolean = selectedAccount?.account?.isPro ?: false
    private val accountAllowed: Boolean = selectedAccount?.account?.hasPackage ?: false
    private val mainUserAllowed: Boolean = mainUser.isClassifiedManager ?: false
    /**
     * Falls back to -1 when the account or its count is null, which never equals 0, so a missing
     * count cannot lead to Denied below.
     */
    private val accountIndex: Int = selectedAccount?.account?.remainingClassifieds ?: -1
    val accountExtraId: Int? = selectedAccount?.account?.activityDomainID

    // With pay-after-insertion the account's grant type decides, otherwise the account flags do.
    val grantType: AccessStatus
        get() {
            return if (AppContainer.features().isFeatureEnabled(Feature.PayAfterAdInsertion)) {
                when (selectedAccount?.account?.classifiedInsertionGrantType ?: ClassifiedInsertionGrantType.Disabled) {
                    ClassifiedInsertionGrantType.Disabled -> AccessStatus.Disabled
                    ClassifiedInsertionGrantType.Denied -> AccessStatus.Denied
                    ClassifiedInsertionGrantType.Allowed -> AccessStatus.Allowed
                }
            } else {
                if (mainUserAllowed) {
                    when {
                        // Example: a classified manager whose account has a package and
                        // remainingClassifieds 0 gets Denied; with 3 remaining it gets Allowed;
                        // with no package it gets Disabled.
                        accountAllowed && accountIndex == 0 -> AccessStatus.Denied
                        accountAllowed -> AccessStatus.Allowed
                        else -> AccessStatus.Disabled
                    }
                } else {
                    AccessStatus.Disabled
                }
            }
        }

    /** The user's contact details for the contact form, as user/contact-infos.json gave them. */
    var contactUs: ModelContactUs?
        get() = modelContactUs
        set(value) {
            modelContactUs = value
        }

    fun withToken(newToken: String) = ModelSession(selectedAccountId, mainUser, newToken, modelContactUs)
}
