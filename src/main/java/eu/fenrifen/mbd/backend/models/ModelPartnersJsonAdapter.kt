/*
 * Reads and writes an ad's partners object through the shared same-type field helpers, using one
 * ModelPartnerType adapter for both keys.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import eu.fenrifen.mbd.backend.models.adapters.readSameTypeFields
import eu.fenrifen.mbd.backend.models.adapters.writeSameTypeFields

/** Moshi adapter for [ModelPartners]: both keys optional. */
class ModelPartnersJsonAdapter(moshi: Moshi) : JsonAdapter<ModelPartners>() {
    private val options: JsonReader.Options = JsonReader.Options.of("finance", "insurance")

    private val partnerAdapter: JsonAdapter<ModelPartnerType?> =
        moshi.adapter(ModelPartnerType::class.java, emptySet(), "finance")

    override fun toString(): String = "GeneratedJsonAdapter(ModelPartners)"

    override fun fromJson(reader: JsonReader): ModelPartners {
        // values[0] comes from "finance" and values[1] from "insurance". Both start as null, so an
        // absent key leaves that partner null.
        val values = reader.readSameTypeFields(options, partnerAdapter, arrayOf<ModelPartnerType?>(null, null))
        return ModelPartners(values[0], values[1])
    }

    override fun toJson(writer: JsonWriter, value_: ModelPartners?) =
        writer.writeSameTypeFields(options, partnerAdapter, value_) { value_!!.run { listOf(finance, insurance) } }
}
