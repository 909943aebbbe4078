/*
 * Maps a partner entry's snake_case JSON keys onto ModelPartnerType by position, through the
 * shared same-type field helpers with one nullable String adapter.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import eu.fenrifen.mbd.backend.models.adapters.readSameTypeFields
import eu.fenrifen.mbd.backend.models.adapters.writeSameTypeFields

/** Moshi adapter for [ModelPartnerType]: "feature_name", "name_link" and "url", all optional. */
class ModelPartnerTypeJsonAdapter(moshi: Moshi) : JsonAdapter<ModelPartnerType>() {
    private val options: JsonReader.Options = JsonReader.Options.of("feature_name", "name_link", "url")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "featureName")

    override fun toString(): String = "GeneratedJsonAdapter(ModelPartnerType)"

    override fun fromJson(reader: JsonReader): ModelPartnerType {
        // values follows the options order: values[0] from "feature_name" becomes featureName,
        // values[1] from "name_link" becomes nameLink and values[2] from "url" becomes urlLink.
        // All three start as null.
        val values = reader.readSameTypeFields(options, nullableStringAdapter, arrayOf<String?>(null, null, null))
        return ModelPartnerType(values[0], values[1], values[2])
    }

    override fun toJson(writer: JsonWriter, value_: ModelPartnerType?) =
        writer.writeSameTypeFields(options, nullableStringAdapter, value_) { value_!!.run { listOf(featureName, nameLink, urlLink) } }
}
