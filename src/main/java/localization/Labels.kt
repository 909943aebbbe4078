package localization

import app.catalog.LabelStore

/** The label the store holds for [key] (the key itself when none is known). */
fun LabelStore.getLabel(key: String): String = localize(key)
