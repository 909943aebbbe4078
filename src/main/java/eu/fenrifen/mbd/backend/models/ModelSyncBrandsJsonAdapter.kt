/*
 * Converts ModelSyncBrands to and from JSON with the keys id, brand_catalogs and syncDate.
 * syncDate is written in camel case because that property has no @Json name. The adapters for the
 * values are taken once from the Moshi instance at construction.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelSyncBrandsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelSyncBrands>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id",
    "brand_catalogs", "syncDate")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
    emptySet(), "rubricId")

    /**
     * Types.newParameterizedType builds the List<ModelBrandCatalog> type, so Moshi decodes each
     * element with the ModelBrandCatalog adapter.
     */
    private val listOfModelBrandCatalogAdapter: JsonAdapter<List<ModelBrandCatalog>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            ModelBrandCatalog::class.java), emptySet(), "brandCatalogs")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "syncDate")
    override fun toString(): String = "GeneratedJsonAdapter(" + "ModelSyncBrands" + ")"

    override fun fromJson(reader: JsonReader): ModelSyncBrands {
        reader.beginObject()
        var rubricId: Int? = null
        var brandCatalogs: List<ModelBrandCatalog>? = null
        var syncDate: String? = null
        while (reader.hasNext()) {
            // Index 0 is id, 1 is brand_catalogs and 2 is syncDate, in the order of options;
            // unknown keys are skipped and a repeated key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> rubricId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rubricId",
                 "id", reader)
                1 -> brandCatalogs = listOfModelBrandCatalogAdapter.fromJson(reader) ?: throw
                                Util.unexpectedNull("brandCatalogs", "brand_catalogs", reader)
                // syncDate may be JSON null or missing and stays null either way; id and
                // brand_catalogs throw on null here and on absence after the loop.
                2 -> syncDate = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ModelSyncBrands(
                 rubricId = rubricId ?: throw Util.missingProperty("rubricId",  "id", reader),
                brandCatalogs = brandCatalogs ?: throw Util.missingProperty("brandCatalogs",
        "brand_catalogs", reader),
                syncDate = syncDate
        )
    }

    /**
     * Writes all three keys in a fixed order; a null instance throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, instance: ModelSyncBrands?) {
        if (instance == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, instance.rubricId)
        writer.name("brand_catalogs")
        listOfModelBrandCatalogAdapter.toJson(writer, instance.brandCatalogs)
        writer.name("syncDate")
        nullableStringAdapter.toJson(writer, instance.syncDate)
        writer.endObject()
    }
}
