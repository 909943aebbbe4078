/*
 * Decodes a normalized rubric tree from JSON once, during construction, and indexes it into maps:
 * child ids by parent id, parent id by rubric id, rubric id by key, rubric by id, and facets by
 * rubric id. Lookups, searches and path walks then only read these maps. Construction throws
 * DescriptiveError when the JSON decodes to null or the configured root rubric has no children.
 * The top-level list is the root's children plus fixed entries, assembled on first request.
 */
package app.catalog

import app.config.Configuration2
import app.error.DescriptiveError
import core.AppContainer
import eu.fenrifen.mbd.backend.models.ModelRubric
import eu.fenrifen.mbd.backend.models.ModelRubricFacet
import eu.fenrifen.mbd.backend.models.sync.ModelNormalizedRubrics
import features.Feature
import java.io.InputStream
import kotlin.concurrent.thread
import network.MoshiHolder
import okio.buffer
import okio.source

class RubricRepository @Throws(Exception::class) constructor(
    input: InputStream,
    private val configuration: Configuration2,
    classifiedTypeRepo: ClassifiedTypeRepo
) {

    /**
     * Child lists keep input order, since entries are appended as rubrics are read.
     */
    private var childrenByParent = LinkedHashMap<Int, MutableList<Int>>()
    private var parentIds = LinkedHashMap<Int, Int>()
    private var rubricIdsByKey = LinkedHashMap<Int, Int>()
    private var rubricsMap = LinkedHashMap<Int, ModelRubric>()
    private var facetsMap = LinkedHashMap<Int, List<ModelRubricFacet>>()
    /**
     * Built on first access to topRubrics and then kept, so the labels and the Comparator feature
     * state are read only at that moment. Each root child is rebuilt from its key, id and name
     * with the configured image descriptor, and ids missing from rubricsMap are dropped.
     */
    private val topRubricsLazy: List<ModelRubric> by lazy {
        val list = topMostRubricIds.map {id ->
            val rootRubric = rubricsMap[id]
            if (rootRubric == null) null else ModelRubric(
                rootRubric.key,
                id,
                rootRubric.name,
                configuration.imageDescriptorFor(
                    rootRubric.key
                ), null
            )
        }.filterNotNull().toMutableList()
        val appContainer = AppContainer
        list.add(ModelRubric.allAdsRubric(appContainer.services().labelStore()))
        list.add(ModelRubric.favoritesRubric(appContainer.services().labelStore()))
        list.add(ModelRubric.savedSearchesRubric(appContainer.services().labelStore()))
        // The comparator entry is only offered when the feature is enabled
        if (appContainer.features().isFeatureEnabled(Feature.Comparator) )
            list.add(ModelRubric.comparatorRubric(appContainer.services().labelStore()))
        list
    }

    private lateinit var topMostRubricIds : List<Int>

    init {
        val adapter = MoshiHolder.instance.moshi().adapter(
            ModelNormalizedRubrics::class.java
        )
        val normalizedRubrics = input.use { input ->
            input.source().use { source ->
                source.buffer().use { bufferedSource ->
                    adapter.fromJson(bufferedSource)
                }
            }
        }
        // The maps are filled as locals and assigned to the fields only after decoding and
        // indexing have both succeeded.
        val map1 = LinkedHashMap<Int, MutableList<Int>>()
        val map2 = LinkedHashMap<Int, Int>()
        val map3 = LinkedHashMap<Int, Int>()
        val map4 = LinkedHashMap<Int, ModelRubric>()
        val map5 = LinkedHashMap<Int, List<ModelRubricFacet>>()
        normalizedRubrics?.let {
            val propertyValuesMap = normalizedRubrics.propertyValues.map { it.id to it.toPropertyValue() }.toMap()

            // Properties whose conversion returns null are left out of the lookup passed to each
            // rubric.
            val properties = normalizedRubrics.properties.mapNotNull {
                val property = it.toProperty(propertyValuesMap)
                if (property == null) null else it.id to property
            }.toMap()

            normalizedRubrics.rubrics.forEach {
                // Two rubrics with the same key or id both land in their parent's child list,
                // while the later one replaces the earlier in the other maps.
                val ids = map1[it.parentId]?: mutableListOf()
                ids.add(it.id)
                map1[it.parentId] = ids
                map2[it.id] = it.parentId
                map3[it.key] = it.id
                map4[it.id] = it.toRubric(properties, classifiedTypeRepo, configuration)
            }
            // Facet keys are rubric ids stored as strings; non-numeric keys are skipped
            normalizedRubrics.rubricFacets.map {
                val rubricId = it.key.toIntOrNull()
                if (rubricId != null) {
                    map5[rubricId] = it.value.map { it.toRubricFacet() }
                }
            }
        }?: throw DescriptiveError("Failed to decode normalized rubrics")
        
        childrenByParent = map1
        parentIds = map2
        rubricIdsByKey = map3
        rubricsMap = map4
        facetsMap = map5
        // Only the root's direct children become top-level ids, and a root with no children makes
        // construction fail.
        topMostRubricIds = childrenByParent[configuration.rootRubricId()]?: throw DescriptiveError("Failed to find top node id")
    }


    fun searchRubrics(query: String, completion: (List<ModelRubric>) -> Unit) {
        // An empty query calls completion at once on the caller's thread, while any other query
        // calls it from a new background thread.
        if (query.isEmpty()) {
            completion(mutableListOf())
            return
        }

        // Only leaf rubrics (without children) are returned
        thread {
            // Names match case-insensitively anywhere in the text, so "car" finds "Sidecars".
            val results = this.rubricsMap.filterValues {r ->
                r.name.contains(query, true)
            }.filter {
                this.childrenByParent[it.key] == null
            }.values.toList()
            completion(results)
        }
    }

    val allRubrics: List<ModelRubric>
        get() = this.rubricsMap.values.toList()


    val topRubrics: List<ModelRubric>
        get() = topRubricsLazy

    fun getFacets(rubricId: Int?): List<ModelRubricFacet>? {
        return rubricId?.let {
            this.facetsMap[it]
        }
    }

    /**
     * Looks the argument up as a rubric key and returns the rubric id stored for it.
     */
    fun getParentId(key: Int): Int? = this.rubricIdsByKey[key]

    // Walks up the parent chain until the configured root rubric, then returns the path from the top down
    fun getPathToRoot(rubricId: Int): List<Int> {
        var parentId: Int? = rubricId
        val ids = mutableListOf<Int>()
        // Example: with parents 5→2 and 2→1 and root 1, the walk adds 2, stops on reaching 1, and
        // returns [2, 5]. An id with no parent entry returns just itself.
        do {
            parentId = this.parentIds[parentId]
            if (parentId != configuration.rootRubricId()) {
                parentId?.let {
                    ids.add(it)
                }
            } else {
                parentId = null
            }
        } while (parentId != null)
        val reversedList = ids.asReversed().toMutableList()
        reversedList.add(rubricId)
        return reversedList
    }

    fun getRubric(rubricId: Int): ModelRubric? = this.rubricsMap[rubricId]

    /**
     * A null argument gives the top-level rubrics without the fixed entries. Any other value is
     * treated as a key, and an unknown key or a childless rubric yields null.
     */
    fun getChildren(rubricId: Int?): List<ModelRubric>? {
        if (rubricId === null) {
            return rubricsFor(this.topMostRubricIds)
        }
        val id = this.rubricIdsByKey[rubricId]
        val children = this.childrenByParent[id] ?: return null
        return rubricsFor(children)
    }

    /**
     * Ids without a stored rubric are skipped, and the remaining rubrics keep their order.
     */
    private fun rubricsFor(ids: List<Int>?): List<ModelRubric> {
        val rubrics = mutableListOf<ModelRubric>()

        ids?.let {
            for (i in it) {
                val value = this.rubricsMap[i]
                value?.let {
                    rubrics.add(it)
                }
            }
        }

        return rubrics
    }
}
