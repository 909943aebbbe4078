/*
 * Reads and writes a ModelNormalizedBrand as a JSON object with "id", "name" and "rubrics",
 * handing each rubric to the adapter Moshi holds for List<ModelNormalizedBrand.Rubric>. All three
 * keys are required and non-null. fromJson gathers them into locals in whatever order they arrive
 * and constructs the brand only after endObject.
 */
package eu.fenrifen.mbd.backend.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/** Moshi adapter for [ModelNormalizedBrand]: "id", "name", "rubrics". */
class ModelNormalizedBrandJsonAdapter(moshi: Moshi) : JsonAdapter<ModelNormalizedBrand>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "rubrics")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Built from List and Rubric as a parameterized type so that Moshi resolves the element
     * adapter. An exception from any one rubric propagates, so one bad rubric fails the whole
     * brand.
     */
    private val listOfModelNormalizedBrandRubricAdapter: JsonAdapter<List<ModelNormalizedBrand.Rubric>> = moshi.adapter(Types.newParameterizedType(List::class.java, ModelNormalizedBrand.Rubric::class.java), emptySet(), "rubrics")

    override fun toString(): String = "GeneratedJsonAdapter(ModelNormalizedBrand)"

    override fun fromJson(reader: JsonReader): ModelNormalizedBrand {
        var id: Int? = null
        var name: String? = null
        var rubrics: List<ModelNormalizedBrand.Rubric>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                // An empty array is accepted and gives an empty list; only null or a missing key
                // is an error.
                2 -> rubrics = listOfModelNormalizedBrandRubricAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rubrics", "rubrics", reader)
                -1 -> {
                    // An unknown key's name and value are both skipped, which leaves the reader on
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelNormalizedBrand(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            rubrics = rubrics ?: throw Util.missingProperty("rubrics", "rubrics", reader)
        )
    }

    /**
     * Writing a null brand throws, so callers that may hold null must use nullSafe(). The keys are
     * written in the fixed order id, name, rubrics.
     */
    override fun toJson(writer: JsonWriter, value_: ModelNormalizedBrand?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("rubrics")
        listOfModelNormalizedBrandRubricAdapter.toJson(writer, value_.rubrics)
        writer.endObject()
    }
}
