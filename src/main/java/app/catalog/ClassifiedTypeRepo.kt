/*
 * Decodes a JSON list of classified types once in the constructor, closing the stream, and answers
 * lookups from integer id to catalog type with a linear scan; BrandIndexLoader depends on it to
 * resolve brand rubric types.
 */
package app.catalog

import eu.fenrifen.mbd.backend.models.CatalogType
import eu.fenrifen.mbd.backend.models.sync.ModelClassifiedType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import network.MoshiHolder
import okio.buffer
import okio.source
import java.io.InputStream

class ClassifiedTypeRepo(input: InputStream) {
    /**
     * Null when the input decodes to JSON null.
     */
    private var types: List<ModelClassifiedType>? = null

    init {
        val type = Types.newParameterizedType(List::class.java, ModelClassifiedType::class.java)
        val adapter: JsonAdapter<List<ModelClassifiedType>> =
            MoshiHolder.instance.moshi().adapter(type)
        types = input.use { `is` ->
            `is`.source().use { source ->
                source.buffer().use { buffer ->
                    adapter.fromJson(buffer)
                }
            }
        }
    }

    /**
     * Returns null when types is null or no type has this id.
     */
    fun typeFor(i: Int): CatalogType? {
        val list = types ?: return null
        // On duplicate ids the first listed entry wins.
        return list.firstOrNull { l ->
            l.id == i
        }?.catalogType
    }

    fun getTypes(): List<ModelClassifiedType>? {
        return types
    }

}
