/*
 * Reads and writes ModelRental through the shared same-type helpers, because both of its keys hold
 * strings.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import eu.fenrifen.mbd.backend.models.adapters.readSameTypeFields
import eu.fenrifen.mbd.backend.models.adapters.writeSameTypeFields

/** Moshi adapter for [ModelRental]: "company" and "str_price", both optional. */
class ModelRentalJsonAdapter(moshi: Moshi) : JsonAdapter<ModelRental>() {
    private val options: JsonReader.Options = JsonReader.Options.of("company", "str_price")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "company")

    override fun toString(): String = "GeneratedJsonAdapter(ModelRental)"

    override fun fromJson(reader: JsonReader): ModelRental {
        // Slots follow options, so "company" goes to values[0] and "str_price" to values[1]. For
        // example, {"str_price":"120"} gives company null and price "120".
        val values = reader.readSameTypeFields(options, nullableStringAdapter, arrayOf<String?>(null, null))
        return ModelRental(values[0], values[1])
    }

    /**
     * The lambda runs only after writeSameTypeFields has rejected a null model, so value_!! holds.
     * The listOf must keep the order of options.
     */
    override fun toJson(writer: JsonWriter, value_: ModelRental?) =
        writer.writeSameTypeFields(options, nullableStringAdapter, value_) { value_!!.run { listOf(company, price) } }
}
