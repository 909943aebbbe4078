/*
 * Converts one related classified between a JSON object and ModelRelatedClassified through Moshi.
 * The constructor gets one delegate adapter per value type from the given Moshi instance, and
 * fromJson and toJson pass each field through them. Reading matches keys by position against a
 * fixed name table and keeps each value in a local until the object ends. It then builds the
 * model, throwing if id, title, country or nb_images is absent. Writing emits the same nine keys
 * in table order, so JSON written here reads back through fromJson.
 */
package eu.fenrifen.mbd.backend.models.classified

import eu.fenrifen.mbd.backend.models.CatalogType
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.net.URL

class ModelRelatedClassifiedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelRelatedClassified>() {
    /**
     * The position of each key in this list is the index selectName returns, so the when branches
     * in fromJson depend on this order, and inserting a key shifts every later branch. JSON keys
     * differ from property names in three places: country feeds location, image feeds thumbnail
     * and type feeds catalogType.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "price",
        "display_ht", "country", "image", "nb_images", "url", "type")

    /**
     * One String adapter serves id, title and country alike.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
        emptySet(), "price")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "displayHT")

    private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
        moshi.adapter(ImageDescriptor::class.java, emptySet(), "thumbnail")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "nbImages")

    private val nullableURLAdapter: JsonAdapter<URL?> =
        moshi.adapter(URL::class.java, emptySet(), "url")

    private val nullableCatalogTypeAdapter: JsonAdapter<CatalogType?> =
        moshi.adapter(CatalogType::class.java, emptySet(), "catalogType")

    override fun fromJson(reader: JsonReader): ModelRelatedClassified {
        reader.beginObject()
        var id: String? = null
        var title: String? = null
        var price: Float? = null
        var displayHT: Boolean? = null
        var country: String? = null
        var thumbnail: ImageDescriptor? = null
        var nbImages: Int? = null
        var detailUrl: URL? = null
        var catalogType: CatalogType? = null
        while (reader.hasNext()) {
            // An unknown key gives -1, and both its name and its value are skipped; in
            // {"id":"a","foo":1}, foo is skipped. A repeated key overwrites the earlier local, so
            // the last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A required field fails at once on an explicit JSON null, with the error naming
                // the property and the JSON key; for country these are location and country. The
                // fields price, display_ht, image, url and type accept null and stay null.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> price = nullableFloatAdapter.fromJson(reader)
                3 -> displayHT = nullableBooleanAdapter.fromJson(reader)
                4 -> country = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("location", "country", reader)
                5 -> thumbnail = nullableImageDescriptorAdapter.fromJson(reader)
                6 -> nbImages = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("nbImages", "nb_images", reader)
                7 -> detailUrl = nullableURLAdapter.fromJson(reader)
                8 -> catalogType = nullableCatalogTypeAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A missing required key is only detected here, after the whole object has been read,
        // while optional fields that were never set become null in the model.
        return ModelRelatedClassified(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            price = price,
            displayHT = displayHT,
            location = country ?: throw Util.missingProperty("location",
                "country", reader),
            thumbnail = thumbnail,
            nbImages = nbImages ?: throw Util.missingProperty("nbImages",
                "nb_images", reader),
            url = detailUrl,
            catalogType = catalogType
        )
    }

    /**
     * A null top-level value throws instead of writing JSON null, so callers that want null output
     * wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, classified: ModelRelatedClassified?) {
        if (classified == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, classified.id)
        writer.name("title")
        stringAdapter.toJson(writer, classified.title)
        writer.name("price")
        nullableFloatAdapter.toJson(writer, classified.price)
        writer.name("display_ht")
        nullableBooleanAdapter.toJson(writer, classified.displayHT)
        writer.name("country")
        stringAdapter.toJson(writer, classified.location)
        writer.name("image")
        nullableImageDescriptorAdapter.toJson(writer, classified.thumbnail)
        writer.name("nb_images")
        intAdapter.toJson(writer, classified.nbImages)
        writer.name("url")
        nullableURLAdapter.toJson(writer, classified.url)
        writer.name("type")
        nullableCatalogTypeAdapter.toJson(writer, classified.catalogType)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 44 is the exact label length: 21 characters of prefix, 22 of type name
        // and 1 closing parenthesis.
        val sb = StringBuilder(44).append("GeneratedJsonAdapter(").append("ModelRelatedClassified").append(')')
        return sb.toString()
    }
}
