/*
 * Reads and writes ModelBrandCatalog as a JSON object with a "type" key and a "brands" array. Both
 * keys are required. A JSON null for either key throws unexpectedNull inside the loop, and a key
 * that never appears throws missingProperty when the object is built. Unknown keys are skipped.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelBrandCatalogJsonAdapter(moshi: Moshi) : JsonAdapter<ModelBrandCatalog>() {
    override fun toString(): String = "GeneratedJsonAdapter(ModelBrandCatalog)"

    private val options: JsonReader.Options = JsonReader.Options.of("type", "brands")

    private val catalogTypeAdapter: JsonAdapter<CatalogType> = moshi.adapter(CatalogType::class.java, emptySet(), "type")

    /**
     * Types.newParameterizedType builds the List<ModelBrand> type, so Moshi returns a list adapter
     * that reads each array element with the ModelBrand adapter; an empty array gives an empty
     * list, not a missing property.
     */
    private val listOfModelBrandAdapter: JsonAdapter<List<ModelBrand>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, ModelBrand::class.java), emptySet(), "brands")

    override fun fromJson(reader: JsonReader): ModelBrandCatalog {
        var type: CatalogType? = null
        var brands: List<ModelBrand>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = catalogTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)

                1 -> brands = listOfModelBrandAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("brands", "brands", reader)

                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelBrandCatalog(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                brands = brands ?: throw Util.missingProperty("brands", "brands", reader))
    }

    /**
     * toJson writes both keys in a fixed order and rejects a null catalog unless the adapter is
     * wrapped with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: ModelBrandCatalog?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        catalogTypeAdapter.toJson(writer, value.type)
        writer.name("brands")
        listOfModelBrandAdapter.toJson(writer, value.brands)
        writer.endObject()
    }
}
