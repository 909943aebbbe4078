/*
 * Maps a ModelPublishCatalog to and from a JSON object holding an integer "type" and a
 * "properties" array. The key table and both value adapters are resolved once from the Moshi
 * instance at construction. fromJson streams the object into local variables and builds the model
 * only after endObject, and toJson writes type and then properties.
 */
package eu.fenrifen.mbd.backend.models.publish

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.mbd.backend.models.ModelProperty

class ModelPublishCatalogJsonAdapter(moshi: Moshi) : JsonAdapter<ModelPublishCatalog>() {

    /**
     * Index 0 is type and index 1 is properties; the when branches in fromJson depend on this
     * order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "type",
            "properties"
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "type"
        )

    /**
     * Built from the parameterized type List<ModelProperty>, so each array element is decoded by
     * whatever adapter Moshi supplies for ModelProperty. An empty array is accepted and yields an
     * empty list.
     */
    private val listOfModelPropertyAdapter: JsonAdapter<List<ModelProperty>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ModelProperty::class.java
            ),
            emptySet(),
            "properties"
        )

    /**
     * Both keys are required: a JSON null fails immediately, an absent key fails after the object
     * ends, and unknown keys are skipped. For example {"type":2,"properties":[],"extra":1} gives
     * type 2 with no properties, while {"type":2} fails naming properties.
     */
    override fun fromJson(reader: JsonReader): ModelPublishCatalog {
        var type: Int? = null
        var properties: List<ModelProperty>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type =
                        intAdapter.fromJson(
                            reader
                        )
                            ?: throw Util.unexpectedNull(
                                "type",
                                "type",
                                reader
                            )
                }
                1 -> {
                    properties =
                        listOfModelPropertyAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "properties",
                                "properties",
                                reader
                            )
                }
            }
        }
        reader.endObject()
        return ModelPublishCatalog(
            type = type ?: throw Util.missingProperty(
                "type",
                "type",
                reader
            ),
            properties = properties ?: throw Util.missingProperty(
                "properties",
                "properties",
                reader
            )
        )
    }

    /**
     * Neither field can be null, so once a null model has been refused, both keys are always
     * written.
     */
    override fun toJson(
        writer: JsonWriter,
        modelPublishCatalog: ModelPublishCatalog?
    ) {
        if (modelPublishCatalog == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(
            "type"
        )
        intAdapter.toJson(
            writer,
            modelPublishCatalog.type
        )
        writer.name(
            "properties"
        )
        listOfModelPropertyAdapter.toJson(
            writer,
            modelPublishCatalog.properties
        )
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ModelPublishCatalog)"
    }
}
