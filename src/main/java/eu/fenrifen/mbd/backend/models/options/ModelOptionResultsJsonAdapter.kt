/*
 * Converts between a JSON object and ModelOptionResults with Moshi, holding one nested adapter per
 * field, each fetched from the Moshi instance at construction. fromJson matches each name by its
 * index in a name table, stores what the nested adapter returns and skips unknown names along with
 * their values; toJson writes the four snake_case names in a fixed order. No field is required, so
 * an empty object {} yields a result whose four fields are all null.
 */
package eu.fenrifen.mbd.backend.models.options

import eu.fenrifen.mbd.backend.models.ModelXiti
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.collections.emptySet

@Suppress("unused")
internal class ModelOptionResultsJsonAdapter(moshi: Moshi) :
        JsonAdapter<ModelOptionResults>() {

    /**
     * Index order here is the contract with the when branches in fromJson: index 0 is options and
     * index 3 is xiti.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("options",
            "remaining_credits",
            "remaining_credits_label",
            "xiti")

    private val nullableListOfModelOptionAdapter: JsonAdapter<List<ModelOption>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelOption::class.java),
                    emptySet(), "options")

    /**
     * javaObjectType selects the boxed Integer adapter, so a JSON null reads as null rather than
     * failing as a primitive int would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "remainingCredits")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "remainingCreditsLabel")

    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
            moshi.adapter(ModelXiti::class.java, emptySet(), "xiti")

    override fun fromJson(reader: JsonReader): ModelOptionResults {
        var options: List<ModelOption>? = null
        var remainingCredits: Int? = null
        var remainingCreditsLabel: String? = null
        var xiti: ModelXiti? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // this. reaches the name table past the local list of the same name; a key that
            // appears twice overwrites the earlier value, so the last one wins.
            when (reader.selectName(this.options)) {
                0 -> options = this.nullableListOfModelOptionAdapter.fromJson(reader)
                1 -> remainingCredits = this.nullableIntAdapter.fromJson(reader)
                2 -> remainingCreditsLabel = this.nullableStringAdapter.fromJson(reader)
                3 -> xiti = this.nullableModelXitiAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelOptionResults(options,
                remainingCredits,
                remainingCreditsLabel,
                xiti)
    }

    override fun toJson(writer: JsonWriter, value: ModelOptionResults?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("options")
        this.nullableListOfModelOptionAdapter.toJson(writer, value.options)
        writer.name("remaining_credits")
        this.nullableIntAdapter.toJson(writer, value.remainingCredits)
        writer.name("remaining_credits_label")
        this.nullableStringAdapter.toJson(writer, value.remainingCreditsLabel)
        writer.name("xiti")
        this.nullableModelXitiAdapter.toJson(writer, value.xiti)
        writer.endObject()
    }

    /**
     * Capacity 40 is the exact output length: 21 characters for the prefix, 18 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String =
            StringBuilder(40).apply { append("GeneratedJsonAdapter(").append("ModelOptionResults").append(')') }.toString()
}
