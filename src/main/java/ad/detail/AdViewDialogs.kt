package ad.detail

import android.app.AlertDialog
import android.content.Context
import app.strings.StringKeys
import core.AppContainer

/**
 * The ad page's dialogs (AdDetailFragment): comparator added, comparator not reachable, generic
 * error and contact info. Each exit is handed back to the caller; cancelling counts as closing.
 */
object AdViewDialogs {
    private fun label(key: StringKeys) = AppContainer.services().labelStore().localize(key.key)

    /** After an ad was added: open the comparator, or continue on the ad. */
    fun createAddedToComparatorDialog(
        context: Context,
        onOpen: () -> Unit,
        onClose: () -> Unit,
        onCancel: () -> Unit = onClose
    ): AlertDialog = comparatorDialog(context, StringKeys.ComparatorAddedMessage, onOpen, onClose, onCancel)

    /** Adding failed for want of a connection: open the comparator anyway, or continue. */
    fun createComparatorErrorDialog(
        context: Context,
        onOpen: () -> Unit,
        onClose: () -> Unit,
        onCancel: () -> Unit = onClose
    ): AlertDialog = comparatorDialog(context, StringKeys.ComparatorErrorMessage, onOpen, onClose, onCancel)

    private fun comparatorDialog(
        context: Context,
        message: StringKeys,
        onOpen: () -> Unit,
        onClose: () -> Unit,
        onCancel: () -> Unit
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(label(StringKeys.ComparatorDialogTitle))
        .setMessage(label(message))
        .setPositiveButton(label(StringKeys.ComparatorDialogOpen)) { _, _ -> onOpen() }
        .setNegativeButton(label(StringKeys.ComparatorDialogContinue)) { _, _ -> onClose() }
        .setOnCancelListener { onCancel() }
        .create()

    fun createGenericErrorDialog(
        context: Context,
        onConfirm: () -> Unit = {},
        onCancel: () -> Unit = onConfirm
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(label(StringKeys.GenericErrorTitle))
        .setMessage(label(StringKeys.GenericErrorMessage))
        .setNeutralButton(label(StringKeys.Ok)) { _, _ -> onConfirm() }
        .setOnCancelListener { onCancel() }
        .create()

    /** How the seller can be reached: confirm, close, or cancel. */
    fun createInfoDialog(
        context: Context,
        onConfirm: () -> Unit,
        onClose: () -> Unit,
        onCancel: () -> Unit
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(label(StringKeys.ContactInfoTitle))
        .setMessage(label(StringKeys.ContactInfoMessage))
        .setPositiveButton(label(StringKeys.Ok)) { _, _ -> onConfirm() }
        .setNegativeButton(label(StringKeys.Cancel)) { _, _ -> onClose() }
        .setOnCancelListener { onCancel() }
        .create()
}
