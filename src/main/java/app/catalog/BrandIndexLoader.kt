/*
 * Builds, once in the constructor, an index from rubric id to catalog type to brand ids out of a
 * JSON list of brands, plus a brand lookup by id. Each rubric's integer catalog types are resolved
 * through the given ClassifiedTypeRepo, which must already hold its data.
 */
package app.catalog

import app.error.DescriptiveError
import eu.fenrifen.mbd.backend.models.CatalogType
import eu.fenrifen.mbd.backend.models.ModelBrand
import eu.fenrifen.mbd.backend.models.sync.ModelNormalizedBrand
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import network.MoshiHolder
import okio.buffer
import okio.source
import java.io.InputStream

class BrandIndexLoader(private val input: InputStream, private val classifiedTypeRepo: ClassifiedTypeRepo) {
    // rubric id -> catalog type -> brand ids
    val brandIndexes = HashMap<Any, HashMap<CatalogType, ArrayList<Int>>>()
    /**
     * Filled only for brands with at least one resolved type in some rubric; a brand whose rubrics
     * list no types is absent.
     */
    val normalizedBrands = HashMap<Any, ModelBrand>()

    init {
        val type = Types.newParameterizedType(List::class.java, ModelNormalizedBrand::class.java)
        val adapter: JsonAdapter<List<ModelNormalizedBrand>> =
            MoshiHolder.instance.moshi().adapter(type)

        // The stream is read to the end and closed here; a null decode leaves both maps empty.
        val brands = input.use { `is` ->
            `is`.source().use { source ->
                source.buffer().use { buffer ->
                    adapter.fromJson(buffer)
                }
            }
        }

        if (brands != null) {
            for (brand in brands) {
                for (brandRubric in brand.rubrics) {
                    val types = ArrayList<CatalogType>()
                    for (i in brandRubric.catalogTypes) {
                        val id = classifiedTypeRepo.typeFor(i)
                        if (id != null) {
                            types.add(id)
                        }
                    }
                    // Any unresolved int makes the counts differ, e.g. ints [1, 2] yielding one
                    // type, and the error aborts construction.
                    if (brandRubric.catalogTypes.size != types.size) {
                        throw DescriptiveError("Failed to map catalog types from ints " + brandRubric.catalogTypes)
                    }
                    for (type in types) {
                        var catalogBrandIndex: HashMap<CatalogType, ArrayList<Int>> =
                            brandIndexes[brandRubric.id] ?: HashMap()
                        var index: ArrayList<Int> = catalogBrandIndex[type] ?: ArrayList()
                        // A rubric whose ints resolve to the same type twice adds the brand id
                        // twice to that list.
                        index.add(brand.id)
                        catalogBrandIndex[type] = index
                        brandIndexes[brandRubric.id] = catalogBrandIndex
                        normalizedBrands[brand.id] = ModelBrand(brand.id, brand.name)
                    }
                }
            }
        }

    }
}
