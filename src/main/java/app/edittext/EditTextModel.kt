/*
 * Holds the title, enabled flag, text and type of an edit field.
 */
package app.edittext

import eu.fenrifen.mbd.components.edittext.EditTextType

class EditTextModel(
    val title: String,
    val isEnabled: Boolean,
    val text: String,
    val type: EditTextType
) {

    companion object
}
