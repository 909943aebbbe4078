/*
 * Converts ModelRubric to and from JSON with the keys id, title, thumbnail_url and
 * property_catalogs. fromJson collects each known field into a local nullable, in any order, and
 * skips unknown names before it constructs the rubric. id and title are required and reject an
 * explicit null, while the thumbnail and the property catalogs may be null or absent. The JSON id
 * fills both the key and the id constructor arguments. On output only id is written, with title
 * taken from name and thumbnail_url from image.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ModelRubricJsonAdapter(moshi: Moshi) : JsonAdapter<ModelRubric>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "thumbnail_url",
      "property_catalogs")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
      moshi.adapter(ImageDescriptor::class.java, emptySet(), "thumbnail")

  /**
   * The type is Map<CatalogType, List<ModelProperty>>, built with Types.newParameterizedType so
   * that Moshi can resolve adapters for the key type and for the list elements.
   */
  private val nullableMapOfCatalogTypeListOfModelPropertyAdapter:
      JsonAdapter<Map<CatalogType, List<ModelProperty>>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, CatalogType::class.java,
      Types.newParameterizedType(List::class.java, ModelProperty::class.java)), emptySet(),
      "propertyCatalogs")

  @Volatile
  private var constructorRef: Constructor<ModelRubric>? = null

  override fun fromJson(reader: JsonReader): ModelRubric {
    reader.beginObject()
    var id: Int? = null
    var title: String? = null
    var thumbnail: ImageDescriptor? = null
    var propertyCatalogs: Map<CatalogType, List<ModelProperty>>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        // An absent or null thumbnail_url leaves thumbnail null and raises no error.
        2 -> thumbnail = nullableImageDescriptorAdapter.fromJson(reader)
        3 -> propertyCatalogs = nullableMapOfCatalogTypeListOfModelPropertyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"id":3,"title":"Cars"} gives key 3, id 3, name "Cars", and a null image and
    // null catalogs.
    return ModelRubric(
        key = id ?: throw Util.missingProperty("id", "id", reader),
        id = id,
        name = title ?: throw Util.missingProperty("title", "title", reader),
        image = thumbnail,
        propertyCatalogs = propertyCatalogs
    )
  }

  override fun toJson(writer: JsonWriter, rubric: ModelRubric?) {
    if (rubric == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, rubric.id)
    writer.name("title")
    stringAdapter.toJson(writer, rubric.name)
    writer.name("thumbnail_url")
    nullableImageDescriptorAdapter.toJson(writer, rubric.image)
    writer.name("property_catalogs")
    nullableMapOfCatalogTypeListOfModelPropertyAdapter.toJson(writer, rubric.propertyCatalogs)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ModelRubric").append(')')
    }
}
