package fields

import eu.fenrifen.mbd.backend.models.ModelProperty
import form.FieldValue

/** One property row of an ad: the property and its value. */
class FieldItem(val property: ModelProperty, val value: FieldValue)
