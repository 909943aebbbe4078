/*
 * Lists the actions the contact view model sends to its screen: dialogs with their texts or items,
 * an Intent to start, and bare signals.
 */
package contactus

import android.content.Intent
import app.adoption.ListItem

sealed class DialogAction {
    object Ignore : DialogAction()

    class InfoDialog(val message: String, val positiveButton: String) : DialogAction()

    class ConfirmDialog(val message: String, val positiveButton: String) : DialogAction()

    object Dismiss : DialogAction()

    class ListDialog(val items: Array<String>, val negativeButton: String) : DialogAction()

    object Cancel : DialogAction()

    class SelectionDialog(
        val title: String,
        val dataSource: List<ListItem>,
    ) : DialogAction()

    class StartActivity(val intent: Intent) : DialogAction()
}
