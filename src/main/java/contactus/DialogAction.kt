/*
 * Describes what a dialog flow should do next: dismiss, cancel or ignore through singleton cases,
 * show a confirm, info, selection or list dialog with its texts or items, or start an activity
 * with an intent.
 */
package contactus

import android.content.Intent
import app.adoption.ListItem

sealed class DialogAction {
    object Dismiss : DialogAction()

    object Cancel : DialogAction()

    object Ignore : DialogAction()

    class ConfirmDialog(
        val message: String,
        val positiveButton: String
    ) : DialogAction()

    class InfoDialog(
        val message: String,
        val positiveButton: String
    ) : DialogAction()

    class SelectionDialog(
        val title: String,
        val dataSource: List<ListItem>
    ) : DialogAction()

    class ListDialog(
        val items: Array<String>,
        val negativeButton: String
    ) : DialogAction()

    class StartActivity(
        val intent: Intent
    ) : DialogAction()
}
