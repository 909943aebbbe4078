package eu.fenrifen.mbd.backend.models.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * For the small models whose keys all hold one type of value. Reads one object into [slots], one
 * slot per name of [options] in the same order; an absent key keeps its slot's start value and
 * unknown keys are skipped.
 */
fun <T> JsonReader.readSameTypeFields(options: JsonReader.Options, adapter: JsonAdapter<T?>, slots: Array<T?>): Array<T?> {
    beginObject()
    while (hasNext()) {
        when (val index = selectName(options)) {
            -1 -> {
                skipName()
                skipValue()
            }
            else -> slots[index] = adapter.fromJson(this)
        }
    }
    endObject()
    return slots
}

/** Writes [values] under the names of [options], in order; refuses a null model as the generated adapters do. */
fun <T> JsonWriter.writeSameTypeFields(options: JsonReader.Options, adapter: JsonAdapter<T?>, model: Any?, values: () -> List<T?>) {
    if (model == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    beginObject()
    options.strings().zip(values()).forEach { (name, value) ->
        name(name)
        adapter.toJson(this, value)
    }
    endObject()
}
