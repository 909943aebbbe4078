/*
 * Holds an info dialog's two title/text pairs and its button label; empty() blanks all five.
 */
package app.dialog

class InfoDialogModel(
        val title: String,
        val text: String,
        val title2: String,
        val text2: String,
        val buttonText: String
) {

    companion object {
        fun empty() = InfoDialogModel("", "", "", "", "")
    }
}
