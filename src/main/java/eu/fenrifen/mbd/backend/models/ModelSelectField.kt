package eu.fenrifen.mbd.backend.models

import app.adoption.ListItem
import form.FieldModel

/** A form field whose value is picked from a fixed list of choices (a phone prefix, a town). */
interface ModelSelectField : FieldModel {
    /** The choices offered; null when the field has none. */
    fun selectableValues(): List<ListItem>?
}
