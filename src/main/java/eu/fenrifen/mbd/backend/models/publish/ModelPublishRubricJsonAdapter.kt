/*
 * Converts a ModelPublishRubric to and from a JSON object with the keys id, title,
 * property_catalogs and xiti. Adapters for each value are looked up once from the Moshi instance
 * when this adapter is built, and both directions share them. fromJson gathers values into locals
 * while streaming and constructs the rubric after endObject; toJson writes the four keys in a
 * fixed order. Nested catalogs and the xiti object are handed to their own adapters, so those
 * adapters' rules apply inside this object.
 */
package eu.fenrifen.mbd.backend.models.publish

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.mbd.backend.models.ModelXiti

class ModelPublishRubricJsonAdapter(moshi: Moshi) : JsonAdapter<ModelPublishRubric>() {

    /**
     * Index 2 is property_catalogs, the JSON key for propertyCatalogs; the when branches in
     * fromJson rely on these positions.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "title",
            "property_catalogs",
            "xiti"
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "id"
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "title"
        )

    private val nullableListOfModelPublishCatalogAdapter: JsonAdapter<List<ModelPublishCatalog>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ModelPublishCatalog::class.java
            ),
            emptySet(),
            "propertyCatalogs"
        )

    /**
     * Decodes xiti with whatever adapter Moshi has for ModelXiti; the nullable type lets a JSON
     * null through unchecked.
     */
    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
        moshi.adapter(
            ModelXiti::class.java,
            emptySet(),
            "xiti"
        )

    /**
     * id and title are required and are rejected when null or missing. property_catalogs and xiti
     * are optional: absent or JSON null, they are both left null. Unknown keys are skipped, and a
     * repeated key keeps its last value. For example {"id":7,"title":"T","property_catalogs":null}
     * yields a rubric with no catalogs and no xiti, for which getPropertiesByType returns null.
     */
    override fun fromJson(reader: JsonReader): ModelPublishRubric {
        var id: Int? = null
        var title: String? = null
        var propertyCatalogs: List<ModelPublishCatalog>? = null
        var xiti: ModelXiti? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id =
                        intAdapter.fromJson(
                            reader
                        )
                            ?: throw Util.unexpectedNull(
                                "id",
                                "id",
                                reader
                            )
                }
                1 -> {
                    title =
                        stringAdapter.fromJson(
                            reader
                        )
                            ?: throw Util.unexpectedNull(
                                "title",
                                "title",
                                reader
                            )
                }
                2 -> {
                    propertyCatalogs = nullableListOfModelPublishCatalogAdapter.fromJson(
                        reader
                    )
                }
                3 -> {
                    xiti = nullableModelXitiAdapter.fromJson(
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // Checks run in argument order, so an object missing both id and title fails naming id.
        return ModelPublishRubric(
            id = id ?: throw Util.missingProperty(
                "id",
                "id",
                reader
            ),
            title = title ?: throw Util.missingProperty(
                "title",
                "title",
                reader
            ),
            propertyCatalogs = propertyCatalogs,
            xiti = xiti
        )
    }

    /**
     * A null rubric throws unless this adapter is wrapped with nullSafe(). A null propertyCatalogs
     * or xiti is written as JSON null, which the writer drops unless serializeNulls is on.
     */
    override fun toJson(
        writer: JsonWriter,
        modelPublishRubric: ModelPublishRubric?
    ) {
        if (modelPublishRubric == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(
            "id"
        )
        intAdapter.toJson(
            writer,
            modelPublishRubric.id
        )
        writer.name(
            "title"
        )
        stringAdapter.toJson(
            writer,
            modelPublishRubric.title
        )
        writer.name(
            "property_catalogs"
        )
        nullableListOfModelPublishCatalogAdapter.toJson(
            writer,
            modelPublishRubric.propertyCatalogs
        )
        writer.name(
            "xiti"
        )
        nullableModelXitiAdapter.toJson(
            writer,
            modelPublishRubric.xiti
        )
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ModelPublishRubric)"
    }
}
