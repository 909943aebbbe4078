/*
 * Maps a brand's rubric entry, a JSON object with "id" and "catalog_types", to
 * ModelNormalizedBrand.Rubric and back. The JSON key catalog_types becomes the Kotlin field
 * catalogTypes, so error messages name both. Both keys are required: fromJson collects them into
 * locals and builds the rubric after endObject.
 */
package eu.fenrifen.mbd.backend.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/** Moshi adapter for [ModelNormalizedBrand.Rubric]: "id", "catalog_types". */
class ModelNormalizedBrand_RubricJsonAdapter(moshi: Moshi) : JsonAdapter<ModelNormalizedBrand.Rubric>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "catalog_types")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * Int::class.javaObjectType gives the boxed Integer, because a List type argument must be a
     * reference type.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "catalogTypes")

    override fun toString(): String = "GeneratedJsonAdapter(ModelNormalizedBrand.Rubric)"

    override fun fromJson(reader: JsonReader): ModelNormalizedBrand.Rubric {
        var id: Int? = null
        var catalogTypes: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // For example, {"id": 3, "catalog_types": [1, 2]} yields id 3 and catalogTypes [1,
                // 2]. "catalog_types": null fails at this line.
                1 -> catalogTypes = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("catalogTypes", "catalog_types", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If either key never appeared, missingProperty is thrown here; no default value is used.
        return ModelNormalizedBrand.Rubric(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            catalogTypes = catalogTypes ?: throw Util.missingProperty("catalogTypes", "catalog_types", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelNormalizedBrand.Rubric?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("catalog_types")
        listOfIntAdapter.toJson(writer, value_.catalogTypes)
        writer.endObject()
    }
}
