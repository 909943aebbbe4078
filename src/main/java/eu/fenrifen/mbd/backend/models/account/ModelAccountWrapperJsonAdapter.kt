/*
 * Converts ModelAccountWrapper to and from JSON with Moshi, passing the account object and the
 * CatalogType list to adapters that Moshi supplies at construction. fromJson collects keys in any
 * order into locals and skips unknown names. It builds the wrapper once the object closes. toJson
 * always writes id, account and types in that order.
 */
package eu.fenrifen.mbd.backend.models.account

import eu.fenrifen.mbd.backend.models.CatalogType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelAccountWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAccountWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "account", "types")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val nullableModelAccountAdapter: JsonAdapter<ModelAccount?> =
      moshi.adapter(ModelAccount::class.java, emptySet(), "account")

  private val nullableListOfCatalogTypeAdapter: JsonAdapter<List<CatalogType>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CatalogType::class.java), emptySet(),
      "types")

  override fun fromJson(reader: JsonReader): ModelAccountWrapper {
    reader.beginObject()
    var id: Int? = null
    var account: ModelAccount? = null
    var types: List<CatalogType>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id must be present and non-null. A JSON null throws unexpectedNull here, and a missing
        // key throws missingProperty after the loop.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // account and types accept JSON null, and an absent key leaves them null, so the wrapper
        // is still built without them.
        1 -> account = nullableModelAccountAdapter.fromJson(reader)
        2 -> types = nullableListOfCatalogTypeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelAccountWrapper(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        account = account,
        types = types
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelAccountWrapper?) {
    // Null input throws IllegalArgumentException instead of writing JSON null.
    requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("account")
    nullableModelAccountAdapter.toJson(writer, value.account)
    writer.name("types")
    nullableListOfCatalogTypeAdapter.toJson(writer, value.types)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("ModelAccountWrapper").append(')')
  }
}
