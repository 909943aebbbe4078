/*
 * Converts between one JSON object and a ModelMyClassified using Moshi, with one delegate adapter
 * per value type built once in the constructor and shared by every key of that type. fromJson
 * keeps a nullable local per key, fills it from the matching option index, skips names it does not
 * know, and passes all sixteen locals to the constructor in one call. toJson writes the same
 * sixteen keys back in a fixed order. Any key absent from the input reaches the model as null,
 * just as an explicit JSON null does.
 */
package eu.fenrifen.mbd.backend.models.classified

import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelClassifiedIndicators
import eu.fenrifen.mbd.backend.models.ModelClassifiedStatus

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types


import java.util.Objects

/**
 * This adapter reads and writes ModelMyClassified as one JSON object with 16 keys. Several JSON
 * keys map to properties with different names.
 */
class ModelMyClassifiedJsonAdapter(moshi: Moshi) : JsonAdapter<ModelMyClassified>() {
    /**
     * Each name's position is the index selectName returns. The same index picks the when branch,
     * so inserting or reordering a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "rubric",
            "str_properties", "nb_images", "creation_date", "end_date", "end_date_title",
            "str_price", "display_ht", "str_discounted_price", "status", "options", "sticky",
            "indicators", "image")

    /**
     * javaObjectType asks for the boxed Integer adapter so a JSON null can come back as null. The
     * id and nb_images keys share this adapter, and the third argument only labels the lookup in
     * Moshi's error messages.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    /**
     * Shared by the eight string keys; reading a JSON number or object for any of them makes the
     * delegate throw rather than convert.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "displayHt")

    private val nullableModelClassifiedStatusAdapter: JsonAdapter<ModelClassifiedStatus?> =
            moshi.adapter(ModelClassifiedStatus::class.java, emptySet(), "status")

    /**
     * newParameterizedType builds the full List<ModelClassifiedOptions> type so Moshi resolves a
     * collection adapter that knows its element type.
     */
    private val nullableListOfModelClassifiedOptionsAdapter: JsonAdapter<List<ModelClassifiedOptions>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelClassifiedOptions::class.java),
                    emptySet(), "options")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "sticky")

    private val nullableModelClassifiedIndicatorsAdapter: JsonAdapter<ModelClassifiedIndicators?> =
            moshi.adapter(ModelClassifiedIndicators::class.java, emptySet(), "indicators")

    /**
     * Handles the JSON key "image", which fromJson and toJson map to the thumbnail value.
     */
    private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
            moshi.adapter(ImageDescriptor::class.java, emptySet(), "thumbnail")

    /**
     * The initial capacity of 39 equals the exact length of
     * "GeneratedJsonAdapter(ModelMyClassified)": 21 + 17 + 1 characters.
     */
    override fun toString(): String =
            StringBuilder(39).apply {
                append("GeneratedJsonAdapter(").append("ModelMyClassified").append(')')
            }.toString()

    override fun fromJson(reader: JsonReader): ModelMyClassified {
        // Each local starts as null and changes only if its key appears.
        var id: Int? = null
        var title: String? = null
        var rubric: String? = null
        var properties: String? = null
        var nbImages: Int? = null
        var creationDate: String? = null
        var endDate: String? = null
        var endDateTitle: String? = null
        var price: String? = null
        var displayHt: Boolean? = null
        var discountedPrice: String? = null
        var status: ModelClassifiedStatus? = null
        var options: List<ModelClassifiedOptions>? = null
        var sticky: List<String>? = null
        var indicators: ModelClassifiedIndicators? = null
        var thumbnail: ImageDescriptor? = null
        // beginObject throws if the next token is not an object. A key repeated in the JSON is
        // read again and the last value wins.
        reader.beginObject()
        while (reader.hasNext()) {
            // For a name not in options, selectName returns -1 and leaves the name unconsumed, so
            // the -1 branch has to consume it.
            when (reader.selectName(this.options)) {
                0 -> id = this.nullableIntAdapter.fromJson(reader)
                1 -> title = this.nullableStringAdapter.fromJson(reader)
                2 -> rubric = this.nullableStringAdapter.fromJson(reader)
                3 -> properties = this.nullableStringAdapter.fromJson(reader)
                4 -> nbImages = this.nullableIntAdapter.fromJson(reader)
                5 -> creationDate = this.nullableStringAdapter.fromJson(reader)
                6 -> endDate = this.nullableStringAdapter.fromJson(reader)
                7 -> endDateTitle = this.nullableStringAdapter.fromJson(reader)
                8 -> price = this.nullableStringAdapter.fromJson(reader)
                9 -> displayHt = this.nullableBooleanAdapter.fromJson(reader)
                10 -> discountedPrice = this.nullableStringAdapter.fromJson(reader)
                11 -> status = this.nullableModelClassifiedStatusAdapter.fromJson(reader)
                12 -> options = this.nullableListOfModelClassifiedOptionsAdapter.fromJson(reader)
                13 -> sticky = this.nullableListOfStringAdapter.fromJson(reader)
                14 -> indicators = this.nullableModelClassifiedIndicatorsAdapter.fromJson(reader)
                15 -> thumbnail = this.nullableImageDescriptorAdapter.fromJson(reader)
                -1 -> {
                    // Skipping both the name and the value keeps the reader on the next name;
                    // skipValue also discards a whole nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace after hasNext reports that no names remain, leaving the
        // reader after this object for the caller.
        reader.endObject()
        // Arguments are positional, so swapping two of the many String values still compiles but
        // silently moves data between properties. The seventh and eighth values are read back in
        // toJson as expirationDate and expirationDateTitle.
        return ModelMyClassified(id, title, rubric, properties, nbImages, creationDate,
                endDate, endDateTitle, price, displayHt, discountedPrice, status, options, sticky,
                indicators, thumbnail)
    }

    override fun toJson(writer: JsonWriter, value_: ModelMyClassified?) {
        // A null value throws NullPointerException with this message; only a nullSafe() wrapper
        // lets null through.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Repeats the check so the Kotlin compiler smart-casts value_ to non-null for the property
        // reads below.
        checkNotNull(value_)
        // Keys go out in the same order as the options names, although fromJson accepts them in
        // any order.
        writer.beginObject()
        writer.name("id")
        this.nullableIntAdapter.toJson(writer, value_.id)
        writer.name("title")
        this.nullableStringAdapter.toJson(writer, value_.title)
        writer.name("rubric")
        this.nullableStringAdapter.toJson(writer, value_.rubric)
        writer.name("str_properties")
        this.nullableStringAdapter.toJson(writer, value_.properties)
        writer.name("nb_images")
        this.nullableIntAdapter.toJson(writer, value_.nbImages)
        writer.name("creation_date")
        this.nullableStringAdapter.toJson(writer, value_.creationDate)
        // expirationDate is written under end_date, the same key fromJson reads into endDate, so a
        // round trip keeps the value.
        writer.name("end_date")
        this.nullableStringAdapter.toJson(writer, value_.expirationDate)
        writer.name("end_date_title")
        this.nullableStringAdapter.toJson(writer, value_.expirationDateTitle)
        writer.name("str_price")
        this.nullableStringAdapter.toJson(writer, value_.price)
        writer.name("display_ht")
        this.nullableBooleanAdapter.toJson(writer, value_.displayHt)
        writer.name("str_discounted_price")
        this.nullableStringAdapter.toJson(writer, value_.discountedPrice)
        writer.name("status")
        this.nullableModelClassifiedStatusAdapter.toJson(writer, value_.status)
        writer.name("options")
        this.nullableListOfModelClassifiedOptionsAdapter.toJson(writer, value_.options)
        writer.name("sticky")
        this.nullableListOfStringAdapter.toJson(writer, value_.sticky)
        writer.name("indicators")
        this.nullableModelClassifiedIndicatorsAdapter.toJson(writer, value_.indicators)
        // thumbnail is written under "image", matching index 15 in options.
        writer.name("image")
        this.nullableImageDescriptorAdapter.toJson(writer, value_.thumbnail)
        writer.endObject()
    }
}
