package util

import eu.fenrifen.mbd.backend.models.ModelProperty
import form.FieldValue

/**
 * Looks up property values by the property's backend code (see [ModelProperty.Key]).
 */
object PropertyUtils {

    /** The value of the first property whose code is [key], or null when none has a value. */
    fun findValue(values: Map<ModelProperty, FieldValue>, key: String): FieldValue? =
        values.entries.firstOrNull { it.key.code == key }?.value
}
