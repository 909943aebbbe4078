/*
 * Defines twelve singleton ad actions, each with a fixed string key and a StringKeys entry.
 * fromValue maps a raw key back to its singleton. buildUrl asks the app-wide label store, reached
 * through AppContainer, to localize the action's entry, so that container must be ready before it
 * is called.
 */
package app.adoption

import core.AppContainer
import app.strings.StringKeys

sealed class AdAction(val key: String, private val endpoint: StringKeys) {
    companion object {
        /**
         * Matching is exact and case-sensitive: "see_ad" returns SeeAdAction, while "SEE_AD" or
         * any unknown key returns null.
         */
        fun fromValue(value: String): AdAction? {
            return when(value) {
                EditAction.key -> EditAction
                DeleteAction.key -> DeleteAction
                OnlineAction.key -> OnlineAction
                OfflineAction.key -> OfflineAction
                ContactsAction.key -> ContactsAction
                OptionsAction.key -> OptionsAction
                DeletedAction.key -> DeletedAction
                SeeAdAction.key -> SeeAdAction
                SpamAction.key -> SpamAction
                ResendAction.key -> ResendAction
                NotSpamAction.key -> NotSpamAction
                RestoreAction.key -> RestoreAction
                else -> null
            }
        }
    }

    /**
     * The URL text comes from whatever the label store holds for the endpoint's key, not from key
     * itself.
     */
    fun buildUrl(): String {
        return AppContainer.services().labelStore().localize(endpoint.key)
    }

    /**
     * A new action needs both an object here and a branch in fromValue, or fromValue will never
     * return it.
     */
    object EditAction: AdAction("edit", StringKeys.ActionEdit)
    object DeleteAction: AdAction("delete", StringKeys.ActionDelete)
    object OnlineAction: AdAction("online", StringKeys.ActionOnline)
    object OfflineAction: AdAction("offline", StringKeys.ActionOffline)
    object ContactsAction: AdAction("contacts", StringKeys.ActionContacts)
    object OptionsAction: AdAction("options", StringKeys.ActionOptions)
    object DeletedAction: AdAction("deleted", StringKeys.ActionDeleted)
    object SeeAdAction: AdAction("see_ad", StringKeys.ActionSeeAd)
    object SpamAction: AdAction("spam", StringKeys.ActionSpam)
    object ResendAction: AdAction("resend", StringKeys.ActionResend)
    object NotSpamAction: AdAction("not_spam", StringKeys.ActionNotSpam)
    object RestoreAction: AdAction("restore", StringKeys.ActionRestore)
}
